/*
 * Shows a bottom sheet where an employee either files a new leave request or views an existing one
 * read-only and may delete it. The host must call setBundleData before the view is built. onCreate
 * loads the user, channel, API base URL and local database helper. onCreateView then binds the
 * views, fills the leave-type dropdown from the database, fills the form and wires the click
 * handlers, in that order. Picked dates, the chosen leave type id and the loaded leave are held in
 * fields shared by the handlers. Save and delete go through LeaveApiHelper, and on success the
 * registered OnLeaveApplyBtnClickListener is told before the sheet dismisses.
 */
package com.albevel.expandhr.activities.leave;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.LeaveApiHelper;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.listener.dialog.OnLeaveApplyBtnClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.Library;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One fragment serves both modes, chosen by isNew. New mode shows only Save and leaves inputs
 * editable. Existing mode shows only Delete and disables the inputs after filling them from the
 * database.
 */
public class NewLeaveFragment extends BottomSheetDialogFragment {

    /**
     * In existing mode this is the id read from the bundle and used for the database lookup. In
     * new mode validateInput overwrites it with a fresh id on every save attempt.
     */
    private String EmployeeLeaveID;
    /**
     * Shared by both date pickers. Each picker opens on the last date set here, and onDateSet
     * writes the picked day back before updateDatePicker copies it into dStartDate or dEndDate.
     */
    private Calendar calender;

    private PersonnelLeave leave;
    private AutoCompleteTextView acLeaveType;
    private ArrayAdapter<String> arrayAdapter;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private DBHelper helper;
    private JSONParser parser;
    private CoordinatorLayout rootLayout;
    private UiHelper mUiHelper = null;
    private MaterialButton btnSave, btnDelete;
    private ImageButton ibClose;
    private User user;
    private Channel mChannel = null;
    private LocalStorage storage;
    private OnLeaveApplyBtnClickListener mListener;
    private TextInputLayout tfLeaveType,tfLeaveStartDate,tfLeaveComments, tfLeaveEndDate,tfLeaveRejectionRemark;
    private TextInputEditText etLeaveStartDate,etLeaveRejectionRemark  ,etLeaveEndDate,etLeaveComments ;
    private MaterialTextView tvLeaveStatusName,  tvLeaveNum ;
    private ConstraintLayout layRow1,layRow5;
    private SwitchMaterial swtLeaveHalfDay;
    /**
     * Both stay null until loadData or a picker sets them, and validateInput rejects a save while
     * either is null.
     */
    private Date dStartDate, dEndDate;
    private ArrayList<LeaveTypes> leaveTypes;
    /**
     * Unused here. Display text is built with DATE_DAY_FORMAT instead.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Parses the stored yyyy-MM-dd strings of an existing leave, for example "2024-03-05" becomes
     * March 5 at midnight in the default time zone.
     */
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * listenerType records which date field opened the picker: 1 for start, 2 for end.
     * updateDatePicker treats any value other than 1 as the end date.
     */
    private int listenerType = 0, LeaveTypeIndex = 0;
    /**
     * Set only by setBundleData. It defaults to new-entry false, so without that call the fragment
     * takes the existing-leave path with a null id.
     */
    private boolean isNew  = false;
    /**
     * mLeaveTypeId is set only when the user picks a dropdown item. validateInput treats null or
     * empty as no selection.
     */
    private String mApiUrl,mLeaveTypeId,mLeaveTypeName;
    private ArrayAdapter<LeaveTypes> mAdapterLeaveTypes;
    private ImageView ivleave_info;
    private static final int LEAVE_INFO_REQUEST_CODE = 100;
    /**
     * Adds the short weekday name after the date, so March 5, 2024 shows as "05-03-2024, Tue" in
     * an English locale.
     */
    private static final String DATE_DAY_FORMAT = "dd-MM-yyyy, E";

    public static NewLeaveFragment newInstance() {
        return new NewLeaveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the bottom sheet style to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        // Keeps the keyboard from opening on its own when the sheet appears, since the first field
        // is a dropdown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Runs before onCreateView so that storage, user, helper and calender exist when the views
        // are filled.
        initInstances();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_new_leave, container, false);

