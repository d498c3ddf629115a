/*
 * Keeps the device's out-of-office schedule table in step with the server, and deletes a single
 * out-of-office request on the server. sync reads the locally stored schedule records. If there
 * are any, it posts them as JSON through setOutOfOfficeSchedule, and only a 200 reply then starts
 * getOutOfOfficeLogs, which empties the local table and refills it from the server list. With no
 * local records the download runs alone. Each request sends the credentials of the user given to
 * the constructor to the stored base URL, and each reply becomes a listener call chosen by the
 * code of its first RESPONSE entry.
 */
package com.albevel.expandhr.helper.apihelper;

import android.content.Context;
import android.util.Log;

import com.albevel.applibrary.exception.CustomException;
import com.albevel.applibrary.helper.JsonParser;
import com.albevel.applibrary.listener.ApiResponseListener;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.listener.api.SetResponseListener;
import com.albevel.expandhr.model.Channel;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.model.outofofficeschedule.outofofficeresponse;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RespCommon;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are assigned only in the constructor, and each method builds its own Retrofit service
 * from mbaseUrl, so one instance can issue several requests whose callbacks arrive independently.
 */
public class OutOfOfficeApiHelper {
    private static final String TAG = "VisitLogSync";
    private DBHelper mDBHelper = null;
    private Context mContext = null;
    private User mUser = null;
    private Channel mChannel = null;
    private String mbaseUrl;

