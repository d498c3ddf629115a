/*
 * Declares the server's api/Process endpoints as Retrofit methods, and Retrofit generates their
 * implementation. Each method returns a Call that the caller runs once with execute or enqueue.
 * Credentials, MPID, channel and contact ids and every other parameter travel as request headers,
 * and each POST sends a String as its body. Some methods fix Content-Type with a static Headers
 * annotation while others take it as an argument. Several paths are declared twice, once with a
 * typed response and once returning Object for the caller to walk through.
 */
package com.albevel.expandhr.RetrofitClient;

import com.albevel.expandhr.model.apiresponse.ApiGetLeave;
import com.albevel.expandhr.model.apiresponse.AttendanceResponse;
import com.albevel.expandhr.model.apiresponse.ChannelResponse;
import com.albevel.expandhr.model.attendance.SetApiResponse;
import com.albevel.expandhr.model.login.LoginResponse;
import com.albevel.expandhr.model.menuoptions.MenuOptionsResponse;
import com.albevel.expandhr.model.netleavecount.NetLeaveStatusResponse;
import com.albevel.expandhr.model.notificationlog.NotificationResponse;
import com.albevel.expandhr.model.notificationtokens.NotificationTokensResponse;
import com.albevel.expandhr.model.outofofficeschedule.outofofficeresponse;
import com.albevel.expandhr.model.payslip.PaySlipResponse;
import com.albevel.expandhr.model.pdfbytes.PDFBytesResponse;
import com.albevel.expandhr.model.response.RespCommon;
import com.albevel.expandhr.model.visitlog.VisitLogResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * HTTP header names are case-insensitive, so mixed spellings such as username and UserName, or
 * MPID and mpid, name the same header on the wire.
 */
public interface GetDataService {
    /**
     * A GET with no body: identity, device and app details all go in headers, and Retrofit leaves
     * out any header whose argument is null rather than sending it empty.
     */
    @GET("api/Process/RequestLoginWithOTP")
    @Headers("Content-Type:application/json")
    Call<LoginResponse> getLoginWithOTP(@Header("UserEmailIDMobile") String userEmail,
                                        @Header("DeviceID") String DeviceIID,
                                        @Header("AppName") String AppName,
                                        @Header("SMSCode") String SMSCode,
                                        @Header("MPID") String MPID,
                                        @Header("UserID") String UserID,
                                        @Header("ForTest") String ForTest,
                                        @Header("IsMobileLoggedIn") String IsMobileLoggedIn,
                                        @Header("ISWEBAPI") String ISWEBAPI
                                       );

    /**
     * days travels as a String header, so the caller formats the number itself.
     */
    @GET("api/Process/RequestForAttendanceHistoryDataJson")
    @Headers("Content-Type:application/json")
    Call<AttendanceResponse> getAttendanceNew(@Header("username") String username,
                                              @Header("password") String pass,
                                              @Header("MPID") String MPID,
                                              @Header("days") String days);


    @GET("api/Process/RequestForUserMultipleLoginCheck")
    @Headers("Content-Type:application/json")
    Call<RespCommon> getUserLoginStatusNew(@Header("username") String username,
                                           @Header("password") String pass,
                                           @Header("MPID") String MPID,
                                           @Header("DeviceID") String DeviceID,
                                           @Header("AppName") String AppName,
                                           @Header("IsMobileLoggedIn") String IsMobileLoggedIn);


    /**
     * Menu options are requested per ChannelID, along with the credentials and MPID.
     */
    @GET("api/Process/RequestForMenuOptions")
    @Headers("Content-Type:application/json")
    Call<MenuOptionsResponse> getAppMenuOtions(@Header("UserName") String username,
                                               @Header("Password") String pass,
                                               @Header("MPID") String MPID,
                                               @Header("ChannelID") String ChannelID);

    /**
     * The body is a String, and because the scalars converter is registered before Gson it is sent
     * exactly as given, so the caller must serialise the attendance data to JSON first.
     */
    @POST("api/Process/RequestForSetAttendanceDataJson")
    @Headers("Content-Type:application/json")
    Call<SetApiResponse>  setAttendanceNew(@Header("UserName") String username,
                                           @Header("Password") String pass,
                                           @Header("MPID") String MPID,
                                           @Body String attendanceString
    );

