/*
 * Shows one out-of-office schedule in a bottom sheet, either as a blank form for a new application
 * or as a read-only view of a stored record that can be deleted. The new-or-view flag and schedule
 * ID travel in the arguments bundle. onCreate loads user, channel and the database helper from
 * local storage, then onCreateView binds views, wires listeners and fills the form, in that order.
 * The three date fields share one Calendar and the listenerType field, which tells
 * updateDatePicker which field and which of dStartDate or dEndDate a picked date goes to. Saving
 * writes a new row to the local database and opens the logs screen. Deleting asks for
 * confirmation, calls the server first when the record has a schedule number, then removes the
 * local row.
 */
package com.albevel.expandhr.activities.outofoffice;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.OutOfOfficeApiHelper;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.listener.api.SetResponseListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Opened through newInstance; the argument values, not the constructor fields alone, decide the
 * mode after the system recreates the sheet.
 */
public class OutOfOfficeDetailsFragment extends BottomSheetDialogFragment {

    private MaterialButton btnDelete,btnSave;
    private TextInputEditText tietPurpose,tietRemarks,tietStartDate,tietEndDate,tietOutDate;
    private TextInputLayout textFieldPurpose,textFieldRemarks,textFieldStartDate,textFieldEndDate,textFieldOutDate;
    private RadioGroup rgScheduleType;
    private MaterialTextView tvScheduleNum,tvOutofOfficeStatusName;

    /**
     * dStartDate holds the trip start date and also the single out date of an official visit, so
     * both fields write into it.
     */
    private Date dStartDate,dEndDate;
    private CoordinatorLayout rootLayout;
    /**
     * channelName and channelId come from positions 1 and 0 of the stored channel details array.
     */
    private String mApiUrl,channelName,channelId,OutOfOfficeScheduleID;
    /**
     * mUser and mChannel are filled in initInstances and read by initViews and the database
     * helper, so onCreate must run before the view is built.
     */
    private User mUser=null;
    private Channel mChannel=null;
    private Toolbar toolbar;
    private UiHelper mUiHelper;
    /**
     * Set to 1, 2 or 3 by the start, end and out date fields just before a picker opens;
     * updateDatePicker treats any value other than 1 and 3, including the initial 0, as the end
     * date.
     */
    private int listenerType=0;
    private JSONParser parser;
    private LocalStorage storage;
    private ImageView ivClose;
    private DBHelper helper;
    private boolean isNew = true;

    /**
     * One Calendar serves all three pickers, so each picker opens on the last date chosen in any
     * field.
     */
    private Calendar calender;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Display format for the date fields; the day name here follows the device locale, while
     * updateDatePicker formats with Locale.UK.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy,E");
    @SuppressLint("SimpleDateFormat")
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Set only when an existing record loads; it stays null for a new form, which makes
     * deleteOutOfOffice show its snackbar instead of deleting.
     */
    private OutofOffice outofOffice;

    /**
     * The framework recreates fragments through this constructor, so all state must come back from
     * the arguments bundle.
     */
    public OutOfOfficeDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * These values also go into the arguments bundle, so a fragment rebuilt through the empty
     * constructor reads them back in onCreate.
     */
    private OutOfOfficeDetailsFragment(boolean isNew,String outOfOfficeScheduleId) {
        this.isNew = isNew;
        this.OutOfOfficeScheduleID = outOfOfficeScheduleId;
        Bundle args = new Bundle();
        args.putBoolean("IsNew", isNew);
        args.putString("OutOfOfficeScheduleID", outOfOfficeScheduleId);
        setArguments(args);
    }