    /**
     * Nothing is checked for null here; a null user or channel fails later, when a request is
     * built outside any try block, so the exception reaches the caller of sync or delete rather
     * than the listener.
     */
    public OutOfOfficeApiHelper(Context context, DBHelper dbHelper, User user, Channel channel, String baseUrl) {
        mContext = context;
        mDBHelper = dbHelper;
        mUser = user;
        mChannel = channel;
        mbaseUrl = baseUrl;
    }
    /**
     * Chains upload and download so that the caller's listener hears the outcome of the last step
     * that ran, with the same message it was given.
     */
    public void sync(OnSyncFinishListener listener) {
        // Upload must come before download because the download truncates this table; downloading
        // first would drop records the server has not yet received.
        List<OutofOffice> outofOfficeList = mDBHelper.getScheduleRecord();
        // A null or empty list skips the upload, since there is nothing local to lose before the
        // table is replaced.
        if (outofOfficeList != null && outofOfficeList.size() > 0) {
            setOutOfOfficeSchedule(JsonParser.serializeJson(outofOfficeList), new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    // Reached only when the server answered the upload with 200; a 401, other code
                    // or network error ends the chain there, leaving the local records in place
                    // for the next sync.
                    getOutOfOfficeLogs(new ApiResponseListener() {
                        @Override
                        public void onSuccess(String message) {
                            listener.onSuccess(message);
                        }
                        @Override
                        public void onRecordNotFound(String message) {
                            listener.onRecordNotFound(message);
                        }

                        @Override
                        public void onUnAuthorized(String message) {
                            listener.onUnAuthorized(message);
                        }
                        @Override
                        public void onFailure(String message) {
                            listener.onFailure(message);
                        }
                    });
                }

                @Override
                public void onRecordNotFound(String message) {
                    listener.onRecordNotFound(message);
                }

                @Override
                public void onUnAuthorized(String message) {
                 listener.onUnAuthorized(message);
                }

                @Override
                public void onFailure(String message) {
                    listener.onFailure(message);
                }
            });
        } else {
            getOutOfOfficeLogs(new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    listener.onSuccess(message);
                }
                @Override
                public void onRecordNotFound(String message) {
                    listener.onRecordNotFound(message);
                }
                @Override
                public void onUnAuthorized(String message) {
                    listener.onUnAuthorized(message);
                }
                @Override
                public void onFailure(String message) {
                    listener.onFailure(message);
                }
            });
        }
    }
    /**
     * Replaces the local schedule table with the server's list. 200 truncates and reinserts, 401
     * goes to onUnAuthorized, 204 counts as success, and any other code or a missing body ends in
     * onFailure.
     */
    private void getOutOfOfficeLogs(ApiResponseListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        Call<outofofficeresponse> call = service.getOutofOfficeSchedule(mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), mChannel.getChannelID(), "application/json");
        call.enqueue(new Callback<outofofficeresponse>() {
            @Override
            public void onResponse(Call<outofofficeresponse> call, Response<outofofficeresponse> response) {

                // Retrofit returns a null body for a non-2xx HTTP status, which falls into the
                // "Response not available" branch below.
                outofofficeresponse outofOfficeResponse = response.body();
                try {
                    if (outofOfficeResponse != null && outofOfficeResponse.getResponses() != null && outofOfficeResponse.getResponses().size() > 0) {
                        List<RESPONSE> responseList = outofOfficeResponse.getResponses();
                        // Only the first status entry decides the outcome; any further entries are
                        // ignored.
                        final RESPONSE respCommon = responseList.get(0);
                        if (respCommon.getResponseCode().equals("200")) {
                            // The table is cleared before inserting, so the server list replaces
                            // the local copy rather than merging with it, and the clear stands
                            // even if every insert then fails.
                            mDBHelper.truncateOutofOfficeRecords();
                            int savedRecord = 0;
                            for (OutofOffice item : outofOfficeResponse.getOutofOffices()) {
                                // Only a positive row id counts as saved. For example, three
                                // records with two inserts returning -1 give savedRecord 1, which
                                // still reports success.
                                long insert = mDBHelper.insertOutofOffice(item,1);
                                if(insert > 0){
                                    savedRecord++;
                                }
                            }
                            // Zero saved rows, including a 200 reply with an empty list, reaches
                            // onFailure through the catch below after the table was already
                            // emptied. A null list makes the for-each throw a
                            // NullPointerException, which ends the same way.
                            if (savedRecord > 0)
                                listener.onSuccess("Data uploaded successfully.");
                            else
                                throw new CustomException("Unable to sync one or more Out of Office records.");
                        } else if (respCommon.getResponseCode().equals("401")) {
                            listener.onUnAuthorized(respCommon.getResponseMessage());
                        } else if (respCommon.getResponseCode().equals("204")) {
                            // 204 is reported through onSuccess, not onRecordNotFound, and skips
                            // the truncate, so the local table keeps what it had.
                            listener.onSuccess("No record found.");
                        } else {
                            throw new CustomException(respCommon.getResponseMessage());
                        }

                    } else {
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }

                } catch (Exception e) {
                    // Turns the CustomExceptions thrown above, and runtime errors such as a null
                    // response code, into onFailure with the exception's message.
                    listener.onFailure(e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<outofofficeresponse> call, Throwable t) {
                // String.valueOf lets a null throwable message be logged as "null"; the listener
                // still receives the raw message.
                Log.e(TAG, String.valueOf(t.getMessage()));
                listener.onFailure(t.getMessage());
            }
        });
    }


    /**
     * Posts jsonData as the schedule body. A 200 gives a fixed success text, 401 passes the server
     * message to onUnAuthorized, and any other code or a missing body goes to onFailure.
     */
    public void setOutOfOfficeSchedule(String jsonData, ApiResponseListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        // The content type is the first argument here but the last in the download call, since
        // Java passes these by position.
        Call<RespCommon> call = service.setOutofOfficeSchedule("application/json", mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), mChannel.getChannelID(), jsonData);
        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    RespCommon syncResponse = response.body();
                    if (syncResponse != null && syncResponse.getResponses() != null && syncResponse.getResponses().size() > 0) {
                        RESPONSE respCommon = syncResponse.getResponses().get(0);
                        if (respCommon.getResponseCode().equals("200")) {
                            listener.onSuccess("Data uploaded successfully.");
                        } else if (respCommon.getResponseCode().equals("401")) {
                            listener.onUnAuthorized(respCommon.getResponseMessage());
                        } else {
                            throw new CustomException(respCommon.getResponseMessage());
                        }
                    } else {
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    listener.onFailure(e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                // toString logs the throwable's class name along with its message.
                Log.e(TAG, t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Reports to a SetResponseListener and, unlike the sync calls, forwards the server's own
     * message on success. 204 maps to onNotFound, and the local table is not touched.
     */
    public void deleteOutOfOfficeApplication(String outofofficeRequestID, SetResponseListener listener){
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        // The channel ID here is read from the user object, not from the Channel given to the
        // constructor.
        Call<RespCommon> call = service.deleteOutofOffice(mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), mUser.getChannelID(), outofofficeRequestID);
        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try{
                    RespCommon deleteResponse = response.body();
                    if (deleteResponse != null && deleteResponse.getResponses() != null && deleteResponse.getResponses().size() > 0) {
                        List<RESPONSE> responseList = deleteResponse.getResponses();
                        final RESPONSE respCommon = responseList.get(0);
                        switch (respCommon.getResponseCode()) {
                            case "200":
                                listener.onSuccess(respCommon.getResponseMessage());
                                break;
                            case "204":
                                listener.onNotFound(respCommon.getResponseMessage());
                                break;
                            case "401":
                                listener.onUnAuthorized(respCommon.getResponseMessage());
                                break;
                            default:
                                // Any other code is thrown as the app's own CustomException and
                                // reported through onFailure by the catch below.
                                throw new com.albevel.expandhr.helper.error.CustomException(respCommon.getResponseMessage());
                        }

                    } else {
                        throw new com.albevel.expandhr.helper.error.CustomException("Response not available from server. Please try after sometime.");
                    }
                }catch(Exception ex){
                    Log.e(TAG, ex.toString());
                    listener.onFailure(ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<RespCommon> call, Throwable t) {
                Log.e(TAG, t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }
}
