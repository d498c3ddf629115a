/*
 * Shows the user's out-of-office schedules in a list read from the local database, after first
 * syncing it with the server when the device is online. onCreateView wires the views and
 * listeners, then loadData either runs sync, whose callbacks reload the stored summary, or reads
 * the stored summary straight away when offline. The isSwipeCalled flag is shared state that picks
 * the progress indicator (swipe spinner or UiHelper progress bar) and decides whether a success
 * toast appears. The floating button and each row open OutOfOfficeDetailsFragment as a
 * non-cancelable dialog, for a new entry or for an existing schedule ID.
 */
package com.albevel.expandhr.activities.outofoffice;

import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.OutofOfficeAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.OutOfOfficeApiHelper;
import com.albevel.expandhr.listener.OnOutofOfficeClickListener;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class OutOfOfficeLogsFragment extends Fragment {

    private CoordinatorLayout rootLayout;
    private FloatingActionButton fabNewSchedule;
    private RecyclerView recyclerOutofOfficeListing;
    private TextView tvMsg;
    private SwipeRefreshLayout layoutSwpRef;

    private Channel mChannel = null;

    private DBHelper dbHelper = null;
    private OutOfOfficeApiHelper outOfOfficeApiHelper = null;
    private String mApiUrl;
    private UiHelper mUiHelper = null;

    /**
     * True only while a sync was started by pull-to-refresh; loadData sets it back to false, and
     * swipeRefreshFalse and the sync callbacks read it.
     */
    private boolean isSwipeCalled = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are built here, before onCreateView, because loadData in onCreateView needs
        // dbHelper and the API helper.
        initInstances();
    }

    private void initInstances() {
        LocalStorage localStorage = new LocalStorage(getContext());
        mApiUrl = localStorage.getApiBaseUrl();
        User user = localStorage.getUserDetails();
        mChannel = localStorage.getChannel();

        // LocalStorage must already hold a user and a channel; a null from either getter makes
        // these calls throw.
        dbHelper = new DBHelper(getContext(), mChannel.getChannelID(), user.getUserName());
        outOfOfficeApiHelper = new OutOfOfficeApiHelper(getContext(), dbHelper, user, mChannel, mApiUrl);
        mUiHelper = new UiHelper();
    }


    /**
     * Must run after initViews, because the snackbars are anchored on rootLayout; with no
     * arguments bundle or neither flag set, nothing is shown.
     */
    private void processIntent() {
        if (getArguments() != null && getArguments().getBoolean("IsSaved"))
            Snackbar.make(rootLayout, "Applied Successfully!", Snackbar.LENGTH_LONG).show();

        if (getArguments() != null && getArguments().getBoolean("IsDeleted"))
            Snackbar.make(rootLayout, "Out of Office Schedule deleted successfully.", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_outofoffice_logs, container, false);

        initViews(view);
        processIntent();

        mUiHelper.initProgressBar(getActivity());
        createEvents();
        initRecyclerView();
        // loadData runs last because sync shows the progress bar initialised above and its
        // callbacks update the views found in initViews.
        loadData();

        return view;
    }

    private void initViews(View view) {
        // The toolbar belongs to the host activity rather than the inflated layout, so it is
        // looked up there; the casts below require the host to be an AppCompatActivity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Out Of Office Log");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = view.findViewById(R.id.layout_root);
        fabNewSchedule = view.findViewById(R.id.fab_out_of_office);
        recyclerOutofOfficeListing = view.findViewById(R.id.recyclerOutofOfficeListing);
        tvMsg = view.findViewById(R.id.txt_msg);
        layoutSwpRef = view.findViewById(R.id.layout_swp_ref);
    }


    private void createEvents() {
        fabNewSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // true with an empty ID opens the dialog for a new schedule, while a row tap
                // passes false and the row's schedule ID.
                OutOfOfficeDetailsFragment outOfOfficeDetailsFragment =
                        OutOfOfficeDetailsFragment.newInstance(true, "");

                outOfOfficeDetailsFragment.setCancelable(false);
                outOfOfficeDetailsFragment.show(getFragmentManager(),
                        "outofoffice_bottom_sheet_dialog_fragment");
            }
        });


        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                isSwipeCalled = true;

                // When offline, the spinner is stopped at once and whatever is already stored
                // locally is shown.
                if (NetworkHelper.isConnectedToInternet(getContext()))
                    sync();
                else {
                    swipeRefreshFalse();

                    AlertHelper.showNoInternet(getActivity());
                    loadLocalData();
                }
            }
        });

    }


    private void initRecyclerView() {
        recyclerOutofOfficeListing.setLayoutManager(new GridLayoutManager(getContext(), 1));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerOutofOfficeListing.setItemAnimator(new DefaultItemAnimator());
        recyclerOutofOfficeListing.addItemDecoration(itemDecoration);
    }

    private void sync() {

        // A pull-to-refresh already shows its own spinner, so the progress bar is only used for
        // the initial load.
        if (!isSwipeCalled)
            mUiHelper.showProgressBar();

        // On success, unauthorized and record-not-found the list is reloaded from the database; on
        // failure only the message appears and the current list stays as it is.
        outOfOfficeApiHelper.sync(new OnSyncFinishListener() {
            @Override
            public void onSuccess(String message) {
                swipeRefreshFalse();

                if (isSwipeCalled)
                    Toast.makeText(getContext(), "Data synced successfully.", Toast.LENGTH_SHORT).show();

                loadLocalData();
            }

            @Override
            public void onUnAuthorized(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                loadLocalData();
            }

            @Override
            public void onRecordNotFound(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                loadLocalData();
            }

            @Override
            public void onFailure(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void loadLocalData() {
        // A null or empty result shows the no-records text; otherwise a new adapter is built on
        // every load and replaces the previous one.
        List<OutofOffice> outofOfficeSummery = dbHelper.getOutofOfficeSummery();
        if (outofOfficeSummery != null && outofOfficeSummery.size() > 0) {
            OutofOfficeAdapter outofOfficeAdapter = new OutofOfficeAdapter(getContext(), outofOfficeSummery,
                    new OnOutofOfficeClickListener() {
                        @Override
                        public void onItemClick(OutofOffice model) {
                            OutOfOfficeDetailsFragment outOfOfficeDetailsFragment =
                                    OutOfOfficeDetailsFragment.newInstance(false, model.getOutOfOfficeScheduleID());

                            outOfOfficeDetailsFragment.setCancelable(false);
                            outOfOfficeDetailsFragment.show(getFragmentManager(),
                                    "outofoffice_bottom_sheet_dialog_fragment");
                        }
                    });
            recyclerOutofOfficeListing.setAdapter(outofOfficeAdapter);
            showNoRecord(false);
        } else {
            showNoRecord(true);
        }
    }

    /**
     * Stops whichever indicator the current sync started: the swipe spinner for a pull-to-refresh,
     * the progress bar otherwise.
     */
    private void swipeRefreshFalse() {
        if (isSwipeCalled)
            layoutSwpRef.setRefreshing(false);
        else
            mUiHelper.hideProgressBar();
    }

    private void showNoRecord(boolean isVisible) {
        if (isVisible) {
            recyclerOutofOfficeListing.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_outofoffice_text));
        } else {
            recyclerOutofOfficeListing.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        if (NetworkHelper.isConnectedToInternet(getContext())) {
            // Reset so the initial sync uses the progress bar and shows no success toast, even if
            // an earlier refresh left the flag set.
            isSwipeCalled = false;
            sync();
        } else {
            AlertHelper.showNoInternet(getActivity());
            loadLocalData();
        }
    }
}
