/*
 * Records one visit's check-in or check-out, stamped with the moment the screen opened and the
 * device's location. onCreate builds helpers and a Play services location client, then runs
 * initViews, processIntent and createEvents in that order. This order matters because
 * processIntent, through loadData, fills the views that initViews found and sets the visitLog,
 * visitLogId and isNew state the click handlers use. onStart connects the client, onConnected
 * keeps the last known location in mLocation, and onLocationReady turns it into strAddress. A
 * click must pass network, automatic time and location-provider checks before saveData inserts or
 * updates through DBHelper and, on success, opens VisitListingActivity and finishes.
 */
package com.albevel.expandhr.visitlog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.expandhr.R;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.LocationHelper;
import com.albevel.expandhr.listener.OnLocationReadyListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.utility.ConnectionUtility;
import com.albevel.expandhr.utility.ConnectivityChangeReceiver;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.expandhr.utility.NetworkUtility;
import com.albevel.expandhr.utility.PlayServiceLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own OnLocationReadyListener: onCreate stores this in listener, and onConnected
 * reports the first location through it.
 */
public class VisitCaptureActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, OnLocationReadyListener {
    private static final String TAG = VisitCaptureActivity.class.getSimpleName();
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code used when showDateTimeSettingsDialog opens the system date and time screen.
     */
    final static int REQUEST_CODE_DATE_SETTINGS = 1;
    TextView tvUserName, tvCheckInTime, tvCheckInTimeLbl, tvCheckOutTime, tvCheckOutTimeLbl, tvInLocation, tvInLocationLbl, tvOutLocation, tvOutLocationLbl;
    private PlayServiceLocation serviceLocation = null;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * mLocation is assigned only in onConnected, from the fused provider's last known location,
     * and both buttons read its coordinates when saving.
     */
    private Location mLocation, bestLastLocation = null;
    private ConnectionUtility connectionUtility = null;
    private LocationHelper locationHelper = null;
    private OnLocationReadyListener listener = null;
    private DBHelper dbHelper = null;
    private ConstraintLayout rootLayout;
    private EditText etPurpose;
    private boolean isFirst = true;
    private Button btnCheckIn, btnCheckOut;
    /**
     * isLocationReady becomes true in onConnected when a last location exists and returns to false
     * when stopLocationUpdates disconnects. onLocationReady refuses to resolve an address while it
     * is false.
     */
    private boolean isLocationReady = false, isConnected = false;
    /**
     * sDate and sTime are formatted once in processIntent. strAddress stays null until
     * onLocationReady resolves an address, and visitLogId names the row that a check-out updates.
     */
    private String strAddress, sDate, sTime, contactId, contactName, visitLogId;
    private Address address = null;
    private Date dNow = null;
    private SimpleDateFormat sTimeFormat = null;
    private SimpleDateFormat sDateFormat = null;
    private LocalStorage storage = null;
    private User user = null;
    private VisitLog visitLog = null;
    private ConnectivityChangeReceiver connectivityChangeReceiver = null;
    /**
     * True for a fresh check-in and false when resuming today's pending check-out or showing a
     * stored log. It decides whether onLocationReady writes the live address into both location
     * views and whether loadData shows the logged-in user's name.
     */
    private boolean isNew = true;
    /**
     * Location request timing in milliseconds: updates about every 15000 ms, never faster than
     * 5000 ms.
     */
    private long UPDATE_INTERVAL = 15 * 1000;
    private long FASTEST_INTERVAL = 5000;
    /**
     * Starts false and changes only through the connectivity callback bound in createEvents. Both
     * buttons show the No Internet dialog until it becomes true.
     */
    private boolean internetconnected = false;

