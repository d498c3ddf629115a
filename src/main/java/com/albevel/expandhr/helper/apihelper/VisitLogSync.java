/*
 * Keeps the device's visit-log table in step with the server in one upload-then-download pass.
 * sync reads the stored visit logs. If there are any, it posts them as JSON through setVisitLog,
 * and only a 200 reply then starts getVisitLogs, which clears the local table and refills it from
 * the server's list. With nothing stored, only the download runs. Both requests send the
 * credentials of the user given to the constructor to the stored base URL, and each reply becomes
 * one listener call chosen by the code of its first RESPONSE entry.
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
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RespCommon;
import com.albevel.expandhr.model.visitlog.VisitLog;
import com.albevel.expandhr.model.visitlog.VisitLogResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitLogSync {
    private static final String TAG = "VisitLogSync";
    private DBHelper mDBHelper = null;
    private Context mContext = null;
    private User mUser = null;
    private String mbaseUrl;

    /**
     * Stores the collaborators unchecked; a null user only fails when a request is built, outside
     * the callbacks' try blocks.
     */
    public VisitLogSync(Context context, DBHelper dbHelper, User user, String baseUrl) {
        mContext = context;
        mDBHelper = dbHelper;
        mUser = user;
        mbaseUrl = baseUrl;
    }

    /**
     * Upload runs first because getVisitLogs truncates the visit-log table; reversing the order
     * would discard logs the server never received.
     */
    public void sync(OnSyncFinishListener listener) {
        List<VisitLog> visitLogs = mDBHelper.getVisitLogs();
        // A null or empty list means nothing local is at risk, so the chain goes straight to the
        // download.
        if (visitLogs != null && visitLogs.size() > 0) {
            setVisitLog(JsonParser.serializeJson(visitLogs), new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    // Starts only after a 200 upload reply; any other upload outcome is passed on
                    // and leaves the stored logs for a later sync.
                    getVisitLogs(new ApiResponseListener() {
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
            getVisitLogs(new ApiResponseListener() {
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
     * Posts the serialized visit logs. 200 yields a fixed success text and 401 the server's
     * message via onUnAuthorized, while other codes, a missing body or a network error go to
     * onFailure.
     */
    public void setVisitLog(String jsonData, ApiResponseListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        Call<RespCommon> call = service.setVisitLogsNew(mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), jsonData);
        call.enqueue(new Callback<RespCommon>() {
            @Override
            public void onResponse(Call<RespCommon> call, Response<RespCommon> response) {
                try {
                    // Retrofit gives a null body for a non-2xx HTTP status, which lands in the
                    // "Response not available" branch.
                    RespCommon syncResponse = response.body();
                    if (syncResponse != null && syncResponse.getResponses() != null && syncResponse.getResponses().size() > 0) {
                        // Only the first status entry is inspected.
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
                Log.e(TAG, t.toString());
                listener.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Refreshes the local visit-log table from the server. 200 truncates and reinserts, 204 counts
     * as success without touching the table, 401 goes to onUnAuthorized, and everything else ends
     * in onFailure.
     */
    private void getVisitLogs(ApiResponseListener listener) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        Call<VisitLogResponse> call = service.getVisitLogs(mUser.getUserName(), mUser.getPassword(), mUser.getMpId(), "30");
        call.enqueue(new Callback<VisitLogResponse>() {
            @Override
            public void onResponse(Call<VisitLogResponse> call, Response<VisitLogResponse> response) {

                VisitLogResponse visitLogResponse = response.body();
                try {
                    if (visitLogResponse != null && visitLogResponse.getResponses() != null && visitLogResponse.getResponses().size() > 0) {
                        List<RESPONSE> responseList = visitLogResponse.getResponses();
                        final RESPONSE respCommon = responseList.get(0);
                        if (respCommon.getResponseCode().equals("200")) {
                            // Clearing before inserting makes the server list replace local data,
                            // and the clear stays even if no insert succeeds.
                            mDBHelper.truncateVisitLogData();
                            int savedRecord = 0;
                            for (VisitLog item : visitLogResponse.getVisitLogs()) {
                                // Only a positive row id counts. For example, five logs with one
                                // insert returning -1 give savedRecord 4 and still report success.
                                long insert = mDBHelper.insertVisitLogData(item,"1");
                                if(insert > 0){
                                    savedRecord++;
                                }
                            }
                            // A 200 reply with an empty list leaves savedRecord at 0, so the table
                            // ends empty and the caller receives onFailure. A null list throws in
                            // the for-each and ends the same way.
                            if (savedRecord > 0)
                                listener.onSuccess("Data uploaded successfully.");
                            else
                                throw new CustomException("Unable to sync one or more visit data.");
                        } else if (respCommon.getResponseCode().equals("401")) {
                            listener.onUnAuthorized(respCommon.getResponseMessage());
                        } else if (respCommon.getResponseCode().equals("204")) {
                            // 204 goes to onSuccess rather than onRecordNotFound, so sync reports
                            // success for an empty server list.
                            listener.onSuccess("No record found.");
                        } else {
                            throw new CustomException(respCommon.getResponseMessage());
                        }

                    } else {
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }

                } catch (Exception e) {
                    // Catches the CustomExceptions above as well as runtime errors such as a null
                    // response code; unlike the upload path, nothing is logged before onFailure.
                    listener.onFailure(e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<VisitLogResponse> call, Throwable t) {
                // String.valueOf keeps a null message loggable as "null", while the listener
                // receives it unchanged.
                Log.e(TAG, String.valueOf(t.getMessage()));
                listener.onFailure(t.getMessage());
            }
        });
    }
}