    /**
     * Pass true with any ID for a blank form, or false with the schedule ID of a stored record to
     * view it.
     */
    public static OutOfOfficeDetailsFragment newInstance(boolean isNew, String outOfOfficeScheduleId) {
        return new OutOfOfficeDetailsFragment(isNew , outOfOfficeScheduleId);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reads mode and ID so a recreated instance, whose fields start at defaults, behaves
        // like the one first shown.
        if (getArguments() != null) {
            isNew = getArguments().getBoolean("IsNew");
            OutOfOfficeScheduleID = getArguments().getString("OutOfOfficeScheduleID");
        }
        // Must run before the dialog is created for the bottom sheet style to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        initInstances();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must precede createEvents, and createEvents must precede loadData, because
        // loadData reads the Calendar that createEvents creates.
        View rootView = inflater.inflate(R.layout.fragment_out_of_office_details, container, false);
        initViews(rootView);
        createEvents();
        loadData(this.isNew,OutOfOfficeScheduleID);
        return rootView;
    }
    private void initInstances() {
        storage = new LocalStorage(getContext());
        channelName = storage.getChannelDetails()[1];
        channelId = storage.getChannelDetails()[0];

        mUser = storage.getUserDetails();
        mChannel = storage.getChannel();

        // Database access is scoped by the current channel ID and user name.
        helper = new DBHelper(getContext(),mChannel.getChannelID(),mUser.getUserName());
        mApiUrl = storage.getApiBaseUrl();
        mUiHelper = new UiHelper();
        // Progress bar belongs to the host activity and is shown only around the delete API call.
        mUiHelper.initProgressBar(getActivity());
    }
    @SuppressLint("FragmentLiveDataObserve")
    private void initViews(View view) {

        rootLayout = view.findViewById(R.id.rootLayout);

        // The toolbar is looked up in the host activity, not in this sheet, and is skipped when
        // the activity has none.
        toolbar = getActivity().findViewById(R.id.toolbar);
        if(toolbar!=null){
            toolbar.setTitle("Out Of Office Details");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tvScheduleNum = view.findViewById(R.id.tvScheduleNum);
        tvOutofOfficeStatusName = view.findViewById(R.id.tvOutofOfficeStatusName);

        tietPurpose = view.findViewById(R.id.txt_inp_purpose);
        tietRemarks = view.findViewById(R.id.txt_inp_remarks);

        tietStartDate = view.findViewById(R.id.txt_inp_start_date);
        tietEndDate = view.findViewById(R.id.txt_inp_end_date);
        tietOutDate = view.findViewById(R.id.txt_inp_out_date);
        textFieldStartDate = view.findViewById(R.id.text_field_start_date);
        textFieldEndDate = view.findViewById(R.id.text_field_end_date);
        textFieldOutDate = view.findViewById(R.id.text_field_out_date);


        textFieldPurpose = view.findViewById(R.id.text_field_purpose);
        textFieldRemarks = view.findViewById(R.id.text_field_remarks);

        rgScheduleType = view.findViewById(R.id.rgScheduleType);

        btnSave = view.findViewById(R.id.btn_save);
        btnDelete = view.findViewById(R.id.btn_delete);

        ivClose = view.findViewById(R.id.iv_close);

        // A new form can only be saved; an existing record shows its status and can only be
        // deleted, never saved again.
        if(isNew){
            tvOutofOfficeStatusName.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            tvOutofOfficeStatusName.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);

        }else{
            tvOutofOfficeStatusName.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            tvOutofOfficeStatusName.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    private void createEvents() {

        // Starts at the current date and time, which becomes the default for every date field of a
        // new form.
        calender = Calendar.getInstance();

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value passes
                // straight through.
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DATE, dayOfMonth);
                updateDatePicker(listenerType);
            }

        };

        tietStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerType = 1;
                // Each picker opens on the Calendar's current value rather than on the field's own
                // text.
                new DatePickerDialog(getActivity(), dateSetListener, calender
                        .get(Calendar.YEAR), calender.get(Calendar.MONTH),
                        calender.get(Calendar.DATE)).show();
            }
        });
        tietOutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerType = 3;
                new DatePickerDialog(getActivity(), dateSetListener, calender
                        .get(Calendar.YEAR), calender.get(Calendar.MONTH),
                        calender.get(Calendar.DATE)).show();
            }
        });
        tietEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listenerType = 2;
                new DatePickerDialog(getActivity(), dateSetListener, calender
                        .get(Calendar.YEAR), calender.get(Calendar.MONTH),
                        calender.get(Calendar.DATE)).show();
            }
        });

        // An official visit uses one out date; a trip uses a start and an end date.
        rgScheduleType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radOfficial) {
                textFieldEndDate.setVisibility(View.GONE);
                textFieldStartDate.setVisibility(View.GONE);
                textFieldOutDate.setVisibility(View.VISIBLE);
            }
            else if(checkedId == R.id.radTrip) {
                textFieldEndDate.setVisibility(View.VISIBLE);
                textFieldStartDate.setVisibility(View.VISIBLE);
                textFieldOutDate.setVisibility(View.GONE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSchedule();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteOutOfOffice();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * Example: tapping the out date field sets listenerType to 3, so the picked day goes to
     * dStartDate and the out date text; tapping the end date field sets 2 and falls to the last
     * branch.
     */
    public void updateDatePicker(int dateField) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy,E", Locale.UK);

        if(dateField==1){
            dStartDate = calender.getTime();
            tietStartDate.setText(myFormat.format(calender.getTime()));
        }
        else if(dateField==3){
            dStartDate = calender.getTime();
            tietOutDate.setText(myFormat.format(calender.getTime()));
        }
        else{
            dEndDate = calender.getTime();
            tietEndDate.setText(myFormat.format(calender.getTime()));
        }
    }
    /**
     * For a new form both dates start at the Calendar's current time; for an existing record the
     * row is read from the local database by schedule ID and every input is locked.
     */
    void loadData(boolean isNew,String OutOfOfficeScheduleID){
        if(isNew) {
            try{
                dStartDate = dEndDate = calender.getTime();

                tietStartDate.setText(dateFormat.format(dStartDate));
                tietEndDate.setText(dateFormat.format(dEndDate));
                tietOutDate.setText(dateFormat.format(dStartDate));
                // The radio group's initial selection comes from the layout, and the change
                // listener fires only on later changes, so visibility is set here directly; with
                // nothing checked the ID is -1 and neither branch runs.
                int checkedId = rgScheduleType.getCheckedRadioButtonId();
                if(checkedId==R.id.radOfficial){
                    textFieldEndDate.setVisibility(View.GONE);
                    textFieldStartDate.setVisibility(View.GONE);
                    textFieldOutDate.setVisibility(View.VISIBLE);
                }
                if(checkedId==R.id.radTrip) {
                    textFieldEndDate.setVisibility(View.VISIBLE);
                    textFieldStartDate.setVisibility(View.VISIBLE);
                    textFieldOutDate.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                ModalDialog.showDialog(getActivity(), "Error", ex.getMessage());
            }
        }
        else {
            outofOffice = helper.getOutofOfficeRecords(OutOfOfficeScheduleID);
            if(outofOffice!=null){
                try{
                    String scheduleType = outofOffice.getScheduleTypeIndexID();
                    tvScheduleNum.setText(outofOffice.getOutOfOfficeScheduleNum());

                    // Type "0" is a trip read from the start and end columns; any other value is
                    // treated as official and read from the day-out column. A date that fails to
                    // parse throws and lands in the catch below.
                    if(scheduleType.equals("0")){
                        // check() also fires the change listener registered in createEvents, which
                        // sets the same visibility as the lines below.
                        rgScheduleType.check(R.id.radTrip);
                        dStartDate = dbDateFormat.parse(outofOffice.getDateOfStartOut());
                        dEndDate = dbDateFormat.parse(outofOffice.getDateOfEndOut());

                        tietStartDate.setText(dateFormat.format(dStartDate));
                        tietEndDate.setText(dateFormat.format(dEndDate));
                        textFieldEndDate.setVisibility(View.VISIBLE);
                        textFieldStartDate.setVisibility(View.VISIBLE);
                        textFieldOutDate.setVisibility(View.GONE);
                    }
                    else{
                        rgScheduleType.check(R.id.radOfficial);
                        dStartDate = dbDateFormat.parse(outofOffice.getDateOfDayOut());
                        textFieldEndDate.setVisibility(View.GONE);
                        textFieldStartDate.setVisibility(View.GONE);
                        textFieldOutDate.setVisibility(View.VISIBLE);
                        tietOutDate.setText(dateFormat.format(dStartDate));
                    }


                    tietPurpose.setText(outofOffice.getPurpose());
                    tietRemarks.setText(outofOffice.getRemarks());

                    // Only status "2" shows Approved with the approved colour; any other value,
                    // including the "0" that saveSchedule stores, shows Applied.
                    String status = "Applied";
                    if(outofOffice.getStatusIndexID().equals("2"))
                        status = "Approved";

                    tvOutofOfficeStatusName.setText(status);
                    tvOutofOfficeStatusName.setBackgroundTintList(outofOffice.getStatusIndexID().equals("2")?
                            getResources().getColorStateList(R.color.colorApproved):getResources().getColorStateList(R.color.colorApply));

                    disableViews();
                }catch(Exception ex){
                    Log.e("Main",ex.toString());
                    Snackbar.make(rootLayout,ex.toString(),Snackbar.LENGTH_LONG).show();
                }
            }
            else{
                Snackbar.make(rootLayout,"Record not found",Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Text colour is forced to black so disabled text stays readable; each radio button is
     * disabled one by one because disabling a ViewGroup does not disable its children.
     */
    void disableViews(){
        tietStartDate.setEnabled(false);
        tietEndDate.setEnabled(false);
        tietOutDate.setEnabled(false);
        tietPurpose.setEnabled(false);
        tietPurpose.setTextColor(Color.parseColor("#000000"));
        tietRemarks.setEnabled(false);
        tietRemarks.setTextColor(Color.parseColor("#000000"));
        for (int i = 0; i < rgScheduleType.getChildCount(); i++)
            rgScheduleType.getChildAt(i).setEnabled(false);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where Sunday is 1, to a three-letter English name; for example a
     * value of 4 gives "Wed", and anything outside 1 to 7 leaves the empty string.
     */
    String getStartEndDay(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        String computedDay = "";
        if(dayOfWeek==1)
            computedDay = "Sun";
        else if(dayOfWeek==2)
            computedDay = "Mon";
        else if(dayOfWeek==3)
            computedDay = "Tue";
        else if(dayOfWeek==4)
            computedDay = "Wed";
        else if(dayOfWeek==5)
            computedDay = "Thu";
        else if(dayOfWeek==6)
            computedDay = "Fri";
        else if(dayOfWeek==7)
            computedDay = "Sat";
        return computedDay;
    }
    /**
     * Builds a new record from the form, validates dates and text, inserts it locally with status
     * "0", and on success returns to the logs screen.
     */
    void saveSchedule(){
        // The new record's schedule ID comes from Utility.getGUID.
        String guid = Utility.getGUID("63");
        int scheduleType = 0;
        int checkedRadioButtonId = rgScheduleType.getCheckedRadioButtonId();
        String dateOfDayOut = "";
        String dateOfStartOut = "";
        String dateOfEndOut = "";
        // With no radio button checked the type stays 0 and all three date strings stay empty.
        if(checkedRadioButtonId == R.id.radOfficial) {
            scheduleType = 1;
            dateOfDayOut = ValueFormatter.getDate("yyyy-MM-dd", dStartDate);
        }
        else if(checkedRadioButtonId == R.id.radTrip) {
            scheduleType = 0;
            // Picked dates keep the same time of day from the shared Calendar, so a trip starting
            // and ending on the same day compares equal and passes; an end day before the start
            // day stops the save here.
            if(dStartDate.before(dEndDate) || dStartDate.compareTo(dEndDate) == 0) {
                dateOfStartOut = ValueFormatter.getDate("yyyy-MM-dd", dStartDate);
                dateOfEndOut = ValueFormatter.getDate("yyyy-MM-dd", dEndDate);
            }
            else {
                Snackbar.make(rootLayout, "End date should be greater than Start date!", Snackbar.LENGTH_LONG).show();
                return;
            }
        }

        String purpose = "";
        String remarks = "";
        // Text is checked with TextUtils.isEmpty, so spaces alone count as filled. When either
        // field is empty, the first empty one gets a hint and focus, and purpose and remarks stay
        // empty so the insert below is skipped.
        if(!TextUtils.isEmpty(tietPurpose.getText().toString()) && !TextUtils.isEmpty(tietRemarks.getText().toString())) {
            purpose = tietPurpose.getText().toString();
            remarks = tietRemarks.getText().toString();
        }
        else if(TextUtils.isEmpty(tietPurpose.getText().toString())) {
            textFieldPurpose.setHelperText("Pls enter Purpose !!");
            tietPurpose.requestFocus();
        }
        else {
            // Purpose is filled here, so its earlier hint is cleared and only remarks can be
            // missing.
            textFieldPurpose.setHelperText(null);
            if(TextUtils.isEmpty(tietRemarks.getText().toString())) {
                textFieldRemarks.setHelperText("Pls enter Remarks !!");
                tietRemarks.requestFocus();
            }
            else {
                textFieldRemarks.setHelperText(null);
            }
        }


        // Reached with both strings filled only when both inputs had text.
        if (!purpose.isEmpty() && !remarks.isEmpty()) {
            OutofOffice outofOffice = new OutofOffice();
            outofOffice.setScheduleTypeIndexID(String.valueOf(scheduleType));
            outofOffice.setDateOfDayOut(dateOfDayOut);
            outofOffice.setDateOfStartOut(dateOfStartOut);
            outofOffice.setDateOfEndOut(dateOfEndOut);
            outofOffice.setPurpose(purpose);
            outofOffice.setRemarks(remarks);
            //Status Applied
            outofOffice.setStatusIndexID("0");
            outofOffice.setOutOfOfficeScheduleID(guid);
            long record;
            try {
                // An exception from the insert shows the failure snackbar and stops the save.
                record = helper.insertOutofOffice(outofOffice, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", e.toString());
                Snackbar.make(rootLayout, "Unable to save Out-of-Office application!", Snackbar.LENGTH_LONG).show();
                return;
            }
            // A positive returned row count or ID counts as saved; the sheet closes and the logs
            // fragment opens with IsSaved set.
            if (record > 0) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsSaved", true);
                NavigationHelper.loadFragment(getContext() , new OutOfOfficeLogsFragment() , bundle , R.id.layout_container , "OutofOfficeLogs" , true);
            } else {
                Snackbar.make(rootLayout, "Unable to save Out-of-Office application!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Works only on a loaded record. Internet access is required before the confirmation appears,
     * even when the delete turns out to be local only.
     */
    void deleteOutOfOffice(){
        if(outofOffice!=null){
                if(NetworkHelper.isConnectedToInternet(getActivity())) {
                    AlertHelper.showInfoDialog(getActivity(), "Warning", "Are you sure you want to delete?", new OnDialogBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick(View view) {

                            // A schedule number means the server knows the record, so the server
                            // delete runs first; without one only the local row is removed.
                            if(!TextUtils.isEmpty(outofOffice.getOutOfOfficeScheduleNum()))
                                callOutofOfficeDeleteApi();
                            else
                                deleteOutOfOfficeFromLocal();
                        }

                        @Override
                        public void onNegativeBtnClick(View view) { }
                    });
                }
                else AlertHelper.showNoInternet(getActivity());


        } else Snackbar.make(rootLayout,"You can not delete approved application.",Snackbar.LENGTH_LONG).show();

    }
    /**
     * Shows the progress bar and hides it in each of the four callbacks; the local row is removed
     * only on success or not-found.
     */
    private void callOutofOfficeDeleteApi(){
        mUiHelper.showProgressBar();
        OutOfOfficeApiHelper outOfOfficeApi = new OutOfOfficeApiHelper(getActivity(), helper, mUser, mChannel, mApiUrl);
        outOfOfficeApi.deleteOutOfOfficeApplication(outofOffice.getOutOfOfficeScheduleID(), new SetResponseListener() {
            @Override
            public void onSuccess(String message) {
                mUiHelper.hideProgressBar();
                deleteOutOfOfficeFromLocal();
            }

            @Override
            public void onNotFound(String message) {
                mUiHelper.hideProgressBar();

                Bundle bundle = new Bundle();
                bundle.putBoolean("IsNotFound", true);
                NavigationHelper.loadFragment(getContext() , new OutOfOfficeLogsFragment() , bundle ,
                        R.id.layout_container , "Leaves" , true);
                deleteOutOfOfficeFromLocal();
            }

            @Override
            public void onUnAuthorized(String message) {

                mUiHelper.hideProgressBar();
                AlertHelper.showDialogSingleBtn(getActivity() , "UnAuthorized" , message);
            }

            @Override
            public void onFailure(String message) {
                mUiHelper.hideProgressBar();
                AlertHelper.showErrorToast(getActivity() , message);
            }
        });
    }

    /**
     * Removes the row with this record's schedule ID; on success closes the sheet and opens the
     * logs fragment with IsDeleted, otherwise shows a toast, also for any exception.
     */
    private void deleteOutOfOfficeFromLocal(){
        try{
            boolean isDeleted =  helper.truncateOutofOfficeRecords(outofOffice.getOutOfOfficeScheduleID());
            if(isDeleted){
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsDeleted",true);
                NavigationHelper.loadFragment(getContext() , new OutOfOfficeLogsFragment() , bundle ,
                        R.id.layout_container , "Leaves" , true);
            }
            else Toast.makeText(getActivity(), "Unable to delete record.", Toast.LENGTH_LONG).show();
        }catch(Exception ex){
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same local delete, but on success starts the given intent instead of closing the sheet and
     * loading the logs fragment.
     */
    private void deleteOutOfOfficeFromLocal(Intent intent){
        try{
            boolean isDeleted =  helper.truncateOutofOfficeRecords(outofOffice.getOutOfOfficeScheduleID());
            if(isDeleted){
                startActivity(intent);
            }
            else Toast.makeText(getActivity(), "Unable to delete record.", Toast.LENGTH_LONG).show();
        }catch(Exception ex){
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