    /**
     * Typed channel master request; getChannelMaster uses the same path but returns Object and
     * takes Content-Type as an argument.
     */
    @GET("api/Process/RequestForChannelMaster")
    @Headers("Content-Type:application/json")
    Call<ChannelResponse> getChannelMasterNew(@Header("username") String username,
                                              @Header("password") String password,
                                              @Header("MPID") String MPID);

    @GET("api/Process/RequestForGetUserVisitLogData")
    @Headers("Content-Type:application/json")
    Call<VisitLogResponse> getVisitLogs(@Header("username") String username,
                                        @Header("password") String password,
                                        @Header("mpid") String MPID,
                                        @Header("Days") String Days);

    /**
     * Typed twin of setVisitLogs with the same path and body, but here Content-Type is fixed and
     * the reply is parsed into RespCommon.
     */
    @POST("api/Process/RequestForSetUserVisitLogData")
    @Headers("Content-Type:application/json")
    Call<RespCommon> setVisitLogsNew(@Header("UserName") String UserName,
                                     @Header("Password") String Password,
                                     @Header("MPID") String MPID,
                                     @Body String visitLogList);

    @GET("api/Process/RequestGetNotificationLog")
    @Headers("Content-Type:application/json")
    Call<NotificationResponse> getNotificationData(@Header("username") String username,
                                                   @Header("password") String pass,
                                                   @Header("MPID") String MPID,
                                                   @Header("DeviceID") String DeviceID,
                                                   @Header("AppName") String AppName);

    /**
     * There is no static Headers annotation, so Content-Type comes from the last argument, and
     * passing null drops that header from the request.
     */
    @GET("api/Process/RequestGetLeaveData")
    Call<ApiGetLeave> getPersonalLeaves(
            @Header("username") String UserName,
            @Header("password") String Pass,
            @Header("MPID") String mpId,
            @Header("ChannelID") String ChannelID,
            @Header("ContactID") String ContactID,
            @Header("Content-Type") String Content);


    /**
     * Returns Object, so Gson builds generic maps, lists, strings, booleans and Doubles, and every
     * number in the reply arrives as a Double. Content-Type sits before ChannelID here, unlike in
     * getPersonalLeaves, so callers must match this order.
     */
    @GET("api/Process/RequestLeaveTypeMasterData")
    Call<Object> getLeaveMaster(
            @Header("username") String UserName,
            @Header("password") String Pass,
            @Header("MPID") String mpId,
            @Header("Content-Type") String Content,
            @Header("ChannelID") String ChannelID,
            @Header("ContactID") String ContactID);

    /**
     * Retrofit trims the space after the colon, so this static header equals the other
     * application/json declarations.
     */
    @POST("api/Process/RequestSetLeaveApplication")
    @Headers("Content-Type: application/json")
    Call<RespCommon> setLeaveApplicationNew(
            @Header("UserName") String UserName,
            @Header("Password") String Password,
            @Header("MPID") String mpId,
            @Header("ChannelID") String ChannelID,
            @Header("ContactID") String ContactID,
            @Body String leaveApplication);


    /**
     * The leave to delete is named only by the EmployeeLeaveID header, with nothing in the URL or
     * body.
     */
    @DELETE("api/Process/RequestDeleteLeave")
    @Headers("Content-Type:application/json")
    Call<RespCommon> deleteLeaveApplication(@Header("UserName") String username,
                                            @Header("Password") String pass,
                                            @Header("MPID") String MPID,
                                            @Header("ChannelID") String ChannelID,
                                            @Header("EmployeeLeaveID") String EmployeeLeaveID);

    /**
     * Shares its path with setNotificationOnLogin; this form sends only the credentials, MPID and
     * the regID body, without the ForClear and IsMobileLoggedIn headers.
     */
    @POST("api/Process/RequestSetNotification")
    @Headers("Content-Type:application/json")
    Call<NotificationTokensResponse> setNotification(@Header("UserName") String username,
                                                     @Header("Password") String pass,
                                                     @Header("MPID") String MPID,
                                                     @Body String regID);