        // initViews must come first because the later steps read the fields it assigns.
        // createEvents runs last, so filling the form does not trigger the handlers.
        initViews(view);
        loadLeaveTypes();
        loadData(isNew,EmployeeLeaveID);
        createEvents();
        return view;
    }


    /**
     * Must be set before a save or delete succeeds, because both success callbacks call this
     * listener without a null check.
     */
    public void setOnLeaveApplyBtnClickListener(OnLeaveApplyBtnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sends the request only when validateInput returns a leave. Otherwise validateInput has
     * already shown the reason, and no network call or progress bar happens.
     */
    private void saveLeave() {

        PersonnelLeave newLeave;

        if ( (newLeave = validateInput()) != null) {

            mUiHelper.showProgressBar();
            // The request body is the whole PersonnelLeave serialized to JSON, including the new
            // id and status "0".
            String leaveJson = JsonParser.serializeJson(newLeave);

            // A new helper is made per request with the stored user and base URL. Its callbacks
            // arrive here and each path hides the progress bar first.
            LeaveApiHelper leaveApiHelper = new LeaveApiHelper(this.getContext(), null, user, mApiUrl);
            leaveApiHelper.setLeave(leaveJson, new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    mUiHelper.hideProgressBar();
                    // The listener is told before dismiss so the host can refresh while the sheet
                    // is still attached.
                    mListener.onSaveClick();
                    dismiss();
                }

                @Override
                public void onUnAuthorized(String message) {
                    mUiHelper.hideProgressBar();
                    // An unauthorized reply goes to the logout dialog instead of the plain error
                    // dialog used for other failures.
                    ModalDialog.showLogoutDialog(getContext(), "SaveLeave", message);
                }

                @Override
                public void onFailure(String message) {
                    mUiHelper.hideProgressBar();
                    ModalDialog.showDialog(getContext(), "SaveLeave", message);
                }
            });
        }
    }

    /**
     * Builds a new PersonnelLeave from the form and returns null at the first failed check: leave
     * type, then start date, then end date, then date order. Each failure is shown next to its
     * field or in a toast. Any exception turns into a snackbar and a null result.
     */
    private PersonnelLeave validateInput() {
        try {

            // A fresh id is generated on every call, so a save that failed and is retried sends a
            // different id.
            EmployeeLeaveID = Utility.getGUID("69");
            leave = new PersonnelLeave();
            leave.setEmployeeLeaveID(EmployeeLeaveID);
            // New requests always start in status "0", which loadData shows as "Applied".
            leave.setLeaveStatusIndex("0");
            leave.setPersonnelID(user.getContactID());
            // The server expects "1" or "0" text rather than a boolean.
            leave.setIsLeaveHalfDay((swtLeaveHalfDay.isChecked()) ? "1" : "0");

            // The helper text set on failure is never cleared here, so it stays visible after the
            // user fixes the field.
            if (mLeaveTypeId != null && mLeaveTypeId.length() > 0) {
                leave.setLeaveTypeID(mLeaveTypeId);
            } else {
                tfLeaveType.setHelperText("Select leave type.");
                return null;
            }

            if (dStartDate != null) {
                leave.setLeaveStartDate(ValueFormatter.getDate("yyyy-MM-dd", dStartDate));
            } else {
                tfLeaveStartDate.setHelperText("StartDate can not be left blank.");
                return null;
            }

            if (dEndDate != null) {
                leave.setLeaveEndDate(ValueFormatter.getDate("yyyy-MM-dd", dEndDate));
            } else {
                tfLeaveEndDate.setHelperText("EndDate can not be left blank.");
                return null;
            }

            // Equal dates pass, so a one-day leave is allowed. For example, a start of 10-05 and
            // an end of 09-05 fails and returns null. Both dates take their time of day from the
            // one shared calender, so the same day picked for both compares as equal.
            if (dStartDate.before(dEndDate) || dStartDate.compareTo(dEndDate) == 0) {
            } else {
                Toast.makeText(getActivity(), "End date should be greater than to start date!", Toast.LENGTH_LONG).show();
                return null;
            }

            // Comments are optional and left unset when empty, so the serialized leave carries
            // whatever PersonnelLeave holds by default.
            if (!TextUtils.isEmpty(etLeaveComments.getText().toString())) {
                leave.setLeaveComments(etLeaveComments.getText().toString());
            }
        } catch (Exception e) {
            // rootLayout comes from the activity, so the snackbar appears there and not inside the
            // sheet.
            Snackbar.make(rootLayout, e.getMessage(), Snackbar.LENGTH_LONG).show();
            return null;
        }

        return leave;
    }

    /**
     * Fills the exposed dropdown with LeaveTypes objects, so each row shows whatever that class
     * returns from toString.
     */
    private void loadLeaveTypes() {

        // A list of size 1 holds only the placeholder. It is treated like null and shows the
        // not-allocated dialog without attaching an adapter.
        leaveTypes = helper.getLeaaveTypes();

        // The list always starts with the "-Select Leave Type-" placeholder.
        if (leaveTypes != null && leaveTypes.size() > 1) {
            mAdapterLeaveTypes = new ArrayAdapter(this.getContext(),
                    R.layout.list_item, leaveTypes);

            AutoCompleteTextView editTextFilledExposedDropdown =
                    (AutoCompleteTextView) tfLeaveType.getEditText();
            // tfLeaveType's edit text is the same AutoCompleteTextView as acLeaveType, which is
            // where the item-click listener in createEvents is attached.
            editTextFilledExposedDropdown.setAdapter(mAdapterLeaveTypes);
        }else{

            ModalDialog.showDialog(getContext(), "Error", "Leaves are not allocated in ERP!");
        }
    }




    /**
     * The parameters mirror the fields set by setBundleData. New mode fills defaults for today,
     * while existing mode reads the leave from the local database and locks the form.
     */
    private void loadData(boolean isNew,String EmployeeLeaveID) {

        if (isNew) {
            btnSave.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.INVISIBLE);
            try {


                // Both fields refer to one Date instance, taken from the picker's calender so a
                // date picked later carries the same time of day. Later code replaces these fields
                // rather than changing the instance, so they do not affect each other.
                dStartDate = dEndDate = calender.getTime();
                // The text comes from Library.getDate with no date argument and not from
                // dStartDate.
                etLeaveStartDate.setText( Library.getDate(DATE_DAY_FORMAT));
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT));
                this.tvLeaveStatusName.setText("Applied");

            } catch (Exception ex) {

                ModalDialog.showDialog(this.getContext(), "Error", ex.getMessage());
            }
        } else {
            btnSave.setVisibility(View.INVISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            // Replaces the empty leave from initInstances. Delete later reads this object's id and
            // start date.
            leave = helper.getPersonnelLeave(EmployeeLeaveID);

            if (leave != null) {

                try {
                    // If parsing fails, the error is only logged and the fields keep their earlier
                    // values, which can be null. The form then continues with those values.
                    dStartDate = dbDateFormat.parse(leave.getLeaveStartDate());
                    dEndDate = dbDateFormat.parse(leave.getLeaveEndDate());
                } catch (ParseException e) {
                    Log.e("Main", e.toString());
                }

                // Any value other than "1" counts as not half day.
                boolean isHalfDay = leave.getIsLeaveHalfDay().equals("1");
                String statusName = "Applied";
                // Status codes map as 0 Applied, 1 Approved, 2 Rejected, 3 Cancelled, and any
                // other value shows as "Re apply".
                if (leave.getLeaveStatusIndex().equals("0")) {

                    statusName = "Applied";
                } else if (leave.getLeaveStatusIndex().equals("1")) {
                    statusName = "Approved";
                } else if (leave.getLeaveStatusIndex().equals("2")) {
                    statusName = "Rejected";
                } else if (leave.getLeaveStatusIndex().equals("3")) {
                    statusName = "Cancelled";
                } else {
                    statusName = "Re apply";
                }

                etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dEndDate));
                swtLeaveHalfDay.setChecked(isHalfDay);
                acLeaveType.setText(leave.getLeaveTypeName());
                etLeaveComments.setText(leave.getLeaveComments());

                tvLeaveNum.setText(leave.getLeaveNum());
                this.tvLeaveStatusName.setText(statusName);
                // Only approved ("1") and rejected ("2") get their own outline. Every other
                // status, applied included, uses customfillborder.
                Drawable dr =
                        (!leave.getLeaveStatusIndex().equals("0")) ?
                                (leave.getLeaveStatusIndex().equals("1")) ? getResources().getDrawable(R.drawable.approvedoutline) :
                                        (leave.getLeaveStatusIndex().equals("2")) ? getResources().getDrawable(R.drawable.rejectedoutline) :
                                                getResources().getDrawable(R.drawable.customfillborder) :
                                getResources().getDrawable(R.drawable.customfillborder);
                tvLeaveStatusName.setBackground(dr);

                // The rejection remark row is shown only for rejected leaves.
                if(leave.getLeaveStatusIndex().equals("2")){

                    etLeaveRejectionRemark.setText(leave.getLeaveRejectionRemark());
                    layRow5.setVisibility(View.VISIBLE);
                }

                // Called after the fields are filled, so setText is not blocked, and before
                // createEvents, whose handlers then sit on disabled views.
                disableViews();

            } else {
                Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Disables each input of an existing leave and forces black text or tint, so locked values
     * stay readable and not greyed.
     */
    private void disableViews() {

        etLeaveStartDate.setEnabled(false);
        etLeaveStartDate.setTextColor(Color.parseColor("#000000"));
        etLeaveEndDate.setEnabled(false);
        etLeaveEndDate.setTextColor(Color.parseColor("#000000"));
        swtLeaveHalfDay.setEnabled(false);
        swtLeaveHalfDay.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#000000")));

        // The whole leave-type layout is disabled, which also blocks its dropdown.
        tfLeaveType.setEnabled(false);


        etLeaveComments.setEnabled(false);
        etLeaveComments.setTextColor(Color.parseColor("#000000"));
        etLeaveRejectionRemark.setEnabled(false);
        etLeaveRejectionRemark.setTextColor(Color.parseColor("#000000"));



    }


    private void createEvents() {
        // Both date fields share one listener and one calender. listenerType tells onDateSet which
        // date to update.
        etLeaveStartDate.setOnClickListener(view -> {
            listenerType = 1;
            new DatePickerDialog(getContext(), dateSetListener,
                    calender.get(Calendar.YEAR),
                    calender.get(Calendar.MONTH),
                    calender.get(Calendar.DAY_OF_MONTH)).show();
        });
        etLeaveEndDate.setOnClickListener(view -> {
            listenerType = 2;
            new DatePickerDialog(getContext(), dateSetListener,
                    calender.get(Calendar.YEAR),
                    calender.get(Calendar.MONTH),
                    calender.get(Calendar.DAY_OF_MONTH)).show();
        });
        // Looks the picked item up again by name in leaveTypes and keeps the first match. If two
        // types share a name, the first one's id is used.
        acLeaveType.setOnItemClickListener((adapterView, view, i, l) -> {

            String leaveTypeName = ((LeaveTypes) (adapterView.getItemAtPosition(i))).getLeaveTypeName();

            for (int search = 0; search < leaveTypes.size(); search++) {
                if (leaveTypes.get(search).getLeaveTypeName().equals(leaveTypeName)) {
                    mLeaveTypeName = leaveTypes.get(search).getLeaveTypeName();
                    mLeaveTypeId = leaveTypes.get(search).getLeaveTypeID();
                    break;
                }
            }
        });

        // Both branches reset the end date to the start date. Checking the switch also locks the
        // end field, while unchecking unlocks it so a longer range can be picked again.
        swtLeaveHalfDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (((CompoundButton) view).isChecked()) {
                    dEndDate = dStartDate;
                    etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                    etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                    etLeaveEndDate.setEnabled(false);
                } else {
                    dEndDate = dStartDate;
                    etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                    etLeaveEndDate.setEnabled(true);
                }

            }
        });

        // The connectivity check comes before validation, so an offline user sees the no-internet
        // alert even when the form is incomplete.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkHelper.isConnectedToInternet(getContext())) {

                    saveLeave();
                } else {

                    AlertHelper.showNoInternet(getActivity());
                }
            }
        });


        // Deletion is refused for a leave whose start date is already before now. The confirmation
        // dialog appears only when the leave is still upcoming and the device is online.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    Date today = new Date();
                    Date dbLeaveStartDate = Library.convertDate(leave.getLeaveStartDate(), "yyyy-MM-dd");
                    // today holds the current time of day. If convertDate gives a date with no
                    // time part, a leave starting today already counts as before now and cannot be
                    // deleted.
                    if(dbLeaveStartDate.before(today)){


                        AlertHelper.showErrorToast(getActivity(), "Leave can be deleted before Leave Start Date.");
                    }else{

                        if (NetworkHelper.isConnectedToInternet(getContext())) {

                            AlertHelper.showInfoDialog(getContext(), "Warning", "Are you sure you want to delete?",  new OnDialogBtnClickListener() {
                                @Override
                                public void onPositiveBtnClick(View view) {

                                    callLeaveDeleteApi();
                                }

                                @Override
                                public void onNegativeBtnClick(View view) {

                                }
                            });


                        } else {

                            AlertHelper.showNoInternet(getActivity());
                        }

                    }
                } catch (ParseException e) {
                    // A start date that does not parse only prints a stack trace, so nothing
                    // happens on screen.
                    e.printStackTrace();
                }
            }
        });

        ibClose.setOnClickListener(view ->
                dismiss()
        );

        // The result of LeaveCountActivity is requested with LEAVE_INFO_REQUEST_CODE, but this
        // fragment does not override onActivityResult.
        ivleave_info.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), LeaveCountActivity.class);
            startActivityForResult(intent, LEAVE_INFO_REQUEST_CODE);
        });
    }

    /**
     * Reads the logged-in user, channel and API base URL from LocalStorage. The database helper is
     * opened for that channel and user name, so leave types and leaves come from their scope.
     */
    private void initInstances() {
        storage = new LocalStorage(getContext());
        mApiUrl = storage.getApiBaseUrl();
        mUiHelper = new UiHelper();
        mUiHelper.initProgressBar(getActivity());
        user = storage.getUserDetails();
        mChannel = storage.getChannel();
        calender = Calendar.getInstance();
        // Month arrives 0-based from DatePicker, which matches Calendar.MONTH, so it is stored
        // without adjustment.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDatePicker(listenerType);
            }
        };
        // Needs a stored channel and user, because their getters are called here without a null
        // check.
        helper = new DBHelper(this.getContext(), mChannel.getChannelID(), user.getUserName());
        parser = new JSONParser();
        leave = new PersonnelLeave();

    }

    /**
     * Copies the picked calender time into the date field chosen by listenerType and shows it with
     * weekday text. Formatting errors show as a short toast.
     */
    private void updateDatePicker(int type) {
        try {

            if (type == 1) {

                dStartDate = calender.getTime();
                etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT ,dStartDate));
                // A half day ends on the day it starts, so the locked end date follows the start.
                if (swtLeaveHalfDay.isChecked()) {
                    dEndDate = dStartDate;
                    etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dEndDate));
                }

            } else {
                // The end date is not checked against the start date here. validateInput does that
                // check on save.
                dEndDate = calender.getTime();
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT ,dEndDate));
            }

        } catch (Exception ex) {

            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void initViews(View view) {
        // The root layout is looked up in the host activity, not in the sheet, and serves as the
        // snackbar anchor.
        rootLayout = getActivity().findViewById(R.id.root_layout);
        tfLeaveType = view.findViewById(R.id.tf_leave_type);
        tfLeaveStartDate = view.findViewById(R.id.tf_leave_start_date);
        tfLeaveEndDate = view.findViewById(R.id.tf_leave_end_date);
        tfLeaveComments = view.findViewById(R.id.tf_leave_comments);
        tfLeaveRejectionRemark = view.findViewById(R.id.tf_leave_rejection_remark);
        acLeaveType = view.findViewById(R.id.ac_leave_type);
        etLeaveStartDate = view.findViewById(R.id.et_leave_start_date);
        etLeaveEndDate = view.findViewById(R.id.et_leave_end_date);
        etLeaveComments = view.findViewById(R.id.et_leave_comments);
        etLeaveRejectionRemark = view.findViewById(R.id.et_leave_rejection_remark);

        swtLeaveHalfDay = view.findViewById(R.id.swt_leave_half_day);
        tvLeaveStatusName = view.findViewById(R.id.txt_leave_status_name);
        tvLeaveNum = view.findViewById(R.id.txt_leave_num);
        layRow1 = view.findViewById(R.id.layRow1);
        layRow5 = view.findViewById(R.id.layRow5);
        btnSave = view.findViewById(R.id.btn_save);
        btnDelete = view.findViewById(R.id.btn_delete);
        ibClose = view.findViewById(R.id.img_bs_close);
        ivleave_info = view.findViewById(R.id.ivleave_info);
    }

    /**
     * Must be called before the sheet is shown. "IsNew" true selects new-entry mode. Otherwise
     * "EmployeeLeaveID" names the leave to load, and a missing key gives a null id.
     */
    public void setBundleData(Bundle bundle) {

        if(bundle.getBoolean("IsNew")){

            isNew = true;
        }else{
            isNew = false;
            EmployeeLeaveID = bundle.getString("EmployeeLeaveID");
        }
    }

    /**
     * Sends the id of the leave loaded in loadData. Unlike save, an unauthorized reply shows a
     * single-button dialog rather than the logout dialog.
     */
    private void callLeaveDeleteApi(){

        mUiHelper.showProgressBar();
        LeaveApiHelper apiHelper = new LeaveApiHelper(getContext(), null, user, mApiUrl);
        apiHelper.deleteLeaveApplication(leave.getEmployeeLeaveID(), new ApiResponseListener() {
            @Override
            public void onSuccess(String message) {
                mUiHelper.hideProgressBar();

               // The host is told of the deletion before the sheet closes, as with save.
               mListener.onDeleteClick();
               dismiss();
            }

            @Override
            public void onUnAuthorized(String message) {
                mUiHelper.hideProgressBar();
                AlertHelper.showDialogSingleBtn(getContext(), "UnAuthorized", message);
            }

            @Override
            public void onFailure(String message) {
                mUiHelper.hideProgressBar();
                AlertHelper.showErrorToast(getActivity(), message);
            }
        });
    }


}
