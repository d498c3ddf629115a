/*
 * Lists the signed-in user's visit logs for the stored channel. When online it syncs with the
 * server first, and it draws the list from the local database. onCreate builds the helpers from
 * stored settings, and onCreateView then sets up the views, messages, events and list before the
 * first load, so those helpers must exist before any view step runs. The isSwipeCalled flag is
 * shared by the load paths: it picks the full-screen progress bar or the swipe spinner, and it
 * decides whether a success toast appears. The add button and a tapped row both open
 * VisitDetailsFragment, told apart by the IsNew argument.
 */
package com.albevel.expandhr.activities.uservisit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.VisitLogAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.VisitLogSync;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.listener.OnVisitItemClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class VisitLogsFragment extends Fragment {

    private CoordinatorLayout rootLayout;
    private Channel mChannel = null;
    private String mApiUrl;
    private FloatingActionButton fabNewVisit;

    private RecyclerView rvVisitLogListing;
    private TextView tvMsg;
    private SwipeRefreshLayout layoutSwpRef;

    private DBHelper dbHelper = null;
    private VisitLogSync mVisitLogSync = null;
    private UiHelper mUiHelper = null;
    /**
     * True while the current load was started by pull-to-refresh. swipeRefreshFalse reads it to
     * choose which indicator to stop, and the success callback reads it to decide on the toast. It
     * starts false, so the first load uses the progress bar.
     */
    private boolean isSwipeCalled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, because initViews reads mChannel and onCreateView calls
        // mUiHelper.
        initInstances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_visit_logs, container, false);

        this.initViews(v);
        // The progress bar is set up before loadData, because sync may show it straight away.
        mUiHelper.initProgressBar(getActivity());
        // Must follow initViews, since the snackbars here are anchored to rootLayout.
        processIntent();
        createEvents();
        initRecyclerView();
        loadData();
        return v;
    }

    private void initInstances() {
        LocalStorage ls = new LocalStorage(getContext());

        mApiUrl = ls.getApiBaseUrl();
        User mUser = ls.getUserDetails();
        mChannel = ls.getChannel();
        // The database helper is built from the stored channel ID and user name. The sync helper
        // below shares this same instance, so both read and write the same store.
        dbHelper = new DBHelper(getContext(), mChannel.getChannelID(), mUser.getUserName());
        mVisitLogSync = new VisitLogSync(getContext(), dbHelper, mUser, mApiUrl);
        mUiHelper = new UiHelper();
    }

    private void initViews(View view) {

        // The toolbar is looked up in the host activity, not in this fragment's layout. When it is
        // absent, the title, the up arrow and the options menu are all skipped.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Visit Log");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            (((AppCompatActivity) getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setHasOptionsMenu(true);
        }

        rootLayout = view.findViewById(R.id.layout_root);
        fabNewVisit = view.findViewById(R.id.fab_new_visit);

        rvVisitLogListing = view.findViewById(R.id.rvVisitLogListing);
        tvMsg = view.findViewById(R.id.txt_msg);
        layoutSwpRef = view.findViewById(R.id.layout_swp_ref);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The activity's refresh action is hidden here; this list is refreshed by pulling it down
        // instead. The menu must contain action_refresh, or item is null and setVisible throws.
        MenuItem item = menu.findItem(R.id.action_refresh);
        item.setVisible(false);
    }

    private void processIntent() {
        if (getArguments() != null) {
            // IsSaved is checked first, so if both flags are set only the check-in message shows.
            if (getArguments().getBoolean("IsSaved"))
                Snackbar.make(rootLayout, "Check-in successfully!", Snackbar.LENGTH_SHORT).show();
            else if (getArguments().getBoolean("IsUpdated"))
                Snackbar.make(rootLayout, "Check-out successfully!", Snackbar.LENGTH_SHORT).show();
        }
    }


    private void createEvents() {

        fabNewVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putBoolean("IsNew", true);
                // IsNew true with no VisitLogId makes the details screen start a new visit.
                NavigationHelper.loadFragment(getContext(), new VisitDetailsFragment(), args, R.id.layout_container, "VisitDetails", false);
            }
        });

        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before sync so that sync skips the progress bar and swipeRefreshFalse stops
                // the pull spinner instead.
                isSwipeCalled = true;
                if(NetworkHelper.isConnectedToInternet(getContext()))
                    sync();
                else {
                    // When offline, the spinner stops at once and the cached list from the
                    // database is shown.
                    swipeRefreshFalse();
                    AlertHelper.showNoInternet(getActivity());
                    loadLocalData();
                }

            }
        });
    }

    private void initRecyclerView() {
        // A grid with a span of 1 lays the rows out as a single vertical list.
        rvVisitLogListing.setLayoutManager(new GridLayoutManager(getContext(), 1));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        rvVisitLogListing.setItemAnimator(new DefaultItemAnimator());
        rvVisitLogListing.addItemDecoration(divider);
    }

    private void loadData() {
        if(NetworkHelper.isConnectedToInternet(getContext())) {
            // Reset so the initial sync shows the full-screen progress bar rather than expecting a
            // swipe spinner.
            isSwipeCalled = false;
            sync();
        }
        else {
            AlertHelper.showNoInternet(getActivity());

            loadLocalData();
        }
    }

    private void sync(){
        // A swipe already shows its own spinner, so only other loads show the progress bar.
        if(!isSwipeCalled)
            mUiHelper.showProgressBar();

        mVisitLogSync.sync(new OnSyncFinishListener() {
            @Override
            public void onSuccess(String message) {
                swipeRefreshFalse();
                if(isSwipeCalled)
                    Toast.makeText(getContext(), "Data synced successfully.", Toast.LENGTH_SHORT).show();

                // After a successful sync the list is rebuilt from the database.
                loadLocalData();
            }

            @Override
            public void onUnAuthorized(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
                loadLocalData();
            }

            @Override
            public void onRecordNotFound(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
                loadLocalData();
            }

            @Override
            public void onFailure(String message) {
                // On failure, progress stops and the message is shown, but the list is not
                // reloaded, so whatever was already displayed stays.
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
            }

        });
    }

    private void loadLocalData(){

        List<VisitLog> visitLogList = dbHelper.getVisitLogList();

        // A null or empty result shows the no-visit message in place of the list.
        if(visitLogList != null && visitLogList.size() > 0){

            // A new adapter is created on every load, replacing the previous one.
            VisitLogAdapter visitLogAdapter = new VisitLogAdapter(getContext(), visitLogList, new OnVisitItemClickListener() {
                @Override
                public void onItemClick(VisitLog visitLog) {
                    Bundle args = new Bundle();
                    args.putBoolean("IsNew", false);
                    // IsNew false together with the row's ID makes the details screen open that
                    // existing visit.
                    args.putString("VisitLogId", visitLog.getVisitLogId());
                    NavigationHelper.loadFragment(getContext(), new VisitDetailsFragment(), args, R.id.layout_container, "VisitDetails", false);
                }
            });

            rvVisitLogListing.setAdapter(visitLogAdapter);
            showNoVisit(false);
        }
        else
            showNoVisit(true);
    }

    private void swipeRefreshFalse() {

        // The flag must still hold the value it had when the load began, or the wrong indicator
        // would be left running.
        if (isSwipeCalled) {
            layoutSwpRef.setRefreshing(false);
        } else {
            mUiHelper.hideProgressBar();
        }
    }

    /**
     * Exactly one of the list and the message is visible after each call.
     */
    private void showNoVisit(boolean isEmpty) {

        if(isEmpty){
            rvVisitLogListing.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_visit_text));
        }
        else {
            rvVisitLogListing.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }
}