    /**
     * Adds the ForClear and IsMobileLoggedIn headers and otherwise builds the same request as
     * setNotification.
     */
    @POST("api/Process/RequestSetNotification")
    @Headers("Content-Type:application/json")
    Call<NotificationTokensResponse> setNotificationOnLogin(@Header("UserName") String username,
                                                     @Header("Password") String pass,
                                                     @Header("MPID") String MPID,
                                                     @Header("ForClear") String ForClear,
                                                     @Header("IsMobileLoggedIn") String isMobileLoggedIn,
                                                     @Body String regID);


    /**
     * Takes its parameters in the same order as getPersonalLeaves, with the reply parsed into
     * NetLeaveStatusResponse.
     */
    @GET("api/Process/RequestGetNetLeaves")
    Call<NetLeaveStatusResponse> getGetNetLeaves(
            @Header("username") String UserName,
            @Header("password") String Pass,
            @Header("MPID") String mpId,
            @Header("ChannelID") String ChannelID,
            @Header("ContactID") String ContactID,
            @Header("Content-Type") String Content);

    /**
     * Same path and header order as getOutofOfficeRecords; this one parses the reply into
     * outofofficeresponse instead of a generic Object.
     */
    @GET("api/Process/RequestForGetOutOfOfficeDataJson")
    Call<outofofficeresponse> getOutofOfficeSchedule(@Header("username") String username,
                                             @Header("password") String password,
                                             @Header("MPID") String MPID,
                                             @Header("ChannelID") String ChannelID,
                                             @Header("Content-Type") String Content);

    /**
     * Content-Type is the first argument here instead of a static annotation. The path and body
     * are the same as setOutofOfficeRecords, with RespCommon as the result.
     */
    @POST("api/Process/RequestForSetOutOfOfficeDataJson")
    Call<RespCommon> setOutofOfficeSchedule(
            @Header("Content-Type") String type,
            @Header("UserName") String UserName,
            @Header("Password") String Password,
            @Header("MPID") String mpId,
            @Header("ChannelID") String ChannelID,
            @Body String outOfOfficeDates);

    /**
     * The schedule to delete is named only by the OutOfOfficeScheduleID header.
     */
    @DELETE("api/Process/RequestDeleteOutOfOfficeSchedule")
    @Headers("Content-Type:application/json")
    Call<RespCommon> deleteOutofOffice(@Header("UserName") String username,
                                       @Header("Password") String pass,
                                       @Header("MPID") String MPID,
                                       @Header("ChannelID") String ChannelID,
                                       @Header("OutOfOfficeScheduleID") String OutOfOfficeScheduleID);

    /**
     * FromDate and ToDate are plain header strings, and nothing on this side checks their format.
     */
    @GET("api/Process/RequestGeneratePaySlip")
    @Headers("Content-Type:application/json")
    Call<PaySlipResponse> getPaySlipSummary(@Header("UserName") String username,
                                            @Header("Password") String password,
                                            @Header("MPID") String mpid,
                                            @Header("ChannelID") String ChannelID,
                                            @Header("FromDate") String FromDate,
                                            @Header("ToDate") String ToDate);

    /**
     * Adds PaySlipID and ISWEBAPI to the pay-period headers; the reply is parsed as JSON into
     * PDFBytesResponse rather than streamed as raw bytes.
     */
    @GET("api/Process/RequestGetPaySlipPDF")
    @Headers("Content-Type:application/json")
    Call<PDFBytesResponse> getPaySlipPDF(@Header("UserName") String UserName,
                                         @Header("Password") String password,
                                         @Header("MPID") String mpid,
                                         @Header("ChannelID") String ChannelID,
                                         @Header("FromDate") String FromDate,
                                         @Header("ToDate") String ToDate,
                                         @Header("PaySlipID") String paySlipID,
                                         @Header("ISWEBAPI") String ISWEBAPI);

