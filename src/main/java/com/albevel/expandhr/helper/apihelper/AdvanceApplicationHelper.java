/*
 * Sends a request to delete one advance application for the stored user and turns the server's
 * reply into a single callback on the given listener. The user's credentials and channel id come
 * from the fields set in the constructor, and a service is built from the base URL on each call.
 * Only the first entry of the reply's response list is read. Codes 200, 204 and 401 map to
 * success, not-found and unauthorized. Any other code, a missing or empty body, or an exception
 * while reading ends in onFailure.
 */
package com.albevel.expandhr.helper.apihelper;

import android.content.Context;
import android.util.Log;

import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.api.SetResponseListener;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RespCommon;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdvanceApplicationHelper {

    private static final String TAG="AdvanceApplication";
    private Context mContext =null;
    private User mUser=null;
    private String mBaseUrl=null;

    public AdvanceApplicationHelper(Context context,User user,String baseUrl){
        mContext=context;
        mUser=user;
        mBaseUrl=baseUrl;
    }

    public void  deleteAdvanceApplication(String empAdvanceId, final SetResponseListener listener){
        // The service is built on every call from the URL given to the constructor, and the class
        // offers no way to change that URL afterwards.
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mBaseUrl).create(GetDataService.class);

        Call<RespCommon> call = dataService.deleteAdvanceApplication(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),mUser.getChannelID(),empAdvanceId);
        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon respCommon = response.body();
                    // Retrofit leaves body() null for a non-2xx HTTP status, so such replies land
                    // in the else branch below and reach onFailure.
                    if(respCommon != null && respCommon.getResponses() != null && respCommon.getResponses().size() > 0){

                        RESPONSE respn = respCommon.getResponses().get(0);
                        // Switching on a null String throws NullPointerException, which the catch
                        // below turns into onFailure.
                        switch (respn.getResponseCode()){
                            case "200":
                                listener.onSuccess(respn.getResponseMessage());
                                break;
                            case "204":
                                listener.onNotFound(respn.getResponseMessage());
                                break;
                            case "401":
                                listener.onUnAuthorized(respn.getResponseMessage());
                                break;
                            default:
                                // This is thrown inside the try so that the catch logs it and
                                // passes its message to onFailure. For example, a code of "500"
                                // reports the server's own message as the failure.
                                throw new CustomException(respn.getResponseMessage());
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
}
