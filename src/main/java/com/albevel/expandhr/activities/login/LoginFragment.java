/*
 * Runs the first login step, where the user enters an email or a 10-digit mobile number and asks
 * the server for a one-time password. On creation it builds its helpers and a Credentials API
 * client, then opens the device's phone-number hint picker; a number picked there fills the input
 * field. A Get OTP tap validates the input and calls the login helper. The server either returns
 * user and login details, which go in a bundle to the verify screen, or a list of MP entries. In
 * the second case the user picks an entry in a dialog, and the request is repeated with that
 * entry's MP and user ids. A URL icon opens a sheet for changing the API base URL, and a change
 * wipes the local tables.
 */
package com.albevel.expandhr.activities.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.UiHelper.ValidationHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.DeviceHelper;
import com.albevel.expandhr.helper.LoginHelper;
import com.albevel.expandhr.listener.LoginWithOTPListener;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.listener.bottomsheet.OnUrlSaveClickListener;
import com.albevel.expandhr.model.Device;
import com.albevel.expandhr.model.login.LoginDetails;
import com.albevel.expandhr.model.login.MPDetails;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private CoordinatorLayout clFragmentLogin;
    private ConstraintLayout clLayoutLogin;
    private EditText etMobileMail;
    private MaterialButton btnGetOtp;
    private Spinner spMpList;
    private ImageView ivUrlSheet;


    private LoginDetails mLoginDetails;
    private LocalStorage mLocalStorage = null;
    private LoginHelper mLoginHelper = null;
    private DeviceHelper mDeviceHelper = null;
    private NetworkHelper mNetworkHelper = null;
    private GoogleApiClient mGoogleApiClient = null;
    private Device mDevice = null;
    private User mUser = null;

    /**
     * Request code that ties the hint picker launched in getHintPhoneNumber to its result in
     * onActivityResult.
     */
    private int RESOLVE_HINT = 2;
    /**
     * Latest MP list from the server. The spinner adapter is built over this same list, so a
     * selected position indexes it directly.
     */
    private List<MPDetails> mpDetails = null;

    /**
     * Empty until an MP entry is picked in the selection dialog. Both ids are sent with each OTP
     * request and passed to the verify screen, and they are reset by the Get OTP button and by the
     * dialog's cancel button.
     */
    private String mpId = "";
    private String userId = "";
    /**
     * Set to "0" when the field last held a valid email and "1" when it last held a valid 10-digit
     * number; invalid text leaves the previous value in place.
     */
    private String isMobile = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initInstances must run first, because getHintPhoneNumber uses the GoogleApiClient that
        // it builds.
        initInstances();
        getHintPhoneNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Views are bound before events are attached, because createEvents uses the fields that
        // initViews sets.
        initViews(view);
        createEvents();
        loadData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Obtain the phone number from the result
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = credential.getId();  //get mobile number from the device
                // Whenever the number contains this prefix, its first three characters are
                // dropped, so "+919876543210" becomes "9876543210", which passes the 10-digit
                // check.
                if (phoneNumber.contains("+91")) {
                    phoneNumber = phoneNumber.substring(3);
                }
                etMobileMail.setText(phoneNumber);
            }
        }
    }

    private void initInstances() {
        mLocalStorage = new LocalStorage(getContext());
        // The helper takes the stored base URL at this point; after a URL change it is given the
        // new one through updateApiUrl.
        mLoginHelper = new LoginHelper(getContext(), mLocalStorage.getApiBaseUrl());
        mDeviceHelper = new DeviceHelper(getContext(), getActivity());
        mNetworkHelper = new NetworkHelper();
        // enableAutoManage ties connecting and disconnecting the client to the host activity's
        // lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    private void initViews(View view) {
        clFragmentLogin = view.findViewById(R.id.cl_login_fragment);
        clLayoutLogin = view.findViewById(R.id.layout_login);
        etMobileMail = view.findViewById(R.id.txt_inp_mobile_mail);
        btnGetOtp = view.findViewById(R.id.btn_get_otp);
        ivUrlSheet = view.findViewById(R.id.iv_urlSheet);
    }

    private void createEvents() {
        etMobileMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String mobileEmailID = charSequence.toString();
                if (ValidationHelper.isValidEmail(mobileEmailID)) {
                    Drawable icon = getResources().getDrawable(R.drawable.ic_checked);
                    icon.setBounds(0, 0, 60, 60);
                    etMobileMail.setCompoundDrawables(null, null, icon, null);
                    isMobile = "0";
                } else if (ValidationHelper.isValidNumeric(mobileEmailID) && mobileEmailID.length() == 10) {
                    Drawable icon = getResources().getDrawable(R.drawable.ic_checked);
                    icon.setBounds(0, 0, 60, 60);
                    etMobileMail.setCompoundDrawables(null, null, icon, null);
                    isMobile = "1";
                } else
                    etMobileMail.setCompoundDrawables(null, null, null, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnGetOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the MP selection means a fresh tap does not carry over an entry picked
                // in an earlier dialog.
                mpId ="";
                userId = "";
                callOTPApi();
            }
        });
        ivUrlSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UrlSetupFragment sheetDialogFragment = UrlSetupFragment.newInstance(mLocalStorage.getApiBaseUrl());

                sheetDialogFragment.addOnUrlSaveClickListener(new OnUrlSaveClickListener() {
                    @Override
                    public void onSaveClick(final String url) {
                        final String oldUrl = mLocalStorage.getApiBaseUrl();
                        // An unchanged URL does nothing. A different URL must be confirmed first,
                        // because switching wipes the local tables.
                        if (!(oldUrl.equals(url))) {
                            AlertHelper.showInfoDialog(getContext(), "Alert", "Current URL is different from previous URL. " +
                                    "By changing URL you will lost data stored in your app for current login Are you " +
                                    "sure you want to change URL?.", new OnDialogBtnClickListener() {
                                @Override
                                public void onPositiveBtnClick(View view) {
                                    try {
                                        // The new URL is stored only after the tables are
                                        // truncated. Otherwise the thrown exception's message is
                                        // shown and the old URL stays in use.
                                        boolean isTableTruncated = new DBHelper(getContext(), null, null).truncateAll();
                                        if (isTableTruncated) {
                                            mLocalStorage.clearSyncStatus();
                                            mLocalStorage.setApiBaseUrl(url);
                                            // Reads the stored value back, so the helper uses
                                            // exactly what was saved.
                                            mLoginHelper.updateApiUrl(mLocalStorage.getApiBaseUrl());
                                            Toast.makeText(getContext(), "URL updated...", Toast.LENGTH_SHORT).show();
                                        } else throw new Exception("Unable to clear app data.");
                                    } catch (Exception ex) {
                                        Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNegativeBtnClick(View view) {
                                }
                            });
                        }
                    }
                });
                sheetDialogFragment.show(getFragmentManager(), "url_bottom_sheet_dialog_fragment");
            }
        });
    }

    private void loadData() {
        // The FCM token is stored as the device identifier
        LocalStorage localStorage=new LocalStorage(getContext());
        // callOTPApi later sends the value stored here, reading it back through getImei.
        localStorage.setImei(localStorage.getFcmToken());
    }

    private void callOTPApi() {
        final String mobileOrMail = etMobileMail.getText().toString().trim();

        // Because && binds tighter than ||, the input passes as a valid email, or as a numeric
        // string of exactly ten characters; this is the same rule the text watcher applies.
        if (ValidationHelper.isValidEmail(mobileOrMail) || ValidationHelper.isValidNumeric(mobileOrMail) && mobileOrMail.length() == 10) {
            if (NetworkHelper.isConnectedToInternet(getContext())) {
                final ProgressDialog queueProgressDialog = new ProgressDialog(getContext());
                queueProgressDialog.setTitle("Please wait");
                queueProgressDialog.setMessage("Validating ERP user account...");
                // The user cannot dismiss this dialog; each listener callback below dismisses it
                // before acting.
                queueProgressDialog.setCancelable(false);
                queueProgressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                queueProgressDialog.show();
                // mpId and userId are empty on a first request; on the repeat sent from the MP
                // dialog they hold the chosen entry's ids.
                mLoginHelper.getSmsOTP(mobileOrMail, mLocalStorage.getImei(), mLocalStorage.getHashCode(),mpId,userId,new LoginWithOTPListener() {
                    @Override
                    public void onSuccess(List<User> user, List<LoginDetails> loginDetailsList) {

                        queueProgressDialog.dismiss();
                        // Only the first user and the first login record are used, so both lists
                        // must hold at least one element. The record's MPID and OTP are copied
                        // into the user that is passed to the verify screen.
                        mUser = user.get(0);
                        mLoginDetails = loginDetailsList.get(0);

                        mUser.setMpId(mLoginDetails.getMPID());
                        mUser.setLoginOTP(mLoginDetails.getLoginOTP());
                        AlertHelper.showSuccessfulToast(getActivity(), "OTP sent successfully.");
                        navToValidateOtp();
                    }

                    @Override
                    public void onSuccess(List<MPDetails> mpDetails) {
                        queueProgressDialog.dismiss();
                        // Copies the entries into a new list held by the fragment; the spinner
                        // adapter in loadMPList is built over that list.
                        LoginFragment.this.mpDetails = new ArrayList<>();
                        LoginFragment.this.mpDetails.addAll(mpDetails);
                        showDBOptionDialog();
                    }

                    @Override
                    public void onNotFound(String message) {
                        queueProgressDialog.dismiss();
                        AlertHelper.showErrorToast(getActivity(), getString(R.string.user_not_found));
                    }

                    @Override
                    public void onFailure(String message) {
                        queueProgressDialog.dismiss();
                        AlertHelper.showErrorToast(getActivity(), message);
                    }
                });
            } else {
                AlertHelper.showNoInternet(getActivity());
            }
        } else {
            AlertHelper.showErrorToast(getActivity(), "Enter a valid mobile number or eMail-Id.");
        }
    }

    private void navToValidateOtp() {
        // MPID and UserID carry the picked entry's ids, or empty strings when no entry was picked.
        Bundle bundle = new Bundle();
        bundle.putSerializable("User", mUser);
        bundle.putSerializable("LoginDetails", mLoginDetails);
        bundle.putString("isMobile", isMobile);
        // What Resend asks again with.
        bundle.putString("MobileOrMail", etMobileMail.getText().toString().trim());
        bundle.putString("MPID", mpId);
        bundle.putString("UserID", userId);

        VerifyFragment toFragment = new VerifyFragment();
        toFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layoutContainer, toFragment);
        // Adding the transaction to the back stack lets Back return to this login screen.
        transaction.addToBackStack(null);
        transaction.commit();

    }

    public void getHintPhoneNumber() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        // The picker's choice arrives in onActivityResult under RESOLVE_HINT. If the intent cannot
        // be sent, the error is only printed and the user types the number by hand.
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal MP chooser that cannot be cancelled from outside. OK takes the spinner's
     * selected entry, stores its MP and user ids and repeats callOTPApi with them; Cancel closes
     * the dialog and clears both ids.
     */
    private void showDBOptionDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_db_selection);
        // spMpList must be bound from the dialog's layout before loadMPList fills it.
        this.spMpList = dialog.findViewById(R.id.spMPList);
        Button btnYes = dialog.findViewById(R.id.dialog_ok);
        Button btnCancel = dialog.findViewById(R.id.dialog_cancel);
        loadMPList();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = spMpList.getSelectedItemPosition();
                // The adapter wraps this same list, so the spinner position is a direct index into
                // it.
                MPDetails mpDetails = LoginFragment.this.mpDetails.get(position);
                mpId =mpDetails.getMpId();
                userId =mpDetails.getUserId();
                callOTPApi();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                mpId = "";
                userId = "";
            }
        });
        dialog.show();
    }

    private void loadMPList() {
        // ArrayAdapter shows each entry on one line, using its toString.
        ArrayAdapter adapter = new ArrayAdapter<MPDetails>(this.getContext(), android.R.layout.simple_dropdown_item_1line, this.mpDetails);
        spMpList.setAdapter(adapter);
    }

    /**
     * These callbacks are registered with the client in initInstances and take no action.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

}
