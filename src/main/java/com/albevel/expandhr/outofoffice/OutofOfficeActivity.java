/*
 * Lets the user apply for an out-of-office schedule, or view one already stored. A schedule is
 * either a trip with start and end dates or a single official day out. onCreate reads the channel
 * and user from LocalStorage and the IsNew and OutOfOfficeScheduleID extras. loadData then either
 * fills a blank form with today's date or reads the stored record through DBHelper and locks the
 * fields. Both date fields share one Calendar and one picker listener, and listenerType routes
 * each picked date. The save menu item, shown only for new entries, runs saveSchedule, which
 * checks the input, inserts a row with status "0" and opens OutofOfficeListing.
 */
package com.albevel.expandhr.outofoffice;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OutofOfficeActivity extends AppCompatActivity {

    //region Activity Variables
    private ConstraintLayout rootLayout;
    private Toolbar toolbar;
    private RelativeLayout layScheduleNum, layScheduleStatusIndex, layScheduleEndDate;
    private DBHelper helper;
    private JSONParser parser;
    private LocalStorage storage;
    private User user;
    private Calendar calender;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The chosen dates as Date values; saveSchedule writes them out as yyyy-MM-dd strings, and
     * only dStartDate is used for an official day out.
     */
    private Date dEndDate, dStartDate;
    private RadioGroup rgScheduleType;
    private TextInputEditText tietPurpose, tietRemarks;
    private TextView tvStartDate, tvEndDate, tvStartDateDay, tvEndDateDay, tvScheduleNum, tvOutofOfficeStatusName, tvStartDatetext;
    /**
     * Tells the shared date listener which field to fill: 1 means the start date, and any other
     * value the end date (see updateDatePicker).
     */
    private int listenerType = 0;
    /**
     * True unless the IsNew extra is "0". It decides which header rows show, whether the save item
     * appears and which branch loadData takes.
     */
    private boolean isNew = true;
    private String channelName, channelId,OutOfOfficeScheduleID;

    private OutofOffice outofOffice;

    /**
     * dateFormat is the dd-MM-yyyy text shown on screen, while dbDateFormat parses the yyyy-MM-dd
     * strings held in the stored record.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outof_office);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //region Variables
        storage = new LocalStorage(this);
        // Index 0 of the channel details is used as the id passed to DBHelper and index 1 as the
        // toolbar subtitle.
        channelName = storage.getChannelDetails()[1];
        channelId = storage.getChannelDetails()[0];
        user = storage.getUserDetails();
        //endregion

        //region UI Controls
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Out Of Office");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extras are read before initViews runs, because initViews uses isNew to show or hide
        // the number and status rows.
        if (getIntent() != null) {

            String isNewStr = getIntent().getStringExtra("IsNew");
            // Any value other than "0", including an empty string, opens the screen as a new
            // entry.
            isNew = !isNewStr.equals("0");

            OutOfOfficeScheduleID = getIntent().getStringExtra("OutOfOfficeScheduleID");

        }
        //endregion

        initViews();
        // calender starts at the current time and keeps the last picked date, so each picker opens
        // on the most recent choice, whichever field it was made for.
        calender = Calendar.getInstance();
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The month arrives zero-based, the same convention Calendar uses, so it is stored
                // without adjustment.
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, day);
                updateDatePicker(listenerType);
            }
        };

        helper = new DBHelper(this, channelId, user.getUserName());
        parser = new JSONParser();

        //Events
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the dialog is shown so that the one shared dateSetListener writes the
                // result into the start fields.
                listenerType = 1;
                DatePickerDialog date = new DatePickerDialog(OutofOfficeActivity.this,
                        dateSetListener,
                        calender.get(Calendar.YEAR),
                        calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH));
                date.show();
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerType = 2;
                DatePickerDialog date = new DatePickerDialog(OutofOfficeActivity.this,
                        dateSetListener,
                        calender.get(Calendar.YEAR),
                        calender.get(Calendar.MONTH),
                        calender.get(Calendar.DAY_OF_MONTH));
                date.show();
            }
        });

        rgScheduleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An official day out is a single date, so the end-date row is hidden and the
                // start label is renamed; a trip shows both dates.
                if (checkedId == R.id.radOfficial) {
                    layScheduleEndDate.setVisibility(View.GONE);
                    tvStartDatetext.setText("Date of Day Out");
                } else if (checkedId == R.id.radTrip) {
                    layScheduleEndDate.setVisibility(View.VISIBLE);
                    tvStartDatetext.setText("Start Date");
                }
            }
        });
        // Runs after the listeners are attached, so rgScheduleType.check in the edit branch also
        // fires the change listener, which sets the end-date visibility and label.
        loadData(isNew,OutOfOfficeScheduleID);
    }

    //region Initial UI
    void initViews() {
        rootLayout = findViewById(R.id.rootLayout);
        layScheduleNum = findViewById(R.id.layScheduleNum);
        layScheduleStatusIndex = findViewById(R.id.layScheduleStatusIndex);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvStartDateDay = findViewById(R.id.tvStartDateDay);
        tvEndDateDay = findViewById(R.id.tvEndDateDay);
        tvScheduleNum = findViewById(R.id.tvScheduleNum);
        tvOutofOfficeStatusName = findViewById(R.id.tvOutofOfficeStatusName);
        tietPurpose = findViewById(R.id.tietPurpose);
        tietRemarks = findViewById(R.id.tietRemarks);
        rgScheduleType = findViewById(R.id.rgScheduleType);
        layScheduleEndDate = findViewById(R.id.layScheduleEndDate);
        tvStartDatetext = findViewById(R.id.tvStartDatetext);

        if (isNew) {
            layScheduleNum.setVisibility(View.GONE);
            layScheduleStatusIndex.setVisibility(View.GONE);
        } else {
            layScheduleNum.setVisibility(View.VISIBLE);
            layScheduleStatusIndex.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    public void updateDatePicker(int typeOfDate) {
        // Locale.UK keeps the "E" pattern in English three-letter form, for example "Mon",
        // matching getStartEndDay.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("E", Locale.UK);
        // calender.getTime returns a new Date each call, so a later pick does not alter a date
        // already stored here.
        if (typeOfDate == 1) {
            dStartDate = calender.getTime();
            tvStartDate.setText(format.format(calender.getTime()));
            tvStartDateDay.setText(simpledateformat.format(calender.getTime()));
        } else {
            dEndDate = calender.getTime();
            tvEndDate.setText(format.format(calender.getTime()));
            tvEndDateDay.setText(simpledateformat.format(calender.getTime()));
        }
    }

    //region Menu Control
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_controls, menu);

        // Viewed records are read-only, so the save action is hidden for them.
        if (!isNew)
            menu.findItem(R.id.action_save).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            saveSchedule();
            return true;
        }
        // Other items, such as the home-up arrow, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    //endregion

    void loadData(boolean isNew, String OutOfOfficeScheduleID) {
        if (isNew) {
            try {
                // Both dates default to today, taken from calender as the pickers' dates are, so a
                // one-day trip passes the start-not-after-end check.
                dEndDate = dStartDate = calender.getTime();

                SimpleDateFormat simpledateformat = new SimpleDateFormat("E", Locale.UK);

                tvStartDate.setText(dateFormat.format(dStartDate));
                tvEndDate.setText(dateFormat.format(dEndDate));
                tvStartDateDay.setText(simpledateformat.format(calender.getTime()));
                tvEndDateDay.setText(simpledateformat.format(calender.getTime()));
                // Applies the label and visibility for whichever button the layout checks by
                // default; if none is checked, neither branch runs.
                int selectedId = rgScheduleType.getCheckedRadioButtonId();

                if (selectedId == R.id.radOfficial) {
                    layScheduleEndDate.setVisibility(View.GONE);
                    tvStartDatetext.setText("Date of Day Out");
                } else if (selectedId == R.id.radTrip) {
                    layScheduleEndDate.setVisibility(View.VISIBLE);
                    tvStartDatetext.setText("Start Date");
                }
            } catch (Exception e) {
                ModalDialog.showDialog(this, "Error", e.getMessage());
            }
        } else {
            outofOffice = helper.getOutofOfficeRecords(OutOfOfficeScheduleID);
            if (outofOffice != null) {

                try {
                    String outofOfficeScheduleType = outofOffice.getScheduleTypeIndexID();
                    tvScheduleNum.setText(outofOffice.getOutOfOfficeScheduleNum());

                    // Type "0" is a trip with start and end dates; any other value is shown as an
                    // official day out using only DateOfDayOut. This matches the "0" and "1" that
                    // saveSchedule writes.
                    if (outofOfficeScheduleType.equals("0")) {
                        rgScheduleType.check(R.id.radTrip);
                        // A date that does not match yyyy-MM-dd throws a ParseException here. It
                        // is caught below, leaving the form partly filled and not disabled.
                        dStartDate = dbDateFormat.parse(outofOffice.getDateOfStartOut());
                        dEndDate = dbDateFormat.parse(outofOffice.getDateOfEndOut());
                        tvStartDate.setText(dateFormat.format(dStartDate));
                        tvEndDate.setText(dateFormat.format(dEndDate));

                        tvStartDateDay.setText(getStartEndDay(dStartDate));
                        tvEndDateDay.setText(getStartEndDay(dEndDate));
                    } else {
                        rgScheduleType.check(R.id.radOfficial);
                        dStartDate = dbDateFormat.parse(outofOffice.getDateOfDayOut());
                        tvStartDate.setText(dateFormat.format(dStartDate));

                        tvStartDateDay.setText(getStartEndDay(dStartDate));
                    }

                    tietPurpose.setText(outofOffice.getPurpose());
                    tietRemarks.setText(outofOffice.getRemarks());
                    // Status "2" shows Approved with the approvedoutline background; any other
                    // value, including the "0" that saveSchedule stores, shows Applied.
                    String OutofOfficeStatus=outofOffice.getStatusIndexID().equals("2")?"Approved":"Applied";

                    tvOutofOfficeStatusName.setText(OutofOfficeStatus);
                    tvOutofOfficeStatusName.setBackground(outofOffice.getStatusIndexID().equals("2")?getResources().getDrawable(R.drawable.approvedoutline):getResources().getDrawable(R.drawable.customfillborder));

                    // Called only after every field is filled, so the stored values stay visible
                    // but cannot be edited.
                    disableViews();
                } catch (Exception ex) {
                    // Errors are only logged here; the user sees no message.
                    Log.e("Main", ex.toString());
                }
            } else {
                Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();
            }

        }
    }

    void disableViews() {
        tvStartDate.setEnabled(false);
        // Disabling a view greys its text, so the text is reset to black to keep the read-only
        // values readable.
        tvStartDate.setTextColor(Color.parseColor("#000000"));
        tvEndDate.setEnabled(false);
        tvEndDate.setTextColor(Color.parseColor("#000000"));

        tietPurpose.setEnabled(false);
        tietPurpose.setTextColor(Color.parseColor("#000000"));
        tietRemarks.setEnabled(false);
        tietRemarks.setTextColor(Color.parseColor("#000000"));

        // Each radio button is disabled in turn so the schedule type cannot be changed on a viewed
        // record.
        for (int i = 0; i < rgScheduleType.getChildCount(); i++) {
            rgScheduleType.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Maps Calendar's DAY_OF_WEEK constants to English abbreviations, for example Calendar.FRIDAY
     * to "Fri". The empty string is returned only when no branch matches.
     */
    String getStartEndDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            return "Sun";
        } else if (day == Calendar.MONDAY) {
            return "Mon";
        } else if (day == Calendar.TUESDAY) {
            return "Tue";
        } else if (day == Calendar.WEDNESDAY) {
            return "Wed";
        } else if (day == Calendar.THURSDAY) {
            return "Thu";
        } else if (day == Calendar.FRIDAY) {
            return "Fri";
        } else if (day == Calendar.SATURDAY) {
            return "Sat";
        }
        return "";
    }

    void saveSchedule() {
        String OutofOfficeScheduleID, DateOfDayOut, DateOfStartOut, DateOfEndOut, StatusIndexID, ScheduleTypeIndexID, Purpose, Remarks;
        OutofOfficeScheduleID = Utility.getGUID("63");
        // Dates that do not apply stay as empty strings: an official row has no start or end date,
        // and a trip row has no day out.
        DateOfDayOut = "";
        DateOfStartOut = "";
        DateOfEndOut = "";
        int selectedId = rgScheduleType.getCheckedRadioButtonId();

        if (selectedId == R.id.radOfficial) {
            ScheduleTypeIndexID = "1";//Official
            DateOfDayOut = ValueFormatter.getDate("yyyy-MM-dd", dStartDate);
        } else if (selectedId == R.id.radTrip) {
            ScheduleTypeIndexID = "0";//Trip
            // Start on or before end is accepted. The same day passes because compareTo returns 0,
            // while a start after the end stops the save with a snackbar.
            if (dStartDate.before(dEndDate) || dStartDate.compareTo(dEndDate) == 0) {
                DateOfStartOut = ValueFormatter.getDate("yyyy-MM-dd", dStartDate);
                DateOfEndOut = ValueFormatter.getDate("yyyy-MM-dd", dEndDate);
            } else {
                Snackbar.make(rootLayout, "End date should be grater than to start date!", Snackbar.LENGTH_LONG).show();
                return;
            }
        } else {
            // With no button checked, the row is stored as type "0" with all three dates left
            // empty.
            ScheduleTypeIndexID = "0";
        }

        // Both fields are required. A new application is stored with status "0", which loadData
        // shows as Applied.
        if (!TextUtils.isEmpty(tietPurpose.getText().toString()) && !TextUtils.isEmpty(tietRemarks.getText().toString())) {
            Purpose = tietPurpose.getText().toString();
            Remarks = tietRemarks.getText().toString();
            StatusIndexID = "0";
        } else {
            Snackbar.make(rootLayout, "Please enter purpose and remarks!", Snackbar.LENGTH_LONG).show();
            return;
        }

        OutofOffice outofOfficeScheduleObj = new OutofOffice();
        outofOfficeScheduleObj.setScheduleTypeIndexID(ScheduleTypeIndexID);
        outofOfficeScheduleObj.setDateOfDayOut(DateOfDayOut);
        outofOfficeScheduleObj.setDateOfStartOut(DateOfStartOut);
        outofOfficeScheduleObj.setDateOfEndOut(DateOfEndOut);
        outofOfficeScheduleObj.setPurpose(Purpose);
        outofOfficeScheduleObj.setRemarks(Remarks);
        outofOfficeScheduleObj.setStatusIndexID(StatusIndexID);
        outofOfficeScheduleObj.setOutOfOfficeScheduleID(OutofOfficeScheduleID);

        long rowId = 0;
        try {
            // Any exception aborts the save with a message; a returned rowId of zero or less is
            // also treated as failure below.
            rowId = helper.insertOutofOffice(outofOfficeScheduleObj, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", e.toString());
            Snackbar.make(rootLayout, "Unable to save Out-of-Office application!", Snackbar.LENGTH_LONG).show();
            return;
        }

        // On success the listing opens with IsApplied set to "1". This activity is not finished,
        // so it stays on the back stack.
        if (rowId > 0) {
            Intent intent = new Intent(this, OutofOfficeListing.class);
            intent.putExtra("IsApplied", "1");
            startActivity(intent);
        } else {
            Snackbar.make(rootLayout, "Unable to save Out-of-Office application!", Snackbar.LENGTH_LONG).show();
        }
    }
}
