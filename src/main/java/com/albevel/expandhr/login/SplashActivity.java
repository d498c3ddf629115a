/*
 * Startup screen that decides where the app goes next. onCreate loads the stored base URL, user
 * and channel, builds the database and API helpers, stores the app signature hash and fills in a
 * default base URL, then checks runtime permissions on Android M and above. Once permissions are
 * settled the startup chain runs: no internet shows a dialog, no stored login opens the login
 * screen, otherwise a multiple-login check, a notification token upload and a menu options fetch
 * run in that order before the home screen opens. Each step starts only from the previous step's
 * success callback.
 */
package com.albevel.expandhr.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albevel.applibrary.helper.connectivity.NetworkHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.login.LoginFunction;
import com.albevel.expandhr.activities.login.UserLoginActivity;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.AppSignatureHelper;
import com.albevel.expandhr.helper.apihelper.ApiHelper;
import com.albevel.expandhr.home.UserHomeActivity;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.MenuOptionListener;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.notificationtokens.NotificationToken;
import com.albevel.expandhr.services.FCMInstanceService;
import com.albevel.expandhr.utility.LocalStorage;
import com.albevel.expandhr.utility.ModalDialog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity{
    private static final String TAG = "SplashActivity";
    public static final int MULTIPLE_PERMISSIONS = 10; //Permission code that will be checked in the method onRequestPermissionsResult

    /**
     * Seven runtime permissions, checked one by one; only the ones not yet granted are requested,
     * all in a single batch.
     */
    String[] permissions= new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };

    /**
     * Base URL read from local storage; setConfiguration reloads it after it may have stored a
     * default.
     */
    private String mWebApi;
    private TextView tvVerName;
    private LocalStorage localStorage = null;
    private DBHelper mDBHelper = null;
    private LoginFunction loginFunction = null;
    /**
     * Stored user; its user name goes to DBHelper together with the channel ID, and the whole
     * object goes to ApiHelper.
     */
    private User mUser = null;
    private ApiHelper mApiHelper = null;
    private AppSignatureHelper appSignatureHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        localStorage = new LocalStorage(SplashActivity.this);
        mWebApi = localStorage.getApiBaseUrl();
        mUser = localStorage.getUserDetails();
        Channel channel = localStorage.getChannel();

        tvVerName = findViewById(R.id.tvVerName);
        // The stored channel and user are both dereferenced here, before the try block below, so
        // an exception here is not turned into the toast.
        mDBHelper = new DBHelper(SplashActivity.this, channel.getChannelID(), mUser.getUserName());
        loginFunction = new LoginFunction(SplashActivity.this);
        appSignatureHelper = new AppSignatureHelper(SplashActivity.this);
        // ApiHelper receives mWebApi as it was read above, before setConfiguration runs; a default
        // stored there updates mWebApi but is not passed to this constructor.
        mApiHelper = new ApiHelper(SplashActivity.this,mDBHelper, mUser, mWebApi);
        // The version label is fixed text, not read from the package info.
        tvVerName.setText("2.5");
        // Any exception thrown from here on, until control hands off to a callback or dialog, ends
        // startup with a long toast prefixed "OnCreate: " and leaves the splash screen showing.
        try{
            // Only the first signature is stored as the hash code; a null or empty list throws,
            // which skips configuration, permissions and navigation.
            ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
            if (appSignatures != null && appSignatures.size() > 0) {
                Log.i(TAG, appSignatures.get(0));
                localStorage.setHashCode(appSignatures.get(0));
            } else {
                throw new Exception("Unable to generate HASH KEY for OTP Api!!");
            }
            // After this call mWebApi holds either the URL already saved or the default just
            // stored, never an empty length.
            setConfiguration();

            // On M and above the flow continues inside checkPermissions, or in
            // onRequestPermissionsResult if a request dialog is shown; below M permissions are
            // granted at install time, so the chain runs here directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Check run time permissions
                checkPermissions();
            }
            else {
                if (NetworkHelper.isConnectedToInternet(SplashActivity.this)) {
                    // The stored login status picks the path: true runs the server checks, false
                    // opens the login screen.
                    boolean sessionStatus=localStorage.getLoginStatus();
                    if(sessionStatus){
                        // The stored device id is sent for the multiple-login check and reused in
                        // the notification token sent afterwards.
                        String deviceId = localStorage.getImei();
                        // will check if the user is logged in another device
                        mApiHelper.getUserMultipleLoginCheck(deviceId, new ApiResponseListener() {
                            @Override
                            public void onSuccess(String s) {
                                // The token upload starts only after the login check succeeds; the
                                // NotificationToken carries the device id, the FCM token, "1" and
                                // the package name.
                                String fcmToken = FCMInstanceService.getFcmToken(SplashActivity.this);
                                String notificationTokenJson = loginFunction.getNotificationTokenJson(new NotificationToken(deviceId, fcmToken, "1", "com.albevel.expandhr"));
                                mApiHelper.setNotification(notificationTokenJson, new ApiResponseListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // Menu options are fetched only after the token upload
                                        // succeeds; their success opens the home screen.
                                        getMenuOptions();
                                    }

                                    @Override
                                    public void onUnAuthorized(String s) {
                                        // An unauthorized token upload shows the logout dialog
                                        // with message s.
                                        ModalDialog.showLogoutDialog(SplashActivity.this, "checkPermissions", s);
                                    }

                                    @Override
                                    public void onFailure(String s) {
                                        // The exit dialog's positive button finishes the activity;
                                        // the negative button does nothing, so the splash screen
                                        // stays open.
                                        ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                            @Override
                                            public void onPositiveBtnClick(View v) {
                                                finish();
                                            }

                                            @Override
                                            public void onNegativeBtnClick(View v) {

                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onUnAuthorized(String s) {
                                // An unauthorized login check shows the logout dialog instead of
                                // continuing to the token upload.
                                ModalDialog.showLogoutDialog(SplashActivity.this, "onCreate", s);
                            }

                            @Override
                            public void onFailure(String s) {
                                ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                    @Override
                                    public void onPositiveBtnClick(View v) {
                                        finish();
                                    }

                                    @Override
                                    public void onNegativeBtnClick(View v) {

                                    }
                                });
                            }
                        });
                    }
                    else{
                        // With no stored login the login screen opens, and finish removes the
                        // splash screen so Back does not return to it.
                        Intent userlogin = new Intent(SplashActivity.this,UserLoginActivity.class);
                        startActivity(userlogin);
                        finish();
                    }

                } else {
                    // Without a connection the no-internet dialog shows; its positive button
                    // finishes the activity, its negative button does nothing.
                    ModalDialog.showNoInternetDialog(SplashActivity.this, new OnDialogBtnClickListener() {
                        @Override
                        public void onPositiveBtnClick(View v) {
                            finish();
                        }

                        @Override
                        public void onNegativeBtnClick(View v) {

                        }
                    });
                }
            }
        }
        catch(Exception ex){
            Toast.makeText(getApplicationContext(),"OnCreate: " + ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Stores a default base URL only when the stored one has zero length, then reloads mWebApi
     * from storage, so a URL that is already saved is kept as is.
     */
    private void setConfiguration(){
        String path = "";
        if(localStorage.getApiBaseUrl().length() == 0){
            path = "http://hrcloud.example:8999/";
            localStorage.setApiBaseUrl(path);
        }
        mWebApi = localStorage.getApiBaseUrl();
    }
    /**
     * Collects the permissions not yet granted and requests them in one batch, returning false so
     * the flow resumes in onRequestPermissionsResult. With every permission already granted it
     * runs the startup chain itself and returns true. Example: if only CAMERA and READ_CALENDAR
     * are missing, a single request for those two is made with code 10.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            int result = ContextCompat.checkSelfPermission(this,p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // toArray is given a String array sized to the list, so the result is typed as the
            // request API needs.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS );
            return false;
        }
        else {
            // The same chain as the pre-M branch of onCreate: connectivity, then login status,
            // then the server calls in sequence.
            if (NetworkHelper.isConnectedToInternet(SplashActivity.this)) {
                boolean sessionStatus=localStorage.getLoginStatus();
                if(sessionStatus){
                    String deviceId = localStorage.getImei();
                    // will check if the user is logged in another device
                    mApiHelper.getUserMultipleLoginCheck(deviceId, new ApiResponseListener() {
                        @Override
                        public void onSuccess(String s) {
                            String fcmToken = FCMInstanceService.getFcmToken(SplashActivity.this);
                            String notificationTokenJson = loginFunction.getNotificationTokenJson(new NotificationToken(deviceId, fcmToken, "1", "com.albevel.expandhr"));
                            mApiHelper.setNotification(notificationTokenJson, new ApiResponseListener() {
                                @Override
                                public void onSuccess(String s) {
                                    getMenuOptions();
                                }

                                @Override
                                public void onUnAuthorized(String s) {
                                    ModalDialog.showLogoutDialog(SplashActivity.this, "checkPermissions", s);
                                }

                                @Override
                                public void onFailure(String s) {
                                    ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                        @Override
                                        public void onPositiveBtnClick(View v) {
                                            finish();
                                        }

                                        @Override
                                        public void onNegativeBtnClick(View v) {

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onUnAuthorized(String s) {
                            ModalDialog.showLogoutDialog(SplashActivity.this, "onCreate", s);
                        }

                        @Override
                        public void onFailure(String s) {
                            ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                @Override
                                public void onPositiveBtnClick(View v) {
                                    finish();
                                }

                                @Override
                                public void onNegativeBtnClick(View v) {

                                }
                            });
                        }
                    });
                }
                else{
                    Intent userlogin = new Intent(SplashActivity.this,UserLoginActivity.class);
                    startActivity(userlogin);
                    finish();
                }

            } else {
                ModalDialog.showNoInternetDialog(SplashActivity.this, new OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNegativeBtnClick(View v) {

                    }
                });
            }
            return true;
        }
    }
    /**
     * Resumes the startup chain after the permission request. It checks only the request code and
     * that results are non-empty, not whether each permission was granted, so the chain runs even
     * when the user denies every permission. An empty result array ends startup here with no
     * dialog or navigation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == MULTIPLE_PERMISSIONS && grantResults.length > 0){

            if (NetworkHelper.isConnectedToInternet(SplashActivity.this)) {
                boolean sessionStatus=localStorage.getLoginStatus();
                if(sessionStatus){
                    String deviceId = localStorage.getImei();
                    // Same multiple-login check, token upload and menu fetch sequence as in
                    // checkPermissions, with the same dialogs for unauthorized and failure.
                    mApiHelper.getUserMultipleLoginCheck(deviceId, new ApiResponseListener() {
                        @Override
                        public void onSuccess(String s) {
                            String fcmToken = FCMInstanceService.getFcmToken(SplashActivity.this);
                            String notificationTokenJson = loginFunction.getNotificationTokenJson(new NotificationToken(deviceId, fcmToken, "1", "com.albevel.expandhr"));
                            mApiHelper.setNotification(notificationTokenJson, new ApiResponseListener() {
                                @Override
                                public void onSuccess(String s) {
                                    getMenuOptions();
                                }

                                @Override
                                public void onUnAuthorized(String s) {
                                    ModalDialog.showLogoutDialog(SplashActivity.this, "checkPermissions", s);
                                }

                                @Override
                                public void onFailure(String s) {
                                    ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                        @Override
                                        public void onPositiveBtnClick(View v) {
                                            finish();
                                        }

                                        @Override
                                        public void onNegativeBtnClick(View v) {

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onUnAuthorized(String s) {
                            ModalDialog.showLogoutDialog(SplashActivity.this, "onCreate", s);
                        }

                        @Override
                        public void onFailure(String s) {
                            ModalDialog.showExitDialog(SplashActivity.this, "Expand HR", s, new OnDialogBtnClickListener() {
                                @Override
                                public void onPositiveBtnClick(View v) {
                                    finish();
                                }

                                @Override
                                public void onNegativeBtnClick(View v) {

                                }
                            });
                        }
                    });
                }
                else{
                    Intent userlogin = new Intent(SplashActivity.this,UserLoginActivity.class);
                    startActivity(userlogin);
                    finish();
                }

            } else {
                ModalDialog.showNoInternetDialog(SplashActivity.this, new OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNegativeBtnClick(View v) {

                    }
                });
            }
        }

    }
    /**
     * Opens the login screen when toLogin is true, otherwise the home screen. CLEAR_TOP clears the
     * activities above an existing instance of the target, and finish drops the splash screen from
     * the back stack. Within this class it is only called with false.
     */
    private void nav(boolean toLogin){
        if(toLogin){
            Intent userlogin = new Intent(SplashActivity.this,UserLoginActivity.class);
            userlogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(userlogin);
            finish();
        }
        else{
            Intent homeIntent = new Intent(SplashActivity.this, UserHomeActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
        }

    }

    /**
     * Last step of the chain: it checks connectivity again, then fetches menu options and opens
     * the home screen on success. Unauthorized and failure responses only show a short toast, so
     * the user stays on the splash screen and nothing in this class starts the fetch again.
     */
    private void getMenuOptions(){
        if (NetworkHelper.isConnectedToInternet(SplashActivity.this)) {
            mApiHelper.getMenuOptions(new MenuOptionListener() {
                @Override
                public void onSuccess(String s) {
                    nav(false);
                }

                @Override
                public void onUnAuthorized(String s) {
                    Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String s) {
                    Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // Losing the connection between earlier steps and this one ends on this toast, with no
            // navigation.
            Toast.makeText(getApplicationContext(),"Internet is not available",Toast.LENGTH_SHORT).show();
        }
    }
}
