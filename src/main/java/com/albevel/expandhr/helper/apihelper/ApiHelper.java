/*
 * Wraps four account-level server calls for the logged-in user: registering notification tokens,
 * asking the server for the user's login status for a device id, logging out, and downloading the
 * app menu into the local database. Each method builds a service from the stored API URL, sends
 * the user's name, password and mp id along with its own arguments, and queues the call so the
 * result arrives later through a listener. Replies are judged only by the first entry of their
 * response list. An empty body or an unexpected code is thrown as an exception inside the try
 * block, so each of those paths ends in the listener's failure callback. Only getMenuOptions uses
 * the DBHelper, where it replaces the stored menu options.
 */
package com.albevel.expandhr.helper.apihelper;

import android.content.Context;
import android.util.Log;

import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.MenuOptionListener;
import com.albevel.expandhr.listener.RetrofitListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.menuoptions.MenuOptions;
import com.albevel.expandhr.model.menuoptions.MenuOptionsResponse;
import com.albevel.expandhr.model.notificationtokens.NotificationTokensResponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RespCommon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHelper {

    private static final String TAG="ApiHelper";
    private Context mContext =null;
    private DBHelper mDBHelper =null;
    /**
     * Supplies the credentials for every request. It must be set before any method is called,
     * because each method dereferences it while building the call.
     */
    private User mUser=null;

    private String mApiUrl=null;

    public ApiHelper(Context context,DBHelper dbHelper,User user,String apiUrl){
        mContext =context;
        mDBHelper =dbHelper;
        mUser=user;
        mApiUrl=apiUrl;
    }

    //----set notification--------//
    public void setNotification(String notificationTokenJson,final ApiResponseListener listener){

        // A new service is created per call from mApiUrl, so nothing is cached between requests.
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);

        // The token JSON is passed through as given, so its format is decided by the caller.
        Call<NotificationTokensResponse> call = dataService.setNotification(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),notificationTokenJson);
        call.enqueue(new Callback<NotificationTokensResponse>() {
            @Override
            public void onResponse(Call<NotificationTokensResponse> call, Response<NotificationTokensResponse> response) {
                NotificationTokensResponse notificationTokensResponse = response.body();
                try {

                    if(notificationTokensResponse != null && notificationTokensResponse.getResponses() != null && notificationTokensResponse.getResponses().size() > 0){
                        RESPONSE re=notificationTokensResponse.getResponses().get(0);

                        // equals is called on the code itself, so a null code throws
                        // NullPointerException, which the catch turns into onFailure.
                        if(re.getResponseCode().equals("200")){
                            listener.onSuccess(re.getResponseMessage());
                        }
                        else if(re.getResponseCode().equals("401")){
                            listener.onUnAuthorized(re.getResponseMessage());
                        }
                        else{
                            // Any code other than 200 or 401, for example 500, becomes onFailure
                            // with the server's message. This method has no separate 204 branch.
                            throw new CustomException(re.getResponseMessage());
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationTokensResponse> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    //-----------check for already multiple Login---------------//
    public void getUserMultipleLoginCheck(String deviceId, final ApiResponseListener listener){

        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);

        // Besides the device id, the request carries the app package name and the literal "1" as
        // fixed arguments.
        Call<RespCommon> call = dataService.getUserLoginStatusNew(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),deviceId,"com.albevel.expandhr","1");
        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon respCommon = response.body();
                    if(respCommon != null && respCommon.getResponses() != null && respCommon.getResponses().size() > 0){
                        RESPONSE respn = respCommon.getResponses().get(0);
                        // A null code makes this switch throw NullPointerException, which ends in
                        // onFailure.
                        switch (respn.getResponseCode()){
                            case "200":
                                listener.onSuccess(respn.getResponseMessage());
                                break;
                            case "401":
                                listener.onUnAuthorized(respn.getResponseMessage());
                                break;
                            default:
                                throw new CustomException(respn.getResponseMessage());
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.e(TAG,String.valueOf(t.getMessage()));
                listener.onFailure(t.getMessage());
            }
        });
    }

    //-------logout api call--------------//
    public void logoutAPICall(final RetrofitListener listener){
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);
        Call<RespCommon> call = dataService.processApiLogOut(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),"1");

        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon respCommon = response.body();

                    if(respCommon != null && respCommon.getResponses() != null && respCommon.getResponses().size() > 0){

                        RESPONSE respn = respCommon.getResponses().get(0);
                        // Only 200 counts as success here. Every other code, 401 included, is
                        // thrown and reaches the listener as a failure.
                        switch (respn.getResponseCode()){
                            case "200":
                                // Unlike the other methods, this listener also receives the
                                // response code, which on this path can only be "200".
                                listener.onSuccess(respn.getResponseMessage(),respn.getResponseCode());
                                break;
                            default:
                                throw new CustomException(respn.getResponseMessage());
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                // The transport error is wrapped in a new Exception with the Throwable as its
                // cause, so the listener gets the same type on both failure paths.
                listener.onFailure(new Exception(t));
            }
        });
    }

    //------get menu options-----------//
    public void getMenuOptions(final MenuOptionListener listener){
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mApiUrl).create(GetDataService.class);

        Call<MenuOptionsResponse> call = dataService.getAppMenuOtions(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mUser.getChannelID());
        call.enqueue(new Callback<MenuOptionsResponse>() {
            @Override
            public void onResponse(Call<MenuOptionsResponse> call, Response<MenuOptionsResponse> response) {
                MenuOptionsResponse menuOptionsResponse = response.body();
                try {

                    // This response type exposes its status list through getResponseArrayList
                    // rather than getResponses.
                    if(menuOptionsResponse != null && menuOptionsResponse.getResponseArrayList() != null && menuOptionsResponse.getResponseArrayList().size() > 0){
                        RESPONSE re=menuOptionsResponse.getResponseArrayList().get(0);

                        switch (re.getResponseCode()){
                            case "200":
                                // A 200 with no options is treated as an error. Because the
                                // truncate happens only inside this branch, the stored options
                                // stay untouched in that case.
                                if(menuOptionsResponse.getMenuOptions() != null && menuOptionsResponse.getMenuOptions().size() > 0){
                                    //delete all menu options...
                                    mDBHelper.truncateMenuOptions();

                                    for(MenuOptions options : menuOptionsResponse.getMenuOptions()){
                                        mDBHelper.insertMenuOptions(options);
                                    }
                                    listener.onSuccess(re.getResponseMessage());
                                }
                                else{
                                    throw new CustomException("Menu Option not available.");
                                }
                                break;
                            case "401":
                                listener.onUnAuthorized(re.getResponseMessage());
                                break;
                            case "204":
                                //delete all menu options...
                                mDBHelper.truncateMenuOptions();
                                listener.onSuccess(re.getResponseMessage());
                                break;
                            default:
                                throw new CustomException(re.getResponseMessage());
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MenuOptionsResponse> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }
}
