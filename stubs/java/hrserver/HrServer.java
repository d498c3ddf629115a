// Stand-in for the app's HR back end, used by the tests and the start command.
package hrserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public final class HrServer {
    private static final String PREFIX = "/api/Process/";

    private final HttpServer http;
    private final Seed seed;
    private final LoginEndpoints login;
    private final LeaveEndpoints leave;
    private final AttendanceEndpoints attendance;
    private final RecordEndpoints records;
    private final PaySlipEndpoints paySlips;
    private final Store store = new Store();
    private int httpStatus = 200;

    private HrServer(HttpServer http, Seed seed) {
        this.http = http;
        this.seed = seed;
        login = new LoginEndpoints(seed, store);
        leave = new LeaveEndpoints(seed, store);
        attendance = new AttendanceEndpoints(store);
        records = new RecordEndpoints(seed, store);
        paySlips = new PaySlipEndpoints(seed);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with the data of stubs/seed.json. */
    public static HrServer start(int port) {
        Seed seed = Seed.load(Paths.get("stubs", "seed.json"));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            HrServer server = new HrServer(http, seed);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>/", the app's base URL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP sent to the user with this mobile number, e-mail or user name; null if none. */
    public synchronized String lastOtp(String login) {
        String user = Reply.s(seed.userByLogin(login), "UserName");
        return store.otps.get(user.isEmpty() ? login : user);
    }

    /** Sends a push notification to each device the user registered; returns how many were sent. */
    public synchronized int sendNotification(String userName, String title, String body) {
        return login.sendNotification(userName, title, body);
    }

    /** A manager's decision on a leave application: "1" approved, "2" rejected, "3" cancelled; false if none has the id. */
    public synchronized boolean decideLeave(String employeeLeaveId, String status, String remark) {
        return leave.decide(employeeLeaveId, status, remark);
    }

    /** Takes the company's leave types away, as before any are set up; the leave balance then answers "204". */
    public synchronized void removeLeaveTypes(String mpid) {
        seed.remove("leaveTypes", "MPID", mpid);
    }

    /** Answers every later request with this HTTP status and no body; 200 gives the usual replies again. */
    public synchronized void answerHttp(int status) {
        httpStatus = status;
    }

    public static void main(String[] args) {
        HrServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8999);
        System.out.println(server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject out;
        try {
            synchronized (this) {
                if (httpStatus != 200) {
                    exchange.sendResponseHeaders(httpStatus, -1);
                    exchange.close();
                    return;
                }
                out = route(exchange);
            }
        } catch (Req.Refused e) {
            out = Reply.of(e.code, e.getMessage());
        } catch (RuntimeException e) {
            out = Reply.of("500", e.toString());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        Req r = new Req(exchange, seed);
        switch (name) {
            case "RequestLoginWithOTP": return login.requestLoginWithOtp(r);
            case "RequestSetNotification": return login.requestSetNotification(r);
            case "RequestForUserMultipleLoginCheck": return login.requestForUserMultipleLoginCheck(r);
            case "RequestForMenuOptions": return login.requestForMenuOptions(r);
            case "RequestAPILogout": return login.requestApiLogout(r);
            case "RequestForChannelMaster": return login.requestForChannelMaster(r);
            case "RequestLeaveTypeMasterData": return login.requestLeaveTypeMasterData(r);
            case "RequestForGetClaimTypesMasterDataJson": return login.requestForGetClaimTypesMasterDataJson(r);
            case "RequestGetNotificationLog": return login.requestGetNotificationLog(r);
            case "RequestForChannelLogo": return login.requestForChannelLogo(r);
            case "RequestGetLeaveData": return leave.requestGetLeaveData(r);
            case "RequestSetLeaveApplication": return leave.requestSetLeaveApplication(r);
            case "RequestDeleteLeave": return leave.requestDeleteLeave(r);
            case "RequestGetNetLeaves": return leave.requestGetNetLeaves(r);
            case "RequestForSetAttendanceDataJson": return attendance.requestForSetAttendanceDataJson(r);
            case "RequestForAttendanceHistoryDataJson": return attendance.requestForAttendanceHistoryDataJson(r);
            case "RequestForSetUserVisitLogData": return attendance.requestForSetUserVisitLogData(r);
            case "RequestForGetUserVisitLogData": return attendance.requestForGetUserVisitLogData(r);
            case "RequestForSetOutOfOfficeDataJson": return records.requestForSetOutOfOfficeDataJson(r);
            case "RequestForGetOutOfOfficeDataJson": return records.requestForGetOutOfOfficeDataJson(r);
            case "RequestDeleteOutOfOfficeSchedule": return records.requestDeleteOutOfOfficeSchedule(r);
            case "RequestForSetAdvancesDataJson": return records.requestForSetAdvancesDataJson(r);
            case "RequestForGetAdvancesDataJson": return records.requestForGetAdvancesDataJson(r);
            case "RequestDeleteAdvanceApplication": return records.requestDeleteAdvanceApplication(r);
            case "RequestForSetClaims": return records.requestForSetClaims(r);
            case "RequestForGetClaimListsJson": return records.requestForGetClaimListsJson(r);
            case "RequestGeneratePaySlip": return paySlips.requestGeneratePaySlip(r);
            case "RequestGetPaySlipPDF": return paySlips.requestGetPaySlipPdf(r);
            default: return Reply.of("404", "Unknown request '" + name + "'.");
        }
    }
}