    /**
     * INITIALIZE ACTIVITY'S ATTRIBUTES, AND SET LAYOUT
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_capture);

        // Helpers are created before processIntent, which needs storage for the user and channel
        // details.
        serviceLocation = new PlayServiceLocation(this);
        locationHelper = new LocationHelper(this);
        connectionUtility = new ConnectionUtility(this);
        storage = new LocalStorage(this);

        // getChannelDetails is read as an array: element 0 is kept as the channel id and element 1
        // as the name shown as the toolbar subtitle. These assignments replace the empty defaults
        // declared at the end of the class.
        channelId = storage.getChannelDetails()[0];
        channelName = storage.getChannelDetails()[1];

        connectivityChangeReceiver = new ConnectivityChangeReceiver();

        // Storing this lets onConnected call onLocationReady through the listener interface.
        listener = this;

        Toolbar toolbar = findViewById(R.id.appBar);

        // The toolbar setup is skipped when the layout has no appBar view.
        if (toolbar != null) {
            toolbar.setTitle("Visit Details");
            toolbar.setSubtitle(channelName);

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The client is only built here. onStart connects it, and its connection callbacks and
        // failures arrive at this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // initViews must run before processIntent, because loadData writes into these views and
        // toggles the buttons.
        initViews();

        processIntent();

        createEvents();
    }

    /**
     * *************** SETUP LAYOUT COMPONENTS *********************
     */

    /**
     * FIND ALL LAYOUT COMPONENTS BY ID USING findViewById() METHOD
     */
    public void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        etPurpose = findViewById(R.id.etPurpose);

        btnCheckIn = findViewById(R.id.btnCheckIn);

        btnCheckOut = findViewById(R.id.btnCheckOut);

        tvInLocation = findViewById(R.id.tvInLocation);
        tvInLocationLbl = findViewById(R.id.tvInLocationLbl);

        tvOutLocation = findViewById(R.id.tvOutLocation);
        tvOutLocationLbl = findViewById(R.id.tvOutLocationLbl);

        tvCheckInTime = findViewById(R.id.tvCheckInTime);
        tvCheckInTimeLbl = findViewById(R.id.tvCheckInTimeLbl);

        tvCheckOutTime = findViewById(R.id.tvCheckOutTime);
        tvCheckOutTimeLbl = findViewById(R.id.tvCheckOutTimeLbl);

