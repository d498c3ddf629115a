/*
 * Shows the signed-in user's daily attendance for the stored channel, one row per day held in the
 * local database. On creation it syncs with the server through AttendanceApiHelper when online,
 * and reads the local database directly when offline; pull-to-refresh makes the same choice. Every
 * sync outcome except an unauthorized reply ends in loadLocalData, so the list is always built
 * from the database and never straight from a response. The isSwipeCalled flag decides two things:
 * whether progress shows as the swipe spinner or as a centered overlay ProgressBar, and whether
 * success shows a toast.
 */
package com.albevel.expandhr.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.albevel.expandhr.adapter.AttendanceAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.apihelper.AttendanceApiHelper;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends AppCompatActivity {
    private static final String TAG = AttendanceActivity.class.getSimpleName();

    private DBHelper dbHelper;
    private LocalStorage localStorage;
    private JSONParser parser;
    private User user = null;
    private Channel mChannel = null;
    private String mApiUrl;

    private CoordinatorLayout rootLayout;
    private SwipeRefreshLayout layoutSwpRef;
    private RecyclerView recyclerAttendanceListing;
    private TextView tvMsg;
    private ProgressBar progressBar;

    private AttendanceAdapter attendanceAdapter;

    /**
     * Set to true by the refresh gesture and reset to false only by loadData, which runs only from
     * onCreate, so after one swipe it stays true for the rest of this activity's life.
     */
    private boolean isSwipeCalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initInstances must run first because initViews reads mChannel for the toolbar subtitle
        // and loadData needs dbHelper and user; initViews must come before initRecyclerView, which
        // uses the recycler it finds.
        initInstances();
        initViews();
        initRecyclerView();
        initProgressBar();
        createEvents();

        loadData();
    }

    private void initInstances() {
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        user = localStorage.getUserDetails();
        mChannel = localStorage.getChannel();

        // The database helper is built with the current channel ID and user name; the same
        // instance is handed to AttendanceApiHelper in sync and read by loadLocalData.
        dbHelper = new DBHelper(this, mChannel.getChannelID(), user.getUserName());
        parser = new JSONParser();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Daily Attendance");
            toolbar.setSubtitle(mChannel.getChannelName());
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = findViewById(R.id.layout_root);
        layoutSwpRef = findViewById(R.id.layout_swp_ref);
        recyclerAttendanceListing = findViewById(R.id.recyclerAttendanceListing);
        tvMsg = findViewById(R.id.txt_msg);
    }

    private void initRecyclerView() {
        // A grid with a span of 1 lays rows out as a single-column list.
        recyclerAttendanceListing.setLayoutManager(new GridLayoutManager(AttendanceActivity.this, 1));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerAttendanceListing.setItemAnimator(new DefaultItemAnimator());
        recyclerAttendanceListing.addItemDecoration(dividerItemDecoration);
    }

    private void initProgressBar() {
        // The bar is wrapped in a full-size centered RelativeLayout that addContentView stacks
        // over the inflated layout; it starts invisible and sync shows it only for a non-swipe
        // load.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        RelativeLayout rl = new RelativeLayout(this);
        rl.setGravity(Gravity.CENTER);
        rl.addView(progressBar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        progressBar.setVisibility(View.INVISIBLE);
        addContentView(rl, params);
    }

    private void createEvents() {
        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the connectivity check so that swipeRefreshFalse in either branch
                // stops the swipe spinner instead of hiding the overlay.
                isSwipeCalled = true;
                // Check for internet connectivity
                if (NetworkHelper.isConnectedToInternet(AttendanceActivity.this)) {
                    sync();
                } else {
                    swipeRefreshFalse();
                    AlertHelper.showNoInternet(AttendanceActivity.this);
                    loadLocalData();
                }
            }
        });
    }

    private void sync() {
        AttendanceApiHelper attendanceApiHelper = new AttendanceApiHelper(this, dbHelper, user, mApiUrl);

        // During a swipe the SwipeRefreshLayout already shows its own spinner, so the overlay
        // appears only for the load started by loadData.
        if (!isSwipeCalled) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The list is hidden and the in-progress text shown until a callback runs loadLocalData,
        // whose showNoRecord call replaces or hides this text.
        recyclerAttendanceListing.setVisibility(View.GONE);
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(getString(R.string.attendance_sync_in_progress));

        attendanceApiHelper.sync(new OnSyncFinishListener() {

            @Override
            public void onSuccess(String msg) {

                swipeRefreshFalse();

                if (isSwipeCalled) {
                    Toast.makeText(AttendanceActivity.this, "Data synced successfully.", Toast.LENGTH_SHORT).show();
                }

                loadLocalData();
            }

            @Override
            public void onUnAuthorized(String msg) {
                // Unlike the other outcomes, this one hands off to the logout dialog without
                // reloading local data.
                ModalDialog.showLogoutDialog(AttendanceActivity.this, "sync", msg);
            }

            @Override
            public void onRecordNotFound(String msg) {
                swipeRefreshFalse();

                AlertHelper.showErrorToast(AttendanceActivity.this, msg);

                loadLocalData();
            }

            @Override
            public void onFailure(String msg) {
                swipeRefreshFalse();

                AlertHelper.showErrorToast(AttendanceActivity.this, msg);

                loadLocalData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and then AttendanceDetailsActivity is started, so
        // leaving this screen leads to that one.
        startActivity(new Intent(this, AttendanceDetailsActivity.class));
    }

    private void loadData() {
        if (NetworkHelper.isConnectedToInternet(this)) {
            // Clearing the flag makes sync use the overlay progress bar and skip the success
            // toast.
            isSwipeCalled = false;
            sync();
        } else {
            AlertHelper.showNoInternet(this);
            loadLocalData();
        }
    }

    private void loadLocalData() {

        // One Attendance is built per stored day, looked up by that date and the user's contact
        // ID; for example, three stored days give three rows.
        List<String> dates = dbHelper.getAttendanceDays();

        // A null or empty day list goes straight to the no-record message.
        if (dates != null && dates.size() > 0) {
            List<Attendance> attendances = new ArrayList<>();
            for (String date : dates) {
                Attendance attendance = dbHelper.getAttendanceByDate(date, user.getContactID());
                attendances.add(attendance);
            }

            if (attendances.size() > 0) {
                // The adapter is recreated on each call, so data written by a sync replaces the
                // whole list.
                attendanceAdapter = new AttendanceAdapter(this, attendances);
                recyclerAttendanceListing.setAdapter(attendanceAdapter);
                recyclerAttendanceListing.setVisibility(View.VISIBLE);
            } else {
                recyclerAttendanceListing.setVisibility(View.GONE);
            }

            // Besides showing the list, this hides the in-progress text that sync put in tvMsg.
            showNoRecord(false);
        } else {
            showNoRecord(true);
        }
    }

    private void swipeRefreshFalse() {
        // Only the indicator that was shown for this load is stopped.
        if (isSwipeCalled) {
            layoutSwpRef.setRefreshing(false);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showNoRecord(boolean isShow) {
        if (isShow) {
            recyclerAttendanceListing.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_attendance_text));
        } else {
            recyclerAttendanceListing.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }
}
