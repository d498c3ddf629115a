/*
 * Shows a leave form that either applies for new leave or displays a stored leave read-only,
 * chosen by the "IsNew" intent extra. onCreate reads the channel, user and API URL from local
 * storage and builds the views. loadData then fills the leave-type spinner from the local
 * database, and either seeds both dates with the current moment or fills and locks every field
 * from the stored record. Both date fields share one Calendar and one date-set listener, and
 * listenerType records which field a pick belongs to. Saving, offered only for new leave, builds a
 * PersonnelLeave in validateInput, serializes it to JSON and posts it through LeaveApiHelper.
 */
package com.albevel.expandhr.leave;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.activities.leave.LeaveCountActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.LeaveApiHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaveApplicationActivity extends AppCompatActivity {

    /**
     * Request code used when the leave-count screen is opened from the info icon.
     */
    private static final int LEAVE_INFO_REQUEST_CODE = 100;
    private CoordinatorLayout rootLayout;
    private CheckBox cbHalfDay;
    private TextView tvStartDate, tvEndDate, tvLeaveNum, tvStartDateDay, tvEndDateDay;
    private TextView tvLeaveStatusName;
    private TextInputEditText tietComments,tietRejectionComments;
    private ImageView ivleave_info;
    private ConstraintLayout layRow1,layRow7,layRow8;


    /**
     * The one listener shared by both date dialogs; it writes the picked day into calender and
     * routes it by listenerType.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Holds the most recently picked day, or the creation moment if none was picked, so each
     * dialog opens on the last choice.
     */
    private Calendar calender;
    /**
     * These dates, not the text views, are what validateInput sends; the text views only display
     * them.
     */
    private Date dStartDate, dEndDate;

    private Spinner spLeaveType;
    private LocalStorage storage;
    private DBHelper helper;
    private String mApiUrl;
    private User user;
    private UiHelper mUiHelper = null;
    private Channel mChannel = null;
    private PersonnelLeave leave;
    private ArrayList<LeaveTypes> leaveTypes;
    private ArrayAdapter<String> arrayAdapter;
    private JSONParser parser;

    /**
     * dateFormat is the on-screen pattern; dbDateFormat matches the "yyyy-MM-dd" pattern that
     * stored records use and that validateInput writes.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 1 routes the next picked date to the start field; any other value, including the initial 0,
     * routes it to the end field.
     */
    private int listenerType = 0;
    /**
     * Spinner position of the chosen leave type, used directly as an index into leaveTypes.
     */
    private int LeaveTypeIndex=0;
    /**
     * True when the form creates a new leave; it controls row visibility, the save action and how
     * loadData fills the form.
     */
    private boolean isNew = true;
    private Toolbar toolbar;
    private String EmployeeLeaveID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_application);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        storage = new LocalStorage(this);
        mApiUrl = storage.getApiBaseUrl();
        mUiHelper = new UiHelper();
        user = storage.getUserDetails();
        mChannel = storage.getChannel();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Leave Application");
            toolbar.setSubtitle(mChannel.getChannelName());
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        if (getIntent() != null) {
            // Only the exact value "0" opens an existing record; any other string means a new
            // application.
            isNew = !getIntent().getStringExtra("IsNew").equals("0");
            EmployeeLeaveID = getIntent().getStringExtra("EmployeeLeaveID");
        }

        // initViews must run after isNew is read, because it shows or hides the status rows based
        // on it.
        initViews();

        // calender must exist before loadData and createEvents, which both read it.
        calender = Calendar.getInstance();
        /*
        The above method calendar.getInstance() returns a calendar object whose locale is based on system settings
        and time zone with default values.
        */

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
               /*
                calendar.set(int field,int value): field specifies which field to be used and value is the value
                to set particular field.
                These are some constants that we can use for this purpose defined in Calendar class:
                Calendar.MONTH
                Calendar.YEAR
                Calendar.DAY_OF_MONTH
                */
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months are zero-based like Calendar.MONTH, so the values copy across
                // without adjustment.
                updateDatePicker(listenerType);
            }
        };

        // The database helper is scoped to the current channel and user name, and it must exist
        // before loadData reads leave types from it.
        helper = new DBHelper(this, mChannel.getChannelID(), user.getUserName());
        parser = new JSONParser();
        leave = new PersonnelLeave();
        loadData(isNew,EmployeeLeaveID);
        createEvents();

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_controls, menu);
        // Existing leave is view-only, so the save action is hidden; saveLeave can then only run
        // for new applications.
        if (!isNew) {
            MenuItem item = menu.findItem(R.id.action_save);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // Saving needs a network connection; without one an alert is shown and nothing is
            // validated or sent.
            if (NetworkHelper.isConnectedToInternet(this)) {
                saveLeave();
            } else {
                AlertHelper.showNoInternet(this);
            }
            return true;
        }

        // Other items, such as the up arrow enabled in onCreate, fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies calender's current day into the start or end date and its two labels, according to
     * which field opened the dialog.
     */
    public void updateDatePicker(int listnerType) {

        /*
        The SimpleDateFormat class enables the user to format (date-> text) and parse (text->date)
        dates for any locale. The class Locale optionally specifies a locale

        java.util.Calendar.getTime() returns a Date object representing this Calendar’s time value (millisecond
        offset from the Epoch).The Epoch is a point in time, expressed as the number of seconds that have elapsed
        since midnight on January 1, 1970, Coordinated Universal Time (UTC)
      */

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        // "E" with the UK locale gives the short English day name, so the label shows a name such
        // as "Tue" whatever the device language.
        SimpleDateFormat sdfDay = new SimpleDateFormat("E", Locale.UK);

        // Only 1 selects the start date; every other value updates the end date.
        if (listnerType == 1) {
            dStartDate = calender.getTime();
            tvStartDate.setText(sdf.format(calender.getTime()));
            tvStartDateDay.setText(sdfDay.format(calender.getTime()));
            // A half day ends on the day it starts, so the locked end date follows the start.
            if (cbHalfDay.isChecked()) {
                dEndDate = dStartDate;
                tvEndDate.setText(tvStartDate.getText());
                tvEndDateDay.setText(tvStartDateDay.getText());
            }
        } else {
            // The end date is not checked against the start here; that order is enforced only when
            // validateInput runs.
            dEndDate = calender.getTime();
            tvEndDate.setText(sdf.format(calender.getTime()));
            tvEndDateDay.setText(sdfDay.format(calender.getTime()));
        }
    }

    /**
     * Binds the views. The status row and another row are shown only for an existing leave, and
     * layRow8 is left as the layout defines it until loadData shows it for a rejected leave.
     */
    void initViews() {
        rootLayout = findViewById(R.id.layout_root);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDateDay = findViewById(R.id.tvStartDateDay);
        tvEndDateDay = findViewById(R.id.tvEndDateDay);
        tvLeaveNum = findViewById(R.id.tvLeaveNum);
        cbHalfDay = findViewById(R.id.cbHalfDay);
        spLeaveType = findViewById(R.id.spLeaveType);
        tietComments = findViewById(R.id.tietComments);
        tvLeaveStatusName = findViewById(R.id.tvLeaveStatusName);
        tietRejectionComments =  findViewById(R.id.tietRejectionComments);
        layRow1 = findViewById(R.id.layRow1);
        layRow7 = findViewById(R.id.layRow7);
        layRow8 = findViewById(R.id.layRow8);

        ivleave_info = findViewById(R.id.ivleave_info);
        if(isNew) {
            layRow1.setVisibility(View.GONE);
            layRow7.setVisibility(View.GONE);
        }
        else {
            layRow1.setVisibility(View.VISIBLE);
            layRow7.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the form controls. Both date fields open the same dialog, and the order of steps in
     * each handler matters because listenerType must be set before the dialog can report a date.
     */
    void createEvents()
    {
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so the shared dateSetListener knows the pick is a
                // start date.
                listenerType =1;
                new DatePickerDialog(LeaveApplicationActivity.this, dateSetListener,
                        calender.get(Calendar.YEAR),
                        calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerType = 2;
                // Seeding from calender means the end dialog opens on whatever day was last picked
                // for either field.
                new DatePickerDialog(LeaveApplicationActivity.this, dateSetListener,
                        calender.get(Calendar.YEAR),
                        calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Spinner positions line up with leaveTypes because loadData builds the adapter
                // labels from that list in the same order.
                LeaveTypeIndex = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
            });

        cbHalfDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the state after the click has toggled it.
                boolean checked = ((CompoundButton) view).isChecked();
                // Checking locks the end date to the start date, both in the displayed text and in
                // dEndDate, and disables the end field. After that, updateDatePicker keeps the two
                // in step when the start date changes.
                if (checked) {
                    tvEndDate.setText(tvStartDate.getText());
                    tvEndDateDay.setText(tvStartDateDay.getText());
                    dEndDate = dStartDate;
                    tvEndDate.setEnabled(false);
                } else {
                    // On uncheck the end date stays the start date that the end field shows.
                    dEndDate = dStartDate;
                    // Re-enabling the field lets the user pick a separate end date; until they do,
                    // dEndDate equals the start.
                    tvEndDate.setEnabled(true);
                }
            }
        });

        ivleave_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LeaveApplicationActivity.this, LeaveCountActivity.class);
                // Opens the leave-count screen with the request code, so any result comes back
                // tagged with LEAVE_INFO_REQUEST_CODE.
                startActivityForResult(intent, LEAVE_INFO_REQUEST_CODE);
            }
        });

    }

    /**
     * Fills the spinner and the form. A null type list shows an error dialog. An empty list leaves
     * the spinner and dates unset. Otherwise the form is seeded for a new leave or loaded from the
     * record with the given ID.
     */
    void loadData(boolean isNew, String EmployeeLeaveID)
    {
        leaveTypes = helper.getLeaaveTypes();
        if (leaveTypes != null) {
            if (leaveTypes.size() > 0) {
                List<String> lables = new ArrayList<String>();
                for (LeaveTypes lv :
                        leaveTypes) {
                    lables.add(lv.getLeaveTypeName());
                }
                // Labels are added in leaveTypes order, which lets a spinner position index
                // leaveTypes directly.
                arrayAdapter = new ArrayAdapter<>(LeaveApplicationActivity.this, R.layout.layout_spinner_line_1, lables);
                spLeaveType.setAdapter(arrayAdapter);
                if (isNew) {
                    try {
                        // Both dates start as calender's moment, so a date picked later carries
                        // the same time of day. The day labels come from calender too.
                        dStartDate = dEndDate = calender.getTime();
                        final SimpleDateFormat sdfDay = new SimpleDateFormat("E", Locale.UK);
                        tvStartDate.setText(dateFormat.format(dStartDate));
                        tvEndDate.setText(dateFormat.format(dEndDate));
                        tvStartDateDay.setText(sdfDay.format(calender.getTime()));
                        tvEndDateDay.setText(sdfDay.format(calender.getTime()));
                        // A new application always starts in the "Applied" state, matching the
                        // status index "0" that validateInput sets.
                        tvLeaveStatusName.setText("Applied");

                    } catch (Exception e) {
                        ModalDialog.showDialog(this, "Error", e.getMessage());
                    }


                } else {
                    // Looks up the stored leave by ID; if no record is found, only a "Record not
                    // found" snackbar is shown and the form stays empty.
                    leave = helper.getPersonnelLeave(EmployeeLeaveID);
                    if (leave != null) {
                        try {
                            // Stored dates use the yyyy-MM-dd pattern, so a stored start of day 5
                            // of March becomes a Date at midnight and then shows as 05-03 followed
                            // by the year.
                            dStartDate = dbDateFormat.parse(leave.getLeaveStartDate());
                            dEndDate = dbDateFormat.parse(leave.getLeaveEndDate());

                        } catch (ParseException e) {
                            Log.e("Main", e.toString());
                        }

                        // Only the stored flag "1" counts as a half day.
                        boolean isHalfDay = leave.getIsLeaveHalfDay().equals("1");
                        // Finds the spinner position whose label equals the stored type name.
                        int typePosition = arrayAdapter.getPosition(leave.getLeaveTypeName());

                        // Maps the status index to a label: "0" Applied, "1" Approved, "2"
                        // Rejected, "3" Cancelled, and any other value "Re apply".
                        String tStatus = "Applied";
                        if(!leave.getLeaveStatusIndex().equals("0"))
                        {
                            if(leave.getLeaveStatusIndex().equals("1"))
                            {
                               tStatus =  "Approved";
                            } else if (leave.getLeaveStatusIndex().equals("2"))
                            {
                                tStatus =  "Rejected";
                            }
                            else if (leave.getLeaveStatusIndex().equals("3"))
                            {
                                tStatus =  "Cancelled";
                            }
                            else
                            {
                                tStatus =  "Re apply";
                            }
                        }


                        tvLeaveNum.setText(leave.getLeaveNum());
                        tvStartDate.setText(dateFormat.format(dStartDate));
                        tvEndDate.setText(dateFormat.format(dEndDate));
                        tvStartDateDay.setText(getStartEndDay(dStartDate));
                        tvEndDateDay.setText(getStartEndDay(dEndDate));
                        cbHalfDay.setChecked(isHalfDay);
                        spLeaveType.setSelection(typePosition);
                        tietComments.setText(leave.getLeaveComments());
                        tvLeaveStatusName.setText(tStatus);
                        // Background follows the same index: "1" gets the approved outline, "2"
                        // the rejected outline, and every other value the plain filled border.
                        tvLeaveStatusName.setBackground(leave.getLeaveStatusIndex().equals("0")?getResources().getDrawable(R.drawable.customfillborder):(leave.getLeaveStatusIndex().equals("1")?getResources().getDrawable(R.drawable.approvedoutline):(leave.getLeaveStatusIndex().equals("2")?getResources().getDrawable(R.drawable.rejectedoutline):(leave.getLeaveStatusIndex().equals("3")?getResources().getDrawable(R.drawable.customfillborder):getResources().getDrawable(R.drawable.customfillborder)))));
                        // The rejection remark row is shown only for status "2".
                        if(leave.getLeaveStatusIndex().equals("2"))
                        {
                            tietRejectionComments.setText(leave.getLeaveRejectionRemark());
                            layRow8.setVisibility(View.VISIBLE);
                        }
                        // Runs last so every field already holds the stored values before the form
                        // is locked.
                        disableViews();
                    } else {
                        Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            ModalDialog.showDialog(LeaveApplicationActivity.this, "Error", "Leaves are not allocated in ERP!");
        }
    }

    /**
     * Makes the form read-only for an existing leave. Text and the checkbox tint are forced to
     * black so disabled fields stay as readable as editable ones.
     */
    void disableViews()
    {
        tvStartDate.setEnabled(false);
        tvStartDate.setTextColor(Color.parseColor("#000000"));
        tvEndDate.setEnabled(false);
        tvEndDate.setTextColor(Color.parseColor("#000000"));
        cbHalfDay.setEnabled(false);
        cbHalfDay.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        spLeaveType.setEnabled(false);
        tietComments.setEnabled(false);
        tietComments.setTextColor(Color.parseColor("#000000"));
        tietRejectionComments.setEnabled(false);
        tietRejectionComments.setTextColor(Color.parseColor("#000000"));

    }
    /**
     * Maps the day of the week to a fixed English abbreviation, so a Tuesday gives "Tue". Every
     * possible DAY_OF_WEEK value has a case, so a Date always gets a label.
     */
    String getStartEndDay(Date date)
    {
        String str = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (calendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.MONDAY: str ="Mon";break;
            case Calendar.TUESDAY: str ="Tue";break;
            case Calendar.WEDNESDAY: str ="Wed";break;
            case Calendar.THURSDAY: str ="Thu";break;
            case Calendar.FRIDAY: str ="Fri";break;
            case Calendar.SATURDAY: str ="Sat";break;
            case Calendar.SUNDAY: str ="Sun";break;
        }
        return str;
    }
    /**
     * validateInput returns null after it has already shown its error, so an invalid form sends
     * nothing. The progress bar shown before the call is hidden in each of the three callbacks.
     */
    void saveLeave() {
        PersonnelLeave leave = validateInput();
        if (leave != null) {
            mUiHelper.initProgressBar(this);
            mUiHelper.showProgressBar();
            // The leave is sent as JSON built from the PersonnelLeave that validateInput returned.
            String jsonLeave = JsonParser.serializeJson(leave);
            LeaveApiHelper leaveApiHelper = new LeaveApiHelper(this, null, user,mApiUrl);
            leaveApiHelper.setLeave(jsonLeave, new ApiResponseListener() {
                @Override
                public void onSuccess(String responseMessage) {
                    mUiHelper.hideProgressBar();
                    // After a successful save, the leave list opens with "IsApplied" set to "1".
                    startActivity(new Intent(LeaveApplicationActivity.this, LeaveListingActivity.class).putExtra("IsApplied", "1"));
                }

                @Override
                public void onUnAuthorized(String message) {
                    mUiHelper.hideProgressBar();
                    // An unauthorized response shows the logout dialog instead of the plain error
                    // dialog used for other failures.
                    ModalDialog.showLogoutDialog(LeaveApplicationActivity.this, "SaveLeave", message);
                }

                @Override
                public void onFailure(String message) {
                    mUiHelper.hideProgressBar();
                    ModalDialog.showDialog(LeaveApplicationActivity.this, "SaveLeave", message);
                }
            });
        }
    }

    /**
     * Builds a fresh leave record on each call, with a new generated ID and status "0". It checks,
     * in order, the start date, the end date, their order and the leave type. Any exception,
     * including these checks, becomes a snackbar message and a null result.
     */
    protected PersonnelLeave validateInput()
    {
        try {
            // Each save attempt gets a new ID and overwrites the EmployeeLeaveID field.
            EmployeeLeaveID = Utility.getGUID("69");
            leave  = new PersonnelLeave();
            leave.setEmployeeLeaveID(EmployeeLeaveID);
            leave.setLeaveStatusIndex("0");
            leave.setPersonnelID(user.getContactID());
            // The half-day flag is stored as "1" or "0", the same values loadData reads back.
            leave.setIsLeaveHalfDay(cbHalfDay.isChecked()?"1":"0");
            if(dStartDate!=null){
                // Written in yyyy-MM-dd, the pattern loadData's dbDateFormat parses.
                leave.setLeaveStartDate(ValueFormatter.getDate("yyyy-MM-dd",dStartDate));
            }
            else
            {
                throw new CustomException("Please specify leave start date!");
            }

            if(dEndDate!=null){
                leave.setLeaveEndDate(ValueFormatter.getDate("yyyy-MM-dd", dEndDate));
            }
            else
            {
                throw new CustomException("Please specify leave end date!");
            }

            // Equal dates pass, so a half day, where dEndDate is the same Date as dStartDate, is
            // accepted. A start on day 10 with an end on day 9 fails both tests and reaches the
            // error below.
            if(dStartDate.before(dEndDate) || dStartDate.compareTo(dEndDate)==0)
            {
                // Spinner position 0 is the "-Select Leave Type-" placeholder that leaveTypes
                // starts with, so it counts as no selection and is refused.
                if(LeaveTypeIndex>0)
                {
                    // The spinner position is used directly as the list index, so the
                    // position-to-type alignment from loadData must hold.
                    leave.setLeaveTypeID(leaveTypes.get(LeaveTypeIndex).getLeaveTypeID());
                    // Comments are set only when the box is non-empty; otherwise the record's
                    // comment field is left unset.
                    if(!TextUtils.isEmpty(tietComments.getText().toString()))
                    {
                        leave.setLeaveComments(tietComments.getText().toString());
                    }
                    return leave;
                }
                else
                {
                    throw new CustomException("Specify type of leave!");
                }
            }
            throw new CustomException("End date should be greater than to start date!");
        } catch (Exception e) {
            // Shows the message of whichever check or call failed, and returns null so saveLeave
            // stops.
            Snackbar.make(rootLayout,e.getMessage(),Snackbar.LENGTH_LONG).show();
            return null;
        }
    }
}