        tvUserName = findViewById(R.id.tvUserName);
    }

    /**
     * READ INTENT ON ACTIVITY LOAD, AND LOAD DATA AS REQUIRED
     */
    public void processIntent() {
        // dNow is taken once, when the screen opens. sDate and sTime keep that moment and are used
        // for both check-in and check-out.
        dNow = new Date();
        sDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        sTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // The stored user supplies contactId and contactName, and DBHelper is built with that
        // contact id and user name before any query in this class.
        user = storage.getUserDetails();

        contactId = user.getContactID();
        contactName = user.getContactName();
        dbHelper = new DBHelper(this, contactId, user.getUserName());

        sDate = sDateFormat.format(dNow);
        sTime = sTimeFormat.format(dNow);

        Intent sourceIntent = getIntent();

        if (sourceIntent != null) {
            // An IsNew value of true starts a check-in unless today already has a counted
            // check-in.
            if (sourceIntent.hasExtra("IsNew") && sourceIntent.getBooleanExtra("IsNew", false)) {
                // A positive count for today's date is handled as a pending check-out, and
                // saveData uses the same count to refuse a second check-in. Yes loads today's log
                // by date for check-out, and No returns to the listing.
                if (dbHelper.getInVisitLogCount(sDate) > 0) {
                    isNew = false;

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage("Your last Check-out is pending! Do you want to check-out now?");
                    builder.setCancelable(true);

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int id) {
                            di.cancel();
                            // A null visitLogId with isCheckIn false selects loadData's by-date
                            // branch, which also sets the visitLogId field from the log it finds.
                            loadData(false, null, sDate, sTime, strAddress);
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int id) {
                            di.cancel();
                            startActivity(new Intent(VisitCaptureActivity.this, VisitListingActivity.class));
                            finish();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    isNew = true;
                    loadData(true, null, sDate, sTime, strAddress);
                }
            } else if (sourceIntent.hasExtra("IsNew") && !sourceIntent.getBooleanExtra("IsNew", false)) {
                if (sourceIntent.hasExtra("VisitLogID")) {
                    isNew = false;
                    visitLogId = sourceIntent.getStringExtra("VisitLogID");
                    loadData(false, visitLogId, sDate, sTime, strAddress);
                }
            }
        }
    }

    /**
     * ASSIGN EVENTS TO LAYOUT COMPONENTS USING setOnClickListener() METHOD ON LAYOUT COMPONENT OBJECT OR EXPRESSIONS
     */
    public void createEvents() {
        // Listens for the connectivity broadcast. onDestroy unregisters this receiver, so each
        // registration here must stay paired with that call.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(connectivityChangeReceiver, intentFilter);

        // bindListener is called on the receiver class, not on the instance. The callback only
        // copies the network state into internetconnected.
        ConnectivityChangeReceiver.bindListener(new NetworkUtility() {
            @Override
            public void checkConnectionStatus(boolean isNetworkConnected) {
                if (isNetworkConnected) {
                    internetconnected = true;
                } else {
                    internetconnected = false;
                }
            }
        });

        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in a fixed order: network, then automatic date and time, then an
                // enabled location provider, then a non-empty purpose. The coordinates are read
                // from mLocation only when all of them pass.
                if (internetconnected) {
                    if (!isAutoDateTime()) {
                        showDateTimeSettingsDialog();
                    } else if (isLocationEnabled()) {
                        String purpose = etPurpose.getText().toString();
                        if (purpose.length() > 0) {
                            // Coordinates are stored as text; for example, a latitude of 12.5
                            // becomes "12.5".
                            String inLatitude = String.valueOf(mLocation.getLatitude());
                            String inLongitude = String.valueOf(mLocation.getLongitude());
                            // Check-in fills only the in-time fields and purpose. The out-time,
                            // out-address and out-coordinate arguments are null.
                            saveData(true, sDate, sTime, null, strAddress, null, inLatitude, inLongitude, null, null, purpose);
                        } else {
                            Snackbar.make(rootLayout, "Enter purpose for today's visit", Snackbar.LENGTH_LONG).show();
                        }

                    } else {
                        showEnableLocationAlert();
                    }
                } else {
                    new AlertDialog.Builder(VisitCaptureActivity.this)
                            .setTitle("No Internet")
                            .setMessage("Check Your Internet Connection and Try Again...")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })

                            .show();
                }
            }
        });

        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same checks as check-in except purpose, which loadData fixed from the
                // stored log and locked.
                if (internetconnected) {
                    if (!isAutoDateTime()) {
                        showDateTimeSettingsDialog();
                    } else if (isLocationEnabled()) {
                        String outLatitude = String.valueOf(mLocation.getLatitude());
                        String outLongitude = String.valueOf(mLocation.getLongitude());

                        // Check-out passes sTime as the out time and strAddress as the out
                        // address, still under sDate, the date the screen opened.
                        saveData(false, sDate, null, sTime, null, strAddress, null, null, outLatitude, outLongitude, null);
                    } else {
                        showEnableLocationAlert();
                    }
                } else {
                    new AlertDialog.Builder(VisitCaptureActivity.this)
                            .setTitle("No Internet")
                            .setMessage("Check Your Internet Connection and Try Again...")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })

                            .show();
                }
            }
        });
    }

    /**
     * PREPARE LAYOUT AS CHECK-IN AND CHECK-OUT
     */
    private void loadData(boolean isCheckIn, String visitLogId, String sDate, String sTime, String location) {
        // Offers three layouts: a blank check-in when no id is given, today's pending check-out
        // found by date, or otherwise a stored log found by id. Any other mix of arguments,
        // including a check-in with an id, falls to the by-id branch.
        if (isCheckIn && sDate != null && visitLogId == null) {
            tvCheckInTime.setText(sTime);
            tvInLocation.setText(location);

            btnCheckIn.setVisibility(View.VISIBLE);
            btnCheckOut.setVisibility(View.GONE);
        } else if (!isCheckIn && sDate != null && visitLogId == null) {
            // Looks up today's log by date and keeps its id in the field, which saveData later
            // passes to the update.
            visitLog = dbHelper.getVisitLog(sDate, null);
            this.visitLogId = visitLog.getVisitLogId();

            tvUserName.setText(visitLog.getContactName());
            tvCheckInTime.setText(visitLog.getInTime());
            tvCheckOutTime.setText(sTime);
            tvInLocation.setText(visitLog.getInTimeLocationAddress());
            tvOutLocation.setText(location);

            etPurpose.setText(visitLog.getPurpose());

            btnCheckOut.setVisibility(View.VISIBLE);
            btnCheckIn.setVisibility(View.GONE);
        } else {
            visitLog = dbHelper.getVisitLog(null, visitLogId);

            tvUserName.setText(visitLog.getContactName());

            tvCheckInTime.setText(visitLog.getInTime());
            tvCheckOutTime.setText(visitLog.getOutTime());
            tvInLocation.setText(visitLog.getInTimeLocationAddress());
            tvOutLocation.setText(visitLog.getOutTimeLocationAddress());

            etPurpose.setText(visitLog.getPurpose());

            // A non-empty out time means the visit is closed, so both buttons are hidden;
            // otherwise only check-out is offered.
            if (visitLog.getOutTime().length() > 0) {
                btnCheckIn.setVisibility(View.GONE);
                btnCheckOut.setVisibility(View.GONE);
            } else {
                btnCheckIn.setVisibility(View.GONE);
                btnCheckOut.setVisibility(View.VISIBLE);
            }
        }

        // For check-in, the out-time and out-location rows are hidden and purpose is editable. For
        // check-out, they are shown and purpose is locked to the stored text.
        if (isCheckIn) {
            tvCheckOutTimeLbl.setVisibility(View.GONE);
            tvCheckOutTime.setVisibility(View.GONE);

            tvOutLocationLbl.setVisibility(View.GONE);
            tvOutLocation.setVisibility(View.GONE);

            etPurpose.setEnabled(true);
        } else {
            tvCheckOutTimeLbl.setVisibility(View.VISIBLE);
            tvCheckOutTime.setVisibility(View.VISIBLE);

            tvOutLocationLbl.setVisibility(View.VISIBLE);
            tvOutLocation.setVisibility(View.VISIBLE);

            etPurpose.setEnabled(false);
        }

        // On a new visit, the name comes from the logged-in user rather than from a stored log.
        if (isNew) {
            tvUserName.setText(contactName);
        }
    }

    /*
    ********************************ACTIVITY LIFECYCLE EVENTS***********************
     */

    /**
     * START LOCATION BUILD
     */
    @Override
    protected void onStart() {
        // Connecting here leads to onConnected, which reads the location and starts updates.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * CHECK GOOGLE PLAY SERVICES ON ACTIVITY RESUME
     */
    @Override
    protected void onResume() {
        super.onResume();
        // checkPlayServices may already have shown Google's resolution dialog or called finish,
        // and this extra alert is shown in both cases.
        if (!checkPlayServices()) {
            ModalDialog.showDialog(this, "Alert", "Please install Google Play services!");
        }
    }

    /**
     * STOP LOCATION UPDATES ON ACTIVITY PAUSE
     */
    @Override
    protected void onPause() {
        super.onPause();
        // stopLocationUpdates also disconnects the client and clears isLocationReady, and only
        // onStart connects it again.
        stopLocationUpdates();
    }

    /**
     * STOP LOCATION BUILD
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in createEvents.
        unregisterReceiver(connectivityChangeReceiver);
        stopLocationUpdates();
    }

    /*
    *************************************METHOD OVERRIDES*************************************
     */

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * EVENT TO HANDLE ACTIONS ONCE LOCATION FOUND FROM GPS
     */
    @Override
    public void onLocationReady(Location location) {
        // Resolves an address only when a location is ready and connectionUtility reports a
        // network. Otherwise it shows a toast and leaves strAddress and the buttons unchanged.
        if (isLocationReady) {
            if (connectionUtility.isNetworkAvailable()) {
                // Reads the mLocation field rather than the parameter; when called from
                // onConnected, both hold the same object.
                strAddress = locationHelper.getShortAddress(mLocation);

                // Stored logs keep their saved addresses, and only a new visit shows the live
                // address in both location views.
                if (isNew) {
                    tvInLocation.setText(strAddress);

                    tvOutLocation.setText(strAddress);
                }

                btnCheckIn.setEnabled(true);
                btnCheckOut.setEnabled(true);
            } else {
                Toast.makeText(this, "Internet is not available...", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Location is not available. Please try again...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * START LOCATION UPDATES WHEN LOCATION BUILDER IS CONNECTED
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // Without fine or coarse location permission, it returns before reading a location or
        // starting updates, so mLocation keeps its previous value.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // getLastLocation can return null, for example when there is no recent fix. In that case
        // onLocationReady is not called, but updates still start.
        if (mLocation != null) {
            isLocationReady = true;
            listener.onLocationReady(mLocation);
        }
        startLocationUpdates();
    }

    /**
     * Updates delivered here are not stored, so mLocation keeps the value read in onConnected.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * METHOD TO CHECK GOOGLE PLAY SERVICES AVAILABILITY
     */
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. A user-resolvable status shows Google's error dialog, and
        // any other failure finishes the activity; both failure paths return false.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Method to start location updates
     */
    protected void startLocationUpdates() {
        // Create the location request
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);
        // Request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Enable Permissions", Toast.LENGTH_LONG).show();
        }
        // Registers this activity as the listener with high accuracy, a 15000 ms interval and a
        // 5000 ms fastest interval. stopLocationUpdates removes the same listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Method to stop the location updates
     */
    public void stopLocationUpdates() {
        // onPause and onDestroy both call this, and the isConnected check makes a later call do
        // nothing once the client has disconnected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            isLocationReady = false;
        }
    }

    /*
    ************************************CUSTOM METHODS**************************************
     */

    /**
     * SAVE CHECK-IN AND CHECK-OUT DATA
     */
    private void saveData(boolean isCheckIn, String visitDate, String inTime, String outTime, String inTimeAddress, String outTimeAddress, String inLatitude, String inLongitude,
                          String outLatitude, String outLongitude, String purpose) {
        // Any exception from the database or the log objects is caught at the end, and its message
        // is shown in a snackbar.
        try {
            if (isCheckIn) {
                // A check-in is inserted only when today has no counted check-in, matching the
                // pending check-out test in processIntent.
                if (dbHelper.getInVisitLogCount(visitDate) <= 0) {
                    VisitLog visitLog = new VisitLog();
                    // Builds a new row with a fresh GUID from Utility.getGUID. Its out fields are
                    // the null arguments passed by the check-in click.
                    visitLog.setVisitLogId(Utility.getGUID("62"));
                    visitLog.setContactName(user.getUserName());
                    visitLog.setContactId(user.getContactID());
                    visitLog.setInTime(inTime);
                    visitLog.setOutTime(outTime);
                    visitLog.setVisitDate(visitDate);
                    visitLog.setInTimeLocationAddress(inTimeAddress);
                    visitLog.setOutTimeLocationAddress(outTimeAddress);
                    visitLog.setInTimeLocationX(inLatitude);
                    visitLog.setInTimeLocationY(inLongitude);
                    visitLog.setOutTimeLocationX(outLatitude);
                    visitLog.setOutTimeLocationY(outLongitude);
                    visitLog.setPurpose(purpose);

                    // A positive result counts as saved: the listing opens with IsSaved and this
                    // screen finishes.
                    if (dbHelper.insertVisitLogData(visitLog, "0") > 0) {
                        Intent intent = new Intent(VisitCaptureActivity.this, VisitListingActivity.class);
                        intent.putExtra("IsSaved", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Snackbar.make(rootLayout, "Unable to saved Check-In data...", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(rootLayout, "Your last checkout is pending! Please, checkout first.", Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Check-out needs the log loaded by loadData with a non-empty in time, and a log
                // that already has an out time is refused.
                if (visitLog != null && visitLog.getInTime().length() > 0) {
                    if (visitLog.getOutTime().length() > 0) {
                        Snackbar.make(rootLayout, "Check-out time already logged!!!", Snackbar.LENGTH_LONG).show();
                    } else {
                        // A fresh object carries only the out fields, and updateVisitLogData
                        // receives the row's id and date separately.
                        visitLog = new VisitLog();

                        visitLog.setOutTime(outTime);
                        visitLog.setOutTimeLocationAddress(outTimeAddress);
                        visitLog.setOutTimeLocationX(outLatitude);
                        visitLog.setOutTimeLocationY(outLongitude);

                        // Success opens the listing with IsUpdated and finishes, like the check-in
                        // path.
                        if (dbHelper.updateVisitLogData(visitLog, visitLogId, visitDate, "0") > 0) {
                            Intent intent = new Intent(VisitCaptureActivity.this, VisitListingActivity.class);
                            intent.putExtra("IsUpdated", true);
                            startActivity(intent);
                            finish();
                        } else {
                            Snackbar.make(rootLayout, "Unable to saved Check-out.", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(rootLayout, "Today's check-in log not found!", Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            Snackbar.make(rootLayout, ex.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * METHOD TO CHECK AUTO TIME SETTINGS FROM DEVICE
     */
    boolean isAutoDateTime() {
        // Both global settings must read "1". For example, automatic time on with automatic time
        // zone off returns false, and the click then shows the settings dialog.
        String auto_time = Settings.Global.getString(getContentResolver(), Settings.Global.AUTO_TIME);
        String auto_time_zone = Settings.Global.getString(getContentResolver(), Settings.Global.AUTO_TIME_ZONE);

        return auto_time.equals("1") && auto_time_zone.equals("1");
    }

    /**
     * METHOD TO SHOW TIME SETTING PROMPT FOR DEVICE, IF AUTO DATE TIME IS OFF
     */
    void showDateTimeSettingsDialog() {
        // The dialog cannot be cancelled, so the user must pick Yes, which opens the system date
        // settings, or No, which just closes it.
        new android.app.AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Expand Sales")
                .setMessage("You need to turn on Automatic Date & Time/ Time Zone. Open setting?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), REQUEST_CODE_DATE_SETTINGS);
                        dialog.cancel();
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })

                .show();
    }

    /**
     * METHOD TO PROMPT USER TO ENABLE LOCATION AFTER REDIRECTING USER TO THE LOCATION MENU
     */
    private void showEnableLocationAlert() {
        // Yes opens the location settings and finishes this activity, so the user comes back to
        // the previous screen rather than this one.
        new android.app.AlertDialog.Builder(this).setTitle("Please activate location").setMessage("Click ok to goto settings else exit.").setPositiveButton(
                android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * METHOD TO CHECK IF GPS OR NETWORK LOCATION PROVIDER IS ENABLED
     */
    public boolean isLocationEnabled() {
        // Either GPS or the network provider being on is enough. An exception while checking is
        // logged and counted as disabled.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return gps_enabled || network_enabled;
    }

    /**
     * These empty defaults are replaced in onCreate before the toolbar reads channelName.
     */
    private String channelName = "", channelId = "";
}
