/*
 * Shows the signed-in user's leave applications for the current channel as a list, backed by a
 * local database copy. On creation it reads stored settings, builds the views and may ask for a
 * calendar account. It then loads data. With a connection it fetches leaves over Retrofit, clears
 * and refills the local leave table, adds calendar events for approved leaves, and redraws the
 * list from the database. Without a connection it draws straight from the database. The
 * isSwipeCalled flag is shared by sync, its callbacks and swipeRefreshFalse, and picks between the
 * centred spinner and the pull-to-refresh indicator. The button and list rows open
 * LeaveApplicationActivity in new or edit mode.
 */
package com.albevel.expandhr.leave;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.adapter.LeaveAdapter;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.apihelper.LeaveApiHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.OnApiResponseReceiveListener;
import com.albevel.expandhr.listener.OnItemClickListener;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.apiresponse.ApiGetLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveListingActivity extends AppCompatActivity {

    private static final String TAG = "LeaveListingActivity";
    /**
     * Request code for the account chooser started in initAccount; onActivityResult matches it to
     * save the picked account name.
     */
    private static final int REQUEST_CODE_EMAIL = 1;
    private LeaveApiHelper mLeaveApiHelper = null;
    private DBHelper dbHelper;
    private User user;
    private LocalStorage localStorage;
    private JSONParser parser;
    private String mApiUrl;
    /**
     * Filled from elements 0 and 1 of the stored channel details. The ID scopes the database and
     * the API request; the name becomes the toolbar subtitle.
     */
    private String channelID = "";
    private String channelName = "";


    /**
     * Name of the calendar account that addEvents looks up. It comes from the stored calendar
     * email, the chooser result or a scan of device accounts, and stays empty if none of these
     * yields one.
     */
    private String accountName = "";

    /**
     * Output pattern for dates handed to addEvents; dbDateFormat below is the pattern leave dates
     * are parsed with.
     */
    private SimpleDateFormat dateFormatter;
    private DateFormat dbDateFormat;
    private RecyclerView recyclerLeaves;
    private SwipeRefreshLayout layoutSwpRef;
    private ProgressBar progressBar;
    private TextView tvMsg;
    private CoordinatorLayout rootLayout;
    /**
     * True when sync was started by pull-to-refresh, false when started by loadData. It must be
     * set before sync runs, because sync and swipeRefreshFalse both read it.
     */
    private boolean isSwipeCalled = false;
    /**
     * Replaced as a whole by each loadLocalData call, never appended to.
     */
    private List<PersonnelLeave> personnelLeaves = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave_listing);

        // Order matters. initInstances must come before initViews because the toolbar subtitle
        // uses channelName. Views must exist before events, the recycler and the snackbar in
        // processIntent use them. initProgressBar must precede loadData because sync shows the
        // spinner.
        initInstances();
        initViews();

        // Skipped once the user has dismissed the chooser, because onActivityResult then stores
        // the ignore flag.
        if (!localStorage.getEmailIgnore())
            initAccount();

        createEvents();
        initRecyclerView();
        initProgressBar();
        processIntent();
        loadData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result sets the ignore flag, so later onCreate calls stop prompting for an
        // account.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EMAIL:
                    accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // Persisting the name lets later initAccount calls reuse it without showing
                    // the chooser again.
                    localStorage.setCalenderEmail(accountName);
                    break;
            }
        } else {
            localStorage.setEmailIgnore(true);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; the home screen is started
        // on top instead.
        startActivity(new Intent(LeaveListingActivity.this, UserHomeActivity.class));
    }


    //region ================ init Component ================


    private void initInstances() {
        localStorage = new LocalStorage(this);
        mApiUrl = localStorage.getApiBaseUrl();
        user = localStorage.getUserDetails();
        parser = new JSONParser();
        channelID = localStorage.getChannelDetails()[0];
        channelName = localStorage.getChannelDetails()[1];
        channelID = localStorage.getChannelDetails()[0];

        // Local leave data is kept per channel ID and user name, so switching either gives a
        // separate store.
        dbHelper = new DBHelper(LeaveListingActivity.this, channelID, user.getUserName());
        mLeaveApiHelper = new LeaveApiHelper(LeaveListingActivity.this, dbHelper, user, mApiUrl);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dbDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Leaves");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            // Safe to dereference here because setSupportActionBar was just given a toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = findViewById(R.id.rootLayout);
        recyclerLeaves = findViewById(R.id.recyclerLeaveListing);
        layoutSwpRef = findViewById(R.id.layout_swp_ref);
        tvMsg = findViewById(R.id.txt_msg);
    }

    private void createEvents() {
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeaveListingActivity.this, LeaveApplicationActivity.class);
                // Extras are strings. "1" with an empty ID marks a new application, while a list
                // tap sends "0" and the row's EmployeeLeaveID.
                intent.putExtra("IsNew", "1");
                intent.putExtra("EmployeeLeaveID", "");
                startActivity(intent);
            }
        });


        layoutSwpRef.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before sync so its callbacks stop the pull indicator and show the success
                // toast. Offline, the indicator is stopped at once and cached rows are shown.
                isSwipeCalled = true;
                if (NetworkHelper.isConnectedToInternet(LeaveListingActivity.this))
                    sync();
                else {
                    swipeRefreshFalse();
                    AlertHelper.showNoInternet(LeaveListingActivity.this);
                    loadLocalData();
                }
            }
        });
    }

    //endregion


    //region ================ Methods ================


    private void initRecyclerView() {
        // A GridLayoutManager with one span lays the rows out as a single vertical column.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this, 1);
        recyclerLeaves.setLayoutManager(recyclerViewLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerLeaves.setItemAnimator(new DefaultItemAnimator());
        recyclerLeaves.addItemDecoration(dividerItemDecoration);
    }

    @SuppressLint("MissingPermission")
    private void initAccount() {
        // A saved calendar email takes priority; the chooser or the account scan only runs when
        // none is stored.
        if (!TextUtils.isEmpty(localStorage.getCalenderEmail())){
            accountName = localStorage.getCalenderEmail();
        }else {
            if (Build.VERSION.SDK_INT > 21) {
                try {

                    Intent googlePicker = AccountManager.newChooseAccountIntent(
                            null, null, new String[]{"com.google",
                                    "com.google.android.legacyimap"}, false, null,
                            null, null, null);
                    startActivityForResult(googlePicker, REQUEST_CODE_EMAIL);
                } catch (ActivityNotFoundException e) {
                    // With no chooser available, accountName keeps its previous value and no
                    // prompt appears.
                    Log.e(TAG, "In exception.");
                }
            } else {

                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                Account[] accounts = AccountManager.get(this).getAccounts();

                for (Account account: accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        accountName = account.name;
                    }

               }
            }
        }

    }


    private void initProgressBar() {

        // The small indeterminate spinner is centred in a full-size RelativeLayout laid over the
        // activity content. It starts invisible and only sync makes it visible.
        progressBar=new ProgressBar(this,null,android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        RelativeLayout relativeLayout=new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.addView(progressBar);

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        progressBar.setVisibility(View.INVISIBLE);
        this.addContentView(relativeLayout, params);
    }

    private void processIntent()
    {
        // A caller passes IsApplied "1" after a successful application, which shows the
        // confirmation snackbar over the list.
        if (getIntent() != null && getIntent().getStringExtra("IsApplied")  != null
                && getIntent().getStringExtra("IsApplied").equals("1"))
            Snackbar.make(rootLayout, "Leave applied.", Snackbar.LENGTH_LONG).show();
    }

    //endregion

    public void loadData()
    {
        if (NetworkHelper.isConnectedToInternet(LeaveListingActivity.this))
        {
            // Clearing the flag makes sync use the centred spinner and skip the "synced" toast.
            isSwipeCalled = false;
            sync();
        }
        else
        {
            AlertHelper.showNoInternet(LeaveListingActivity.this);
            loadLocalData();
        }
    }

    private void sync() {

        if (!isSwipeCalled)
            progressBar.setVisibility(View.VISIBLE);

        getLeavesFromERP(new OnApiResponseReceiveListener() {
            @Override
            public void onSuccess(String message) {
                // Each callback stops the active progress indicator first, whichever one sync
                // started.
                swipeRefreshFalse();

                if (isSwipeCalled)
                    Toast.makeText(LeaveListingActivity.this, "Data synced successfully.", Toast.LENGTH_SHORT).show();

                // Both success and failure redraw from the database. After a failure that still
                // shows whatever rows the table holds. The unauthorized path shows the logout
                // dialog instead and does not redraw.
                loadLocalData();
            }

            @Override
            public void onUnAuthorized(String message) {
                swipeRefreshFalse();
                ModalDialog.showLogoutDialog(LeaveListingActivity.this, "sync", message);
            }

            @Override
            public void onFailure(String message) {
                swipeRefreshFalse();
                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                loadLocalData();
            }
        });
    }

    private void loadLocalData() {
        // A null or empty result shows the no-leave message. Otherwise a new adapter is attached
        // on every call, whose row taps open the application screen in edit mode.
        personnelLeaves = dbHelper.getLeavesSummery();
        if(personnelLeaves != null && personnelLeaves.size() > 0)
        {
            recyclerLeaves.setAdapter(new LeaveAdapter(LeaveListingActivity.this,personnelLeaves,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(PersonnelLeave leaveDetails) {

                            Intent intent = new Intent(LeaveListingActivity.this, LeaveApplicationActivity.class);
                            intent.putExtra("IsNew", "0");
                            intent.putExtra("EmployeeLeaveID", leaveDetails.getEmployeeLeaveID());
                            startActivity(intent);
                        }
                    }));
            showNoLeave(false);
        }
        else
            showNoLeave(true);
    }

    private void getLeavesFromERP(OnApiResponseReceiveListener onApiResponseReceiveListener) {

        // The stored user credentials, contact and channel go with the request. enqueue runs it
        // off the main thread and Retrofit on Android delivers the callbacks on the main thread.
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        Call<ApiGetLeave> call = getDataService.getPersonalLeaves(user.getUserName(),
                user.getPassword(), user.getMpId(),
                channelID, user.getContactID(), "application/json");
        call.enqueue(new Callback<ApiGetLeave>() {

            @Override
            public void onResponse(Call<ApiGetLeave> call, Response<ApiGetLeave> response) {

                try {

                    ApiGetLeave apiGetLeaves = response.body();
                    List<PersonnelLeave> leaveList;
                    // Only the first RESPONSE entry's code decides the outcome; any further
                    // entries are ignored.
                    if (apiGetLeaves != null && apiGetLeaves.getResponses() != null && apiGetLeaves.getResponses().size() > 0) {
                        List<RESPONSE> responses = apiGetLeaves.getResponses();
                        RESPONSE response1 = responses.get(0);

                        switch (response1.getResponseCode()) {
                            case "200":
                                leaveList = apiGetLeaves.getLeaveList();
                                if (leaveList != null && leaveList.size() > 0) {

                                    // The table is cleared before inserting, so rows from earlier
                                    // syncs are dropped. If every insert then fails, the table is
                                    // left empty and failure is reported.
                                    dbHelper.truncatePersonnelLeave();

                                    int insertedCount = 0;
                                    for (PersonnelLeave leave : leaveList) {
                                        boolean isInserted = dbHelper.insertLeaveApplication(leave);
                                        if (isInserted)
                                            insertedCount++;

                                        // Approved leaves get a calendar reminder when a calendar account is set
                                        if (localStorage.getCalenderEmail() != null && localStorage.getCalenderEmail().length() > 0 && (leave.getLeaveStatusIndex().equals("1") || leave.getLeaveStatusIndex().equals("1.0"))) {

                                            // The yyyy-MM-dd leave date is reformatted to
                                            // dd-MM-yyyy, then given a 12-hour time, to match the
                                            // "dd-MM-yyyy hh:mm a" pattern that addEvents parses.
                                            // The start is set to the first minute of the day and
                                            // the end to the last.
                                            String strStartDate = getFormattedDate(leave.getLeaveStartDate()) + " " + "12:00 AM";
                                            String strEndDate = getFormattedDate(leave.getLeaveEndDate()) + " " + "11:59 PM";

                                            addEvents("ExpandHR: Leave Reminder",leave.getLeaveComments(),strStartDate,strEndDate,"",
                                                    1, 1);
                                        }
                                    }

                                    // Failure is raised only when no row at all was inserted;
                                    // partial inserts still count as a successful sync.
                                    if (insertedCount <= 0) {
                                        throw new CustomException("Could not fetch one or more record.");
                                    }
                                    onApiResponseReceiveListener.onSuccess("Record synced.");
                                } else {
                                    throw new CustomException("Record not available in PersonnelLeave.");
                                }
                                break;

                            case "204":
                                // No records on the server also empties the local table, so the
                                // redraw shows the no-leave message.
                                dbHelper.truncatePersonnelLeave();
                                onApiResponseReceiveListener.onSuccess("No record found.");
                                break;

                            case "401":
                                onApiResponseReceiveListener.onUnAuthorized(response1.getResponseMessage());
                                break;

                            default:
                                // Any other code turns the server's message into a failure through
                                // the catch below.
                                throw new CustomException(response1.getResponseMessage());
                        }

                    } else {
                        throw new CustomException("Response not available from server.");
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    onApiResponseReceiveListener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiGetLeave> call, Throwable t) {
                // Transport-level failures, where no response body was received, take the same
                // failure path as server errors.
                Log.e(TAG, String.valueOf(t.getMessage()));
                onApiResponseReceiveListener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Converts yyyy-MM-dd to dd-MM-yyyy and returns an empty string when parsing fails.
     */
    String getFormattedDate(String date) {
        try {
            Date date1 = dbDateFormat.parse(date);
            return dateFormatter.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void addEvents(String title, String description, String eventStartDate, String eventEndDate, String eventLocation, int allDayEvent, int hasAlarm) {

        String calendarEmail = accountName;
        try {
            // Strings must be in the "dd-MM-yyyy hh:mm a" pattern (12-hour time with AM/PM) that
            // getLeavesFromERP builds.
            long calStartMiliSecTime = ValueFormatter.getMiliSecTime(eventStartDate, "dd-MM-yyyy hh:mm a");
            long calEndMiliSecTime = ValueFormatter.getMiliSecTime(eventEndDate, "dd-MM-yyyy hh:mm a");
            int calendarId = -1;


            String[] projection = new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME};
            ContentResolver contentResolver = getContentResolver();
            // Matches a calendar whose account name is the email and whose name or display name is
            // also the email.
            Cursor cursor = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"),
                    projection, "account_name=? and (name=? or calendar_displayName=?)", new String[]{calendarEmail,
                            calendarEmail, calendarEmail}, null);

            // Only the first matching calendar row is read. calendarId stays -1 when nothing
            // matches, and then there is no calendar to add the event to.
            if (cursor.moveToFirst()) {
                // The second projected column, ACCOUNT_NAME, is checked against the email before
                // its _ID is accepted.
                if (cursor.getString(1).equals(calendarEmail))
                calendarId = cursor.getInt(0);
            }
            cursor.close();
            if (calendarId == -1) {
                return;
            }

            // Every sync passes each approved leave again, so an event with the same title and
            // times already in this calendar is not added a second time.
            Cursor events = contentResolver.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                    "calendar_id=? and title=? and dtstart=? and dtend=?", new String[]{String.valueOf(calendarId),
                            title, String.valueOf(calStartMiliSecTime), String.valueOf(calEndMiliSecTime)}, null);
            boolean isAdded = events.moveToFirst();
            events.close();
            if (isAdded) {
                return;
            }


            // The event is stored in the device's default time zone, so the millisecond times
            // parsed above are interpreted in that zone.
            ContentValues contentValues = new ContentValues();
            contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            contentValues.put(CalendarContract.Events.TITLE, title);
            contentValues.put(CalendarContract.Events.DESCRIPTION, description);
            contentValues.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);
            contentValues.put(CalendarContract.Events.DTSTART, calStartMiliSecTime);
            contentValues.put(CalendarContract.Events.HAS_ALARM, hasAlarm);
            contentValues.put(CalendarContract.Events.DTEND, calEndMiliSecTime);
            contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            Uri uri = getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), contentValues);
            // The new event's row ID is the last path segment of the URI that insert returns; the
            // reminder row links to it.
            long eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues values = new ContentValues();
            // An alarm-type reminder set two minutes before the event start.
            values.put(CalendarContract.Reminders.MINUTES, 2);
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALARM);

            // The reminder is only added when calendar write permission is granted
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);

        } catch (SecurityException se) {
            se.printStackTrace();
            Log.e(TAG, se.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void swipeRefreshFalse() {
        // Hides only the indicator matching how the sync started: the pull indicator for a swipe,
        // the centred spinner otherwise.
        if (isSwipeCalled)
            layoutSwpRef.setRefreshing(false);
        else
            progressBar.setVisibility(View.INVISIBLE);
    }

    private void showNoLeave(boolean flag) {
        // True swaps the list for the no-leave text; false shows the list and hides the message.
        if(flag == true) {
            recyclerLeaves.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(getString(R.string.no_leave_text));
        }
        else {
            recyclerLeaves.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
    }

}
