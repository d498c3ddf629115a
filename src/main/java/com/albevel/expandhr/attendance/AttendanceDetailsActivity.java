package com.albevel.expandhr.attendance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.LocationHelper;
import com.albevel.expandhr.helper.apihelper.AttendanceApiHelper;
import com.albevel.expandhr.listener.OnLocationReadyListener;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.expandhr.utility.PlayServiceLocation;
import com.google.android.material.snackbar.Snackbar;

import java.util.Date;

/**
 * Marks today's attendance: Mark In stores the in time and place, Mark Out completes the day.
 * Punches are kept locally as pending rows and uploaded by AttendanceApiHelper when online.
 */
public class AttendanceDetailsActivity extends AppCompatActivity implements OnLocationReadyListener {
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DBHelper dbHelper;
    private LocalStorage localStorage;
    private LocationHelper locationHelper;
    private PlayServiceLocation locationTracker;
    private User user = null;
    private Channel mChannel = null;
    private String mApiUrl;
    private Location mLocation;

    private CoordinatorLayout rootLayout;
    private TextView tvDate, tvInTime, tvInAddress, tvOutTime, tvOutAddress;
    private Button btnMarkIn, btnMarkOut, btnHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);

        initInstances();
        initViews();
        createEvents();
        requestLocationPermission();

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationTracker.connectAPI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationTracker.stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationTracker.connectAPI();
        }
    }

    @Override
    public void onLocationReady(Location location) {
        mLocation = location;
    }

    private void initInstances() {
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        user = localStorage.getUserDetails();
        mChannel = localStorage.getChannel();

        dbHelper = new DBHelper(this, mChannel.getChannelID(), user.getUserName());
        locationHelper = new LocationHelper(this);
        locationTracker = new PlayServiceLocation(this);
        locationTracker.setOnLocationReadyListener(this);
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
        tvDate = findViewById(R.id.txt_attendance_date);
        tvInTime = findViewById(R.id.txt_in_time);
        tvInAddress = findViewById(R.id.txt_in_address);
        tvOutTime = findViewById(R.id.txt_out_time);
        tvOutAddress = findViewById(R.id.txt_out_address);
        btnMarkIn = findViewById(R.id.btn_mark_in);
        btnMarkOut = findViewById(R.id.btn_mark_out);
        btnHistory = findViewById(R.id.btn_history);
    }

    private void createEvents() {
        btnMarkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markIn();
            }
        });

        btnMarkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markOut();
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History's Back opens a new details screen, so this one is closed.
                startActivity(new Intent(AttendanceDetailsActivity.this, AttendanceActivity.class));
                finish();
            }
        });
    }

    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    private void markIn() {
        Date now = new Date();
        String today = ValueFormatter.getDate(DATE_FORMAT, now);
        if (dbHelper.getAttendanceForDate(today, user.getContactID()) != null) {
            Snackbar.make(rootLayout, "Attendance is already marked in for today.", Snackbar.LENGTH_SHORT).show();
        } else if (mLocation == null) {
            Snackbar.make(rootLayout, "Location is not available. Please try again.", Snackbar.LENGTH_SHORT).show();
        } else {
            Attendance attendance = new Attendance(user.getContactName(), user.getContactID(), today,
                    ValueFormatter.getDate(DATE_TIME_FORMAT, now), locationHelper.getShortAddress(mLocation), null, null,
                    String.valueOf(mLocation.getLatitude()), String.valueOf(mLocation.getLongitude()), null, null);
            punched(dbHelper.insertInAttendance(attendance), "Marked in", now);
        }
    }

    /**
     * Stores a full row for today: the in side of the day's first punch and the out side now.
     */
    private void markOut() {
        Date now = new Date();
        String today = ValueFormatter.getDate(DATE_FORMAT, now);
        Attendance inRow = dbHelper.getAttendanceByDate(today, user.getContactID());
        if (inRow == null) {
            Snackbar.make(rootLayout, "Mark in first.", Snackbar.LENGTH_SHORT).show();
        } else if (inRow.getOutTime().length() > 0) {
            Snackbar.make(rootLayout, "Attendance is already marked out for today.", Snackbar.LENGTH_SHORT).show();
        } else if (mLocation == null) {
            Snackbar.make(rootLayout, "Location is not available. Please try again.", Snackbar.LENGTH_SHORT).show();
        } else {
            Attendance attendance = new Attendance(inRow.getContactName(), user.getContactID(), today, inRow.getInTime(),
                    inRow.getTimeInlocation(), ValueFormatter.getDate(DATE_TIME_FORMAT, now), locationHelper.getShortAddress(mLocation),
                    inRow.getInlocationX(), inRow.getInlocationY(),
                    String.valueOf(mLocation.getLatitude()), String.valueOf(mLocation.getLongitude()));
            punched(dbHelper.insertAttendance(attendance, "0"), "Marked out", now);
        }
    }

    /**
     * After a punch is stored: shows it and uploads it; a punch that was not stored is reported.
     */
    private void punched(long rowId, String action, Date now) {
        if (rowId > 0) {
            Snackbar.make(rootLayout, action + " at " + ValueFormatter.getDate("hh:mm a", now), Snackbar.LENGTH_SHORT).show();
            loadData();
            sync();
        } else {
            Snackbar.make(rootLayout, "Unable to save the attendance.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the pending punches when online; offline they wait for the next sync.
     */
    private void sync() {
        if (!NetworkHelper.isConnectedToInternet(this)) {
            return;
        }
        new AttendanceApiHelper(this, dbHelper, user, mApiUrl).sync(new OnSyncFinishListener() {
            @Override
            public void onSuccess(String msg) {
                loadData();
            }

            @Override
            public void onRecordNotFound(String msg) {
                AlertHelper.showErrorToast(AttendanceDetailsActivity.this, msg);
                loadData();
            }

            @Override
            public void onUnAuthorized(String msg) {
                ModalDialog.showLogoutDialog(AttendanceDetailsActivity.this, "sync", msg);
            }

            @Override
            public void onFailure(String msg) {
                AlertHelper.showErrorToast(AttendanceDetailsActivity.this, msg);
                loadData();
            }
        });
    }

    /**
     * Shows today's date and the day's first in and last out, as stored locally.
     */
    private void loadData() {
        Date now = new Date();
        tvDate.setText(ValueFormatter.getDate("dd-MM-yyyy, EEE", now));
        Attendance attendance = dbHelper.getAttendanceByDate(ValueFormatter.getDate(DATE_FORMAT, now), user.getContactID());
        if (attendance != null) {
            tvInTime.setText(ValueFormatter.convertDate(attendance.getInTime(), DATE_TIME_FORMAT, "hh:mm a"));
            tvInAddress.setText(attendance.getTimeInlocation());
            tvOutTime.setText(attendance.getOutTime().length() > 0
                    ? ValueFormatter.convertDate(attendance.getOutTime(), DATE_TIME_FORMAT, "hh:mm a") : "");
            tvOutAddress.setText(attendance.getTimeOutLocation());
        } else {
            tvInTime.setText("");
            tvInAddress.setText("");
            tvOutTime.setText("");
            tvOutAddress.setText("");
        }
    }
}
