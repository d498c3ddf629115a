/*
 * Sends the OTP login request through Retrofit and turns the reply into calls on a
 * LoginWithOTPListener; it also serializes notification tokens to JSON with Gson. The Retrofit
 * service is built from mApiUrl on each request, so updateApiUrl takes effect from the next
 * getSmsOTP call.
 */
package com.albevel.expandhr.helper;

import android.content.Context;
import android.util.Log;

import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.common.Constants;
import com.albevel.expandhr.listener.LoginWithOTPListener;
import com.albevel.expandhr.model.login.LoginResponse;
import com.albevel.expandhr.model.notificationtokens.NotificationToken;
import com.albevel.expandhr.model.response.RESPONSE;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginHelper {

    private static final String TAG = "LoginFunction";

    private Context context = null;

    private String mApiUrl;

    public LoginHelper(Context context, String apiUrl) {
        this.context = context;
        this.mApiUrl = apiUrl;
    }

    public void updateApiUrl(String apiUrl) {
        this.mApiUrl = apiUrl;
    }

    public String getNotificationTokenJson(NotificationToken notificationToken) {

        String jsonStr = "";
        Gson gson = null;

        try {
            // serializeNulls writes null fields as explicit nulls instead of leaving them out; on
            // any exception the error is logged and the initial empty string is returned.
            gson = new GsonBuilder().serializeNulls().create();

            jsonStr = gson.toJson(notificationToken);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return jsonStr;
    }


    public void getSmsOTP(String mobileOrMail, String deviceId, String smsCode, String mpId, String userId, LoginWithOTPListener listener) {

        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);

        // Besides the caller's values, the request carries the package name, FOR_TEST, DEVICE_TYPE
        // and a fixed "1".
        Call<LoginResponse> call = service.getLoginWithOTP(mobileOrMail, deviceId, Constants.PACKAGE_NAME, smsCode, mpId, userId, Constants.FOR_TEST, Constants.DEVICE_TYPE,"1");

        // enqueue runs the call off the calling thread, and Retrofit on Android delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                LoginResponse loginResponse = response.body();

                try {

                    if (loginResponse != null && loginResponse.getResponses() != null && loginResponse.getResponses().size() > 0) {

                        //verify response
                        RESPONSE resp = loginResponse.getResponses().get(0);

                        // Only the first response entry decides the outcome: "200" gives the user
                        // and login details, and "409" with a non-empty getMpDetails() list gives
                        // that list. "204" reports not found. Any other code, including "409" with
                        // no MP details, becomes a failure carrying the server's message.
                        if (resp.getResponseCode().equals("200")) {
                            listener.onSuccess(loginResponse.getUserDetails(), loginResponse.getLoginDetails());
                        } else if (resp.getResponseCode().equals("409") && loginResponse.getMpDetails() != null && loginResponse.getMpDetails().size() > 0) {
                            listener.onSuccess(loginResponse.getMpDetails());
                        } else if (resp.getResponseCode().equals("204")) {
                            listener.onNotFound(resp.getResponseMessage());
                        } else throw new Exception(resp.getResponseMessage());
                    } else
                        throw new Exception(Constants.CommonMessage.NO_RESP_MSG);
                } catch (Exception e) {

                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Transport errors such as a timeout or a lost connection end here with the
                // throwable's message.
                listener.onFailure(t.getMessage());
            }
        });
    }
}
