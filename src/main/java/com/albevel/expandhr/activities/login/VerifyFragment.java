/*
 * Runs the second step of login: it reads a User and LoginDetails from the fragment arguments,
 * shows six one-character OTP fields, and compares the typed code with the OTP held on the User.
 * On a match it sends the device's notification token to the server, stores the user as logged in,
 * loads menu options and opens the home screen. An SMS Retriever session is started when the view
 * is built, and the SmsBroadcastReceiver created in onCreate is registered only once that session
 * starts. Auto-read codes arrive through onOtpReceived, and filling the last field clicks Verify.
 * Resend asks for a new OTP, which replaces the one that is checked, and restarts a two-minute
 * countdown.
 */
package com.albevel.expandhr.activities.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.expandhr.R;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.LoginHelper;
import com.albevel.expandhr.helper.apihelper.ApiHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.LoginWithOTPListener;
import com.albevel.expandhr.listener.MenuOptionListener;
import com.albevel.expandhr.listener.OtpReceivedInterface;
import com.albevel.expandhr.listener.RetrofitListener;
import com.albevel.expandhr.model.login.LoginDetails;
import com.albevel.expandhr.model.login.MPDetails;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.notificationtokens.NotificationToken;
import com.albevel.expandhr.model.notificationtokens.NotificationTokensResponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.receiver.SmsBroadcastReceiver;
import com.albevel.expandhr.services.FCMInstanceService;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OtpReceivedInterface so the receiver, given this fragment in initInstances, can pass
 * it auto-read codes and timeouts.
 */
public class VerifyFragment extends Fragment implements OtpReceivedInterface {

    /**
     * Holds the expected code (getLoginOTP) and the user name, password and MPID sent in
     * setNotification; the resend handler replaces it.
     */
    private User mUser = null;
    /**
     * Supplies the multi-login flag used in validateLogin; the resend handler replaces it too.
     */
    private LoginDetails mLoginDetails;

    private LoginFunction mLoginFunction = null;
    private LocalStorage mLocalStorage = null;
    /**
     * Base URL read once from LocalStorage and reused by the resend, notification and menu
     * requests.
     */
    private String mApiUrl = null;
    private EditText etOtp1, etOtp2, etOtp3, etOtp4, etOtp5, etOtp6;
    private Button btnResendOtp, btnOtpVerify;
    private TextView tvTitle2;
    private CoordinatorLayout rootLayout;

    // OTP auto verify
    private SmsBroadcastReceiver mSmsBroadcastReceiver;
    /**
     * Set only after registerReceiver succeeds; unregistering a receiver that was never registered
     * throws IllegalArgumentException, so the success path checks this first.
     */
    private boolean mReceiverRegistered = false;
    /**
     * 2 * 60 * 1000 = 120000 ms, so Resend stays disabled for two minutes while the countdown
     * ticks once per second.
     */
    private final static long MILLIS_IN_FUTURE = 2 * 60 * 1000;
    private final static long COUNT_DOWN_INTERVAL = 1000;

    private String isMobile = "";


    public VerifyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mUser stays null and mLoginDetails unset, and validateLogin can then
        // only end in its catch block.
        if (getArguments() != null) {
            mUser = (User) getArguments().getSerializable("User");
            mLoginDetails = (LoginDetails) getArguments().getSerializable("LoginDetails");
            isMobile = getArguments().getString("isMobile");
        }

