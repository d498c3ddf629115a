/*
 * Shows a bottom sheet for creating, viewing, editing or deleting one advance application kept in
 * the local database. newInstance stores the new-or-existing flag and the record ID as arguments,
 * and onCreate reads them back. onCreateView reads local storage, the user and the DBHelper, wires
 * the listeners and then calls loadData, which fills the form either from a fresh Calendar or from
 * the stored record. Saving inserts or updates the local row and opens AdvanceApplicationListing.
 * Deleting calls the server first when the record has an application number, and then removes the
 * local row.
 */
package com.albevel.expandhr.advanceapplication;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.applibrary.helper.ui.Utility;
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

public class AdvanceDetailsFragment extends BottomSheetDialogFragment {
    private Toolbar toolbar;
    private ImageView ivClose;
    private MaterialButton btnSave, btnDelete;
    private MaterialTextView tvApplicationNum, tvAdvAppStatusName;
    private TextInputEditText tietReturnDate, tietAppliedDate, tietPurpose, tietAmount, tietComments;
    private TextInputLayout textFieldAmount,textFieldAppliedDate ,textFieldReturnDate, textFieldPurpose, textFieldComments;
    private Spinner spAdvAgainst;
    private String EmpAdvanceID;
    /**
     * Starts as true so a sheet without arguments behaves as a new application; onCreate
     * overwrites it from the "IsNew" argument when arguments exist.
     */
    private boolean isNew = true;
    private String channelId, channelName, mpId = "", mApiUrl;
    private User user;
    private LocalStorage storage;
    private CoordinatorLayout rootLayout;
    /**
     * One listener serves both date fields; listenerType tells updateDatePicker which field the
     * picked date belongs to.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Shared by both date pickers, so each dialog opens on the last date picked or loaded,
     * whichever field it was for.
     */
    private Calendar calender;
    /**
     * listenerType is 1 for the return date and 2 for the applied date. advAgainstIndex mirrors
     * the spinner position, where 0 maps to the stored value "1" and any other position maps to
     * "2".
     */
    private int listenerType = 0, advAgainstIndex = 0;
    /**
     * Set by loadData or by a date pick, and compared in saveAdvanceApplication. For an existing
     * record they stay null if parsing fails, and in that case the save button is hidden.
     */
    private Date dReturnDate, dAppliedDate;
    /**
     * formatter produces the on-screen form "dd-MM-yyyy,E", with the day name in the default
     * locale. dbDateFormat reads the stored "yyyy-MM-dd" strings.
     */
    private DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy,E"), dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DBHelper helper;
    private JSONParser parser;
    /**
     * Null for a new application. For an existing one it is the row loaded by loadData, and both
     * the update branch of save and every delete path read it.
     */
    private AdvanceApplication advanceApplication;
    private UiHelper mUiHelper;

    public AdvanceDetailsFragment() {
    }

    /**
     * isNew and EmpAdvanceID are kept in the arguments, which onCreate reads back, so a sheet the
     * system recreates through the public no-argument constructor shows the same record.
     */
    private AdvanceDetailsFragment(boolean isNew, String empAdvanceID) {
        this.isNew = isNew;
        EmpAdvanceID = empAdvanceID;
        Bundle args = new Bundle();
        args.putBoolean("IsNew", isNew);
        args.putString("EmpAdvanceID", empAdvanceID);
        setArguments(args);
    }