    /**
     * Content-Type comes from the caller because no static Headers annotation is present, and the
     * untyped reply must be walked as maps and lists.
     */
    @GET("api/Process/RequestForGetAdvancesDataJson")
    Call<Object> getAdvanceApplicationRecords(
            @Header("username") String username,
            @Header("password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String ChannelID,
            @Header("Content-Type") String Content);


    /**
     * The advance to delete is identified only by EmpAdvanceID, and no ContactID is sent.
     */
    @DELETE("api/Process/RequestDeleteAdvanceApplication")
    @Headers("Content-Type:application/json")
    Call<RespCommon> deleteAdvanceApplication(@Header("UserName") String username,
                                              @Header("Password") String pass,
                                              @Header("MPID") String MPID,
                                              @Header("ChannelID") String ChannelID,
                                              @Header("EmpAdvanceID") String EmpAdvanceID);

    /**
     * Unlike the Object-returning GETs around it, this one fixes Content-Type statically and also
     * sends ContactID.
     */
    @GET("api/Process/RequestForGetClaimListsJson")
    @Headers("Content-Type:application/json")
    Call<Object> getPersonnelClaimRecords(
            @Header("username") String username,
            @Header("password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String ChannelID,
            @Header("ContactID") String ContactID);


    /**
     * Only the credentials and MPID identify this request; no channel or contact id is sent.
     */
    @GET("api/Process/RequestForGetClaimTypesMasterDataJson")
    Call<Object> getClaimMaster(
            @Header("username") String username,
            @Header("password") String password,
            @Header("MPID") String mpid,
            @Header("Content-Type") String Content);

    /**
     * Generic-result form of getOutofOfficeSchedule, taking the same headers in the same order.
     */
    @GET("api/Process/RequestForGetOutOfOfficeDataJson")
    Call<Object> getOutofOfficeRecords(
            @Header("username") String username,
            @Header("password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String ChannelID,
            @Header("Content-Type") String Content);




    /**
     * Untyped twin of getChannelMasterNew on the same path, with Content-Type supplied by the
     * caller.
     */
    @GET("api/Process/RequestForChannelMaster")
    Call<Object> getChannelMaster(
            @Header("username") String username,
            @Header("password") String password,
            @Header("MPID") String mpid,
            @Header("Content-Type") String Content);


    /**
     * Content-Type is the first argument, and the scalars converter sends the claims String as the
     * body unchanged.
     */
    @POST("api/Process/RequestForSetClaims")
    Call<Object> setPersonnelClaimRecords(
            @Header("Content-Type") String contentType,
            @Header("UserName") String userName,
            @Header("Password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String channelID,
            @Header("ContactID") String contactID,
            @Body String claims);

    /**
     * Generic-result form of setVisitLogsNew; here Content-Type must be passed in, and as there no
     * ChannelID is sent.
     */
    @POST("api/Process/RequestForSetUserVisitLogData")
    Call<Object> setVisitLogs(
            @Header("Content-Type") String contentType,
            @Header("UserName") String userName,
            @Header("Password") String password,
            @Header("MPID") String mpid,
            @Body String visitLogList);

    /**
     * Uses the same header set as setOutofOfficeRecords on a different path, with the advance
     * application String as the body.
     */
    @POST("api/Process/RequestForSetAdvancesDataJson")
    Call<Object> setAdvanceApplicationRecords(
            @Header("Content-Type") String contentType,
            @Header("UserName") String userName,
            @Header("Password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String channelID,
            @Body String advanceApplication);

    @POST("api/Process/RequestForSetOutOfOfficeDataJson")
    Call<Object> setOutofOfficeRecords(
            @Header("Content-Type") String contentType,
            @Header("UserName") String userName,
            @Header("Password") String password,
            @Header("MPID") String mpid,
            @Header("ChannelID") String channelID,
            @Body String outOfOfficeDates);

    /**
     * Logout is a GET that sends IsMobileLoggedIn with the credentials, as the login and
     * login-check requests do.
     */
    @GET("api/Process/RequestAPILogout")
    @Headers("Content-Type:application/json")
    Call<RespCommon> processApiLogOut(@Header("UserName") String UserName,
                                      @Header("Password") String Password,
                                      @Header("MPID") String MPID,
                                      @Header("IsMobileLoggedIn") String IsMobileLoggedIn);

}