        // Runs here because the receiver must exist, with this fragment as its listener, before
        // startSMSListener in onCreateView registers it.
        initInstances();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify, container, false);

        // Views must be bound before enableOtpFields and createEvents, which both dereference the
        // field references.
        initViews(view);
        enableOtpFields();
        createEvents();

        // Registration of the receiver and the first countdown happen only if the retriever starts
        // successfully.
        startSMSListener();

        return view;
    }

    @Override
    public void onOtpReceived(String otp) {
        AlertHelper.showSuccessfulToast(getActivity(), "Otp Received...");
        // Each setText fires that field's GenericTextWatcher, so filling field six clicks Verify.
        // For example, "482913" puts "4" in field one and "3" in field six. A code shorter than
        // six characters throws at charAt and is only logged, leaving the earlier fields filled.
        try {
            etOtp1.setText("" + otp.charAt(0));
            etOtp2.setText("" + otp.charAt(1));
            etOtp3.setText("" + otp.charAt(2));
            etOtp4.setText("" + otp.charAt(3));
            etOtp5.setText("" + otp.charAt(4));
            etOtp6.setText("" + otp.charAt(5));
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    @Override
    public void onOtpTimeout() {
        // Only informs the user; enabling Resend is still left to the countdown's onFinish.
        AlertHelper.showErrorToast(getActivity(), "Time out, please resend");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the listener keeps broadcasts that arrive while the fragment is stopped from
        // touching its views.
        if (mSmsBroadcastReceiver != null) {
            mSmsBroadcastReceiver.setOnOtpListeners(null);
        }
    }

    // ----------------------------------------------------------------------
    private void initInstances() {
        mLoginFunction = new LoginFunction(getContext());
        mLocalStorage = new LocalStorage(getContext());
        mApiUrl = mLocalStorage.getApiBaseUrl();

        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        mSmsBroadcastReceiver.setOnOtpListeners(this);
    }

    private void initViews(View view) {

        rootLayout = view.findViewById(R.id.verify_root_layout);
        etOtp1 = view.findViewById(R.id.et_otp1);
        etOtp2 = view.findViewById(R.id.et_otp2);
        etOtp3 = view.findViewById(R.id.et_otp3);
        etOtp4 = view.findViewById(R.id.et_otp4);
        etOtp5 = view.findViewById(R.id.et_otp5);
        etOtp6 = view.findViewById(R.id.et_otp6);

        btnResendOtp = view.findViewById(R.id.btn_resend_otp);
        btnOtpVerify = view.findViewById(R.id.btn_otp_verify);

        tvTitle2 = view.findViewById(R.id.txt_title_2);
    }

    private void createEvents() {

        // attach text watchers of ETs for auto navigation
        etOtp1.addTextChangedListener(new GenericTextWatcher(etOtp1));
        etOtp2.addTextChangedListener(new GenericTextWatcher(etOtp2));
        etOtp3.addTextChangedListener(new GenericTextWatcher(etOtp3));
        etOtp4.addTextChangedListener(new GenericTextWatcher(etOtp4));
        etOtp5.addTextChangedListener(new GenericTextWatcher(etOtp5));
        etOtp6.addTextChangedListener(new GenericTextWatcher(etOtp6));

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot fire several requests; it is enabled again by
                // onFailure below or by the countdown's onFinish.
                btnResendOtp.setEnabled(false);
                // The same request as LoginFragment's Get OTP; its answer replaces the OTP that is checked.
                new LoginHelper(getContext(), mApiUrl).getSmsOTP(getArguments().getString("MobileOrMail"), mLocalStorage.getImei(),
                        mLocalStorage.getHashCode(), getArguments().getString("MPID"), getArguments().getString("UserID"), new LoginWithOTPListener() {
                    @Override
                    public void onSuccess(List<User> user, List<LoginDetails> loginDetailsList) {
                        // Takes the first element of each list. Copying MPID and LoginOTP onto the
                        // new user makes validateLogin check the new code and setNotification send
                        // the new MPID.
                        mUser = user.get(0);
                        mLoginDetails = loginDetailsList.get(0);
                        mUser.setMpId(mLoginDetails.getMPID());
                        mUser.setLoginOTP(mLoginDetails.getLoginOTP());
                        AlertHelper.showSuccessfulToast(getActivity(), "OTP sent successfully.");
                        // Starts a fresh two-minute countdown that ends by enabling Resend.
                        startTimer();
                    }

                    @Override
                    public void onSuccess(List<MPDetails> mpDetails) {
                        // Not answered here: the company of the first request is sent again.
                    }

                    @Override
                    public void onNotFound(String message) {
                        // Routed through onFailure so the button is enabled again and the
                        // user-not-found text is shown.
                        onFailure(getString(R.string.user_not_found));
                    }

                    @Override
                    public void onFailure(String message) {
                        btnResendOtp.setEnabled(true);
                        AlertHelper.showErrorToast(getActivity(), message);
                    }
                });
            }
        });

        btnOtpVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check that all six OTP digits are there
                String otp = Utility.getText(etOtp1) + Utility.getText(etOtp2) + Utility.getText(etOtp3)
                        + Utility.getText(etOtp4) + Utility.getText(etOtp5) + Utility.getText(etOtp6);
                // The six fields are concatenated, so a total under six characters means at least
                // one field is empty. Verification stops here before any network call.
                if (otp.length() < 6) {
                    AlertHelper.showErrorToast(getActivity(), "OTP is required!!");
                    return;
                }

                validateLogin(otp);
            }
        });
    }

    private void enableOtpFields() {
        etOtp1.setEnabled(true);
        etOtp2.setEnabled(true);
        etOtp3.setEnabled(true);
        etOtp4.setEnabled(true);
        etOtp5.setEnabled(true);
        etOtp6.setEnabled(true);
    }

    /**
     * Starts Play services' SMS Retriever; the broadcast receiver is attached only in the success
     * callback, so a failed start leaves no receiver registered.
     */
    private void startSMSListener() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                startTimer();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                // Registered on the context with a filter for SMS_RETRIEVED_ACTION only; the flag
                // below records that unregistering is now allowed.
                getContext().registerReceiver(mSmsBroadcastReceiver, intentFilter);
                mReceiverRegistered = true;
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failed to start retriever
                AlertHelper.showErrorToast(getActivity(), e.getMessage());
            }
        });
    }

    private void startTimer() {
        // onTick shows whole seconds by integer division, so 45500 ms remaining reads "Resend in
        // 45 second".
        new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnResendOtp.setText("Resend in " + millisUntilFinished / 1000 + " second");
            }

            @Override
            public void onFinish() {
                // Resend is clickable again only when the countdown ends.
                btnResendOtp.setText("Resend");
                btnResendOtp.setEnabled(true);
            }
        }.start();
    }

    private void validateLogin(String otp) {

        try {
            // The code is checked against the OTP already held on mUser, with no server call. A
            // missing or different OTP throws, and the catch below shows "OTP is not valid!!".
            if (mUser.getLoginOTP() == null || !mUser.getLoginOTP().equals(otp))
                throw new Exception("OTP is not valid!!");

            // Yields "1" only when the stored value is exactly "1"; a null or any other value
            // sends "0".
            String multiLogin = mLoginDetails.getMultiLogin() != null && mLoginDetails.getMultiLogin().equals("1") ? "1" : "0";
            String fcmToken = FCMInstanceService.getFcmToken(getContext());
            String imei = new LocalStorage(getContext()).getImei();

            // The token JSON is built by LoginFunction from the IMEI, the FCM token, "1" and the
            // package name; the callback below decides whether login completes.
            setNotification(multiLogin, mLoginFunction.getNotificationTokenJson(new NotificationToken(imei, fcmToken, "1", "com.albevel.expandhr")), new RetrofitListener() {
                @Override
                public void onSuccess(String responseCode, String responseMessage) {
                    // Only the code "200" completes login; any other code shows the server's
                    // message and leaves the user on this screen.
                    if (responseCode.equals("200")) {

                        // Stored before the menu request so the home screen finds a registered,
                        // logged-in user even if loading the menu fails.
                        mLocalStorage.setRegistered(true);
                        mLocalStorage.setUserDetails(mUser);
                        mLocalStorage.setLoginStatus(true);

                        AlertHelper.showSuccessfulToast(getActivity(), "Login successfully.");
                        // Unregisters only when startSMSListener actually registered the receiver.
                        if (mReceiverRegistered)
                            getContext().unregisterReceiver(mSmsBroadcastReceiver);

                        // Home's drawer shows the modules of the stored menu options.
                        new ApiHelper(getContext(), new DBHelper(getContext(), mUser.getChannelID(), mUser.getUserName()), mUser, mApiUrl)
                                .getMenuOptions(new MenuOptionListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        navToHome();
                                    }

                                    @Override
                                    public void onUnAuthorized(String s) {
                                        // Unauthorized is handled like any other failure: a toast,
                                        // then navigation home anyway.
                                        onFailure(s);
                                    }

                                    @Override
                                    public void onFailure(String s) {
                                        // Failure to load menu options does not block login; the
                                        // user still reaches home.
                                        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
                                        navToHome();
                                    }
                                });

                    } else {
                        AlertHelper.showErrorToast(getActivity(), responseMessage);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    AlertHelper.showErrorToast(getActivity(), e.getMessage());
                }
            });

        } catch (Exception ex) {
            AlertHelper.showErrorToast(getActivity(), ex.getMessage());
        }
    }

    /**
     * Finishing the hosting activity keeps Back from returning to the login flow.
     */
    private void navToHome() {
        startActivity(new Intent(getContext(), UserHomeActivity.class));
        getActivity().finish();
    }

    /**
     * Shows a non-cancelable progress dialog, posts the user name, password, MPID, multi-login
     * flag, "1" and token JSON, and reports the first RESPONSE's code and message to the listener.
     * The dialog is dismissed on every path, by the finally block or in onFailure.
     */
    private void setNotification(String isMultiLogin, String notificationTokenJsonString, final RetrofitListener listener) {

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Updating device information...");
        progressDialog.setCancelable(false);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog.show();

        // Create retrofit request
        RetrofitClientInstance.getRetrofitInstance(mApiUrl)
                .create(GetDataService.class)
                .setNotificationOnLogin(mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), isMultiLogin, "1", notificationTokenJsonString)
                .enqueue(new Callback<NotificationTokensResponse>() {
                    @Override
                    public void onResponse(Call<NotificationTokensResponse> call, Response<NotificationTokensResponse> response) {
                        NotificationTokensResponse notificationTokensResponse = response.body();

                        // Retrofit gives a null body for unsuccessful HTTP responses, so those,
                        // like an empty response list, end in listener.onFailure.
                        try {
                            // Check response and success code
                            if (notificationTokensResponse == null
                                    || notificationTokensResponse.getResponses() == null
                                    || notificationTokensResponse.getResponses().size() <= 0)
                                throw new Exception("Response not available...");

                            RESPONSE registerResponse = notificationTokensResponse.getResponses().get(0);
                            String responseCode = registerResponse.getResponseCode();
                            String responseMessage = registerResponse.getResponseMessage();
                            // Because this call sits inside the try, an exception thrown by the
                            // listener's onSuccess is also caught and reported through onFailure.
                            listener.onSuccess(responseCode, responseMessage);

                        } catch (Exception ex) {
                            listener.onFailure(ex);

                        } finally {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotificationTokensResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        // Network or conversion errors are wrapped in an Exception to match the
                        // RetrofitListener signature.
                        listener.onFailure(new Exception(t));
                    }
                });
    }

    // ----------------------------------------------------------------------
    // Moves focus between the OTP fields as digits are entered or removed.
    class GenericTextWatcher implements TextWatcher {
        /**
         * The field this watcher belongs to; its id selects the switch branch in afterTextChanged.
         */
        private View view;

        public GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * One character moves focus to the next field; any other length, such as 0 after a delete,
         * moves it back. Typing "7" in field three focuses field four, and clearing field three
         * focuses field two. Field one has no previous field, so clearing it leaves focus alone.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();

            // Based on focused EditText move focus
            switch (view.getId()) {

                case R.id.et_otp1:
                    if (text.length() == 1) {
                        etOtp2.requestFocus();
                    }
                    break;
                case R.id.et_otp2:
                    if (text.length() == 1) {
                        etOtp3.requestFocus();
                    }
                    // Focus on previous if back clicked
                    else {
                        etOtp1.requestFocus();
                    }
                    break;

                case R.id.et_otp3:
                    if (text.length() == 1) {
                        etOtp4.requestFocus();
                    }
                    // Focus on previous if back clicked
                    else {
                        etOtp2.requestFocus();
                    }
                    break;

                case R.id.et_otp4:
                    if (text.length() == 1) {
                        etOtp5.requestFocus();
                    }
                    // Focus on previous if back clicked
                    else {
                        etOtp3.requestFocus();
                    }
                    break;

                case R.id.et_otp5:
                    if (text.length() == 1) {
                        etOtp6.requestFocus();
                    }
                    // Focus on previous if back clicked
                    else {
                        etOtp4.requestFocus();
                    }
                    break;

                case R.id.et_otp6:
                    // Verify automatically once the last digit is entered
                    if (text.length() == 1) {
                        // Completing field six runs the same length and OTP checks as tapping
                        // Verify, which is also how an auto-filled SMS code is verified.
                        Toast.makeText(getActivity().getApplicationContext(), "Verifying your OTP...", Toast.LENGTH_SHORT).show();
                        // call perform click
                        btnOtpVerify.performClick();
                    }
                    // Focus on previous if back clicked
                    else {
                        etOtp5.requestFocus();
                    }
                    break;
            }
        }
    }
}
