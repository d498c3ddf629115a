/*
 * Lets a user create, edit or delete an advance application held in a local database, with server
 * deletion for submitted records. onCreate reads the API base URL, channel and user from
 * LocalStorage and the IsNew and EmpAdvanceID extras, binds the views, then calls loadData to fill
 * the form with today's date or with the stored record. The fields dAppliedDate, dReturnDate,
 * advAgainstIndex and advanceApplication are shared by loading, the date picker, saving and
 * deleting. Saving checks the dates and the three text fields, then inserts or updates the local
 * row and opens AdvanceApplicationListing. Deleting goes through the server API when the record
 * has an application number, otherwise only through the local database, and both paths end at the
 * listing screen.
 */
package com.albevel.expandhr.advanceapplication;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.AdvanceApplicationHelper;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.listener.api.SetResponseListener;
import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdvanceApplicationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvTentReturnDate, tvTentReturnDateDay, tvAppliedDate,tvApplicationNum, tvAdvAppStatusName;
    /**
     * listenerType tells updateDatePicker which date the picker result belongs to; only 1 (the
     * return date) is handled. advAgainstIndex holds the spinner position, which saving maps to
     * "1" for position 0 and "2" for any other.
     */
    private int listenerType=0,advAgainstIndex=0;
    /**
     * One Calendar is shared by loadData and every picker callback, so each picker opens at the
     * last date chosen and keeps the time of day set when the screen opened.
     */
    private Calendar calender;
    private Spinner spAdvAgainst;
    private TextInputEditText tietPurpose, tietComments,tietAmount;
    private Date dAppliedDate,dReturnDate;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * dateFormat is the on-screen dd-MM-yyyy form; dbDateFormat is the yyyy-MM-dd form the
     * database rows hold and loadData parses.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DBHelper helper;
    private ConstraintLayout rootLayout;
    private AdvanceApplication advanceApplication;
    /**
     * Defaults to new when no intent is present; initViews and the menu read it, so it must be
     * settled before initViews runs.
     */
    private boolean isNew = true;
    private JSONParser parser;
    private User user;
    private String mpId="";
    private LocalStorage storage;
    private String channelId,channelName,mApiUrl;
    private UiHelper mUiHelper;
    private String EmpAdvanceID;
    private RelativeLayout layApplicationNum,layApplicationStatusIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_application);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        storage = new LocalStorage(AdvanceApplicationActivity.this);
        mApiUrl = storage.getApiBaseUrl();
        channelId = storage.getChannelDetails()[0];
        channelName = storage.getChannelDetails()[1];
        user = storage.getUserDetails();
        mpId=user.getMpId();
        mUiHelper = new UiHelper();

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Advance Details");
            toolbar.setSubtitle(channelName);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null) {
            // Only the value "0" marks an edit of an existing record; any other value is treated
            // as a new application.
            isNew = !getIntent().getStringExtra("IsNew").equals("0");
            EmpAdvanceID = getIntent().getStringExtra("EmpAdvanceID");
        }

        initViews();

        calender = Calendar.getInstance();
        // The picker writes the chosen year, month and day into the shared calender, then hands
        // off to updateDatePicker using whichever listenerType the opening click set.
        dateSetListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calender.set(Calendar.YEAR,year);
                calender.set(Calendar.MONTH,month);
                calender.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                updateDatePicker(listenerType);
            }
        };

        // The database helper is opened for the current channel and user name, so records are
        // looked up within that scope.
        helper = new DBHelper(this, channelId, user.getUserName());
        parser = new JSONParser();

        tvTentReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the dialog is shown so the later onDateSet call routes the picked
                // date to the return-date fields.
                listenerType=1;
                new DatePickerDialog(AdvanceApplicationActivity.this,dateSetListener,calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spAdvAgainst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores only the position; the stored code is worked out at save time, so the
                // spinner's item order must stay in step with the "1"/"2" mapping.
                advAgainstIndex=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Must run after calender is created, because a new application takes its applied and return
        // dates from it.
        loadData(isNew,EmpAdvanceID);
    }

    /**
     * Looks up all views and hides the application-number and status rows for a new application,
     * since neither value exists until the record has been submitted.
     */
    void initViews(){
        rootLayout=findViewById(R.id.rootLayout);
        tvApplicationNum=findViewById(R.id.tvApplicationNum);
        tvTentReturnDate=findViewById(R.id.tvTentReturnDate);
        tvTentReturnDateDay=findViewById(R.id.tvTentReturnDateDay);
        tvAppliedDate=findViewById(R.id.tvAppliedDate);
        tvAdvAppStatusName=findViewById(R.id.tvAdvAppStatusName);
        spAdvAgainst=findViewById(R.id.spAdvAgainst);
        tietPurpose=findViewById(R.id.tietPurpose);
        tietComments=findViewById(R.id.tietComments);
        tietAmount=findViewById(R.id.tietAmount);
        layApplicationNum=findViewById(R.id.layRow1);
        layApplicationStatusIndex=findViewById(R.id.layRow7);

        if(isNew){
            layApplicationNum.setVisibility(View.GONE);
            layApplicationStatusIndex.setVisibility(View.GONE);
        }
        else{
            layApplicationNum.setVisibility(View.VISIBLE);
            layApplicationStatusIndex.setVisibility(View.VISIBLE);
        }

        mUiHelper.initProgressBar(this);
    }

    /**
     * Copies the shared calender into the field chosen by listenerType and shows it as dd-MM-yyyy
     * plus the short UK day name, e.g. "Mon"; any listenerType other than 1 changes nothing.
     */
    public void updateDatePicker(int listenerType){
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.UK);
        SimpleDateFormat sdf_Day = new SimpleDateFormat("E", Locale.UK);
        switch (listenerType){
            case 1:
                // dReturnDate is the value that saveAdvanceApplication compares with the applied date
                // and stores.
                dReturnDate = calender.getTime();
                tvTentReturnDate.setText(sdf.format(calender.getTime()));
                tvTentReturnDateDay.setText(sdf_Day.format(calender.getTime()));
                break;
            default:
                break;
        }
    }

    /**
     * Save shows for a new application, or for an existing one whose application number is still
     * empty; delete shows for every existing one. Both checks depend on advanceApplication having
     * been loaded by loadData.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_controls, menu);
        if (!isNew) {
            if (advanceApplication != null && TextUtils.isEmpty(advanceApplication.getAdvAppNo())) {
                menu.findItem(R.id.action_save).setVisible(true);
            }
        } else {
            menu.findItem(R.id.action_save).setVisible(true);
        }
        if (!isNew) {
            menu.findItem(R.id.action_delete).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save:
                saveAdvanceApplication();
                return true;
            case R.id.action_delete:
                // Deleting is allowed only while the status is "0", which loadData shows as
                // "Applied"; any other status gets the snackbar instead, and a network connection
                // is required even for a local-only delete.
                if (advanceApplication != null && advanceApplication.getStatus().equals("0")) {
                    if (NetworkHelper.isConnectedToInternet(this)) {
                        AlertHelper.showInfoDialog(this, "Warning", "Are you sure you want to delete?", new OnDialogBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(View v) {
                                // A non-empty application number means the record is known to the
                                // server, so it is removed there first; otherwise only the local
                                // row is removed.
                                if (!TextUtils.isEmpty(advanceApplication.getAdvAppNo())) {
                                    callAdvAppDeleteApi();
                                } else {
                                    deleteAdvAppFromLocal();
                                }
                            }

                            @Override
                            public void onNegativeBtnClick(View v) {

                            }
                        });
                    } else AlertHelper.showNoInternet(this);
                } else Snackbar.make(rootLayout, "You can not delete approved application.", Snackbar.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * For a new application both dates start at the current calender time. For an edit, the record
     * is read by ID, its yyyy-MM-dd strings are parsed into the date fields, and the form, spinner
     * and status badge are filled from it.
     */
    void loadData(boolean isNew,String strAdvAppID){
        if(isNew){
            dAppliedDate=calender.getTime();
            dReturnDate=calender.getTime();
            SimpleDateFormat sdf_Day = new SimpleDateFormat("E", Locale.UK);
            tvTentReturnDate.setText(dateFormat.format(dAppliedDate));
            tvTentReturnDateDay.setText(sdf_Day.format(calender.getTime()));
            tvAppliedDate.setText(dateFormat.format(dAppliedDate));

        }else{
            advanceApplication= helper.getAdvanceApplicationRecords(strAdvAppID);
            if(advanceApplication!=null){
                try {
                    dAppliedDate = dbDateFormat.parse(advanceApplication.getAppliedDate());
                    dReturnDate = dbDateFormat.parse(advanceApplication.getTentReturnDate());
                    tvApplicationNum.setText(advanceApplication.getAdvAppNo());
                    // Shows the stored yyyy-MM-dd string as is, while a new application and the
                    // picker show dd-MM-yyyy.
                    tvTentReturnDate.setText(advanceApplication.getTentReturnDate());
                    tvTentReturnDateDay.setText(getStartEndDay(dReturnDate));
                    tietPurpose.setText(advanceApplication.getPurpose());
                    tietComments.setText(advanceApplication.getComments());
                    tvAppliedDate.setText(advanceApplication.getAppliedDate());
                    tietAmount.setText(advanceApplication.getAppliedAmount());
                    // Reverses the save mapping: advAgainst "1" selects position 0, any other
                    // value selects position 1.
                    spAdvAgainst.setSelection(advanceApplication.getAdvAgainst().equals("1")?0:1);

                    // Status codes map as "0" Applied, "1" Approved, "2" Rejected, "3" Cancelled;
                    // any other code, including an unknown one, shows "Re-apply".
                    String STATUS= advanceApplication.getStatus().equals("0")?"Applied":
                            advanceApplication.getStatus().equals("1")?"Approved":
                                    advanceApplication.getStatus().equals("2")?"Rejected":
                                            advanceApplication.getStatus().equals("3")?"Cancelled":"Re-apply";
                    tvAdvAppStatusName.setText(STATUS);
                    // "1" gets the approved outline and "2" the rejected outline; every other
                    // code, including "0" and "3", uses the same customfillborder drawable.
                    tvAdvAppStatusName.setBackground(advanceApplication.getStatus().equals("0")?getResources().getDrawable(R.drawable.customfillborder):advanceApplication.getStatus().equals("1")?getResources().getDrawable(R.drawable.approvedoutline):
                            advanceApplication.getStatus().equals("2")?getResources().getDrawable(R.drawable.rejectedoutline):advanceApplication.getStatus().equals("3")?getResources().getDrawable(R.drawable.customfillborder):getResources().getDrawable(R.drawable.customfillborder));
                    // A record with an application number is read-only, which matches the menu
                    // hiding save in that case.
                    if(!TextUtils.isEmpty(advanceApplication.getAdvAppNo())){
                        disableViews();
                    }
                }
                catch (Exception ex){
                    // A parse or lookup failure is only logged; every view and date set after the
                    // failing step keeps its earlier value.
                    Log.e("Main", ex.toString());
                }
            }
            else{
                Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Disables every editable input and forces its text and the spinner background to black so
     * locked values stay readable.
     */
    void disableViews(){
        tvTentReturnDate.setEnabled(false);
        tvTentReturnDate.setTextColor(Color.parseColor("#000000") );
        tietPurpose.setEnabled(false);
        tietPurpose.setTextColor(Color.parseColor("#000000") );
        tietAmount.setEnabled(false);
        tietAmount.setTextColor(Color.parseColor("#000000") );
        tietComments.setEnabled(false);
        tietComments.setTextColor(Color.parseColor("#000000") );
        spAdvAgainst.setEnabled(false);
        spAdvAgainst.getBackground().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * Maps Calendar.DAY_OF_WEEK to a fixed three-letter English name, matching the UK "E" format
     * used elsewhere; an unexpected value returns an empty string.
     */
    String getStartEndDay(Date date){
        String dayName="";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day_of_date=calendar.get(Calendar.DAY_OF_WEEK);
        switch (day_of_date){
            case Calendar.SUNDAY:
                dayName="Sun";
                break;
            case Calendar.MONDAY:
                dayName="Mon";
                break;
            case Calendar.TUESDAY:
                dayName="Tue";
                break;
            case Calendar.WEDNESDAY:
                dayName="Wed";
                break;
            case Calendar.THURSDAY:
                dayName="Thu";
                break;
            case Calendar.FRIDAY:
                dayName="Fri";
                break;
            case Calendar.SATURDAY:
                dayName="Sat";
                break;
            default:
                dayName="";
                break;
        }
        return dayName;
    }

    /**
     * The applied date must be on or before the return date. Because both come from the same
     * calender, picking today's date keeps the same time of day, compares equal and passes, while
     * picking yesterday fails. Then amount, purpose and comments are checked in that order, and
     * only the first empty one is reported.
     */
    void saveAdvanceApplication(){
        if (dAppliedDate.before(dReturnDate)||dAppliedDate.compareTo(dReturnDate)==0){
            if(TextUtils.isEmpty(tietAmount.getText().toString())){
                Snackbar.make(rootLayout, "Please Enter Amount!", Snackbar.LENGTH_LONG).show();
            }else if(TextUtils.isEmpty(tietPurpose.getText().toString())){
                Snackbar.make(rootLayout, "Please Specify Purpose!", Snackbar.LENGTH_LONG).show();
            }else if(TextUtils.isEmpty(tietComments.getText().toString())){
                Snackbar.make(rootLayout, "Please Enter Comments!", Snackbar.LENGTH_LONG).show();
            }else{
                String strPurpose=tietPurpose.getText().toString();
                String strComments=tietComments.getText().toString();
                String strAmount=tietAmount.getText().toString();

                if(isNew){
                    // The generated value becomes the local record ID, and both dates are stored
                    // as yyyy-MM-dd so loadData can parse them back.
                    String TmpEmpAdvanceID = Utility.getGUID("63");
                    AdvanceApplication  tmpAdvanceApplication=new AdvanceApplication();
                    tmpAdvanceApplication.setAdvAppID(TmpEmpAdvanceID);
                    tmpAdvanceApplication.setAppliedDate(ValueFormatter.getDate("yyyy-MM-dd",dAppliedDate));
                    tmpAdvanceApplication.setTentReturnDate(ValueFormatter.getDate("yyyy-MM-dd",dReturnDate));
                    tmpAdvanceApplication.setPurpose(strPurpose);
                    tmpAdvanceApplication.setComments(strComments);
                    tmpAdvanceApplication.setAppliedAmount(strAmount);
                    tmpAdvanceApplication.setAdvAgainst(advAgainstIndex==0?"1":"2");
                    // Status "0" is the code loadData shows as "Applied" and the only one the
                    // delete action accepts.
                    tmpAdvanceApplication.setAdvanceStatusIndex("0");
                    long lRows;
                    try {
                        lRows = helper.insertAdvanceApplication(tmpAdvanceApplication,0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("TAG", ex.toString());
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    // A positive row count is success; the listing is opened with IsApplied "1"
                    // and this screen finishes so Back does not return to the saved form.
                    if (lRows > 0) {
                        Intent move_Advance_App_Listing = new Intent(AdvanceApplicationActivity.this, AdvanceApplicationListing.class);
                        move_Advance_App_Listing.putExtra("IsApplied", "1");
                        startActivity(move_Advance_App_Listing);
                        finish();
                    } else {
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                    }
                }
                else if(!isNew && TextUtils.isEmpty(advanceApplication.getAdvAppNo())){
                    String TmpEmpAdvanceID = advanceApplication.getAdvAppID();
                    AdvanceApplication  tmpAdvanceApplication=new AdvanceApplication();
                    tmpAdvanceApplication.setTentReturnDate(ValueFormatter.getDate("yyyy-MM-dd",dReturnDate));
                    tmpAdvanceApplication.setPurpose(strPurpose);
                    tmpAdvanceApplication.setComments(strComments);
                    tmpAdvanceApplication.setAppliedAmount(strAmount);
                    tmpAdvanceApplication.setAdvAgainst(advAgainstIndex==0?"1":"2");
                    long rows;
                    try {
                        rows = helper.updateAdvanceApplication(tmpAdvanceApplication,TmpEmpAdvanceID,0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("TAG", ex.toString());
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (rows > 0) {

                        Intent move_Advance_App_Listing = new Intent(AdvanceApplicationActivity.this, AdvanceApplicationListing.class);
                        move_Advance_App_Listing.putExtra("IsApplied", "1");
                        startActivity(move_Advance_App_Listing);
                        finish();

                    } else {
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                    }
                }


            }
        }else{
            Snackbar.make(rootLayout, "Return date should be greater than  Applied date!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the controls menu into the given menu and sets the save item's visibility, always
     * returning true.
     */
    boolean setSaveVisibility(Menu menu, boolean visible){
        getMenuInflater().inflate(R.menu.menu_controls,menu);
        menu.findItem(R.id.action_save).setVisible(visible);
        return true;
    }

    /**
     * Shows the progress bar and asks the server to delete the record by its ID; every callback
     * hides the bar again. Success deletes the local row as well. Not-found also deletes it and
     * sends IsNotFound to the listing. Unauthorized and failure only show a message and keep the
     * local row.
     */
    private void callAdvAppDeleteApi() {
        mUiHelper.showProgressBar();
        new AdvanceApplicationHelper(this, user, mApiUrl).deleteAdvanceApplication(advanceApplication.getAdvAppID(), new SetResponseListener() {
            @Override
            public void onSuccess(String message) {
                mUiHelper.hideProgressBar();
                deleteAdvAppFromLocal();
            }

            @Override
            public void onNotFound(String message) {
                mUiHelper.hideProgressBar();
                Intent intentList = new Intent(AdvanceApplicationActivity.this, AdvanceApplicationListing.class);
                intentList.putExtra("IsNotFound", true);
                deleteAdvAppFromLocal(intentList);
            }

            @Override
            public void onUnAuthorized(String message) {
                mUiHelper.hideProgressBar();
                AlertHelper.showDialogSingleBtn(AdvanceApplicationActivity.this, "UnAuthorized", message);
            }

            @Override
            public void onFailure(String message) {
                mUiHelper.hideProgressBar();
                AlertHelper.showErrorToast(AdvanceApplicationActivity.this, message);
            }
        });
    }


    /**
     * truncateAdvanceApplicationRecords reports success as a boolean. On true the listing opens
     * with IsDeleted and this screen finishes; on false or an exception a toast is shown and the
     * screen stays.
     */
    private void deleteAdvAppFromLocal() {
        try {
            if (helper.truncateAdvanceApplicationRecords(advanceApplication.getAdvAppID())) {
                Intent intent=new Intent(this,AdvanceApplicationListing.class);
                intent.putExtra("IsDeleted",true);
                startActivity(intent);
                finish();
            }else {
                Toast.makeText(this,"Unable to delete record.",Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same local delete, but the caller supplies the listing intent so it can choose the extras,
     * as the not-found path does with IsNotFound.
     */
    private void deleteAdvAppFromLocal(Intent intentList) {
        try {
            if (helper.truncateAdvanceApplicationRecords(advanceApplication.getAdvAppID())) {
                startActivity(intentList);
                finish();
            }else {
                Toast.makeText(this,"Unable to delete record.",Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
