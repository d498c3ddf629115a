/*
 * Runs the check-in and check-out screen for one visit. It loads a new or existing visit from the
 * local database, gets the device location through a Play services helper, turns coordinates into
 * an address with the platform Geocoder, and writes a check-in insert or a check-out update
 * through DBHelper. The lifecycle order matters: onCreate builds the storage, database and
 * location helpers, onCreateView binds the views before processIntent fills them and the buttons
 * get listeners, and onStart connects the location client. Each location path (onLocationReady,
 * the settings-resolution result and the refresh item) ends in updateUi, which fills the in or out
 * fields according to visitStatus.
 */
package com.albevel.expandhr.activities.uservisit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.common.Constants;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.LocationHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.listener.OnLocationReadyListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.utility.PlayServiceLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VisitDetailsFragment extends Fragment implements OnLocationReadyListener {
    private static final String TAG = "VisitDetails";
    /**
     * Passed to the Play services error dialog in checkPlayServices. onActivityResult acts only on
     * request code 1000, so results returned under this code or under REQUEST_CODE_DATE_SETTINGS
     * pass through with no action.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final int REQUEST_CODE_DATE_SETTINGS = 1;
    private LocationHelper locationHelper = null;
    private DBHelper dbHelper = null;
    private LocalStorage storage = null;
    /**
     * The moment the view was built. The displayed time and the stored visit date both derive from
     * it, so a screen left open keeps its original date and time.
     */
    private Date dNow = null;
    private SimpleDateFormat sTimeFormat = null;
    private SimpleDateFormat sDateFormat = null;
    private String sDate = null;
    private String sTime = null;
    private String strAddress = null;
    /**
     * Set only when an existing record is opened. Check-out updates the row with this id, and it
     * stays null for a new visit.
     */
    private String visitLogId = null;
    private ConstraintLayout layoutInLocation, layoutOutLocation, layoutInTime, layoutOutTime, layoutPurpose, layoutUsername;

    private Button btnCheckIn, btnCheckOut;
    private TextView tvInLocation, tvOutLocation, tvCheckInTime, tvCheckOutTime, tvUserName;
    private TextView tvInLocationLbl, tvOutLocationLbl, tvCheckInTimeLbl, tvCheckOutTimeLbl;
    private EditText etPurpose;
    private CoordinatorLayout rootLayout;
    private User mUser = null;
    private Channel mChannel = null;
    /**
     * The record loaded by loadData for an existing visit. On check-out, saveData reads it to
     * decide whether check-out is allowed, then replaces it with an object that holds only the
     * out-time values.
     */
    private VisitLog visitLog = null;
    private Toolbar toolbar;
    private TextView tvAppBar1;
    private TextView tvAppBar2;
    /**
     * Set by loadData to PENDING, CHECKED_IN or CHECKED_OUT. updateUi uses it to pick the in or
     * out fields, and for CHECKED_OUT it changes neither.
     */
    private int visitStatus;

    private UiHelper mUiHelper;
    /**
     * When non-null, check-in stores the distance in metres from this location to the current fix.
     * Otherwise the stored distance is "0.0".
     */
    private Location mLastVisitLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * The latest fix used by both buttons, set by onLocationReady, by the settings-resolution
     * result and by refresh. A latitude or longitude of exactly zero is treated as no fix.
     */
    private Location mLocation;
    private PlayServiceLocation locationTracker;
    /**
     * Starts true and is changed only by the settings-resolution result. Only the refresh menu
     * item reads it; both buttons call the LocationManager-based method of the same name instead.
     */
    private boolean isLocationEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the user, channel and database helper are ready when
        // initViews sets the subtitle and processIntent reads the database.
        initInstances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_visit_details, container, false);

        // initViews must run first because processIntent's loadData writes into those views, and
        // createEvents attaches listeners to the buttons that initViews found.
        initViews(view);
        processIntent();
        createEvents();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (locationTracker != null) {
            // The client is connected before the settings check, because showEnableLocationAlert
            // asks locationTracker for its GoogleApiClient.
            locationTracker.connectAPI();
            showEnableLocationAlert();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationTracker != null) {
            // Location updates stop while the fragment is not visible, and onStart reconnects.
            locationTracker.stopLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If Play services are missing, the progress bar is dropped and an alert is shown.
        // Otherwise only the automatic date and time setting is checked, and the progress bar is
        // left for a location callback to hide.
        if (!checkPlayServices()) {
            mUiHelper.hideProgressBar();
            ModalDialog.showDialog(getContext(), "Alert", "Please install Google Play services!");
        } else {
            //  Check for Auto Date Time setting
            if (!isAutoDateTime()) {
                mUiHelper.hideProgressBar();
                showDateTimeSettingsDialog();
            }
        }
    }

    @Override
    public void onLocationReady(Location location) {
        //  Detect fake locations coming from mock location providers
        if (Utility.isMockLocation(getContext(), location)) {
            mUiHelper.hideProgressBar();
            showFakeGPSDialog();
        } else {
            mLocation = location;
            //  Resolve the address of the current location
            if (NetworkHelper.isConnectedToInternet(getActivity())) {
                List<Address> addresses = null;
                try {
                    addresses = getAddress(mLocation);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed lookup or one without an address leaves the address empty, as offline.
                strAddress = getAddressLine(addresses);
            } else {
                strAddress = "";
            }
            try {
                // Source 1 makes updateUi show the strAddress just resolved instead of running the
                // Geocoder a second time.
                updateUi(mLocation, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*  ---------------------------------------------------------------------
     *   All Initializations
     *  ---------------------------------------------------------------------
     */
    private void initInstances() {
        // Needs a stored user and channel, because both are dereferenced right away. The database
        // helper is opened for this channel id and user name, so the logs it reads and writes
        // belong to that pair.
        locationHelper = new LocationHelper(getContext());
        storage = new LocalStorage(getContext());
        mUser = storage.getUserDetails();
        mChannel = storage.getChannel();
        dbHelper = new DBHelper(getContext(), mChannel.getChannelID(), mUser.getUserName());
        //  Added for showing progress bar
        mUiHelper = new UiHelper();
        mUiHelper.initProgressBar(getActivity());
        // The bar stays visible from creation until a location update, a settings result or an
        // error path hides it.
        mUiHelper.showProgressBar();
        locationTracker = new PlayServiceLocation(getContext());
        // Fixes from the Play services tracker arrive in onLocationReady.
        locationTracker.setOnLocationReadyListener(this);
    }

    /*  ---------------------------------------------------------------------
     *  Processing Intents
     *  ---------------------------------------------------------------------
     */
    private void processIntent() {

        // The date and time are captured once, when the view is created. Check-in and check-out
        // record this sTime, not the moment the button is tapped.
        dNow = new Date();
        sDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        sTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        sDate = sDateFormat.format(dNow);
        sTime = sTimeFormat.format(dNow);
        // Without arguments nothing is loaded, and the views keep their layout defaults.
        if (getArguments() != null) {
            // "IsNew" true shows a blank pending check-in. Otherwise a non-empty "VisitLogId"
            // opens that record. No location has arrived yet, so strAddress is still null here,
            // and the address text is filled later by updateUi.
            boolean isNew = getArguments().getBoolean("IsNew");
            String logId = getArguments().getString("VisitLogId");
            try {
                if (isNew) { //   New Record
                    loadData(null, sDate, sTime, strAddress);
                } else { //  Show existing record
                    if (logId != null && logId.length() > 0) {
                        visitLogId = logId;
                        loadData(logId, sDate, sTime, strAddress);
                    }
                }
            } catch (Exception ex) {
                // A failure while reading the record is shown as a toast with its message, and the
                // screen stays open.
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews(View view) {
        // The toolbar belongs to the host activity. If it has none, the title, up arrow and
        // options menu are all skipped, and the refresh item never appears.
        toolbar = getActivity().findViewById(R.id.toolbar);
        //  Added to set the application bar title
        if (toolbar != null) {
            toolbar.setTitle("Visit Details");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Required so that onOptionsItemSelected receives the refresh item.
            setHasOptionsMenu(true);
        }

        //  Getting the reference of all the layout and views
        rootLayout = view.findViewById(R.id.layout_root);
        etPurpose = view.findViewById(R.id.etPurpose);
        btnCheckIn = view.findViewById(R.id.btn_check_in);
        btnCheckOut = view.findViewById(R.id.btn_check_out);
        tvInLocation = view.findViewById(R.id.tvInLocation);
        tvInLocationLbl = view.findViewById(R.id.tvInLocationLbl);
        tvOutLocation = view.findViewById(R.id.tvOutLocation);
        tvOutLocationLbl = view.findViewById(R.id.tvOutLocationLbl);
        tvCheckInTime = view.findViewById(R.id.tvCheckInTime);
        tvCheckInTimeLbl = view.findViewById(R.id.tvCheckInTimeLbl);
        tvCheckOutTime = view.findViewById(R.id.tvCheckOutTime);
        tvCheckOutTimeLbl = view.findViewById(R.id.tvCheckOutTimeLbl);
        tvUserName = view.findViewById(R.id.tvUserName);
        layoutUsername = view.findViewById(R.id.layout_username);
        layoutInTime = view.findViewById(R.id.layout_in_time);
        layoutOutTime = view.findViewById(R.id.layout_out_time);
        layoutInLocation = view.findViewById(R.id.layout_in_location);
        layoutOutLocation = view.findViewById(R.id.layout_out_location);
        layoutPurpose = view.findViewById(R.id.layout_purpose);
    }

    private void createEvents() {
        // Check-in passes its checks in this order: internet, automatic date and time, an enabled
        // location provider, a non-zero fix, then a non-empty purpose. The first check that fails
        // decides the message shown.
        btnCheckIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkHelper.isConnectedToInternet(getContext())) {
                    //  Check for date setting is ON or OFF
                    if (!isAutoDateTime()) {
                        showDateTimeSettingsDialog();
                    } else {
                        if (isLocationEnabled()) {
                            // Both coordinates must be non-zero. A fix at exactly 0.0 latitude or
                            // longitude is rejected as missing.
                            if (mLocation != null && mLocation.getLatitude() != 0.0 && mLocation.getLongitude() != 0.0) {
                                String checkInTime = sTime;
                                String purpose = etPurpose.getText().toString();
                                if (purpose.length() > 0) {
                                    double latitude = mLocation.getLatitude();
                                    double longitude = mLocation.getLongitude();
                                    String strLatitude = String.valueOf(latitude);
                                    String strLongitude = String.valueOf(longitude);
                                    List<Address> addresses = null;
                                    try {
                                        // The address is looked up again at tap time. A failed
                                        // lookup leaves the address as "", and the save still goes
                                        // ahead.
                                        addresses = getAddress(mLocation);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    strAddress = getAddressLine(addresses);
                                    //  Distance between the current and the last visit location
                                    float distance = 0;
                                    if (mLastVisitLocation != null) {
                                        // The copy is rebuilt from the string form of the
                                        // coordinates. The provider name only labels it, and
                                        // distanceTo returns metres as a float.
                                        Location newLocation = new Location("NewVisit");
                                        newLocation.setLatitude(Double.parseDouble(strLatitude));
                                        newLocation.setLongitude(Double.parseDouble(strLongitude));
                                        distance = mLastVisitLocation.distanceTo(newLocation);
                                    }
                                    // The stored date uses yyyy-MM-dd, unlike the dd-MM-yyyy sDate
                                    // shown on screen. It is taken from dNow, so it is the date
                                    // when the view was created.
                                    String formattedDate = ValueFormatter.getDate("yyyy-MM-dd", dNow);
                                    // On check-in all out-time arguments are null, and the in-time
                                    // coordinates go into the X (latitude) and Y (longitude)
                                    // slots.
                                    saveData(true, formattedDate, checkInTime, null, strAddress, null, strLatitude,
                                            strLongitude, null, null, purpose, String.valueOf(distance));
                                } else {
                                    Snackbar.make(rootLayout, "Enter purpose for today's visit", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(rootLayout, "Please refresh Location", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            mUiHelper.hideProgressBar();
                            showEnableLocationAlert();
                        }
                    }
                } else {
                    // Offline, the user only gets a dialog with a single button that closes it,
                    // and nothing is saved.
                    new AlertDialog.Builder(getContext())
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
        // Check-out runs the same checks as check-in except the purpose check, since the purpose
        // field is disabled for an existing record.
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkHelper.isConnectedToInternet(getContext())) {
                    //  Check for date setting is ON or OFF
                    if (!isAutoDateTime()) {
                        showDateTimeSettingsDialog();
                    } else {
                        if (isLocationEnabled()) {
                            // The same non-zero fix rule as check-in applies before any address
                            // lookup.
                            if (mLocation != null && mLocation.getLatitude() != 0.0 && mLocation.getLongitude() != 0.0) {
                                double latitude = mLocation.getLatitude();
                                double longitude = mLocation.getLongitude();
                                String strLatitude = String.valueOf(latitude);
                                String strLongitude = String.valueOf(longitude);
                                List<Address> addresses = null;
                                try {
                                    addresses = getAddress(mLocation);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                strAddress = getAddressLine(addresses);
                                String formattedDate = ValueFormatter.getDate("yyyy-MM-dd", dNow);
                                // Check-out passes the visit date in the yyyy-MM-dd form that
                                // check-in stores. Only the out-time time, address and
                                // coordinates are filled.
                                saveData(false, formattedDate, null, sTime, null, strAddress, null, null, strLatitude, strLongitude, null, null);
                            } else {
                                Snackbar.make(rootLayout, "Please refresh Location", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            mUiHelper.hideProgressBar();
                            showEnableLocationAlert();
                        }
                    }
                } else {
                    new AlertDialog.Builder(getContext())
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

    private void showFakeGPSDialog() {
        // The mock-location warning is cancelable and triggers no other action, so a new location
        // has to arrive before the user can save.
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.layout_mocklocation_alert);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void saveData(boolean isCheckIn, String visitDate, String inTime, String outTime, String inTimeAddress,
                          String outTimeAddress, String inTimeLocationX, String inTimeLocationY,
                          String outTimeLocationX, String outTimeLocationY, String purpose, String distance) {
        try {
            if (isCheckIn) {
                // This local record is separate from the visitLog field, which check-in leaves
                // untouched. The contact name and id come from the stored user.
                VisitLog visitLog = new VisitLog();
                visitLog.setVisitLogId(Utility.getGUID("62"));
                visitLog.setContactName(mUser.getUserName());
                visitLog.setContactId(mUser.getContactID());
                visitLog.setInTime(inTime);
                visitLog.setOutTime(outTime);
                visitLog.setVisitDate(visitDate);
                visitLog.setInTimeLocationAddress(inTimeAddress);
                visitLog.setOutTimeLocationAddress(outTimeAddress);
                visitLog.setInTimeLocationX(inTimeLocationX);
                visitLog.setInTimeLocationY(inTimeLocationY);
                visitLog.setOutTimeLocationX(outTimeLocationX);
                visitLog.setOutTimeLocationY(outTimeLocationY);
                visitLog.setPurpose(purpose);
                // The insert counts as a success only when it returns an id above zero. On success
                // the app goes back to the visit list with "IsSaved" set; otherwise a snackbar is
                // shown and the screen stays.
                long id = dbHelper.insertVisitLogData(visitLog, "0");
                if (id > 0) {
                    //  Go back to the visit log list
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsSaved", true);
                    NavigationHelper.loadFragment(getContext(), new VisitLogsFragment(), bundle, R.id.layout_container,
                            "VisitLogs", true);
                } else {
                    //  Show failed message
                    Snackbar.make(rootLayout, "Unable to saved Check-In data...", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                // Check-out needs a record loaded by loadData that has an in time. On the
                // new-visit screen visitLog is null, so the "not found" message is shown.
                if (visitLog != null && visitLog.getInTime().length() > 0) {
                    // A record that already has an out time is never updated a second time.
                    if (visitLog.getOutTime() != null && visitLog.getOutTime().length() > 0) {
                        Snackbar.make(rootLayout, "Check-out time already logged!!!", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The replacement holds only the out-time fields. The update is keyed by
                        // visitLogId and the visit date.
                        visitLog = new VisitLog();
                        visitLog.setOutTime(outTime);
                        visitLog.setOutTimeLocationAddress(outTimeAddress);
                        visitLog.setOutTimeLocationX(outTimeLocationX);
                        visitLog.setOutTimeLocationY(outTimeLocationY);
                        long id = dbHelper.updateVisitLogData(visitLog, visitLogId, visitDate, "0");
                        // As with the insert, only a result above zero counts as saved, and it
                        // returns to the list with "IsUpdated" set.
                        if (id > 0) {
                            //  Go back to the visit log list
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("IsUpdated", true);
                            NavigationHelper.loadFragment(getContext(), new VisitLogsFragment(), bundle, R.id.layout_container,
                                    "VisitLogs", true);
                        } else {
                            //  Show failed message
                            Snackbar.make(rootLayout, "Unable to saved Check-out.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Snackbar.make(rootLayout, "Today's check-in log not found!", Snackbar.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            // Any exception on either path, including a null in time on the loaded record, ends
            // here and shows its message.
            Snackbar.make(rootLayout, ex.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    private void loadData(String visitLogId, String visitDate, String currentTime, String currentAddress) {
        // A null id means a new visit; any non-null id is looked up in the database.
        if (visitLogId != null) {
            visitLog = dbHelper.getVisitLog(null, visitLogId);
            // A non-empty out time marks the visit as done: both time and location rows are shown,
            // both buttons are hidden and the purpose is read-only.
            if (visitLog.getOutTime() != null && visitLog.getOutTime().length() > 0) {
                visitStatus = Constants.VisitStatus.CHECKED_OUT; //  Visit completed for today
                tvCheckOutTime.setText(visitLog.getOutTime());
                tvOutLocation.setText(visitLog.getOutTimeLocationAddress());
                layoutInTime.setVisibility(View.VISIBLE);
                layoutInLocation.setVisibility(View.VISIBLE);
                layoutOutTime.setVisibility(View.VISIBLE);
                layoutOutLocation.setVisibility(View.VISIBLE);
                btnCheckIn.setVisibility(View.GONE);
                btnCheckOut.setVisibility(View.GONE);
                etPurpose.setEnabled(false);
            } else {
                // With only a check-in stored, the out-time rows preview the screen's time and the
                // current address, and only the check-out button is offered.
                visitStatus = Constants.VisitStatus.CHECKED_IN; //  Check-in done for today
                tvCheckOutTime.setText(currentTime);
                tvOutLocation.setText(currentAddress);
                layoutInTime.setVisibility(View.VISIBLE);
                layoutInLocation.setVisibility(View.VISIBLE);
                layoutOutTime.setVisibility(View.VISIBLE);
                layoutOutLocation.setVisibility(View.VISIBLE);
                btnCheckIn.setVisibility(View.GONE);
                btnCheckOut.setVisibility(View.VISIBLE);
                etPurpose.setEnabled(false);
            }
            // Both existing-record states show the stored in time, in-time address and purpose.
            tvCheckInTime.setText(visitLog.getInTime());
            tvInLocation.setText(visitLog.getInTimeLocationAddress());
            etPurpose.setText(visitLog.getPurpose());
        } else {
            // For a new visit the out-time rows are hidden and the purpose field is cleared and
            // editable. Button visibility is not changed here, so the layout's defaults apply.
            visitStatus = Constants.VisitStatus.PENDING; //  Check-in required for today
            layoutInTime.setVisibility(View.VISIBLE);
            layoutInLocation.setVisibility(View.VISIBLE);
            layoutOutTime.setVisibility(View.GONE);
            layoutOutLocation.setVisibility(View.GONE);
            etPurpose.setEnabled(true);
            tvCheckInTime.setText(currentTime);
            tvInLocation.setText(currentAddress);
            etPurpose.setText("");
        }
    }

    private List<Address> getAddress(Location location) throws IOException {
        List<Address> addresses = null;
        // A null location or a zero coordinate returns null, which getAddressLine turns into "".
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            // The coordinates are rounded to three decimals before lookup. For example, 12.34521
            // becomes 12.346.
            double latitude = getDecimal(location.getLatitude());
            double longitude = getDecimal(location.getLongitude());
            try {
                // Asks for at most one result, since getAddressLine reads only the first.
                addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                // The failure is logged and then rethrown. Every caller catches it and continues
                // with a null list.
                throw e;
            }

        }
        return addresses;
    }

    /** The first address's line, or "" when the lookup failed or found no address. */
    private String getAddressLine(List<Address> addresses) {
        return addresses != null && addresses.size() > 0 ? addresses.get(0).getAddressLine(0) : "";
    }

    private double getDecimal(double d) {
        // Locale.ROOT forces '.' as the decimal separator, so Double.parseDouble can read the
        // result even where the default locale uses a comma.
        DecimalFormat f = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // CEILING rounds toward positive infinity, so -77.01234 becomes -77.012 and 12.34501
        // becomes 12.346.
        f.setRoundingMode(RoundingMode.CEILING);
        return Double.parseDouble(f.format(d));
    }

    private boolean isAutoDateTime() {
        // Automatic time and automatic time zone must both read "1". If either is off, saving is
        // blocked and the settings dialog is offered.
        String strDate = android.provider.Settings.Global.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
        String strTimeZone = android.provider.Settings.Global.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
        return (strDate.equals("1") && strTimeZone.equals("1"));
    }

    void showDateTimeSettingsDialog() {
        // The dialog is not cancelable. "Yes" opens the system date settings and "No" only closes
        // it, so the check runs again on the next resume or tap.
        new android.app.AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setTitle("Expand Sales")
                .setMessage("You need to turn on Automatic Date & Time/ Time Zone. Open setting?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //  Start activity date setting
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

    private void showEnableLocationAlert() {
        mUiHelper.hideProgressBar();
        // The request is high accuracy, with a 30-second interval and a 5-second fastest interval.
        // Here it serves only to check whether the device settings can satisfy it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // Needs the client from locationTracker, which onStart connects just before calling this
        // method.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                locationTracker.getmGoogleApiClient(), builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        //  All location settings are satisfied. You can initialize location requests here
                        mUiHelper.hideProgressBar();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        //  Location settings are not satisfied. But could be fixed by showing a dialog to the user
                        try {
                            //  Show the resolution dialog from this fragment,
                            //  and check the result in onActivityResult()
                            startIntentSenderForResult(status.getResolution().getIntentSender(), 1000, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            // If the resolution intent cannot be sent, its message is shown as a
                            // toast and the settings stay as they were.
                            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        //  Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                        mUiHelper.hideProgressBar();
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // The progress bar is hidden whatever the user chose in the resolution dialog.
                mUiHelper.hideProgressBar();
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // On acceptance, the flag comes from the returned settings states, and the
                        // last best location is shown with a fresh address lookup (source 0).
                        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
                        isLocationEnabled = states.isLocationPresent();
                        mLocation = locationTracker.getLastBestLocation();
                        try {
                            updateUi(mLocation, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Declining sets the flag false, so the next refresh shows the settings
                        // alert again instead of reading a location.
                        isLocationEnabled = false;
                        break;
                }
                break;
        }
    }

    public boolean isLocationEnabled() {
        // Either GPS or network location being on counts as enabled. If the query throws, it is
        // logged and both stay false.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        //  getting GPS status
        boolean isGPSEnabled = false;
        //  getting network status
        boolean isNetworkEnabled = false;
        try {
            isGPSEnabled = locationManager.
                    isProviderEnabled(LocationManager.GPS_PROVIDER);
            //  getting network status
            isNetworkEnabled = locationManager.
                    isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return isGPSEnabled || isNetworkEnabled;
    }

    /**
     * Shows the current time and location address for the pending check-in or check-out.
     *
     * @param location current location
     * @param source   1 to use the already resolved address, otherwise the address is looked up
     */
    private void updateUi(Location location, int source) throws IOException {
        // The time shown is always sTime from when the view was built, not the current time. A
        // zero or null location still updates the time but leaves the address text unchanged.
        if (visitStatus == Constants.VisitStatus.PENDING) {
            tvCheckInTime.setText(sTime);
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                // Source 1 reuses strAddress, already resolved in onLocationReady. Any other value
                // runs a new Geocoder lookup, whose IOException reaches the caller.
                if (source == 1) {
                    tvInLocation.setText(strAddress);
                } else {
                    List<Address> addresses = getAddress(location);
                    tvInLocation.setText(getAddressLine(addresses));
                }
            }
        } else if (visitStatus == Constants.VisitStatus.CHECKED_IN) {
            tvCheckOutTime.setText(sTime);
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                if (source == 1) {
                    tvOutLocation.setText(strAddress);
                } else {
                    List<Address> addresses = getAddress(location);
                    tvOutLocation.setText(getAddressLine(addresses));
                }
            }
        }
        // Reached in every status except when the lookup throws, in which case the caller's catch
        // leaves the bar as it was.
        mUiHelper.hideProgressBar();
    }

    /**************************************************************************
     * Check The Device for Google Play Service
     **************************************************************************/
    private boolean checkPlayServices() {
        int resultCode;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS counts as unavailable.
        resultCode = googleAPI.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            // A user-fixable problem also gets the Play services error dialog. Either way the
            // method returns false, so onResume shows its own alert as well.
            if (googleAPI.isUserResolvableError(resultCode)) {
                googleAPI.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds no menu items of its own.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh reads the flag set by the settings result, not the providers. When it is
            // false, the settings check runs again.
            if (isLocationEnabled) {
                // Takes the tracker's last best location instead of waiting for a new update. A
                // null result asks the user to try again.
                mLocation = locationTracker.getLastBestLocation();
                if (mLocation != null) {
                    try {
                        updateUi(mLocation, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Snackbar.make(rootLayout, "Location is not available. Pls try again.", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                mUiHelper.hideProgressBar();
                showEnableLocationAlert();
            }
            // The refresh item is always consumed here; every other item goes to the default
            // handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