    /**
     * Creating the sheet only through this factory makes sure the arguments are set before
     * onCreate runs.
     */
    public static AdvanceDetailsFragment newInstance(boolean isNew, String empAdvanceID) {
        return new AdvanceDetailsFragment(isNew, empAdvanceID);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence over the fields, which matters when the system recreates the
        // sheet through the public no-argument constructor and leaves the fields at their
        // defaults.
        if (getArguments() != null) {
            isNew = getArguments().getBoolean("IsNew");
            EmpAdvanceID = getArguments().getString("EmpAdvanceID");
        }
        // Applied here because the dialog theme must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_advancelayout, container, false);
        storage = new LocalStorage(getContext());
        // Index 0 of the channel details is used as the channel ID and index 1 as its name. The
        // channel ID and user name together select the database that DBHelper opens below.
        channelId = storage.getChannelDetails()[0];
        channelName = storage.getChannelDetails()[1];
        user = storage.getUserDetails();
        mpId = user.getMpId();
        mApiUrl = storage.getApiBaseUrl();
        mUiHelper = new UiHelper();
        // The progress bar is set up once here so that callAdvAppDeleteApi can show it and hide it
        // around the server call.
        mUiHelper.initProgressBar(getActivity());
        initViews(view);
        // Created before loadData and before the date listeners, because both read it. A new
        // record takes today's date with the current time of day as both its applied and return
        // dates.
        calender = Calendar.getInstance();
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, monthOfYear);
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A dialog changes only the year, month and day fields, so the time of day already
                // in calender carries over into the picked date. That keeps a same-day applied and
                // return date equal for the check in saveAdvanceApplication.
                updateDatePicker(listenerType);
            }
        };
        // Must exist before loadData runs at the end of this method, which queries it for existing
        // records.
        helper = new DBHelper(getContext(), channelId, user.getUserName());
        parser = new JSONParser();
        //events
        tietReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerType = 1;
                // The flag is set before the dialog opens because the shared listener reads it
                // only when a date is confirmed.
                new DatePickerDialog(getContext(), dateSetListener, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tietAppliedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerType = 2;
                new DatePickerDialog(getContext(), dateSetListener, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spAdvAgainst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                advAgainstIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAdvanceApplication();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAdvanceApplication();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Runs last, after every view and listener is bound, so that spinner selections and field
        // texts set by loadData land on initialised widgets.
        loadData(isNew, EmpAdvanceID);
        return view;
    }

    void initViews(View v) {
        rootLayout = v.findViewById(R.id.rootLayout);
        tvApplicationNum = v.findViewById(R.id.tvApplicationNum);
        btnSave = v.findViewById(R.id.btn_save);
        btnDelete = v.findViewById(R.id.btn_delete);
        tvAdvAppStatusName = v.findViewById(R.id.tvAdvAppStatusName);
        tietReturnDate = v.findViewById(R.id.txt_inp_return_date);
        tietAppliedDate = v.findViewById(R.id.txt_inp_applied_date);
        textFieldAmount = v.findViewById(R.id.text_field_amount);
        textFieldReturnDate = v.findViewById(R.id.text_field_return_date);
        textFieldPurpose = v.findViewById(R.id.text_field_purpose);
        textFieldComments = v.findViewById(R.id.text_field_comments);
        tvAdvAppStatusName = v.findViewById(R.id.tvAdvAppStatusName);
        spAdvAgainst = v.findViewById(R.id.spAdvAgainst);
        tietPurpose = v.findViewById(R.id.txt_inp_purpose);
        tietComments = v.findViewById(R.id.txt_inp_comments);
        tietAmount = v.findViewById(R.id.txt_inp_amount);
        ivClose = v.findViewById(R.id.iv_close);
        // A new application has no status to show and nothing to delete, so the status label and
        // the delete button are hidden.
        if (isNew) {
            tvAdvAppStatusName.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        } else {
            tvAdvAppStatusName.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    public void updateDatePicker(int type) {
        // Picked dates are formatted with the UK locale, so the day name after the comma comes out
        // in English.
        SimpleDateFormat format_UK = new SimpleDateFormat("dd-MM-yyyy,E", Locale.UK);
        if (type == 1) {
            dReturnDate = calender.getTime();
            tietReturnDate.setText(format_UK.format(calender.getTime()));
        }
        if (type == 2) {
            dAppliedDate = calender.getTime();
            tietAppliedDate.setText(format_UK.format(calender.getTime()));
        }
    }

    void loadData(boolean isNew, String EmpAdvanceID) {
        if (isNew) {
            dAppliedDate = calender.getTime();
            dReturnDate = calender.getTime();
            tietReturnDate.setText(formatter.format(dAppliedDate));
            tietAppliedDate.setText(formatter.format(dAppliedDate));
        } else {
            // Looks the record up by EmpAdvanceID. A null result leads to the "Record not found"
            // branch, which hides the save button.
            advanceApplication = helper.getAdvanceApplicationRecords(EmpAdvanceID);
            if (advanceApplication != null) {
                try {
                    // Stored dates have no time part, so both parse to midnight. Any parse
                    // exception goes to the catch block, which leaves the form read-only by hiding
                    // the save button.
                    dAppliedDate = dbDateFormat.parse(advanceApplication.getAppliedDate());
                    dReturnDate = dbDateFormat.parse(advanceApplication.getTentReturnDate());
                    // Dates picked from here on keep the stored dates' midnight time, so the same
                    // day compares as equal.
                    calender.setTime(dAppliedDate);
                    tvApplicationNum.setText(advanceApplication.getAdvAppNo());
                    tietReturnDate.setText(formatter.format(dReturnDate));
                    tietPurpose.setText(advanceApplication.getPurpose());
                    tietComments.setText(advanceApplication.getComments());
                    tietAppliedDate.setText(formatter.format(dAppliedDate));
                    tietAmount.setText(advanceApplication.getAppliedAmount());
                    // Stored AdvAgainst "1" selects spinner position 0, and any other value
                    // selects position 1. This is the inverse of the mapping used when saving.
                    spAdvAgainst.setSelection(advanceApplication.getAdvAgainst().equals("1") ? 0 : 1);
                    String statusName;
                    // Status "0" is Applied, "1" Approved, "2" Rejected and "3" Cancelled; any
                    // other value, including an unexpected code, shows as Re-apply. The same codes
                    // choose the background tint below.
                    statusName = advanceApplication.getStatus().equals("0") ?
                            "Applied" : advanceApplication.getStatus().equals("1") ?
                            "Approved" : advanceApplication.getStatus().equals("2") ?
                            "Rejected" : advanceApplication.getStatus().equals("3") ?
                            "Cancelled" : "Re-apply";
                    tvAdvAppStatusName.setText(statusName);
                    tvAdvAppStatusName.setBackgroundTintList(advanceApplication.getStatus().equals("0") ?
                            getResources().getColorStateList(R.color.colorApply) : advanceApplication.getStatus().equals("1") ?
                            getResources().getColorStateList(R.color.colorApproved) : advanceApplication.getStatus().equals("2") ?
                            getResources().getColorStateList(R.color.colorRejected) : advanceApplication.getStatus().equals("3") ?
                            getResources().getColorStateList(R.color.colorCancelled) : getResources().getColorStateList(R.color.colorReApply));

                    // A record that already has an application number is shown read-only. Only
                    // records without one can be edited, which matches the condition in the update
                    // branch of saveAdvanceApplication.
                    if (!TextUtils.isEmpty(advanceApplication.getAdvAppNo())) {
                        disableViews();
                        btnSave.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.e("Main", e.toString());
                    btnSave.setVisibility(View.GONE);
                }
            } else {
                Snackbar.make(rootLayout, "Record not found", Snackbar.LENGTH_LONG).show();
                btnSave.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Disabled fields get black text, and the spinner background a black filter.
     */
    void disableViews() {
        tietReturnDate.setEnabled(false);
        tietAppliedDate.setEnabled(false);
        tietPurpose.setEnabled(false);
        tietPurpose.setTextColor(Color.parseColor("#000000"));
        tietAmount.setEnabled(false);
        tietAmount.setTextColor(Color.parseColor("#000000"));
        tietComments.setEnabled(false);
        tietComments.setTextColor(Color.parseColor("#000000"));
        spAdvAgainst.setEnabled(false);
        spAdvAgainst.getBackground().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * Maps Calendar.DAY_OF_WEEK to a three-letter English abbreviation, for example
     * Calendar.MONDAY to "Mon".
     */
    String getStartEndDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == c.SUNDAY ? "Sun" : dayOfWeek == c.MONDAY ? "Mon" : (dayOfWeek == c.TUESDAY ? "Tue" : dayOfWeek == c.WEDNESDAY ? "Wed" : (dayOfWeek == c.THURSDAY ? "Thu" : dayOfWeek == c.FRIDAY ? "Fri" : (dayOfWeek == c.SATURDAY ? "Sat" : "")));
    }

    void saveAdvanceApplication() {
        // The applied date must not be after the return date. For example, applied on day 12 and
        // returned on day 10 fails both tests and reaches the message at the end of this method,
        // while two dates on the same day compare as 0 and pass.
        if (dAppliedDate.before(dReturnDate) || dAppliedDate.compareTo(dReturnDate) == 0) {
            // Fields are checked in a fixed order — amount, then purpose, then comments — and only
            // the first empty one is reported.
            if (TextUtils.isEmpty(tietAmount.getText().toString())) {
                Snackbar.make(rootLayout, "Please Enter Amount!", Snackbar.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(tietPurpose.getText().toString())) {
                Snackbar.make(rootLayout, "Please Specify Purpose!", Snackbar.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(tietComments.getText().toString())) {
                Snackbar.make(rootLayout, "Please Enter Comments!", Snackbar.LENGTH_LONG).show();
            } else {
                AdvanceApplication advanceApplication = null;
                String advanceID = "";
                String Comments = "";
                String Purpose = "";
                String Amount = "";
                Comments = tietComments.getText().toString();
                Purpose = tietPurpose.getText().toString();
                Amount = tietAmount.getText().toString();
                long saveResult = -1;
                if (isNew) {
                    // A new record gets a freshly generated ID and status index "0", and both
                    // dates are stored in the same "yyyy-MM-dd" form that loadData parses.
                    advanceID = Utility.getGUID("63");
                    advanceApplication = new AdvanceApplication();
                    advanceApplication.setAdvAppID(advanceID);
                    advanceApplication.setAppliedDate(com.albevel.applibrary.helper.ui.ValueFormatter.getDate("yyyy-MM-dd", dAppliedDate));
                    advanceApplication.setTentReturnDate(com.albevel.applibrary.helper.ui.ValueFormatter.getDate("yyyy-MM-dd", dReturnDate));
                    advanceApplication.setPurpose(Purpose);
                    advanceApplication.setComments(Comments);
                    advanceApplication.setAppliedAmount(Amount);
                    advanceApplication.setAdvAgainst(advAgainstIndex == 0 ? "1" : "2");
                    advanceApplication.setAdvanceStatusIndex("0");
                    try {
                        saveResult = helper.insertAdvanceApplication(advanceApplication, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("TAG", e.toString());
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // Only a positive result from the helper counts as saved. The sheet then
                    // closes and the listing opens with "IsApplied" set to "1".
                    if (saveResult > 0) {
                        dismiss();
                        Intent i = new Intent(getContext(), AdvanceApplicationListing.class);
                        i.putExtra("IsApplied", "1");
                        startActivity(i);
                    } else {
                        Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // Only existing records without an application number are updated. The ID is
                    // passed separately from the new object, which carries just the editable
                    // fields and no status.
                    if (!isNew && TextUtils.isEmpty(this.advanceApplication.getAdvAppNo())) {
                        advanceID = this.advanceApplication.getAdvAppID();
                        advanceApplication = new AdvanceApplication();
                        advanceApplication.setTentReturnDate(com.albevel.applibrary.helper.ui.ValueFormatter.getDate("yyyy-MM-dd", dReturnDate));
                        advanceApplication.setAppliedDate(com.albevel.applibrary.helper.ui.ValueFormatter.getDate("yyyy-MM-dd", dAppliedDate));
                        advanceApplication.setPurpose(Purpose);
                        advanceApplication.setComments(Comments);
                        advanceApplication.setAppliedAmount(Amount);
                        advanceApplication.setAdvAgainst(advAgainstIndex == 0 ? "1" : "2");
                        try {
                            saveResult = helper.updateAdvanceApplication(advanceApplication, advanceID, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("TAG", e.toString());
                            Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        if (saveResult > 0) {
                            dismiss();
                            Intent i = new Intent(getContext(), AdvanceApplicationListing.class);
                            i.putExtra("IsApplied", "1");
                            startActivity(i);
                        } else {
                            Snackbar.make(rootLayout, "Unable to save Advance application!", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } else {
            Snackbar.make(rootLayout, "Return date should be greater than  Applied date!", Snackbar.LENGTH_LONG).show();
        }
    }

    void deleteAdvanceApplication() {
        // Deletion is offered only for a loaded record whose status is "0". A null record or any
        // other status shows the snackbar in the else branch instead.
        if (advanceApplication != null && advanceApplication.getStatus().equals("0")) {
            // The connectivity check runs before the confirmation dialog, so a record that would
            // only be removed locally still needs a connection before it can be deleted.
            if (NetworkHelper.isConnectedToInternet(getActivity())) {
                AlertHelper.showInfoDialog(getActivity(), "Warning",
                        "Are you sure you want to delete?",
                        new OnDialogBtnClickListener() {
                            @Override
                            public void onPositiveBtnClick(View view) {
                                // A record with an application number is deleted on the server
                                // first. A record without one is removed only from the local
                                // database.
                                if (!TextUtils.isEmpty(advanceApplication.getAdvAppNo())) {
                                    callAdvAppDeleteApi();
                                } else {
                                    deleteAdvAppFromLocal();
                                }
                            }

                            @Override
                            public void onNegativeBtnClick(View view) {

                            }
                        });
            }else{
                AlertHelper.showNoInternet(getActivity());
            }
        }else{
            Snackbar.make(rootLayout, "You can not delete approved application.", Snackbar.LENGTH_LONG).show();
        }
    }

    private void callAdvAppDeleteApi() {
        mUiHelper.showProgressBar();
        AdvanceApplicationHelper advAppHelper = new AdvanceApplicationHelper(getActivity(), user, mApiUrl);
        // Each of the four callbacks hides the progress bar. A successful server delete, or a
        // not-found response, continues to the local delete; unauthorized and failure responses
        // leave the local row in place.
        advAppHelper.deleteAdvanceApplication(advanceApplication.getAdvAppID(), new SetResponseListener() {
            @Override
            public void onSuccess(String response) {
                mUiHelper.hideProgressBar();
                deleteAdvAppFromLocal();
            }

            @Override
            public void onNotFound(String response) {
                mUiHelper.hideProgressBar();
                Intent i = new Intent(getActivity(), AdvanceApplicationListing.class);
                // The not-found path marks the listing with the boolean extra "IsNotFound". The
                // normal delete path instead sends "IsDeleted" as the string "1", so the listing
                // has to read each extra with the matching type.
                i.putExtra("IsNotFound", true);
                deleteAdvAppFromLocal(i);
            }

            @Override
            public void onUnAuthorized(String errMsg) {
                mUiHelper.hideProgressBar();
                AlertHelper.showDialogSingleBtn(getActivity(), "UnAuthorized", errMsg);
            }

            @Override
            public void onFailure(String errMsg) {
                mUiHelper.hideProgressBar();
                AlertHelper.showErrorToast(getActivity(), errMsg);
            }
        });
    }

    private void deleteAdvAppFromLocal() {
        try {
            // Uses the ID of the record loaded by loadData. Only a true result opens the listing;
            // a false result or an exception shows a toast and leaves the sheet open.
            boolean isDeleted = helper.truncateAdvanceApplicationRecords(advanceApplication.getAdvAppID());
            if (isDeleted) {
                Intent i = new Intent(getActivity(), AdvanceApplicationListing.class);
                i.putExtra("IsDeleted", "1");
                startActivity(i);
            } else {
                Toast.makeText(getActivity(), "Unable to delete record.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does the same local delete as the overload above, but opens whatever intent the caller
     * prepared, so that the not-found response can pass its own extras.
     */
    private void deleteAdvAppFromLocal(Intent i) {
        try {
            boolean isDeleted = helper.truncateAdvanceApplicationRecords(advanceApplication.getAdvAppID());
            if (isDeleted) {
                startActivity(i);
            } else {
                Toast.makeText(getActivity(), "Unable to delete record.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
