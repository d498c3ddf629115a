/*
 * Shows one leave application, either as an empty form for applying or as a read-only view of a
 * stored leave, depending on the "IsNew" argument. onCreate reads the stored user, channel and API
 * base URL and sets up a shared Calendar and date listener. onCreateView then binds the views,
 * fills the leave-type dropdown from the local database, loads the form and wires the listeners,
 * in that order because each step uses what the one before it set. Picked dates, the chosen leave
 * type id and the half-day switch are kept in fields that validateInput turns into a
 * PersonnelLeave, which the save action serialises to JSON and sends through LeaveApiHelper. A
 * stored leave offers delete instead, allowed only before its start date, and both successful
 * calls replace this screen with LeavesFragment carrying a flag.
 */
package com.albevel.expandhr.activities.leave;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.UiHelper;
import com.albevel.expandhr.helper.apihelper.LeaveApiHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.JSONParser;
import com.albevel.expandhr.utility.Library;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LeaveDetailsFragment extends Fragment {

    /**
     * Display pattern for the date fields: day-month-year followed by the short weekday name.
     */
    private static final String DATE_DAY_FORMAT = "dd-MM-yyyy, E";
    private User user;
    private UiHelper mUiHelper = null;
    private LocalStorage storage;
    private Channel mChannel = null;
    private CoordinatorLayout rootLayout;
    private ImageView ivleave_info;
    private TextInputEditText etLeaveStartDate, etLeaveEndDate, etLeaveComments, etLeaveRejectionRemark;
    private SwitchMaterial swtLeaveHalfDay;
    private TextInputLayout tfLeaveType, tfLeaveStartDate, tfLeaveEndDate, tfLeaveComments, tfLeaveRejectionRemark;
    private MaterialTextView tvLeaveStatusName, tvLeaveNum;
    private ConstraintLayout layRow1, layRow5;
    private MaterialAutoCompleteTextView acLeaveType;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Pattern of dates stored in the local database; loadData parses a stored leave's start and
     * end dates with it.
     */
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One Calendar is shared by both date fields: each pick overwrites it, so the next picker
     * opens on the last date chosen for either field.
     */
    private Calendar calender;
    /**
     * Tells the shared dateSetListener which field to update: 1 for start, 2 for end, and 0 until
     * a date field is first tapped.
     */
    private int listenerType = 0;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private ArrayList<LeaveTypes> leaveTypes;
    private ArrayAdapter<String> arrayAdapter;
    private ArrayAdapter<LeaveTypes> mAdapterLeaveTypes;
    private DBHelper helper;
    private String mLeaveTypeName, mLeaveTypeId;
    private int LeaveTypeIndex = 0;
    private PersonnelLeave leave;
    private String mApiUrl;
    private Date dStartDate, dEndDate;
    private JSONParser parser;
    private boolean isNew = false;
    /**
     * For an existing leave this holds the id from the arguments; validateInput replaces it with a
     * freshly generated id on every save attempt.
     */
    private String EmployeeLeaveID;
    private static final int LEAVE_INFO_REQUEST_CODE = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, so the form is not covered on
        // entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initInstances must run before processIntent and before onCreateView, because initViews
        // reads mChannel and loadData reads helper and calender.
        initInstances();
        processIntent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_details1, container, false);
        initViews(view);
        loadLeaveTypes();
        // loadData needs the views from initViews and the dropdown adapter from loadLeaveTypes, so
        // it runs after both, and createEvents attaches listeners only once the fields are filled.
        loadData(isNew, EmployeeLeaveID);
        createEvents();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_controls, menu);
        // A stored leave can only be deleted, not re-saved; for a new leave both items keep the
        // visibility set in the menu resource.
        if (isNew == false) {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Date startDate = null;
        int id = item.getItemId();

        // Save returns true to consume the event, while the delete branch falls through to the
        // superclass result.
        if (id == R.id.action_save) {
            if (NetworkHelper.isConnectedToInternet(getContext()))
                saveLeave();
            else {
                AlertHelper.showNoInternet(getActivity());
            }

            return true;
        } else if (id == R.id.action_delete) {
            try {
                Date today = new Date();
                startDate = Library.convertDate(leave.getLeaveStartDate(), "yyyy-MM-dd");
                // The stored start date parses to midnight, so a leave starting today is already
                // before the current moment and is refused too; only leaves starting tomorrow or
                // later reach the confirmation dialog.
                if (startDate.before(today)) {
                    AlertHelper.showErrorToast(getActivity(), "Leave can be deleted before Leave Start Date.");
                } else if (NetworkHelper.isConnectedToInternet(getContext())) {
                    AlertHelper.showInfoDialog(getContext(), "Warning", "Are you sure you want to delete?", new OnDialogBtnClickListener() {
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
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveLeave() {
        // The local variable shadows the leave field, though validateInput also assigns that
        // field, so both refer to the same object afterwards.
        final PersonnelLeave leave = validateInput();
        if (leave != null) {
            mUiHelper.showProgressBar();
            String stringLeave = JsonParser.serializeJson(leave);
            LeaveApiHelper leaveApiHelper = new LeaveApiHelper(getContext(), null, user, mApiUrl);
            leaveApiHelper.setLeave(stringLeave, new ApiResponseListener() {
                @Override
                public void onSuccess(String data) {
                    mUiHelper.hideProgressBar();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsApplied", true);
                    // On success this screen is replaced by the leave list, and the "IsApplied"
                    // flag tells LeavesFragment that an application was just submitted.
                    NavigationHelper.loadFragment(getContext(), new LeavesFragment(), bundle, R.id.layout_container, "Leaves", true);
                }

                @Override
                public void onUnAuthorized(String message) {
                    mUiHelper.hideProgressBar();
                    // An unauthorised response goes to the logout dialog, whereas the delete path
                    // only shows a single-button alert.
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
     * Builds the leave to send, or returns null when the input is incomplete. A missing leave type
     * or date sets helper text under that field and returns without a Snackbar; any thrown
     * exception, including the date-order check, is shown in a Snackbar instead.
     */
    private PersonnelLeave validateInput() {
        try {
            // A new id is generated on each call, so two save attempts produce two different
            // EmployeeLeaveID values.
            EmployeeLeaveID = Utility.getGUID("69");
            leave = new PersonnelLeave();

            leave.setEmployeeLeaveID(EmployeeLeaveID);
            // Status "0" is the one loadData displays as "Applied", so every submitted leave
            // starts in that state.
            leave.setLeaveStatusIndex("0");
            leave.setPersonnelID(user.getContactID());
            leave.setIsLeaveHalfDay(swtLeaveHalfDay.isChecked() ? "1" : "0");
            // mLeaveTypeId is only set by choosing an item in the dropdown, so typed text that
            // matches a name is not enough.
            if (mLeaveTypeId == null || mLeaveTypeId.length() <= 0) {
                tfLeaveType.setHelperText("Select leave type.");
                return null;
            } else {
                leave.setLeaveTypeID(mLeaveTypeId);
            }
            if (dStartDate == null) {
                tfLeaveStartDate.setHelperText("StartDate can not be left blank.");
                return null;
            } else {
                leave.setLeaveStartDate(ValueFormatter.getDate("yyyy-MM-dd", dStartDate));
            }
            if (dEndDate == null) {
                tfLeaveEndDate.setHelperText("EndDate can not be left blank.");
                return null;
            } else {
                leave.setLeaveEndDate(ValueFormatter.getDate("yyyy-MM-dd", dEndDate));
            }
            // Equal dates pass, giving a one-day leave: start 10-03 and end 10-03 is accepted,
            // while start 12-03 and end 10-03 throws and the message appears in the Snackbar. Both
            // dates come from the same Calendar, so their time of day matches and equal days
            // compare as equal.
            if (dStartDate.before(dEndDate) || dStartDate.compareTo(dEndDate) == 0) {

            } else {
                throw new CustomException("End date should be greater than to start date!");
            }
            // Empty comments are left unset on the leave instead of being sent as an empty string.
            if (!TextUtils.isEmpty(etLeaveComments.getText().toString())) {
                leave.setLeaveComments(etLeaveComments.getText().toString());
            }

        } catch (Exception e) {
            Snackbar.make(rootLayout, e.getMessage(), Snackbar.LENGTH_LONG).show();
            return null;
        }
        return leave;
    }


    /**
     * Reads the leave types from the local database; the ArrayAdapter shows each LeaveTypes item
     * by its toString text.
     */
    private void loadLeaveTypes() {

        leaveTypes = helper.getLeaaveTypes();
        // With no leave types, no adapter is set. The dropdown stays empty, so mLeaveTypeId can
        // never be set and saving is always rejected. The list always starts with the
        // "-Select Leave Type-" placeholder.
        if (leaveTypes != null && leaveTypes.size() > 1) {
            mAdapterLeaveTypes = new ArrayAdapter<LeaveTypes>(getContext(), R.layout.list_item, leaveTypes);
            AutoCompleteTextView view = (AutoCompleteTextView) tfLeaveType.getEditText();
            view.setAdapter(mAdapterLeaveTypes);
        } else {
            // Shown when the list is null or has at most one entry, which per the comment above is
            // the placeholder alone.
            ModalDialog.showDialog(getContext(), "Error", "Leaves are not allocated in ERP!");
        }
    }


    private void loadData(boolean isNew, String employeeLeaveID) {
        if (isNew) {
            try {
                // Both dates start as the same Date instance, taken from the picker's calender so a
                // date picked later carries the same time of day. This is harmless here because
                // handlers replace the fields rather than mutate the object.
                dStartDate = dEndDate = calender.getTime();
                etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT));
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT));
                this.tvLeaveStatusName.setText("Applied");
            } catch (Exception exception) {
                ModalDialog.showDialog(getContext(), "Error", exception.getMessage());
            }

        } else {
            // Reads the stored leave by the id taken from the arguments and replaces the
            // placeholder leave created in initInstances; callLeaveDeleteApi later uses this
            // object's id.
            leave = helper.getPersonnelLeave(EmployeeLeaveID);
            if (leave != null) {
                try {
                    dStartDate = dbDateFormat.parse(leave.getLeaveStartDate());
                    dEndDate = dbDateFormat.parse(leave.getLeaveEndDate());
                } catch (ParseException ex) {
                    // On a parse failure the dates stay as they were, so only the log records the
                    // bad value.
                    Log.e("Main", ex.toString());
                }
                // Status codes map to text as "0" Applied, "1" Approved, "2" Rejected, "3"
                // Cancelled, and any other value shows "Re apply".
                boolean isHalfDay = leave.getIsLeaveHalfDay().equals("1");
                String strStatusText = "Applied";
                if (!leave.getLeaveStatusIndex().equals("0")) {
                    if (leave.getLeaveStatusIndex().equals("1"))
                        strStatusText = "Approved";
                    else if (leave.getLeaveStatusIndex().equals("2")) {
                        strStatusText = "Rejected";
                    } else if (leave.getLeaveStatusIndex().equals("3")) {
                        strStatusText = "Cancelled";
                    } else {
                        strStatusText = "Re apply";
                    }
                }


                etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dEndDate));

                swtLeaveHalfDay.setChecked(isHalfDay);
                acLeaveType.setText(leave.getLeaveTypeName());
                etLeaveComments.setText(leave.getLeaveComments());
                tvLeaveNum.setText(leave.getLeaveNum());
                tvLeaveStatusName.setText(strStatusText);
                // Only Approved ("1") and Rejected ("2") get their own outline; Applied, Cancelled
                // and every other code use the default filled border.
                tvLeaveStatusName.setBackground(leave.getLeaveStatusIndex().equals("0") ? getResources().getDrawable(R.drawable.customfillborder) :
                        (leave.getLeaveStatusIndex().equals("1") ? getResources().getDrawable(R.drawable.approvedoutline) :
                                (leave.getLeaveStatusIndex().equals("2") ? getResources().getDrawable(R.drawable.rejectedoutline) : getResources().getDrawable(R.drawable.customfillborder))));

                // The rejection remark row is hidden by default and shown only for rejected
                // leaves.
                if (leave.getLeaveStatusIndex().equals("2")) {
                    etLeaveRejectionRemark.setText(leave.getLeaveRejectionRemark());
                    layRow5.setVisibility(View.VISIBLE);
                }

                // A stored leave is view-only, so every input is disabled after it is filled in;
                // the text colours are forced to black so disabled fields stay readable.
                disableViews();

            } else {
                Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();
            }

        }
    }

    private void disableViews(){
        etLeaveStartDate.setEnabled(false);
        etLeaveStartDate.setTextColor(Color.parseColor("#000000"));
        etLeaveEndDate.setEnabled(false);
        etLeaveEndDate.setTextColor(Color.parseColor("#000000"));
        swtLeaveHalfDay.setEnabled(false);
        swtLeaveHalfDay.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#000000")));
        acLeaveType.setEnabled(false);
        etLeaveComments.setEnabled(false);
        etLeaveComments.setTextColor(Color.parseColor("#000000"));
        etLeaveRejectionRemark.setEnabled(false);
        etLeaveRejectionRemark.setTextColor(Color.parseColor("#000000"));
    }

    private void createEvents() {
        etLeaveStartDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both date fields open the same picker with the shared listener, so this
                        // flag is the only thing that routes the picked date to the start field.
                        listenerType = 1;
                        new DatePickerDialog(getContext(), dateSetListener,
                                calender.get(Calendar.YEAR),
                                calender.get(Calendar.MONTH),
                                calender.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
        etLeaveEndDate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listenerType = 2;
                        new DatePickerDialog(getContext(), dateSetListener,
                                calender.get(Calendar.YEAR),
                                calender.get(Calendar.MONTH),
                                calender.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
        acLeaveType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is matched against leaveTypes to find its id; when two types
                // share a name, the first one in the list wins.
                String selected = ((LeaveTypes) parent.getItemAtPosition(position)).getLeaveTypeName();
                for (int i = 0; i < leaveTypes.size(); i++) {
                    if (leaveTypes.get(i).getLeaveTypeName().equals(selected)) {
                        mLeaveTypeName = leaveTypes.get(i).getLeaveTypeName();
                        mLeaveTypeId = leaveTypes.get(i).getLeaveTypeID();
                        break;
                    }
                }


            }
        });
        swtLeaveHalfDay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either way the end date is reset to the start date. Example: start 10-03
                        // and end 12-03, switching half day on makes the end 10-03 and locks it,
                        // and switching off leaves it at 10-03 but editable again.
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
        ivleave_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LeaveCountActivity.class);
                // Opens the leave balance screen; the request code distinguishes its result from
                // other activity results.
                startActivityForResult(intent, LEAVE_INFO_REQUEST_CODE);
            }
        });
    }

    private void initInstances() {
        storage = new LocalStorage(getContext());
        mApiUrl = storage.getApiBaseUrl();
        mUiHelper = new UiHelper();
        mUiHelper.initProgressBar(getActivity());
        user = storage.getUserDetails();
        mChannel = storage.getChannel();
        calender = Calendar.getInstance();
        // Only year, month and day are copied, so the time of day from Calendar.getInstance()
        // stays on every picked date.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, day);
                updateDatePicker(listenerType);
            }
        };
        // The database helper is scoped to the current channel and user name, so the leave types
        // and leaves it returns belong to that pair.
        helper = new DBHelper(getContext(), mChannel.getChannelID(), user.getUserName());
        parser = new JSONParser();
        // Placeholder leave, so the leave field is never null before loadData or validateInput
        // assigns a real one.
        leave = new PersonnelLeave();
    }


    /**
     * Type 1 updates the start date; any other value, including 2 from the end field, updates the
     * end date.
     */
    private void updateDatePicker(int type) {
        try {
            if (type == 1) {
                dStartDate = calender.getTime();
                etLeaveStartDate.setText(Library.getDate(DATE_DAY_FORMAT, dStartDate));
                // A half day ends on the day it starts, so the locked end date follows the start.
                if (swtLeaveHalfDay.isChecked()) {
                    dEndDate = dStartDate;
                    etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dEndDate));
                }
            } else {
                // End dates are not checked against the start here; validateInput rejects a bad
                // order only on save.
                dEndDate = calender.getTime();
                etLeaveEndDate.setText(Library.getDate(DATE_DAY_FORMAT, dEndDate));
            }
        } catch (Exception exception) {
            Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews(View view) {

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The options menu is enabled only when the hosting activity has a toolbar, so without one
        // the save and delete actions never appear.
        if (toolbar != null) {
            toolbar.setTitle("Leave Application");
            toolbar.setSubtitle(mChannel.getChannelName());
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setHasOptionsMenu(true);
        }

        // The root layout belongs to the activity rather than this fragment's view; Snackbars in
        // validateInput and loadData anchor to it.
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
        ivleave_info = view.findViewById(R.id.ivleave_info);

        tvLeaveStatusName = view.findViewById(R.id.txt_leave_status_name);
        tvLeaveNum = view.findViewById(R.id.txt_leave_num);
        layRow1 = view.findViewById(R.id.layRow1);
        layRow5 = view.findViewById(R.id.layRow5);

        // Row 1 is shown only for stored leaves, and row 5 stays hidden here until loadData finds
        // a rejected leave.
        if (isNew) {
            layRow1.setVisibility(View.GONE);
            layRow5.setVisibility(View.GONE);
        } else {
            layRow1.setVisibility(View.VISIBLE);
        }
    }

    private void processIntent() {
        // A true "IsNew" flag selects the empty form; otherwise the leave to show is named by the
        // "EmployeeLeaveID" argument.
        if (getArguments() != null && getArguments().getBoolean("IsNew")) {
            isNew = true;
        } else {
            isNew = false;
            EmployeeLeaveID = getArguments().getString("EmployeeLeaveID");
        }
    }

    private void callLeaveDeleteApi() {
        mUiHelper.showProgressBar();
        LeaveApiHelper apiHelper = new LeaveApiHelper(getContext(), null, user, mApiUrl);
        // Deletes by the id of the leave loaded in loadData, not by the EmployeeLeaveID field.
        apiHelper.deleteLeaveApplication(leave.getEmployeeLeaveID(), new ApiResponseListener() {
            @Override
            public void onSuccess(String data) {
                mUiHelper.hideProgressBar();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IsDeleted", true);
                // On success the leave list replaces this screen, and the "IsDeleted" flag tells
                // it that a deletion just happened.
                NavigationHelper.loadFragment(getContext(), new LeavesFragment(), bundle, R.id.layout_container, "Leaves", true);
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
