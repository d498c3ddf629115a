/*
 * Sends leave-application requests for the stored user. setLeave submits a leave application given
 * as JSON, and deleteLeaveApplication removes one by its id. Both build a service from the base
 * URL, send the user's name, password, mp id and channel id with their own arguments, and queue
 * the call. The first entry of the reply decides the outcome: 200 goes to onSuccess and 401 to
 * onUnAuthorized. Any other code, a missing body or an exception inside the handler is logged and
 * then reaches onFailure.
 */
package com.albevel.expandhr.helper.apihelper;

import android.content.Context;
import android.util.Log;

import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RespCommon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveApiHelper {

    private static final String TAG="AttendanceApiHelper";
    private DBHelper mDBHelper =null;
    private Context mContext =null;
    private User mUser=null;
    private String mbaseUrl=null;

    public LeaveApiHelper(Context context,DBHelper dbHelper,User user,String baseUrl){
        mContext =context;
        mDBHelper=dbHelper;
        mUser=user;
        mbaseUrl=baseUrl;
    }

    public void setLeave(String leaveJson, final ApiResponseListener listener){
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        // Besides the credentials and channel id, this request also sends the user's contact id,
        // followed by the leave JSON as given.
        Call<RespCommon> call = dataService.setLeaveApplicationNew(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mUser.getChannelID(),mUser.getContactID(),leaveJson);

        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon respCommon = response.body();
                    // Retrofit gives a null body for non-2xx HTTP replies, so those also fall into
                    // the else branch and reach onFailure.
                    if(respCommon != null && respCommon.getResponses() != null && respCommon.getResponses().size() > 0){

                        RESPONSE respn = respCommon.getResponses().get(0);
                        // equals is called on the code, so a null code throws
                        // NullPointerException, which the catch reports through onFailure.
                        if(respn.getResponseCode().equals("200")){
                            listener.onSuccess(respn.getResponseMessage());
                        }
                        else{
                            if(respn.getResponseCode().equals("401")){              // respn has. 401--> unAuthorized
                                listener.onUnAuthorized(respn.getResponseMessage()); // respn has. 401--> unAuthorized
                            }
                            else{
                                // This is thrown so the catch below logs it and forwards the
                                // message. For example, a "500" reply passes the server's own
                                // message to onFailure.
                                throw new CustomException(respn.getResponseMessage());
                            }
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                Log.e(TAG,t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }

    public void deleteLeaveApplication(String leaveApplicationId, final ApiResponseListener listener){
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);

        // Only the application id is sent besides the credentials and channel id; no contact id is
        // included in this request.
        Call<RespCommon> call = dataService.deleteLeaveApplication(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mUser.getChannelID(),leaveApplicationId);

        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon respCommon = response.body();
                    if(respCommon != null && respCommon.getResponses() != null && respCommon.getResponses().size() > 0){

                        RESPONSE respn = respCommon.getResponses().get(0);
                       // There is no 204 branch, so a 204 reply is handled like any other code
                       // that is neither 200 nor 401, and reaches onFailure.
                       if(respn.getResponseCode().equals("200")){
                            listener.onSuccess(respn.getResponseMessage());
                        }
                        else{
                            if(respn.getResponseCode().equals("401")){                  // respn has. 401--> unAuthorized
                                listener.onUnAuthorized(respn.getResponseMessage());     // respn has. 401--> unAuthorized
                            }
                            else{
                                throw new CustomException(respn.getResponseMessage());
                            }
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                // Network errors and replies Retrofit cannot convert arrive here instead of
                // onResponse. The Throwable's message may be null, so the listener can receive
                // null.
                Log.e(TAG,t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }
}
