/*
 * Shows the stored channel's visit logs in a one-column list and opens the visit capture screen
 * for a new or tapped visit. When online, the list is filled from the local database only after
 * VisitLogSync reports back; when offline, it is filled from the database right away. The
 * isSwipeCalled flag is shared by the refresh listener, sync() and swipeRefreshFalse(). It decides
 * whether the progress bar or the swipe spinner marks the sync, and whether a success toast
 * appears. onCreate's call order matters because later steps use fields and views set by earlier
 * ones.
 */
package com.albevel.expandhr.visitlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.VisitLogAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.VisitLogSync;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.listener.OnVisitItemClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.utility.ConnectionUtility;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class VisitListingActivity extends AppCompatActivity {

    /**
     * Read from LocalStorage; its ID scopes the database helper and its name becomes the toolbar
     * subtitle.
     */
    private Channel mChannel = null;

    private DBHelper dbHelper = null;

    private String mApiUrl;
    private CoordinatorLayout rootLayout;
    private FloatingActionButton fabNewVisit;
    private RecyclerView rvVisitLogListing;
    private TextView tvMsg;
    private SwipeRefreshLayout layoutSwpRef;

    private VisitLogSync mVisitLogSync = null;

    private UiHelper mUiHelper = null;

    /**
     * True while a sync was started by a pull-to-refresh gesture, false for the initial load; each
     * of the sync callbacks reads it.
     */
    private boolean isSwipeCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_listing);

        // Must run first: initViews needs mChannel for the subtitle, and the next step needs
        // mUiHelper.
        initInstances();

        initViews();

        mUiHelper.initProgressBar(this);

        // Runs after initViews because its snackbars attach to rootLayout.
        processIntent();

        createEvents();

        initRecyclerView();

        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is consumed by returning true, so the superclass never handles it.
        if(item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back press launches the home screen instead of finishing this
        // activity.
        startActivity(new Intent(this, UserHomeActivity.class));
    }

    private void initInstances() {
        LocalStorage mLocalStorage = new LocalStorage(this);
        mApiUrl = mLocalStorage.getApiBaseUrl();
        new ConnectionUtility(this);

        User mUser = mLocalStorage.getUserDetails();
        mChannel = mLocalStorage.getChannel();

        // mChannel and mUser are dereferenced here, so channel and user details must already be
        // saved in LocalStorage before this screen opens.
        dbHelper = new DBHelper(this, mChannel.getChannelID(), mUser.getUserName());

        // The sync helper gets the same dbHelper, so the records it stores are the ones
        // loadLocalData reads.
        mVisitLogSync = new VisitLogSync(this, dbHelper, mUser, mApiUrl);

        mUiHelper = new UiHelper();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Visit Logs");
            toolbar.setSubtitle(mChannel.getChannelName());
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = findViewById(R.id.rootLayout);
        fabNewVisit = findViewById(R.id.fabNewVisit);
        rvVisitLogListing = findViewById(R.id.rvVisitLogListing);
        tvMsg = findViewById(R.id.txt_msg);
        layoutSwpRef = findViewById(R.id.layout_swp_ref);
    }

    private void processIntent() {
        Intent mIntent = getIntent();
        // IsSaved is tested first, so if both extras are true only the check-in message is shown.
        if (mIntent.hasExtra("IsSaved") && mIntent.getBooleanExtra("IsSaved", false)) {
            Snackbar.make(rootLayout, "Check-in successfully!", Snackbar.LENGTH_LONG).show();
        }
        else if (mIntent.hasExtra("IsUpdated") && mIntent.getBooleanExtra("IsUpdated", false)) {
            Snackbar.make(rootLayout, "Check-out successfully!", Snackbar.LENGTH_LONG).show();
        }
    }

    private void createEvents() {
        fabNewVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitListingActivity.this, VisitCaptureActivity.class);
                // Item taps pass false here, along with the VisitLogID of the tapped entry.
                intent.putExtra("IsNew", true);
                startActivity(intent);
            }
        });

        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before sync() so the progress bar is skipped and the callbacks stop the
                // swipe spinner instead.
                isSwipeCalled = true;
                if (NetworkHelper.isConnectedToInternet(VisitListingActivity.this)) {
                    sync();
                } else {
                    // Offline swipe: the spinner is stopped at once and the list is rebuilt from
                    // stored data.
                    swipeRefreshFalse();
                    AlertHelper.showNoInternet(VisitListingActivity.this);
                    loadLocalData();
                }
            }
        });
    }

    private void initRecyclerView() {
        // A span count of 1 lays items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvVisitLogListing.setLayoutManager(layoutManager);
        rvVisitLogListing.setItemAnimator(new DefaultItemAnimator());
        rvVisitLogListing.addItemDecoration(decoration);
    }

    private void loadData() {
        if (NetworkHelper.isConnectedToInternet(this)) {
            // Reset so the first load shows the progress bar rather than expecting a swipe
            // spinner.
            isSwipeCalled = false;
            sync();
        } else {
            AlertHelper.showNoInternet(this);
            loadLocalData();
        }
    }

    private void sync() {
        // A swipe already shows its own spinner, so the progress bar is only shown for the initial
        // load.
        if (!isSwipeCalled) mUiHelper.showProgressBar();
        mVisitLogSync.sync(new OnSyncFinishListener() {
            @Override
            public void onSuccess(String message) {
                // The toast appears only for user-initiated refreshes, so the initial load stays
                // quiet on success.
                swipeRefreshFalse();
                if (isSwipeCalled) {
                    Toast.makeText(VisitListingActivity.this, "Data synced successfully.", Toast.LENGTH_SHORT).show();
                }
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
                // Unlike the other three outcomes, the list is not reloaded here. On the initial
                // load the list stays unpopulated and the empty message is not shown.
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void loadLocalData() {
        List<VisitLog> visitLogList = dbHelper.getVisitLogList();
        // A null or empty result both lead to the no-visits message.
        if(visitLogList != null && visitLogList.size() > 0) {
            // A fresh adapter is built on each load, replacing any earlier one with the latest
            // database contents.
            rvVisitLogListing.setAdapter(new VisitLogAdapter(this, visitLogList, new OnVisitItemClickListener() {
                @Override
                public void onItemClick(VisitLog visitLog) {
                    Intent intent = new Intent(VisitListingActivity.this, VisitCaptureActivity.class);
                    intent.putExtra("IsNew", false);
                    intent.putExtra("VisitLogID", visitLog.getVisitLogId());
                    startActivity(intent);
                }
            }));
            showNoVisit(false);
        } else {
            showNoVisit(true);
        }
    }

    // Stops whichever loading indicator was shown: the swipe spinner or the progress bar.
    private void swipeRefreshFalse() {
        // Relies on isSwipeCalled still holding the value sync() saw when it picked the indicator.
        if (isSwipeCalled) {
            layoutSwpRef.setRefreshing(false);
        } else {
            mUiHelper.hideProgressBar();
        }
    }

    /**
     * true hides the list and shows the message text; false does the reverse.
     */
    private void showNoVisit(boolean isVisibility) {
        if (isVisibility) {
            rvVisitLogListing.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_leave_text));
        } else {
            rvVisitLogListing.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }
}
