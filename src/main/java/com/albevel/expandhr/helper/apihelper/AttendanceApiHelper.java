/*
 * Keeps the local attendance table in step with the server. sync reads the locally stored records
 * first. If there are any, it uploads them as JSON through setAttendance and, only after that
 * upload succeeds, downloads the server's list through getAttendance. If there are none, it goes
 * straight to the download. Because the download clears the table before inserting, the upload
 * runs first; an unauthorized or failed upload ends the chain without any download. Every outcome
 * of both steps is forwarded to the OnSyncFinishListener.
 */
package com.albevel.expandhr.helper.apihelper;

import android.content.Context;
import android.util.Log;

import com.albevel.applibrary.helper.JsonParser;
import com.albevel.expandhr.RetrofitClient.GetDataService;
import com.albevel.expandhr.RetrofitClient.RetrofitClientInstance;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.helper.error.CustomException;
import com.albevel.expandhr.listener.ApiResponseListener;
import com.albevel.expandhr.listener.OnSyncFinishListener;
import com.albevel.expandhr.model.apiresponse.AttendanceResponse;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.attendance.SaveAttendanceResponse;
import com.albevel.expandhr.model.attendance.SetApiResponse;
import com.albevel.expandhr.model.login.User;
import com.albevel.expandhr.model.response.RESPONSE;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceApiHelper {

    private static final String TAG="AttendanceApiHelper";
    private DBHelper mDBHelper =null;
    private Context mContext =null;
    private User mUser=null;
    private String mbaseUrl=null;

    public AttendanceApiHelper(Context context, DBHelper dbHelper, User user, String baseUrl){
        mContext =context;
        mDBHelper =dbHelper;
        mUser=user;
        mbaseUrl=baseUrl;
    }

    //--------sync attendance with server--------//
    public void sync(final OnSyncFinishListener listener){
        // Both null and an empty list mean there is nothing to upload, and lead to the
        // download-only branch.
        List<Attendance> attendanceRecords = mDBHelper.getAttendanceRecord();
        if(attendanceRecords != null && attendanceRecords.size() > 0){
            // The records are serialized into one JSON string. The nested listener starts the
            // download only when the upload reports success.
            setAttendance(JsonParser.serializeJson(attendanceRecords), new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    getAttendance(new ApiResponseListener() {
                        @Override
                        public void onSuccess(String message) {
                            listener.onSuccess(message);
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
                public void onUnAuthorized(String message) {
                    // An upload rejected as unauthorized ends the sync here, and nothing is
                    // downloaded.
                    listener.onUnAuthorized(message);
                }

                @Override
                public void onFailure(String message) {
                    // A failed upload also ends the sync here, so the local table is not replaced
                    // and the status updates made by setAttendance remain in place.
                    listener.onFailure(message);
                }
            });
        }
        else{
            getAttendance(new ApiResponseListener() {
                @Override
                public void onSuccess(String message) {
                    listener.onSuccess(message);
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

    //-------upload attendance to server---------//
    public void setAttendance(String jsonData, final ApiResponseListener listener){
        // A service is built from the stored base URL on each call, and the JSON is sent as given.
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        Call<SetApiResponse> call = dataService.setAttendanceNew(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),jsonData);

        call.enqueue(new Callback<SetApiResponse>() {
            @Override
            public void onResponse(Call<SetApiResponse> call, Response<SetApiResponse> response) {
                try {
                    SetApiResponse attendanceData = response.body();

                    // Unlike the other replies, every entry is examined here, and each one carries
                    // its own attendance date and code.
                    if(attendanceData != null && attendanceData.getResponses() != null && attendanceData.getResponses().size() > 0){
                        boolean isFailed=false;
                        for(SaveAttendanceResponse saveResponse : attendanceData.getResponses()){
                            // A 401 on any entry stops the loop and returns at once. Entries
                            // before it may already have updated the database, and neither
                            // onSuccess nor onFailure is called on this path.
                            if (saveResponse.getResponseCode().equals("401")) {
                                listener.onUnAuthorized(saveResponse.getResponseMessage());
                                return;
                            }
                            else{
                                if(!saveResponse.getResponseCode().equals("200")){
                                    // Each non-200 entry updates the local record for its date
                                    // with status "1" and the server's message. For example, codes
                                    // 200, 500, 200 give one update, set isFailed to true and end
                                    // in onFailure. Codes 200, 200 end in onSuccess.
                                    mDBHelper.updateAttendanceStatus(saveResponse.getAttendanceDate(),"1",saveResponse.getResponseMessage());
                                    isFailed=true;
                                }
                            }
                        }
                        if(!isFailed) {
                            listener.onSuccess("Data uploaded successfully.");
                        }
                        else{
                            listener.onFailure("Unable to import one or more attendance.");
                        }

                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                }
                catch (Exception e){
                    Log.e(TAG,e.toString());
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SetApiResponse> call, Throwable t) {
                Log.e(TAG,t.toString());
                listener.onFailure(t.getMessage());
            }
        });

    }

    //--------get attendance from server--------//
    private void getAttendance(final ApiResponseListener listener){
        GetDataService dataService = RetrofitClientInstance.getRetrofitInstance(mbaseUrl).create(GetDataService.class);
        // The request carries the fixed value "30" along with the credentials.
        Call<AttendanceResponse> call = dataService.getAttendanceNew(mUser.getUserName(),mUser.getPassword(),mUser.getMpId(),"30");

        call.enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                AttendanceResponse attendanceResponse = response.body();
                try {
                    if(attendanceResponse != null && attendanceResponse.getResponses() != null && attendanceResponse.getResponses().size() > 0){
                        RESPONSE firstResponse=attendanceResponse.getResponses().get(0);
                        if(firstResponse.getResponseCode().equals("200")){
                            //---delete all older data from table---//
                            mDBHelper.truncateAttendance();

                            //---insert data into table---//
                            int savedRecord=0;
                            for(Attendance attendance : attendanceResponse.getAttendanceList()){
                                if(mDBHelper.addAttendance(attendance)){
                                    savedRecord++;
                                }
                            }

                            // Success needs at least one saved row. For example, 5 records with 2
                            // failed inserts still report success, while 0 saved rows are thrown
                            // as an exception and reach onFailure.
                            if(savedRecord > 0){
                                listener.onSuccess("Attendance synced successfully.");
                            }
                            else{
                                throw new CustomException("Unable to sync one or more attendance.");
                            }
                        }
                        else if(firstResponse.getResponseCode().equals("401")){
                            listener.onUnAuthorized(firstResponse.getResponseMessage());
                        }
                        else if(firstResponse.getResponseCode().equals("204")){
                            // On 204 the local table is left as it was, and the call still reports
                            // success.
                            listener.onSuccess("No record found.");
                        }
                        else{
                            throw new CustomException(firstResponse.getResponseMessage());
                        }
                    }
                    else{
                        throw new CustomException("Response not available from server. Please try after sometime.");
                    }
                }
                catch (Exception e){
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                Log.e(TAG,String.valueOf(t.getMessage()));
                listener.onFailure(t.getMessage());
            }
        });

    }
}
