/*
 * Reads the phone's device ID and wraps it, together with the build's device name, model and
 * manufacturer, in a Device. getDeviceDetails starts ImeiAsyncTask and blocks on its result. The
 * task calls getIMEI, which reads the ID through TelephonyManager into the shared imei field when
 * READ_PHONE_STATE is granted. Otherwise it posts a permission request to the main thread and
 * returns at once. The task hands back whatever imei then holds, so a call made without the
 * permission yields null unless an earlier read already stored an ID.
 */
package com.albevel.expandhr.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.albevel.expandhr.R;
import com.albevel.expandhr.model.Device;

import java.util.concurrent.ExecutionException;

public class DeviceHelper {

    private Context mContext = null;
    private Activity mActivity = null;
    private Device mDevice = null;
    private String imei = null;

    private static final String TAG = "DeviceHelper";

    // id to handle the read phone state permission request results
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    public DeviceHelper(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    public Device getDeviceDetails() {

        Device device = null;
        ImeiAsyncTask task = new ImeiAsyncTask();
        task.execute();

        try {

            // get() blocks the calling thread until doInBackground ends; when this runs on the
            // main thread, a permission request that getIMEI posts there only runs after this
            // returns.
            String imei = task.get();

            // A null or empty ID gives a null result, and so do both caught exceptions, leaving
            // mDevice from any earlier success untouched.
            if (imei != null && imei.length() > 0) {

                mDevice = new Device();
                mDevice.setDeviceIMEI(imei);
                mDevice.setDeviceName(Build.DEVICE);
                mDevice.setDeviceModel(Build.MODEL);
                mDevice.setManufacturer(Build.MANUFACTURER);

                device = mDevice;

            }

        } catch (ExecutionException e) {
            Log.e(TAG, e.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return device;
    }

    private void requestReadPhoneStatePermission() {

        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE);

        // Rationale is true when the user has denied the permission before; the dialog cannot be
        // cancelled and has only a positive button, so the request is made once the user taps it.
        if (shouldProvideRationale) {

            new AlertDialog.Builder(mContext)
                    .setTitle("Permission Request")
                    .setMessage("Alert")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    }).setIcon(R.drawable.ic_warning_black).show();

        } else {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    public void doPermissionGrantedStuffs() {

        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Stores into the field that doInBackground returns; without the permission the platform
        // throws SecurityException, which the task catches and turns into null.
        imei = telephonyManager.getDeviceId();
    }

    public void getIMEI() {

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // ImeiAsyncTask calls this on its worker thread: the request and its dialog run on the main thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestReadPhoneStatePermission();
                }
            });
        } else {
            doPermissionGrantedStuffs();
        }
    }

    class ImeiAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

                getIMEI();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }

            return imei;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
