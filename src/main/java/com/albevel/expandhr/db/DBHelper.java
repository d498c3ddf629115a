/*
 * Keeps the app's local SQLite store of eleven tables: leave, out-of-office, advance, claim, claim
 * file, attendance, visit log, notification log, menu option, and the leave type and claim type
 * lookups. Each table is built from a CREATE string held as a field and run by onCreate, and
 * onUpgrade adds later pieces to older files. Callers build the helper with a channel ID and user
 * name; several reads filter on the channel, and several writes stamp one or both onto new rows.
 * Each data method opens the database, runs its statement or query, and closes the handle when it
 * finishes normally, so no handle is held between calls. Readers copy cursor columns by position
 * into model objects. Many writers set an IsSynced flag, and a group of readers returns only rows
 * flagged 0, which sets them apart for upload.
 */
package com.albevel.expandhr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.model.ClaimTypes;
import com.albevel.expandhr.model.LeaveTypes;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.model.menuoptions.MenuOptions;
import com.albevel.expandhr.model.notificationlog.Notification;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.model.visitlog.VisitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the database file is new and
 * onUpgrade when the stored version is below DATABASE_VERSION. Both run on the first
 * getReadableDatabase or getWritableDatabase call, not in the constructor. An instance holds only
 * the two scope strings set at construction, so instances built for different channels share the
 * same file and tables.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    /**
     * Channel scope given at construction. It filters getLeavesSummery, getLeaaveTypes,
     * getPersonnelLeave, getScheduleRecord and getAdvanceApplicationRecord. It is also written
     * into ChannelID by the leave, out-of-office, advance, claim and claim file writers. The other
     * readers do not filter on it, so they see rows of every channel in the file.
     */
    private String channelId;
    /**
     * Written into the UserName column by insertLeaveTypes and insertPersonnelClaim; no query in
     * this class reads it back or filters on it.
     */
    private String userName;
    /**
     * File name handed to SQLiteOpenHelper; changing it starts a fresh, empty database beside the
     * old file rather than migrating the old one.
     */
    public static final String DATABASE_NAME = "expand_hr.db";
    /**
     * Raising this makes the framework call onUpgrade with the old number, so each increase needs
     * a matching step there. Version 2 added the notification log and version 3 added the
     * attendance error columns.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Table names. The visit log, menu option and notification log names are private, so only this
     * class can address those tables through a constant.
     */
    private static final String TABLE_USER_VISIT_LOG = "UserVisitLog";
    private static final String TABLE_MENU_OPTIONS = "MenuOptions";
    public static final String TABLE_CLAIM_TYPES = "ClaimTypes";
    public static final String TABLE_LEAVES_TYPES = "LeaveTypes";
    public static final String TABLE_PERSONNEL_LEAVE = "PersonnelLeave";
    public static final String TABLE_OUT_OF_OFFICE_SCHEDULE = "PersonnelOutofOfficeSchedule";
    public static final String TABLE_ADVANCE_APPLICATION = "PersonnelAdvanceApplication";
    public static final String TABLE_PERSONNEL_CLAIM="PersonnelClaim";
    public static final String TABLE_PERSONAL_CLAIM_FILE_DETAILS="PersonnelClaimFileDetail";
    public static final String TABLE_ATTENDANCE="PersonnelAttendance";
    private static final String TABLE_NOTIFICATION_LOG="NotificationLog";


    /**
     * Every table has this INTEGER PRIMARY KEY. SQLite fills it from the rowid because no insert
     * here supplies it, and several list readers order by it to get the newest inserts first.
     */
    public static final String COLUMN_ID = "id";
    public static final String COL_LEAVE_TYPE_NAME="LeaveTypeName";
    public static final String COL_LEAVE_TYPE_ID="LeaveTypeID";
    public static final String COL_LEAVE_TYPE_INDEX="LeaveTypeIndex";
    public static final String COL_CHANNEL_ID="ChannelID";
    public static final String COL_CHANNEL_NAME="ChannelName";
    public static final String COL_USER_NAME="UserName";
    public static final String COL_CONTACT_NAME="ContactName";
    public static final String COL_CONTACT_ID="ContactID";
    public static final String COL_LEAVE_NUM="LeaveNum";
    public static final String COL_LEAVE_START_DATE="LeaveStartDate";
    public static final String COL_LEAVE_END_DATE="LeaveEndDate";
    public static final String COL_LEAVE_STATUS_INDEX="LeaveStatusIndex";
    public static final String COL_EMPLOYEE_LEAVE_ID="EmployeeLeaveID";
    public static final String COL_PERSONNEL_ID="PersonnelID";
    public static final String COL_LEAVE_HALF_DAY="IsLeaveHalfDay";
    public static final String COL_LEAVE_COMMENTS="LeaveComments";
    public static final String COL_LEAVE_REJECTION_REMARK="LeaveRejectionRemark";
    public static final String COL_DATE_CREATED="DateCreated";
    public static final String COL_OUT_OF_OFFICE_SCHEDULE_ID="OutOfOfficeScheduleID";
    public static final String COL_OUT_OF_OFFICE_SCHEDULE_NUM="OutOfOfficeScheduleNum";
    public static final String COL_SCHEDULE_TYPE_INDEX_ID="ScheduleTypeIndexID";
    public static final String COL_DATE_OF_DAY_OUT="DateOfDayOut";
    public static final String COL_DATE_OF_START_OUT="DateOfStartOut";
    public static final String COL_DATE_OF_END_OUT="DateOfEndOut";
    public static final String COL_REMARKS="Remarks";
    public static final String COL_PURPOSE="Purpose";
    public static final String COL_STATUS_INDEX_ID="StatusIndexID";
    public static final String COL_IS_SYNCED="IsSynced";
    public static final String COL_PERSONNEL_NAME="PersonnelName";

    public static final String COL_ADVANCE_DATE="AdvanceDate";
    public static final String COL_APPROVED_AMOUNT="ApprovedAmount";
    public static final String COL_CLAIM_AMOUNT="ClaimAmount";
    public static final String COL_ARREAR_ADJUST_AMOUNT="ArrearAdjAmount";
    public static final String COL_ADVANCE_AGAINST="AdvanceAgainst";
    public static final String COL_ADVANCE_PURPOSE="AdvancePurpose";
    public static final String COL_ADVANCE_COMMENTS="AdvanceComments";
    public static final String COL_ADVANCE_DUE_DATE="AdvanceDueDate";
    public static final String COL_ADVANCE_APPLICATION_NUM="AdvanceNum";
    public static final String COL_ADVANCE_APPLICATION_ID="EmpAdvanceID";
    public static final String COL_ADVANCE_AMOUNT="AdvanceAmount";
    public static final String COL_ADVANCE_STATUS_INDEX="AdvanceStatusIndex";

    public static final String COL_CLAIM_TYPE_ID="ClaimTypeID";
    public static final String COL_CLAIM_TYPE_NAME="ClaimTypeName";
    public static final String COL_CLAIM_TYPE_DESC="ClaimTypeDesc";

    /**
     * Same column name as COL_PERSONNEL_ARREAR_ID, so both constants refer to one column; the
     * queries below use the latter.
     */
    public static final String COL_ARREAR_ID = "PersonnelArrearID";
    public static final String COL_PERSONNEL_ARREAR_ID = "PersonnelArrearID";
    public static final String COL_ARREAR_NUM = "ArrearNum";
    public static final String COL_ARREAR_AMOUNT = "ArrearAmount";
    public static final String COL_ARREAR_DATE = "ArrearDate";
    public static final String COL_ARREAR_STATUS_INDEX = "ArrearStatusIndex";
    public static final String COL_ARREAR_COMMENTS = "ArrearComments";

    public static final String COL_PERSONNEL_CLAIM_FILE_ID = "PersonnelClaimFileID";
    public static final String COL_ARCHIVE = "Archive";
    public static final String COL_ATTACH_PHY_PATH = "AttachPhyPath";
    public static final String COL_FILE_TYPE_ID = "FileTypeID";
    public static final String COL_DOC_ID = "DocID";
    public static final String COL_FILE_COMMENTS = "FileComments";
    public static final String COL_IMAGE_STRING = "ImageString";

    public static final String COL_ATTENDANCE_DATE="AttendanceDate";
    public static final String COL_ACTUAL_TIME_IN="ActualTimeIn";
    public static final String COL_ACTUAL_TIME_OUT="ActualTimeOut";
    public static final String COL_TIME_IN_LOCATION_ADDRESS = "TimeInLocationAddress";
    public static final String COL_TIME_IN_LOCATION_X="TimeInLocationX";
    public static final String COL_TIME_IN_LOCATION_Y="TimeInLocationY";
    public static final String COL_TIME_OUT_LOCATION_ADDRESS="TimeOutLocationAddress";
    public static final String COL_TIME_OUT_LOCATION_X="TimeOutLocationX";
    public static final String COL_TIME_OUT_LOCATION_Y="TimeOutLocationY";

    private final static String  COL_VISIT_LOG_ID="VisitLogID";
    private final static String  COL_IN_TIME="InTime";
    private final static String  COL_OUT_TIME="OutTime";
    private final static String  COL_VISIT_DATE="VisitDate";
    private final static String  COL_IN_TIME_LOCATION_ADDRESS="InTimeLocationAddress";
    private final static String  COL_OUT_TIME_LOCATION_ADDRESS="OutTimeLocationAddress";
    private final static String  COL_IN_TIME_LOCATION_X="InTimeLocationX";
    private final static String  COL_IN_TIME_LOCATION_Y="InTimeLocationY";
    private final static String  COL_OUT_TIME_LOCATION_X="OutTimeLocationX";
    private final static String  COL_OUT_TIME_LOCATION_Y="OutTimeLocationY";

    private final static String COL_NOTIFICATION_LOG_ID="NotificationLogID";
    private final static String COL_LOG_DATE="LogDate";
    private final static String COL_SCHEDULE_DATE="ScheduleDate";
    private final static String COL_SENT_DATE="SentDate";
    private final static String COL_NOTIFICATION_TOKEN_ID="NotificationTokenID";
    private final static String COL_NOTIFICATION_TITLE="NotificationTitle";
    private final static String COL_NOTIFICATION_BODY="NotificationBody";
    private final static String COL_RESPONSE_TEXT="ResponseText";
    private final static String COL_STATUS="Status";
    private final static String COL_DEVICE_ID="DeviceID";
    private final static String COL_APP_NAME="AppName";
    private final static String COL_IS_READED="IsReaded";


    private final static String COL_MENU_OPTION_INDEX="MenuOptionIndex";
    private final static String COL_MENU_OPTION_NAME="MenuOptionName";
    private final static String COL_MENU_OPTION_TYPE_NAME="MenuOptionTypeName";
    private final static String COL_IS_ALLOWED="IsAllowed";
    private final static String COL_IS_VISIBLE="IsVisible";

    /**
     * HasError and ErrorMsg exist in PersonnelAttendance from version 3 on. A new file gets them
     * through the create string, and an older file gets them through ALTER TABLE in onUpgrade.
     */
    public static final String COL_HAS_ERROR="HasError";
    public static final String COL_ERROR_MSG="ErrorMsg";

    /**
     * Leave type lookup rows. The trailing UserName column is spelled as a literal rather than
     * through COL_USER_NAME, and insertLeaveTypes writes it by the same literal. LeaveTypeID is
     * not unique, so loading the same list twice keeps both copies.
     */
    String queryleavestypes = "CREATE TABLE IF NOT EXISTS " + TABLE_LEAVES_TYPES + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_LEAVE_TYPE_NAME + "  TEXT , "
            + COL_LEAVE_TYPE_ID + "  TEXT, "
            + COL_LEAVE_TYPE_INDEX+ "  INT, "
            + COL_CHANNEL_ID + " TEXT, UserName TEXT);";

    /**
     * Leave applications. EmployeeLeaveID is UNIQUE, so inserting a leave whose ID is already
     * stored makes insertOrThrow fail. Dates are TEXT, so the sort order and the DATE() filter in
     * getLeaveCount depend on the stored text form. IsSynced falls back to 1 when a writer omits
     * it, and insertLeaveApplication does omit it.
     */
    String queryPersonnelleaves = "CREATE TABLE IF NOT EXISTS " + TABLE_PERSONNEL_LEAVE + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_LEAVE_NUM + "  TEXT , "
            + COL_LEAVE_START_DATE+ "  TEXT, "
            + COL_LEAVE_END_DATE + "  TEXT, "
            + COL_LEAVE_STATUS_INDEX + "  INT, "
            + COL_EMPLOYEE_LEAVE_ID + "  TEXT UNIQUE, "
            + COL_LEAVE_TYPE_ID + "  TEXT, "
            + COL_PERSONNEL_ID + "  TEXT, "
            + COL_LEAVE_HALF_DAY + "  INT, "
            + COL_LEAVE_COMMENTS + "  TEXT, "
            + COL_LEAVE_REJECTION_REMARK + "  TEXT, "
            + COL_CHANNEL_ID + " TEXT,"
            + COL_IS_SYNCED + " INT DEFAULT 1);";


    /**
     * Attendance punches, with times and coordinates stored as the TEXT the model gives. HasError
     * defaults to 0 and IsSynced to 1. getAttendanceRecord returns rows that have IsSynced 0 and a
     * non-null ActualTimeIn, which is the shape insertInAttendance writes.
     */
    String queryAttendance = "CREATE TABLE IF NOT EXISTS " + TABLE_ATTENDANCE + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_CONTACT_NAME + "  TEXT , "
            + COL_CONTACT_ID+ "  TEXT, "
            + COL_ACTUAL_TIME_IN + "  TEXT, "
            + COL_ACTUAL_TIME_OUT + "  TEXT, "
            + COL_ATTENDANCE_DATE + "  TEXT, "
            + COL_TIME_IN_LOCATION_ADDRESS + "  TEXT, "
            + COL_TIME_OUT_LOCATION_ADDRESS + "  TEXT, "
            + COL_TIME_IN_LOCATION_X + "  TEXT, "
            + COL_TIME_IN_LOCATION_Y + "  TEXT, "
            + COL_TIME_OUT_LOCATION_X + "  TEXT, "
            + COL_TIME_OUT_LOCATION_Y + " TEXT,"
            + COL_HAS_ERROR + " INT DEFAULT 0,"
            + COL_ERROR_MSG + " TEXT," + COL_IS_SYNCED + " INT DEFAULT 1);";

    /**
     * Out-of-office schedules. OutOfOfficeScheduleID is not declared unique, so the ID-based
     * delete and lookup can meet more than one row; the lookup keeps the first. IsSynced is set by
     * insertOutofOffice from its status argument.
     */
    String queryOutofOffice = "CREATE TABLE IF NOT EXISTS " + TABLE_OUT_OF_OFFICE_SCHEDULE + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_OUT_OF_OFFICE_SCHEDULE_ID + "  TEXT , "
            + COL_OUT_OF_OFFICE_SCHEDULE_NUM+ "  TEXT , "
            + COL_PERSONNEL_NAME + "  TEXT, "
            + COL_SCHEDULE_TYPE_INDEX_ID + "  INT, "
            + COL_DATE_OF_DAY_OUT + "  TEXT, "
            + COL_DATE_OF_START_OUT + "  TEXT, "
            + COL_DATE_OF_END_OUT + "  TEXT, "
            + COL_REMARKS + "  TEXT, "
            + COL_PURPOSE + "  TEXT, "
            + COL_STATUS_INDEX_ID + "  INT, "
            + COL_CHANNEL_ID + "  TEXT, "
            + COL_IS_SYNCED + " INT DEFAULT 1);";

    /**
     * Advance applications. The amount is TEXT and AdvanceAgainst is INT. AdvanceStatusIndex
     * defaults to 0 and IsSynced to 1. Rows are addressed by EmpAdvanceID in the update, the
     * ID-based delete and the single-record lookup, though that column carries no UNIQUE
     * constraint.
     */
    String queryAdvanceApplication = "CREATE TABLE IF NOT EXISTS " + TABLE_ADVANCE_APPLICATION + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_ADVANCE_APPLICATION_NUM + "  TEXT , "
            + COL_ADVANCE_APPLICATION_ID + "  TEXT , "
            + COL_ADVANCE_AMOUNT  + "  TEXT, "
            + COL_ADVANCE_AGAINST  + " INT, "
            + COL_ADVANCE_PURPOSE   + "  TEXT, "
            + COL_ADVANCE_COMMENTS   + "  TEXT, "
            + COL_ADVANCE_DUE_DATE  + "  TEXT, "
            + COL_ADVANCE_DATE  + "  TEXT, "
            + COL_ADVANCE_STATUS_INDEX  + " INT DEFAULT 0, "
            + COL_CHANNEL_ID    + "  TEXT, "
            + COL_IS_SYNCED  + " INT DEFAULT 1);";

    /**
     * Claim type lookup rows, read by getClaimTypes and joined on ClaimTypeID by
     * getPersonnelClaimFileDetails. The table has no channel column, so one list serves every
     * channel in the file.
     */
    String  queryClaimTypes= "CREATE TABLE IF NOT EXISTS " + TABLE_CLAIM_TYPES+ "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_CLAIM_TYPE_ID   + "  TEXT , "
            + COL_CLAIM_TYPE_NAME  + "  TEXT, "
            + COL_CLAIM_TYPE_DESC+ " TEXT);";

    /**
     * Claim headers, linked to their file rows through PersonnelArrearID. ArrearStatusIndex
     * defaults to 3 only when an insert omits the column. insertPersonnelClaim puts it
     * unconditionally, so a null status from the model is stored as NULL rather than 3.
     */
    String  queryPersonnelClaim= "CREATE TABLE IF NOT EXISTS " + TABLE_PERSONNEL_CLAIM+ "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_PERSONNEL_ARREAR_ID   + "  TEXT , "
            + COL_ARREAR_NUM  + "  TEXT , "
            + COL_ARREAR_AMOUNT  + "  TEXT, "
            + COL_ARREAR_ADJUST_AMOUNT+ " TEXT, "
            + COL_ARREAR_DATE  + "  TEXT, "
            + COL_ARREAR_STATUS_INDEX     + " INT DEFAULT 3, "
            + COL_ARREAR_COMMENTS  + "  TEXT, "
            + COL_USER_NAME  + "  TEXT, "
            + COL_CHANNEL_ID    + "  TEXT, "
            + COL_IS_SYNCED  + " INT DEFAULT 1);";

    /**
     * Claim attachment and line rows; ImageString holds the attachment as text in the row itself.
     * PersonnelClaimFileID is UNIQUE, which is why updatePersonnelClaim deletes a claim's rows
     * before inserting their replacements. Like the notification log and menu option statements,
     * this one has no IF NOT EXISTS, so it succeeds only where the table is absent.
     */
    String queryPersonnelClaimFileDetail="CREATE TABLE " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_ARCHIVE + " TEXT, "
            + COL_ATTACH_PHY_PATH + " TEXT, "
            + COL_PERSONNEL_CLAIM_FILE_ID +  " TEXT UNIQUE, "
            + COL_FILE_TYPE_ID + " TEXT, "
            + COL_PERSONNEL_ARREAR_ID + " TEXT, "
            + COL_CLAIM_AMOUNT + " TEXT, "
            + COL_APPROVED_AMOUNT + " TEXT, "
            + COL_DOC_ID + " TEXT, "
            + COL_CLAIM_TYPE_ID + " TEXT, "
            + COL_FILE_COMMENTS + " TEXT, "
            + COL_IMAGE_STRING + " TEXT, "
            + COL_CHANNEL_ID + " TEXT, "
            + COL_IS_SYNCED + " INT DEFAULT 1)";

    /**
     * Visit check-in and check-out records. VisitLogID is UNIQUE, so a second insert with the same
     * ID fails in insertVisitLogData. IsSynced defaults to 0 here, unlike the other tables with
     * that flag, which default to 1; insertVisitLogData supplies the value on every insert anyway.
     */
    String queryUserVisitLog = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_VISIT_LOG + "("
            + COLUMN_ID + " INTEGER  PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_VISIT_LOG_ID  + " TEXT UNIQUE, "
            + COL_CONTACT_NAME + " TEXT, "
            + COL_CONTACT_ID + " TEXT, "
            + COL_IN_TIME + " TEXT, "
            + COL_OUT_TIME  + " TEXT, "
            + COL_VISIT_DATE + " TEXT, "
            + COL_IN_TIME_LOCATION_ADDRESS + " TEXT, "
            + COL_OUT_TIME_LOCATION_ADDRESS + " TEXT, "
            + COL_IN_TIME_LOCATION_X + " TEXT, "
            + COL_IN_TIME_LOCATION_Y + " TEXT, "
            + COL_OUT_TIME_LOCATION_X + " TEXT, "
            + COL_OUT_TIME_LOCATION_Y + " TEXT, "
            + COL_PURPOSE + " TEXT, "
            + COL_IS_SYNCED + " INT DEFAULT 0);";


    /**
     * Received notifications. NotificationLogID is UNIQUE, and IsReaded defaults to 0, which
     * getUnreadCount counts as unread. onUpgrade also runs this string for files older than
     * version 2.
     */
    String queryNotificationLog = "CREATE TABLE " + TABLE_NOTIFICATION_LOG + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_NOTIFICATION_LOG_ID + " TEXT UNIQUE, "
            + COL_LOG_DATE + " TEXT, "
            + COL_SCHEDULE_DATE + " TEXT, "
            + COL_SENT_DATE + " TEXT, "
            + COL_NOTIFICATION_TOKEN_ID + " TEXT, "
            + COL_NOTIFICATION_TITLE + " TEXT, "
            + COL_NOTIFICATION_BODY + " TEXT, "
            + COL_RESPONSE_TEXT + " TEXT, "
            + COL_STATUS + " TEXT, "
            + COL_DEVICE_ID + " TEXT, "
            + COL_APP_NAME + " TEXT, "
            + COL_IS_READED + " INT DEFAULT 0 );";

    /**
     * Menu permission rows. IsAllowed and IsVisible are TEXT and hold whatever form the model
     * gives; getMenuOptions reads back only the index and name.
     */
    String queryMenuOptions= "CREATE TABLE " + TABLE_MENU_OPTIONS + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL, "
            + COL_DATE_CREATED + " TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
            + COL_IS_ALLOWED + " TEXT, "
            + COL_IS_VISIBLE + " TEXT, "
            + COL_MENU_OPTION_INDEX + " TEXT, "
            + COL_MENU_OPTION_NAME + " TEXT, "
            + COL_MENU_OPTION_TYPE_NAME + " TEXT );";

    /**
     * Only stores the scope strings; the database file is not opened or created until the first
     * getReadableDatabase or getWritableDatabase call. channelId should be non-null for the
     * channel-filtered reads, because it is bound as a query argument and Android rejects null
     * bind values.
     */
    public DBHelper(Context context, String channelId, String userName) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.channelId = channelId;
        this.userName = userName;
    }

    /**
     * Runs once for a new database file. The tables are created in order inside one try, so if a
     * statement fails, the statements after it are skipped and the error is only logged. The
     * framework still records the current version afterwards, so later opens treat the file as
     * current.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(queryleavestypes);
            db.execSQL(queryPersonnelleaves);
            db.execSQL(queryAttendance);
            db.execSQL(queryOutofOffice);
            db.execSQL(queryAdvanceApplication);
            db.execSQL(queryClaimTypes);
            db.execSQL(queryPersonnelClaim);
            db.execSQL(queryPersonnelClaimFileDetail);
            db.execSQL(queryUserVisitLog);
            db.execSQL(queryNotificationLog);
            db.execSQL(queryMenuOptions);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * The steps are cumulative rather than chained with else-if, so a version 1 file gets both
     * steps and a version 2 file only the second. Example: oldVersion 1 with newVersion 3 creates
     * the notification log, then adds HasError and ErrorMsg to attendance. Tables that already
     * exist are not otherwise touched here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 files lack the notification log; the statement has no IF NOT EXISTS, so it
        // relies on the table being absent at this step.
        if (oldVersion < 2) {
            db.execSQL(queryNotificationLog);
        }
        if (oldVersion < 3) {
            // On an upgraded file HasError carries NOT NULL with default 0, while a new file gets
            // INT DEFAULT 0 without NOT NULL; both have integer affinity. Existing rows take the
            // default, so punches recorded before the upgrade read as HasError 0 with a null
            // ErrorMsg.
            db.execSQL("ALTER TABLE " + TABLE_ATTENDANCE + " ADD COLUMN " + COL_HAS_ERROR + " INTEGER NOT NULL DEFAULT '0';");
            db.execSQL("ALTER TABLE " + TABLE_ATTENDANCE + " ADD COLUMN " + COL_ERROR_MSG + " TEXT;");
        }
    }

    //Master Tables Insertions

    public long insertLeaveTypes(LeaveTypes obj) {

        // Returns the new row ID, or 0 when the insert throws; the exception is logged at info
        // level and not passed on. ChannelID comes from the model object here, not from this
        // helper's channelId, so getLeaaveTypes lists only types whose stored channel equals the
        // helper's.
        SQLiteDatabase db = this.getWritableDatabase();
        long insert = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(COL_LEAVE_TYPE_NAME, obj.getLeaveTypeName());
            values.put(COL_LEAVE_TYPE_ID, obj.getLeaveTypeID());
            values.put(COL_LEAVE_TYPE_INDEX, obj.getLeaveTypeIndex());
            values.put(COL_CHANNEL_ID, obj.getChannelID());
            // Uses the literal column name that matches the one in the leave type create string.
            values.put("UserName", userName);
            insert = db.insertOrThrow(TABLE_LEAVES_TYPES, null, values);

        }catch (Exception ex){
            Log.i(TAG,ex.toString());
        }
        // Closing the handle here means the next helper call reopens the database.
        db.close();
        return insert;
    }

    public long insertClaimTypes(ClaimTypes obj) {

        // Returns the new row ID, or 0 after a logged failure. Claim types have no unique key, so
        // reloading without first calling truncateClaimTypeMaster keeps both copies.
        SQLiteDatabase db = this.getWritableDatabase();
        long insert = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(COL_CLAIM_TYPE_ID, obj.getClaimTypeID());
            values.put(COL_CLAIM_TYPE_DESC, obj.getClaimTypeDesc());
            values.put(COL_CLAIM_TYPE_NAME, obj.getClaimTypeName());
            insert = db.insertOrThrow(TABLE_CLAIM_TYPES, null, values);

        }catch (Exception ex){
            Log.i(TAG,ex.toString());
        }
        db.close();
        return insert;
    }

    /**
     * The where-clause "1" matches every row, so this empties the leave type table and returns how
     * many rows went. It returns 0 both for an empty table and after a logged failure.
     */
    public int truncateLeaveTypeMaster() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_LEAVES_TYPES, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Empties the claim type lookup the same way, returning the count, or 0 after a logged
     * failure.
     */
    public int truncateClaimTypeMaster() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_CLAIM_TYPES, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Empties leave applications of every channel, since no channel filter is applied.
     */
    public int truncatePersonnelLeave() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_PERSONNEL_LEAVE, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Empties out-of-office rows of all channels; the String overload below removes only one
     * schedule.
     */
    public int truncateOutofOfficeRecords() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_OUT_OF_OFFICE_SCHEDULE, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Removes rows with the given schedule ID and reports whether any existed. There is no catch,
     * so a SQLiteException reaches the caller, and a null record is refused as a bind value with
     * an IllegalArgumentException.
     */
    public boolean truncateOutofOfficeRecords(String record) throws SQLiteException {
        boolean flag = false;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            if(db.delete(TABLE_OUT_OF_OFFICE_SCHEDULE, COL_OUT_OF_OFFICE_SCHEDULE_ID + "=?", new String[]{record}) > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties advance applications of every channel and returns the count, or 0 after a logged
     * failure.
     */
    public int truncateAdvanceApplicationRecords() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_ADVANCE_APPLICATION, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Removes advance rows whose EmpAdvanceID equals record and reports whether any matched;
     * SQLite errors reach the caller.
     */
    public boolean truncateAdvanceApplicationRecords(String record) throws SQLiteException {
        boolean flag = false;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            if(db.delete(TABLE_ADVANCE_APPLICATION, COL_ADVANCE_APPLICATION_ID + "=?", new String[]{record}) > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Empties claim headers only; their file detail rows stay until
     * truncatePersonnelClaimFileDetail or truncateAll clears them.
     */
    public int truncatePersonnelClaimRecords() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_PERSONNEL_CLAIM, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    public int truncatePersonnelClaimFileDetail() {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_PERSONAL_CLAIM_FILE_DETAILS, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    /**
     * Removes every file detail row of one claim, matched on PersonnelArrearID, and returns how
     * many went; a failure is logged and gives 0.
     */
    public int truncatePersonnelClaimFileDetail(String record) {
        int delRecords=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            delRecords = db.delete(TABLE_PERSONAL_CLAIM_FILE_DETAILS, COL_PERSONNEL_ARREAR_ID + "=?", new String[]{record});
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return delRecords;
    }

    //End Master Tables Insertions

    public ArrayList<PersonnelLeave> getLeavesSummery(){
        // Returns leave applications of this helper's channel with their type name and index,
        // latest start date first by text order. An empty list means either no rows or a logged
        // failure, and the caller cannot tell which.
        ArrayList<PersonnelLeave> list = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // The inner join drops leaves whose LeaveTypeID has no LeaveTypes row. It also repeats
            // a leave once per matching type row, since type rows are neither filtered by channel
            // nor unique. The SELECT order fixes the cursor indexes 0 to 11 read below.
            String query = "SELECT PL." + COL_EMPLOYEE_LEAVE_ID + ", PL." + COL_LEAVE_NUM + ", PL." + COL_LEAVE_START_DATE + ", PL." + COL_LEAVE_END_DATE + ", PL." + COL_LEAVE_STATUS_INDEX + ", PL." + COL_LEAVE_TYPE_ID + ", PL." + COL_PERSONNEL_ID + ", PL." + COL_LEAVE_HALF_DAY + ", PL." + COL_LEAVE_COMMENTS + ", PL." + COL_LEAVE_REJECTION_REMARK
                    + ", LT." + COL_LEAVE_TYPE_NAME + ", LT." + COL_LEAVE_TYPE_INDEX +
                    " FROM " + TABLE_PERSONNEL_LEAVE + " PL INNER JOIN " + TABLE_LEAVES_TYPES + " LT ON PL.LeaveTypeID=LT.LeaveTypeID" +
                    " WHERE PL." + COL_CHANNEL_ID + "=? ORDER BY PL." + COL_LEAVE_START_DATE +" DESC;";

            // The channel is bound as an argument rather than concatenated into the SQL.
            Cursor cursor = db.rawQuery(query, new String[]{channelId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PersonnelLeave leave = new PersonnelLeave();
                    leave.setEmployeeLeaveID(cursor.getString(0));
                    leave.setLeaveNum(cursor.getString(1));
                    leave.setLeaveStartDate(cursor.getString(2));
                    leave.setLeaveEndDate(cursor.getString(3));
                    leave.setLeaveStatusIndex(cursor.getString(4));
                    leave.setLeaveTypeID(cursor.getString(5));
                    leave.setPersonnelID(cursor.getString(6));
                    // Half-day is stored as INT but read as a string; a null becomes "0", so the
                    // model never receives null for it here.
                    leave.setIsLeaveHalfDay(cursor.getString(7) == null ? "0" : cursor.getString(7));
                    leave.setLeaveComments(cursor.getString(8));
                    leave.setLeaveRejectionRemark(cursor.getString(9));
                    leave.setLeaveTypeName(cursor.getString(10));
                    leave.setLeaveTypeIndex(cursor.getString(11));
                    list.add(leave);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    public ArrayList<OutofOffice> getOutofOfficeSummery(){
        // Lists out-of-office schedules of every channel, newest insert first by id. The status
        // index is not read in this view, unlike getScheduleRecord and getOutofOfficeRecords.
        ArrayList<OutofOffice> list = new ArrayList<OutofOffice>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query =
                    "SELECT " + COL_OUT_OF_OFFICE_SCHEDULE_ID + "," +COL_OUT_OF_OFFICE_SCHEDULE_NUM + ", " + COL_DATE_OF_DAY_OUT + ", " + COL_DATE_OF_START_OUT + ", " + COL_DATE_OF_END_OUT +
                            ", " + COL_REMARKS + ", " + COL_PURPOSE +","+COL_SCHEDULE_TYPE_INDEX_ID+
                            " FROM " + TABLE_OUT_OF_OFFICE_SCHEDULE + " ORDER BY "+COLUMN_ID + " DESC;";

            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OutofOffice office = new OutofOffice();
                    office.setOutOfOfficeScheduleID(cursor.getString(0));
                    office.setOutOfOfficeScheduleNum(cursor.getString(1));
                    office.setDateOfDayOut(cursor.getString(2));
                    office.setDateOfStartOut(cursor.getString(3));
                    office.setDateOfEndOut(cursor.getString(4));
                    office.setRemarks(cursor.getString(5));
                    office.setPurpose(cursor.getString(6));
                    office.setScheduleTypeIndexID(cursor.getString(7));
                    list.add(office);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    /**
     * Claim headers of every channel, ordered by ArrearDate as text, so the order is chronological
     * only when the stored dates share a form that sorts that way.
     */
    public ArrayList<PersonnelClaim> getClaimSummery(){
        ArrayList<PersonnelClaim> list = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query =
                    "SELECT " + COL_PERSONNEL_ARREAR_ID + "," +COL_ARREAR_NUM + "," + COL_ARREAR_AMOUNT + ", " + COL_ARREAR_ADJUST_AMOUNT + ", " + COL_ARREAR_DATE +
                            ", " + COL_ARREAR_STATUS_INDEX  + ", " + COL_ARREAR_COMMENTS +
                            " FROM " + TABLE_PERSONNEL_CLAIM + " ORDER BY "+ COL_ARREAR_DATE + " DESC;";

            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PersonnelClaim claim = new PersonnelClaim();
                    claim.setPersonnelArrearID(cursor.getString(0));
                    claim.setArrearNum(cursor.getString(1));
                    claim.setArrearAmount(cursor.getString(2));
                    claim.setArrearAdjAmount(cursor.getString(3));
                    claim.setArrearDate(cursor.getString(4));
                    claim.setArrearStatusIndex(cursor.getString(5));
                    claim.setArrearComments(cursor.getString(6));
                    list.add(claim);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    /**
     * Advance applications of every channel, newest insert first. AdvanceDueDate feeds
     * setTentReturnDate and AdvanceDate feeds setAppliedDate, so any change to the SELECT order
     * means updating the indexes below.
     */
    public ArrayList<AdvanceApplication> getAdvanceApplicationSummery(){
        ArrayList<AdvanceApplication> list = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query =
                    "SELECT " + COL_ADVANCE_APPLICATION_NUM + "," +COL_ADVANCE_APPLICATION_ID + "," + COL_ADVANCE_AMOUNT + "," + COL_ADVANCE_AGAINST+
                            "," + COL_ADVANCE_COMMENTS + "," + COL_ADVANCE_DUE_DATE + "," + COL_ADVANCE_DATE+ "," +COL_ADVANCE_STATUS_INDEX +"," +COL_ADVANCE_PURPOSE +
                            " FROM " + TABLE_ADVANCE_APPLICATION + " ORDER BY "+COLUMN_ID + " DESC;";

            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AdvanceApplication app = new AdvanceApplication();
                    app.setAdvAppNo(cursor.getString(0));
                    app.setAdvAppID(cursor.getString(1));
                    app.setAppliedAmount(cursor.getString(2));
                    app.setAdvAgainst(cursor.getString(3));
                    app.setComments(cursor.getString(4));
                    app.setTentReturnDate(cursor.getString(5));
                    app.setAppliedDate(cursor.getString(6));
                    app.setAdvanceStatusIndex(cursor.getString(7));
                    app.setPurpose(cursor.getString(8));
                    list.add(app);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    //getLeavesTypes Master Data
    public ArrayList<LeaveTypes> getLeaaveTypes() {
        // Builds the leave type picker list for this helper's channel, sorted by name.
        ArrayList<LeaveTypes> result = new ArrayList<>();
        // The placeholder goes in first, so real types start at position 1 and the list is never
        // empty. On an empty table or a logged failure it holds only this entry.
        result.add(new LeaveTypes("-Select Leave Type-"));
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT " + COL_LEAVE_TYPE_NAME + ", " + COL_LEAVE_TYPE_ID + ", " + COL_LEAVE_TYPE_INDEX + ", " + COL_CHANNEL_ID +
                    " FROM " + TABLE_LEAVES_TYPES + " WHERE " + COL_CHANNEL_ID + "=? ORDER BY " + COL_LEAVE_TYPE_NAME + ";";
            // The channel is matched against the ChannelID each type was stored with by
            // insertLeaveTypes.
            Cursor cursor = db.rawQuery(query, new String[]{channelId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LeaveTypes leaveTypes = new LeaveTypes();
                    leaveTypes.setLeaveTypeName(cursor.getString(0));
                    leaveTypes.setLeaveTypeID(cursor.getString(1));
                    leaveTypes.setLeaveTypeIndex(cursor.getString(2));
                    result.add(leaveTypes);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }

        return result;
    }
    //end of getLeaveTypes Master Data

    //getClaimTypes Master Data
    public ArrayList<ClaimTypes> getClaimTypes() {
        // Returns every claim type sorted by name, with no channel filter. The list is empty when
        // there are no rows or after a logged failure.
        ArrayList<ClaimTypes> result = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT "+COL_CLAIM_TYPE_ID+","+COL_CLAIM_TYPE_DESC+","+COL_CLAIM_TYPE_NAME+" from "+TABLE_CLAIM_TYPES+" ORDER BY "+COL_CLAIM_TYPE_NAME+" asc;";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ClaimTypes claimTypes = new ClaimTypes();
                    claimTypes.setClaimTypeID(cursor.getString(0));
                    claimTypes.setClaimTypeDesc(cursor.getString(1));
                    claimTypes.setClaimTypeName(cursor.getString(2));
                    result.add(claimTypes);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return result;
    }
    //end of getClaimTypes Master Data

    //getClaimTypes excluding the given ids
    public ArrayList<ClaimTypes> getClaimTypes(String param) {
        // Like getClaimTypes(), but leaves out the IDs named in param, a comma-separated list
        // whose items may be wrapped in single quotes. The IDs are bound as arguments, not pasted
        // into the SQL.
        ArrayList<ClaimTypes> result = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            List<String> excludedIds = splitIdList(param);
            // With no IDs the WHERE clause is dropped entirely, which also keeps makePlaceholders
            // from being called with 0, a value it throws on. Example: two IDs give WHERE
            // ClaimTypeID NOT IN(?,?).
            String whereClause = excludedIds.isEmpty() ? "" : " WHERE " + COL_CLAIM_TYPE_ID + " NOT IN(" + makePlaceholders(excludedIds.size()) + ")";
            String query = "SELECT "+COL_CLAIM_TYPE_ID+","+COL_CLAIM_TYPE_DESC+","+COL_CLAIM_TYPE_NAME+" from "+TABLE_CLAIM_TYPES+ whereClause +" ORDER BY "+COL_CLAIM_TYPE_NAME+" asc;";
            // The array length equals the placeholder count; with no IDs it is empty and the query
            // has no placeholders.
            Cursor cursor = db.rawQuery(query, excludedIds.toArray(new String[0]), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ClaimTypes claimTypes = new ClaimTypes();
                    claimTypes.setClaimTypeID(cursor.getString(0));
                    claimTypes.setClaimTypeDesc(cursor.getString(1));
                    claimTypes.setClaimTypeName(cursor.getString(2));
                    result.add(claimTypes);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return result;
    }
    //end: getClaimTypes excluding the given ids

    private static List<String> splitIdList(String param) {
        // Turns the comma list into bare IDs. Example: the text 'A', 'B''C',D,'' splits into 'A',
        // 'B''C', D and ''. Stripping the outer quotes and collapsing doubled quotes gives A, B'C
        // and D, while the last item becomes empty and is dropped.
        List<String> ids = new ArrayList<>();
        for (String part : param.split(",")) {
            String id = part.trim();
            // Quotes are stripped only when the item has at least two characters and a quote at
            // both ends. A lone quote, or an item quoted on one side only, is kept as written.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            // Empty items, from doubled commas, blanks or a bare pair of quotes, are skipped so
            // they do not become placeholders.
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    //Transactional Tables Insertions

    public boolean insertLeaveApplication(PersonnelLeave leave) throws Exception {
        // Inserts one leave application stamped with this helper's channel and returns true when a
        // row ID above 0 comes back. IsSynced is not set, so the column default of 1 applies. Any
        // failure, including a repeated EmployeeLeaveID, is rethrown as a plain Exception carrying
        // the original's text.
        boolean foundStatus = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_LEAVE_NUM, leave.getLeaveNum());
            values.put(COL_EMPLOYEE_LEAVE_ID, leave.getEmployeeLeaveID());
            values.put(COL_LEAVE_START_DATE, leave.getLeaveStartDate());
            values.put(COL_LEAVE_END_DATE, leave.getLeaveEndDate());
            values.put(COL_LEAVE_HALF_DAY, leave.getIsLeaveHalfDay());
            values.put(COL_LEAVE_TYPE_ID, leave.getLeaveTypeID());
            values.put(COL_LEAVE_COMMENTS, leave.getLeaveComments());
            values.put(COL_PERSONNEL_ID, leave.getPersonnelID());
            values.put(COL_LEAVE_STATUS_INDEX, leave.getLeaveStatusIndex());
            values.put(COL_LEAVE_REJECTION_REMARK, leave.getLeaveRejectionRemark());
            values.put(COL_CHANNEL_ID, this.channelId);
            values.put(COL_LEAVE_REJECTION_REMARK, leave.getLeaveRejectionRemark());
            long insert = db.insertOrThrow(TABLE_PERSONNEL_LEAVE, null, values);
            foundStatus=(insert > 0);
        }
        catch (Exception ex){
            // Only the original's toString text survives; the SQLiteException type and its stack
            // trace are not carried in the new Exception.
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    /**
     * Inserts one schedule for this helper's channel and returns the new row ID; failures come
     * back as a plain Exception. The status is passed as text into an INT column, and SQLite's
     * integer affinity stores it back as a number.
     */
    public long insertOutofOffice(OutofOffice outObj,int status) throws Exception {
        long foundStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_OUT_OF_OFFICE_SCHEDULE_ID, outObj.getOutOfOfficeScheduleID());
            values.put(COL_OUT_OF_OFFICE_SCHEDULE_NUM,outObj.getOutOfOfficeScheduleNum());
            values.put(COL_SCHEDULE_TYPE_INDEX_ID,outObj.getScheduleTypeIndexID());
            values.put(COL_DATE_OF_DAY_OUT, outObj.getDateOfDayOut());
            values.put(COL_DATE_OF_START_OUT, outObj.getDateOfStartOut());
            values.put(COL_DATE_OF_END_OUT, outObj.getDateOfEndOut());
            values.put(COL_REMARKS, outObj.getRemarks());
            values.put(COL_PURPOSE, outObj.getPurpose());
            values.put(COL_STATUS_INDEX_ID, outObj.getStatusIndexID());
            values.put(COL_CHANNEL_ID, this.channelId);
            // Example: status 0 is stored as integer 0, so getScheduleRecord, which selects
            // IsSynced=0 for this channel, returns the row.
            values.put(COL_IS_SYNCED, String.valueOf(status));
            foundStatus= db.insertOrThrow(TABLE_OUT_OF_OFFICE_SCHEDULE, null, values);
        }
        catch (Exception ex){
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    /**
     * syncStatus is stored as the IsSynced flag. Returns the new row ID, and errors are rethrown as
     * a plain Exception.
     */
    public long insertAdvanceApplication(AdvanceApplication advAppObj,int syncStatus) throws Exception {
        // The status index is put even when null, in which case NULL is stored rather than the
        // default 0. A syncStatus of 0 makes the row appear in getAdvanceApplicationRecord, which
        // also matches the channel stamped here.
        long foundStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_ADVANCE_APPLICATION_NUM, advAppObj.getAdvAppNo());
            values.put(COL_ADVANCE_APPLICATION_ID,advAppObj.getAdvAppID());
            values.put(COL_ADVANCE_AMOUNT, advAppObj.getAppliedAmount());
            values.put(COL_ADVANCE_AGAINST, advAppObj.getAdvAgainst());
            values.put(COL_ADVANCE_PURPOSE,advAppObj.getPurpose());
            values.put(COL_ADVANCE_COMMENTS, advAppObj.getComments());
            values.put(COL_ADVANCE_DUE_DATE, advAppObj.getTentReturnDate());
            values.put(COL_ADVANCE_DATE, advAppObj.getAppliedDate());
            values.put(COL_ADVANCE_STATUS_INDEX, advAppObj.getAdvanceStatusIndex());
            values.put(COL_IS_SYNCED, String.valueOf(syncStatus));
            values.put(COL_CHANNEL_ID, this.channelId);
            foundStatus= db.insertOrThrow(TABLE_ADVANCE_APPLICATION, null, values);
        }
        catch (Exception ex){
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    /**
     * syncStatus is stored as the IsSynced flag, and the row is stamped with this helper's channel
     * and user name.
     */
    public long insertPersonnelClaim(PersonnelClaim personnelClaim, int syncStatus) throws Exception {
        // A syncStatus of 0 makes the row appear in getPersonnelClaim, which lists unsynced claims
        // of every channel. The status index is put as given, so a null stores NULL instead of the
        // default 3.
        long foundStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_PERSONNEL_ARREAR_ID, personnelClaim.getPersonnelArrearID());
            values.put(COL_ARREAR_NUM,personnelClaim.getArrearNum());
            values.put(COL_ARREAR_AMOUNT, personnelClaim.getArrearAmount());
            values.put(COL_ARREAR_ADJUST_AMOUNT, personnelClaim.getArrearAdjAmount());
            values.put(COL_ARREAR_DATE,personnelClaim.getArrearDate());
            values.put(COL_ARREAR_STATUS_INDEX, personnelClaim.getArrearStatusIndex());
            values.put(COL_ARREAR_COMMENTS, personnelClaim.getArrearComments());
            values.put(COL_CHANNEL_ID, this.channelId);
            values.put(COL_USER_NAME, this.userName);
            values.put(COL_IS_SYNCED, String.valueOf(syncStatus));
            foundStatus= db.insertOrThrow(TABLE_PERSONNEL_CLAIM, null, values);
        }
        catch (Exception ex){
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    /**
     * Edits a claim's amount and comments and replaces its whole file detail set in one
     * transaction, flagging the header and every new detail row IsSynced 0. Returns true only when
     * the header row exists and all detail rows are inserted. Otherwise the transaction ends
     * without success, and every change made in it is rolled back.
     */
    public boolean updatePersonnelClaim(String claimID,String amount, String comments, List<PersonnelClaimFileDetail> claimFileDetailData) throws Exception {
        boolean result = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // From here until endTransaction, the update, delete and inserts either all persist or
        // none do; only setTransactionSuccessful inside the loop lets them commit.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(COL_ARREAR_AMOUNT, amount);
            values.put(COL_ARREAR_COMMENTS, comments);
            values.put(COL_IS_SYNCED, "0");
            // Matches on PersonnelArrearID. A rowNum of 0 means no such claim, so nothing else
            // runs and the method returns false.
            long rowNum = db.update(TABLE_PERSONNEL_CLAIM, values, COL_PERSONNEL_ARREAR_ID + "=?", new String[]{claimID});
            if (rowNum > 0) {
                // Old detail rows go first so that reinserting rows with the same
                // PersonnelClaimFileID does not break that column's UNIQUE constraint.
                db.delete(TABLE_PERSONAL_CLAIM_FILE_DETAILS, COL_PERSONNEL_ARREAR_ID + "=?", new String[]{claimID});
                long insert = 0;
                // An empty list never enters the loop, so success is never marked, the header
                // update rolls back as well, and false is returned.
                for (PersonnelClaimFileDetail detail : claimFileDetailData) {
                    ContentValues fileDetailContent = new ContentValues();
                    fileDetailContent.put(COL_ARCHIVE, detail.getArchive());
                    fileDetailContent.put(COL_ATTACH_PHY_PATH, detail.getAttachPhyPath());
                    fileDetailContent.put(COL_PERSONNEL_CLAIM_FILE_ID, detail.getPersonnelClaimFileID());
                    fileDetailContent.put(COL_FILE_TYPE_ID, detail.getFileTypeID());
                    // Each row is tied to claimID from the argument, not to the arrear ID the
                    // detail object carries, so the whole set lands under the edited claim.
                    fileDetailContent.put(COL_PERSONNEL_ARREAR_ID, claimID);
                    fileDetailContent.put(COL_CLAIM_AMOUNT, detail.getClaimAmount());
                    fileDetailContent.put(COL_APPROVED_AMOUNT, detail.getApprovedAmount());
                    fileDetailContent.put(COL_DOC_ID, detail.getDocID());
                    fileDetailContent.put(COL_CLAIM_TYPE_ID, detail.getClaimTypeID());
                    fileDetailContent.put(COL_FILE_COMMENTS, detail.getFileComments());
                    fileDetailContent.put(COL_IMAGE_STRING, detail.getImageString());
                    fileDetailContent.put(COL_CHANNEL_ID, this.channelId);
                    fileDetailContent.put(COL_IS_SYNCED, "0");

                    // insertOrThrow throws on a failed insert, so a failure leaves the loop
                    // through the catch rather than with a short count. Example: with three
                    // details, the third successful insert makes insert equal 3, and the
                    // transaction is marked successful.
                    long insertRow = db.insertOrThrow(TABLE_PERSONAL_CLAIM_FILE_DETAILS, null, fileDetailContent);
                    if (insertRow > 0) {
                        insert += 1;
                    }
                    // Commit only once every file detail row has been inserted
                    if (insert == claimFileDetailData.size()) {
                        db.setTransactionSuccessful();
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // The failure is rethrown as a plain Exception with the original's text; finally ends
            // the transaction first, and it rolls back because success was never marked.
            throw new Exception(ex.toString());
        } finally {
            // Runs on every path and commits only when setTransactionSuccessful was reached.
            db.endTransaction();
        }
        db.close();
        return result;
    }

    /**
     * Inserts one file detail for the claim named inside the object, stamped with this helper's
     * channel and the given sync status, and returns the row ID. A repeated PersonnelClaimFileID
     * makes the insert throw, which reaches the caller as a plain Exception.
     */
    public long insertPersonnelClaimFileDetail(PersonnelClaimFileDetail personnelClaimFileDetail, int syncStatus) throws Exception {
        long foundStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_ARCHIVE, personnelClaimFileDetail.getArchive());
            values.put(COL_ATTACH_PHY_PATH,personnelClaimFileDetail.getAttachPhyPath());
            values.put(COL_PERSONNEL_CLAIM_FILE_ID, personnelClaimFileDetail.getPersonnelClaimFileID());
            values.put(COL_FILE_TYPE_ID, personnelClaimFileDetail.getFileTypeID());
            values.put(COL_PERSONNEL_ARREAR_ID,personnelClaimFileDetail.getPersonnelArrearID());
            values.put(COL_CLAIM_AMOUNT, personnelClaimFileDetail.getClaimAmount());
            values.put(COL_APPROVED_AMOUNT, personnelClaimFileDetail.getApprovedAmount());
            values.put(COL_DOC_ID, personnelClaimFileDetail.getDocID());
            values.put(COL_CLAIM_TYPE_ID, personnelClaimFileDetail.getClaimTypeID());
            values.put(COL_FILE_COMMENTS, personnelClaimFileDetail.getFileComments());
            values.put(COL_IMAGE_STRING, personnelClaimFileDetail.getImageString());
            values.put(COL_CHANNEL_ID, this.channelId);
            values.put(COL_IS_SYNCED, String.valueOf(syncStatus));
            foundStatus= db.insertOrThrow(TABLE_PERSONAL_CLAIM_FILE_DETAILS, null, values);
        }
        catch (Exception ex){
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    /**
     * Rewrites the editable fields of the advance whose EmpAdvanceID equals advId and sets its
     * sync flag and channel. AdvanceNum, EmpAdvanceID and the status index stay as stored. Returns
     * the number of rows changed, which is 0 when advId matches nothing.
     */
    public long updateAdvanceApplication(AdvanceApplication advAppObj,String advId,int syncStatus) throws Exception {
        long foundStatus = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_ADVANCE_AMOUNT, advAppObj.getAppliedAmount());
            values.put(COL_ADVANCE_AGAINST, advAppObj.getAdvAgainst());
            values.put(COL_ADVANCE_PURPOSE,advAppObj.getPurpose());
            values.put(COL_ADVANCE_COMMENTS, advAppObj.getComments());
            values.put(COL_ADVANCE_DUE_DATE, advAppObj.getTentReturnDate());
            values.put(COL_ADVANCE_DATE, advAppObj.getAppliedDate());
            values.put(COL_IS_SYNCED, String.valueOf(syncStatus));
            values.put(COL_CHANNEL_ID, this.channelId);
            foundStatus= db.update(TABLE_ADVANCE_APPLICATION, values, COL_ADVANCE_APPLICATION_ID + "=?", new String[]{advId});
        }
        catch (Exception ex){
            throw new Exception(ex.toString());
        }
        db.close();
        return foundStatus;
    }

    //getPersonnelLeave
    public PersonnelLeave getPersonnelLeave(String id) {
        // Finds one leave of this helper's channel by EmployeeLeaveID, together with its type.
        // Returns null when nothing matches or the query fails.
        PersonnelLeave leave = null;
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // The channel and ID tests sit in the ON clause; for an inner join this filters the
            // same way a WHERE would. A leave whose type is missing from LeaveTypes is not found.
            String query = "SELECT PL." + COL_EMPLOYEE_LEAVE_ID + ", PL." + COL_LEAVE_NUM + ", PL." + COL_LEAVE_START_DATE + ", PL." + COL_LEAVE_END_DATE + ", PL." + COL_LEAVE_STATUS_INDEX + ", PL." + COL_LEAVE_TYPE_ID + ", PL." + COL_PERSONNEL_ID + ", PL." + COL_LEAVE_HALF_DAY + ", PL." + COL_LEAVE_COMMENTS + ", PL." + COL_LEAVE_REJECTION_REMARK
                    + ", LT." + COL_LEAVE_TYPE_NAME + ", LT." + COL_LEAVE_TYPE_INDEX +
                    " FROM " + TABLE_PERSONNEL_LEAVE + " PL INNER JOIN " + TABLE_LEAVES_TYPES + " LT ON PL." + "LeaveTypeID=LT." + "LeaveTypeID AND PL." + COL_CHANNEL_ID + "=? AND PL." + COL_EMPLOYEE_LEAVE_ID + "=?";
            // Arguments bind in placeholder order: channel first, then the leave ID.
            Cursor cursor = db.rawQuery(query, new String[]{this.channelId, id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                leave = new PersonnelLeave();
                leave.setEmployeeLeaveID(cursor.getString(0));
                leave.setLeaveNum(cursor.getString(1));
                leave.setLeaveStartDate(cursor.getString(2));
                leave.setLeaveEndDate(cursor.getString(3));
                leave.setLeaveStatusIndex(cursor.getString(4));
                leave.setLeaveTypeID(cursor.getString(5));
                leave.setPersonnelID(cursor.getString(6));
                leave.setIsLeaveHalfDay(cursor.getString(7) == null ? "0" : cursor.getString(7));
                leave.setLeaveComments(cursor.getString(8));
                leave.setLeaveRejectionRemark(cursor.getString(9));
                leave.setLeaveTypeName(cursor.getString(10));
                leave.setLeaveTypeIndex(cursor.getString(11));
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return leave;
        }

    //getPersonnelLeave End

    public ArrayList<PersonnelClaimFileDetail> getPersonnelClaimFileDetails(String personnelClaimId) {
        // Returns the file detail rows of one claim. Each row also carries the claim header's
        // status, comments, date, amount and number, and the claim type name. Both joins are
        // inner, so details whose claim type is missing from ClaimTypes are left out;
        // getPersonnelClaimFile reads the same rows without that condition.
        ArrayList<PersonnelClaimFileDetail>  personnelClaimFileDetails = new  ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // Every column is qualified by table because PersonnelArrearID and ClaimTypeID exist
            // in more than one joined table. The SELECT order fixes indexes 0 to 14, with
            // ApprovedAmount last at 14.
            String query = "SELECT "+TABLE_PERSONNEL_CLAIM+"."+COL_PERSONNEL_ARREAR_ID+", "+TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_PERSONNEL_CLAIM_FILE_ID+","+TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_ARCHIVE+","
                    +TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_CLAIM_AMOUNT+ ","
                    +TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_DOC_ID+","
                    +TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_CLAIM_TYPE_ID+","
                    +TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_FILE_COMMENTS+","
                    +TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_IMAGE_STRING+","
                    +TABLE_CLAIM_TYPES+"."+COL_CLAIM_TYPE_NAME+", "
                    +TABLE_PERSONNEL_CLAIM+"." + COL_ARREAR_STATUS_INDEX + ", "
                    +TABLE_PERSONNEL_CLAIM+"." + COL_ARREAR_COMMENTS + ", "
                    +TABLE_PERSONNEL_CLAIM+"." + COL_ARREAR_DATE + ", "
                    +TABLE_PERSONNEL_CLAIM+"." + COL_ARREAR_AMOUNT + ", " + TABLE_PERSONNEL_CLAIM+"." + COL_ARREAR_NUM +","+TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_APPROVED_AMOUNT+
                    " FROM "+TABLE_PERSONNEL_CLAIM+" INNER JOIN "+TABLE_PERSONAL_CLAIM_FILE_DETAILS
                    +" ON "+TABLE_PERSONNEL_CLAIM+"."+COL_PERSONNEL_ARREAR_ID+"="+TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_PERSONNEL_ARREAR_ID
                    +" INNER JOIN "+TABLE_CLAIM_TYPES+" ON "+TABLE_PERSONAL_CLAIM_FILE_DETAILS+"."+COL_CLAIM_TYPE_ID+"="+TABLE_CLAIM_TYPES+"."+COL_CLAIM_TYPE_ID
                    +" WHERE "+TABLE_PERSONNEL_CLAIM+"."+COL_PERSONNEL_ARREAR_ID+"=?;";
            Cursor cursor = db.rawQuery(query, new String[]{personnelClaimId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PersonnelClaimFileDetail personnelClaimFileDetail= new PersonnelClaimFileDetail();
                    personnelClaimFileDetail.setPersonnelArrearID(cursor.getString(0));
                    personnelClaimFileDetail.setPersonnelClaimFileID(cursor.getString(1));
                    personnelClaimFileDetail.setArchive(cursor.getString(2));
                    personnelClaimFileDetail.setClaimAmount(cursor.getString(3));
                    personnelClaimFileDetail.setDocID(cursor.getString(4));
                    personnelClaimFileDetail.setClaimTypeID(cursor.getString(5));
                    personnelClaimFileDetail.setFileComments(cursor.getString(6));
                    personnelClaimFileDetail.setImageString(cursor.getString(7));
                    personnelClaimFileDetail.setClaimTypeName(cursor.getString(8));
                    personnelClaimFileDetail.setArrearStatusIndex(cursor.getString(9));
                    personnelClaimFileDetail.setArrearComments(cursor.getString(10));
                    personnelClaimFileDetail.setArrearDate(cursor.getString(11));
                    personnelClaimFileDetail.setArrearAmount(cursor.getString(12));
                    personnelClaimFileDetail.setArrearNum(cursor.getString(13));
                    personnelClaimFileDetail.setApprovedAmount(cursor.getString(14));
                    personnelClaimFileDetails.add(personnelClaimFileDetail);
                    cursor.moveToNext();
                }
            }
        }catch(Exception ex) {
            Log.e(TAG,ex.getMessage());
        }
        return personnelClaimFileDetails;
    }

    /**
     * Writes a full attendance record, in and out sides, with the date stored exactly as given and
     * the sync flag supplied by the caller. Returns the row ID, or 0 after a logged failure.
     * HasError is left at its default 0.
     */
    public long insertAttendance(Attendance attendance,String syncedStatus){
        long insert = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_CONTACT_NAME,attendance.getContactName());
            values.put(COL_CONTACT_ID,attendance.getContactID());
            values.put(COL_ACTUAL_TIME_IN,attendance.getInTime());
            values.put(COL_ACTUAL_TIME_OUT,attendance.getOutTime());
            values.put(COL_ATTENDANCE_DATE,attendance.getDate());
            values.put(COL_TIME_IN_LOCATION_ADDRESS,attendance.getTimeInlocation());
            values.put(COL_TIME_OUT_LOCATION_ADDRESS,attendance.getTimeOutLocation());
            values.put(COL_TIME_IN_LOCATION_X,attendance.getInlocationX());
            values.put(COL_TIME_IN_LOCATION_Y,attendance.getInlocationY());
            values.put(COL_TIME_OUT_LOCATION_X,attendance.getOutLocationX());
            values.put(COL_TIME_OUT_LOCATION_Y,attendance.getOutLocationY());
            values.put(COL_IS_SYNCED,syncedStatus);
            insert = db.insertOrThrow(TABLE_ATTENDANCE, null, values);
        } catch (Exception ex) {
            Log.i(TAG,ex.toString());
        }
        db.close();
        return insert;
    }

    /**
     * Writes a full attendance record flagged 1 and returns whether a row ID came back. Unlike
     * insertAttendance, it trims the date and rethrows failures after logging them.
     */
    public boolean addAttendance(Attendance attendance){
        boolean insertOrUpdate = false;
        try(SQLiteDatabase db = this.getWritableDatabase())
        {
            // Keeps the first 10 characters, so a value in the pattern yyyy-MM-dd HH:mm:ss becomes
            // yyyy-MM-dd and can equal a date-only argument in getAttendanceByDate. A date shorter
            // than 10 characters throws StringIndexOutOfBoundsException, which the catch logs and
            // rethrows.
            String attendanceDate = attendance.getDate().substring(0, 10);
            ContentValues values = new ContentValues();
            values.put(COL_CONTACT_NAME,attendance.getContactName());
            values.put(COL_CONTACT_ID,attendance.getContactID());
            values.put(COL_ACTUAL_TIME_IN,attendance.getInTime());
            values.put(COL_ACTUAL_TIME_OUT,attendance.getOutTime());
            values.put(COL_ATTENDANCE_DATE,attendanceDate);
            values.put(COL_TIME_IN_LOCATION_ADDRESS,attendance.getTimeInlocation());
            values.put(COL_TIME_OUT_LOCATION_ADDRESS,attendance.getTimeOutLocation());
            values.put(COL_TIME_IN_LOCATION_X,attendance.getInlocationX());
            values.put(COL_TIME_IN_LOCATION_Y,attendance.getInlocationY());
            values.put(COL_TIME_OUT_LOCATION_X,attendance.getOutLocationX());
            values.put(COL_TIME_OUT_LOCATION_Y,attendance.getOutLocationY());
            values.put(COL_IS_SYNCED, "1");
            long insert = db.insertOrThrow(TABLE_ATTENDANCE, null, values);
            insertOrUpdate = (insert > 0);
        } catch (Exception ex) {
            Log.i(TAG,ex.toString());
            // The exception reaches the caller unchanged; try-with-resources has already closed
            // the handle before this catch runs.
            throw ex;
        }
        return insertOrUpdate;
    }

    /**
     * Records only the check-in side of a punch, with IsSynced 0, leaving out time and out
     * location null. Returns the row ID, or 0 after a logged failure.
     */
    public long insertInAttendance(Attendance attendance){
        long insert = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_CONTACT_NAME,attendance.getContactName());
            values.put(COL_CONTACT_ID,attendance.getContactID());
            values.put(COL_ACTUAL_TIME_IN,attendance.getInTime());
            values.put(COL_ATTENDANCE_DATE,attendance.getDate());
            values.put(COL_TIME_IN_LOCATION_ADDRESS,attendance.getTimeInlocation());
            values.put(COL_TIME_IN_LOCATION_X,attendance.getInlocationX());
            values.put(COL_TIME_IN_LOCATION_Y,attendance.getInlocationY());
            // The text "0" is stored as integer 0 through the column's integer affinity, so the
            // IsSynced=0 filter in getAttendanceRecord matches this row.
            values.put(COL_IS_SYNCED,"0");
            insert = db.insertOrThrow(TABLE_ATTENDANCE, null, values);
        } catch (Exception ex) {
            Log.i(TAG,ex.toString());
        }
        db.close();
        return insert;
    }

    /**
     * Empties attendance for every contact and returns the count removed; the overload taking
     * error deletes only rows with a matching HasError.
     */
    public int truncateAttendance() {
        int i=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            i = db.delete(TABLE_ATTENDANCE, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return i;
    }

    /**
     * Every attendance row, newest insert first, with only name, date, times and location
     * addresses filled; contact ID and coordinates are not read.
     */
    public ArrayList<Attendance> getAttendanceSummery(){
        ArrayList<Attendance> list = new ArrayList<Attendance>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query =
                    "SELECT " + COL_CONTACT_NAME + ", " + COL_ATTENDANCE_DATE + ", " + COL_ACTUAL_TIME_IN + ", " + COL_TIME_IN_LOCATION_ADDRESS + ", " + COL_ACTUAL_TIME_OUT + ", " + COL_TIME_OUT_LOCATION_ADDRESS +
                            " FROM " + TABLE_ATTENDANCE + " ORDER BY " + COLUMN_ID+ " DESC;";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Attendance attn = new Attendance();
                    attn.setContactName(cursor.getString(0));
                    attn.setDate(cursor.getString(1));
                    attn.setInTime(cursor.getString(2));
                    attn.setTimeInlocation(cursor.getString(3));
                    attn.setOutTime(cursor.getString(4));
                    attn.setTimeOutLocation(cursor.getString(5));
                    list.add(attn);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    /**
     * Returns attendance rows that have IsSynced 0 and a check-in time, for every contact. They
     * are ordered by id ascending, so the oldest punch comes first.
     */
    public ArrayList<Attendance> getAttendanceRecord(){
        ArrayList<Attendance> list = new ArrayList<Attendance>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // This only reads. No method in this class changes an attendance row's IsSynced, so a
            // row leaves this result only when it is deleted.
            String query =
                    "SELECT " + COL_CONTACT_NAME + ", " + COL_CONTACT_ID  + ", " + COL_ACTUAL_TIME_IN  + ", " + COL_ACTUAL_TIME_OUT
                            + ", " + COL_ATTENDANCE_DATE + ", " + COL_TIME_IN_LOCATION_ADDRESS  + ", " + COL_TIME_OUT_LOCATION_ADDRESS
                            + ", " + COL_TIME_IN_LOCATION_X  + ", " + COL_TIME_IN_LOCATION_Y
                            + ", " + COL_TIME_OUT_LOCATION_X  + ", " + COL_TIME_OUT_LOCATION_Y
                            + " FROM " + TABLE_ATTENDANCE + " WHERE " + COL_ACTUAL_TIME_IN + " IS NOT NULL AND " + COL_IS_SYNCED + "=0 ORDER BY id";

            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Attendance attn = new Attendance();
                            attn.setContactName(cursor.getString(0));
                            attn.setContactID(cursor.getString(1));
                            attn.setInTime(cursor.getString(2));
                            attn.setOutTime(cursor.getString(3));
                            attn.setDate(cursor.getString(4));
                            attn.setTimeInlocation(cursor.getString(5));
                            attn.setTimeOutLocation(cursor.getString(6));
                            attn.setInlocationX(cursor.getString(7));
                            attn.setInlocationY(cursor.getString(8));
                            attn.setOutLocationX(cursor.getString(9));
                            attn.setOutLocationY(cursor.getString(10));
                    list.add(attn);
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return list;
    }

    //Data Sync

    public ArrayList<OutofOffice> getScheduleRecord() {
        // Unsynced out-of-office rows of this helper's channel. The schedule number is not
        // selected, so it stays unset on the returned objects.
        ArrayList<OutofOffice> list = new ArrayList<>();
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT "+ COL_OUT_OF_OFFICE_SCHEDULE_ID+","+COL_SCHEDULE_TYPE_INDEX_ID+","+ COL_DATE_OF_DAY_OUT+","+ COL_DATE_OF_START_OUT+","+ COL_DATE_OF_END_OUT+","+ COL_REMARKS+","+ COL_PURPOSE+","+ COL_STATUS_INDEX_ID
                            +" FROM "+TABLE_OUT_OF_OFFICE_SCHEDULE +" WHERE " + COL_IS_SYNCED +"=0 AND "+COL_CHANNEL_ID+"=?";

            Cursor cursor = db.rawQuery(query, new String[]{this.channelId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OutofOffice outofOffice = new OutofOffice();
                    outofOffice.setOutOfOfficeScheduleID(cursor.getString(0));
                    outofOffice.setScheduleTypeIndexID(cursor.getString(1));
                    outofOffice.setDateOfDayOut(cursor.getString(2));
                    outofOffice.setDateOfStartOut(cursor.getString(3));
                    outofOffice.setDateOfEndOut(cursor.getString(4));
                    outofOffice.setRemarks(cursor.getString(5));
                    outofOffice.setPurpose(cursor.getString(6));
                    outofOffice.setStatusIndexID(cursor.getString(7));
                    list.add(outofOffice);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return list;
    }

    /**
     * Unsynced advance applications of this helper's channel. AdvanceNum is not selected, so
     * setAdvAppNo is not called here.
     */
    public ArrayList<AdvanceApplication> getAdvanceApplicationRecord() {
        ArrayList<AdvanceApplication> list = new ArrayList<>();
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT "+ COL_ADVANCE_APPLICATION_ID+","+COL_ADVANCE_AMOUNT+","+ COL_ADVANCE_AGAINST+","+ COL_ADVANCE_PURPOSE+","+ COL_ADVANCE_COMMENTS+","+ COL_ADVANCE_DUE_DATE+","+ COL_ADVANCE_DATE+","+COL_ADVANCE_STATUS_INDEX
                    +" FROM "+TABLE_ADVANCE_APPLICATION +" WHERE " + COL_IS_SYNCED +"=0 AND "+COL_CHANNEL_ID+"=?";

            Cursor cursor = db.rawQuery(query, new String[]{this.channelId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    AdvanceApplication aa = new AdvanceApplication();
                    aa.setAdvAppID(cursor.getString(0));
                    aa.setAppliedAmount(cursor.getString(1));
                    aa.setAdvAgainst(cursor.getString(2));
                    aa.setPurpose(cursor.getString(3));
                    aa.setComments(cursor.getString(4));
                    aa.setTentReturnDate(cursor.getString(5));
                    aa.setAppliedDate(cursor.getString(6));
                    aa.setAdvanceStatusIndex(cursor.getString(7));
                    list.add(aa);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return list;
    }

    /**
     * Returns the first row whose AttendanceDate text equals date exactly for the contact, or
     * null. A stored date that includes a time part does not match a date-only argument.
     */
    public Attendance getAttendanceForDate(String date, String contactId) {
        Attendance attn=null;
        try(SQLiteDatabase db = this.getReadableDatabase()){
            String query="SELECT " + COL_CONTACT_NAME
                    + ", " + COL_ATTENDANCE_DATE + ", " + COL_ACTUAL_TIME_IN
                    + ", " + COL_TIME_IN_LOCATION_ADDRESS + ", " + COL_ACTUAL_TIME_OUT + ", "
                    + "" + COL_TIME_OUT_LOCATION_ADDRESS + " FROM " + TABLE_ATTENDANCE
                    + " WHERE " + COL_ATTENDANCE_DATE + "=? AND "+COL_CONTACT_ID+"=?;";
            Cursor cursor = db.rawQuery(query, new String[]{date,contactId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                attn=new Attendance();
                attn.setContactName(cursor.getString(0));
                attn.setDate(cursor.getString(1));
                attn.setInTime(cursor.getString(2));
                attn.setTimeInlocation(cursor.getString(3));
                attn.setOutTime(cursor.getString(4));
                attn.setTimeOutLocation(cursor.getString(5));
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return attn;
    }

    /**
     * Lists each distinct attendance date, latest first by text order. Returns null rather than an
     * empty list when the table has no rows or the query fails, so callers must check for null.
     */
    public List<String> getAttendanceDays() {
        List<String> list = null;
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            // GROUP BY collapses repeated dates into one entry and puts all null dates into one
            // group. IFNULL reports that group as an empty string, which sorts last in descending
            // order.
            String query = "SELECT IFNULL(AttendanceDate,'') AS AttendanceDate FROM " + TABLE_ATTENDANCE + " GROUP BY " + COL_ATTENDANCE_DATE + " ORDER BY " + COL_ATTENDANCE_DATE + " DESC;";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return list;
    }

    /**
     * Despite the shared name, this returns one entry per matching row rather than per day. Its
     * size is the number of rows the contact has on that exact date, and it is null when there are
     * none or the query fails.
     */
    public List<String> getAttendanceDays(String date, String contactId) {
        List<String> list = null;
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT IFNULL(AttendanceDate,'') AS AttendanceDate FROM " + TABLE_ATTENDANCE + " WHERE " + COL_ATTENDANCE_DATE + "=? AND "+COL_CONTACT_ID+"=? ORDER BY " + COL_ATTENDANCE_DATE + " ASC;";
            Cursor cursor = db.rawQuery(query, new String[]{date,contactId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                list = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return list;
    }

    /**
     * Builds one day's summary for a contact. Name, in time and in location come from the earliest
     * check-in, and out time and out location from the latest check-out. Returns null when the
     * contact has no row on that date.
     */
    public Attendance getAttendanceByDate(String date, String contactId) {
        Attendance attn=null;
        // The subquery yields the date only if this contact has a row on it. The outer query also
        // filters by contact, so rows of other contacts on the same date take no part. Times
        // order as text.
        String innerquery="SELECT ContactName, ContactID, AttendanceDate, IFNULL(ActualTimeIn,'') AS ActualTimeIn, IFNULL(ActualTimeOut,'') AS ActualTimeOut"
                +", IFNULL(TimeInLocationX,'') AS TimeInLocationX, IFNULL(TimeInLocationY,'') AS TimeInLocationY, IFNULL(TimeInLocationAddress,'') AS TimeInLocationAddress"
                +", HasError, IFNULL(ErrorMsg,'') AS ErrorMsg FROM PersonnelAttendance WHERE AttendanceDate IN (SELECT AttendanceDate FROM PersonnelAttendance WHERE AttendanceDate=? AND ContactID=? GROUP BY AttendanceDate) AND ContactID=? ORDER BY ActualTimeIn ASC LIMIT 1;";
        // The out side is chosen separately, so it can come from a different row than the in side.
        // Example: rows with in 09:00 and out 12:00, and with in 13:00 and out 17:30, give in
        // 09:00 and out 17:30. A null out time becomes an empty string and sorts last in this
        // descending order.
        String innerquery2="SELECT IFNULL(ActualTimeOut,'') AS ActualTimeOut, IFNULL(TimeOutLocationX,'') AS TimeOutLocationX, IFNULL(TimeOutLocationY,'') AS TimeOutLocationY, IFNULL(TimeOutLocationAddress,'') AS TimeOutLocationAddress FROM PersonnelAttendance WHERE AttendanceDate IN (SELECT AttendanceDate FROM PersonnelAttendance WHERE AttendanceDate=? AND ContactID=? GROUP BY AttendanceDate) AND ContactID=? ORDER BY ActualTimeOut DESC LIMIT 1;";
        // String.valueOf turns a null argument into the text "null" rather than a null bind value,
        // which rawQuery would reject. Both queries bind the same three values: date and contact
        // for the subquery, then contact again for the outer filter.
        String[] args = new String[]{String.valueOf(date), String.valueOf(contactId), String.valueOf(contactId)};
        try(SQLiteDatabase db = this.getReadableDatabase()){
            // Because IFNULL turns a missing in time into an empty string, such a row sorts first
            // in this ascending order and would supply the in side.
            Cursor cursor = db.rawQuery(innerquery, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                attn=new Attendance();
                attn.setContactName(cursor.getString(0));
                attn.setContactID(cursor.getString(1));
                attn.setDate(cursor.getString(2));
                attn.setInTime(cursor.getString(3));
                // Index 4, the out time of the earliest row, is skipped; the out side is filled
                // from the second query below.
                attn.setInlocationX(cursor.getString(5));
                attn.setInlocationY(cursor.getString(6));
                attn.setTimeInlocation(cursor.getString(7));
                attn.setHasError(cursor.getString(8));
                attn.setErrorMsg(cursor.getString(9));
                // Runs only when the in-side row was found, on the same open handle; when it
                // returns nothing, the out fields stay unset.
                Cursor cursor2 = db.rawQuery(innerquery2, args, null);
                if (cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    attn.setOutTime(cursor2.getString(0));
                    attn.setOutLocationX(cursor2.getString(1));
                    attn.setOutLocationY(cursor2.getString(2));
                    attn.setTimeOutLocation(cursor2.getString(3));
                    cursor2.close();
                }
                cursor.close();
            }
        }
        catch(Exception ex){
            Log.e(TAG,ex.getMessage());
        }
        return  attn;
    }

    //getOutofOffice Records
    public OutofOffice getOutofOfficeRecords(String rec)
    {
        // Loads one schedule by OutOfOfficeScheduleID from any channel, including its number and
        // status. Returns null when absent or after a logged failure; with duplicate IDs, only the
        // first cursor row is used.
        OutofOffice outofOffice=null;
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT "+COL_OUT_OF_OFFICE_SCHEDULE_ID+","+ COL_OUT_OF_OFFICE_SCHEDULE_NUM+","+COL_SCHEDULE_TYPE_INDEX_ID+","+COL_DATE_OF_DAY_OUT+ ","+COL_DATE_OF_START_OUT+","+ COL_DATE_OF_END_OUT+","+COL_REMARKS+","+COL_PURPOSE+","+COL_STATUS_INDEX_ID
                    +" FROM "+TABLE_OUT_OF_OFFICE_SCHEDULE +" WHERE " + COL_OUT_OF_OFFICE_SCHEDULE_ID +"=?";
            Cursor cursor = db.rawQuery(query, new String[]{rec}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                    outofOffice = new OutofOffice();
                    outofOffice.setOutOfOfficeScheduleID(cursor.getString(0));
                    outofOffice.setOutOfOfficeScheduleNum(cursor.getString(1));
                    outofOffice.setScheduleTypeIndexID(cursor.getString(2));
                    outofOffice.setDateOfDayOut(cursor.getString(3));
                    outofOffice.setDateOfStartOut(cursor.getString(4));
                    outofOffice.setDateOfEndOut(cursor.getString(5));
                    outofOffice.setRemarks(cursor.getString(6));
                    outofOffice.setPurpose(cursor.getString(7));
                    outofOffice.setStatusIndexID(cursor.getString(8));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return outofOffice;
    }

    //get AdvanceApplication Record
    public AdvanceApplication getAdvanceApplicationRecords(String rec)
    {
        // Loads one advance by EmpAdvanceID from any channel. Returns null when absent or after a
        // logged failure.
        AdvanceApplication advanceApplication=null;
        try (SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT "+COL_ADVANCE_APPLICATION_ID+","+ COL_ADVANCE_APPLICATION_NUM+","+COL_ADVANCE_AMOUNT+","+COL_ADVANCE_AGAINST+ ","+COL_ADVANCE_PURPOSE+","+ COL_ADVANCE_COMMENTS+","+COL_ADVANCE_DUE_DATE+","+COL_ADVANCE_DATE+","+COL_ADVANCE_STATUS_INDEX
                    +" FROM "+TABLE_ADVANCE_APPLICATION +" WHERE " + COL_ADVANCE_APPLICATION_ID +"=?";
            Cursor cursor = db.rawQuery(query, new String[]{rec}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                advanceApplication = new AdvanceApplication();
                advanceApplication.setAdvAppID(cursor.getString(0));
                advanceApplication.setAdvAppNo(cursor.getString(1));
                advanceApplication.setAppliedAmount(cursor.getString(2));
                advanceApplication.setAdvAgainst(cursor.getString(3));
                advanceApplication.setPurpose(cursor.getString(4));
                advanceApplication.setComments(cursor.getString(5));
                advanceApplication.setTentReturnDate(cursor.getString(6));
                advanceApplication.setAppliedDate(cursor.getString(7));
                // The status index goes into setStatus here, whereas the list readers use
                // setAdvanceStatusIndex, so the two paths fill different model fields.
                advanceApplication.setStatus(cursor.getString(8));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return advanceApplication;
    }

    //PersonnelClaim Records
    public ArrayList<PersonnelClaim>  getPersonnelClaim(){
        // Unsynced claim headers of every channel, latest ArrearDate first by text; each one
        // carries the ChannelID it was stored with. Only SQLiteException is caught and logged, and
        // other failures reach the caller.
        ArrayList<PersonnelClaim> personnelClaims = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT " + COL_PERSONNEL_ARREAR_ID + ", " + COL_ARREAR_NUM + ", " + COL_ARREAR_AMOUNT + ", " + COL_ARREAR_ADJUST_AMOUNT
                    + ", " + COL_ARREAR_DATE+ ", " + COL_ARREAR_STATUS_INDEX+ ", " + COL_ARREAR_COMMENTS+ ", "  + COL_CHANNEL_ID+ " FROM " + TABLE_PERSONNEL_CLAIM
                    + " WHERE " + COL_IS_SYNCED + "=0 ORDER BY " + COL_ARREAR_DATE + " DESC;";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PersonnelClaim arrear = new PersonnelClaim();
                    arrear.setPersonnelArrearID(cursor.getString(0));
                    arrear.setArrearNum(cursor.getString(1));
                    arrear.setArrearAmount(cursor.getString(2));
                    arrear.setArrearAdjAmount(cursor.getString(3));
                    arrear.setArrearDate(cursor.getString(4));
                    arrear.setArrearStatusIndex(cursor.getString(5));
                    arrear.setArrearComments(cursor.getString(6));
                    arrear.setChannelId(cursor.getString(7));
                    personnelClaims.add(arrear);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return  personnelClaims;
    }

    //getPersonnelClaimfile record
    public ArrayList<PersonnelClaimFileDetail> getPersonnelClaimFile(String personnelArrearID){
        // Reads the file detail rows of one claim straight from their own table, with no join, so
        // rows appear even when their claim type or header is missing. Returns an empty list when
        // there are none.
        ArrayList<PersonnelClaimFileDetail> personnelClaimFileDetails = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_PERSONNEL_CLAIM_FILE_ID
                    + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_PERSONNEL_ARREAR_ID + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_CLAIM_TYPE_ID + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_FILE_COMMENTS + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_CLAIM_AMOUNT
                      + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_APPROVED_AMOUNT
                    + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_IMAGE_STRING + ", " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_DOC_ID + ", "
                    + TABLE_PERSONAL_CLAIM_FILE_DETAILS + "." + COL_ARCHIVE
                    + " FROM " + TABLE_PERSONAL_CLAIM_FILE_DETAILS + " WHERE " + COL_PERSONNEL_ARREAR_ID + "=?;";

            Cursor cursor = db.rawQuery(query, new String[]{personnelArrearID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PersonnelClaimFileDetail detail = new PersonnelClaimFileDetail();
                    detail.setPersonnelClaimFileID(cursor.getString(0));
                    detail.setPersonnelArrearID(cursor.getString(1));
                    detail.setClaimTypeID(cursor.getString(2));
                    detail.setFileComments(cursor.getString(3));
                    detail.setClaimAmount(cursor.getString(4));
                    detail.setApprovedAmount(cursor.getString(5));
                    detail.setImageString(cursor.getString(6));
                    detail.setDocID(cursor.getString(7));
                    detail.setArchive(cursor.getString(8));
                    personnelClaimFileDetails.add(detail);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return  personnelClaimFileDetails;
    }

    /**
     * Builds a comma-separated run of len question marks for an IN list. Zero or a negative length
     * throws, so callers must skip the IN clause for an empty list, as getClaimTypes(String) does.
     */
    String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            // Example: len 3 gives ?,?,? in a builder sized 3*2-1 = 5 characters, exactly the
            // output length.
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Inserts one visit and returns 1 on success or 0 otherwise, not the row ID. syncStatus must
     * be non-null, because it is compared with "1" and written as IsSynced. A SQLiteException,
     * such as one from a repeated VisitLogID, is rethrown as a new SQLiteException with the same
     * message.
     */
    public long insertVisitLogData(VisitLog visitLog,String syncStatus) throws SQLiteException{
        boolean flag = false;
        long insert = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_VISIT_LOG_ID, visitLog.getVisitLogId());
            values.put(COL_CONTACT_NAME, visitLog.getContactName());
            values.put(COL_CONTACT_ID, visitLog.getContactId());
            // For "1" the model holds full date-time text, which is split into a date and bare
            // times; for any other status the values are stored as given.
            if(syncStatus.equals("1")) {
                // Example: for values in the pattern yyyy-MM-dd HH:mm:ss, the visit date keeps the
                // first 10 characters and each time keeps index 11 onward, HH:mm:ss. Shorter
                // inputs throw StringIndexOutOfBoundsException, which passes the SQLiteException
                // catch and reaches the caller.
                String visitDate = visitLog.getVisitDate().substring(0,10);
                String inTime = visitLog.getInTime().substring(11);
                // An empty or null out time is stored as an empty string, so getInVisitLogCount
                // still counts the visit as open.
                String outTime = TextUtils.isEmpty(visitLog.getOutTime()) ? "" : visitLog.getOutTime().substring(11);
                values.put(COL_IN_TIME, inTime);
                values.put(COL_OUT_TIME, outTime);
                values.put(COL_VISIT_DATE, visitDate);
            }
            else{
                values.put(COL_IN_TIME, visitLog.getInTime());
                values.put(COL_OUT_TIME, visitLog.getOutTime());
                values.put(COL_VISIT_DATE, visitLog.getVisitDate());
            }
            values.put(COL_IN_TIME_LOCATION_ADDRESS, visitLog.getInTimeLocationAddress());
            values.put(COL_OUT_TIME_LOCATION_ADDRESS, visitLog.getOutTimeLocationAddress());
            values.put(COL_IN_TIME_LOCATION_X, visitLog.getInTimeLocationX());
            values.put(COL_IN_TIME_LOCATION_Y, visitLog.getInTimeLocationY());
            values.put(COL_OUT_TIME_LOCATION_X, visitLog.getOutTimeLocationX());
            values.put(COL_OUT_TIME_LOCATION_Y, visitLog.getOutTimeLocationY());
            values.put(COL_PURPOSE, visitLog.getPurpose());
            values.put(COL_IS_SYNCED, syncStatus);
            insert = db.insertOrThrow(TABLE_USER_VISIT_LOG, null, values);
            if (insert > 0) {
                flag = true;
            }
        }
        catch (SQLiteException ex){
            throw new SQLiteException(ex.getMessage());
        }
        db.close();
        return flag ? 1 : 0;
    }

    /**
     * Visits with IsSynced 0, newest DateCreated first. Datecreated in the ORDER BY matches
     * DateCreated because SQLite column names ignore case. Rows created within the same second,
     * the resolution of CURRENT_TIMESTAMP, have no defined order among themselves.
     */
    public ArrayList<VisitLog> getVisitLogs(){
        ArrayList<VisitLog> visitLogs = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // IFNULL turns missing times, locations and purpose into empty strings, so the model
            // gets no nulls for them. ID, name, contact ID and visit date are read as stored, and
            // indexes 0 to 12 follow this SELECT order.
            String query = "SELECT " + COL_VISIT_LOG_ID + ", " + COL_CONTACT_NAME + ", " + COL_CONTACT_ID
                    + ", IFNULL(" + COL_IN_TIME + ",'') AS "+COL_IN_TIME+", IFNULL(" + COL_OUT_TIME +",'') AS "+COL_OUT_TIME+", " + COL_VISIT_DATE
                    + ", IFNULL(" + COL_IN_TIME_LOCATION_ADDRESS +",'') AS "+COL_IN_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_OUT_TIME_LOCATION_ADDRESS +",'') AS "+COL_OUT_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_IN_TIME_LOCATION_X +",'') AS "+COL_IN_TIME_LOCATION_X+", IFNULL(" + COL_IN_TIME_LOCATION_Y +",'') AS "+COL_IN_TIME_LOCATION_Y+", IFNULL(" + COL_OUT_TIME_LOCATION_X +",'') AS "+COL_OUT_TIME_LOCATION_X+", IFNULL(" + COL_OUT_TIME_LOCATION_Y +",'') AS "+COL_OUT_TIME_LOCATION_Y+", IFNULL(" + COL_PURPOSE +",'') AS "+COL_PURPOSE+" FROM " + TABLE_USER_VISIT_LOG
                    + " WHERE " + COL_IS_SYNCED + "=0 ORDER BY Datecreated DESC;";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VisitLog visitLog = new VisitLog();
                    visitLog.setVisitLogId(cursor.getString(0));
                    visitLog.setContactName(cursor.getString(1));
                    visitLog.setContactId(cursor.getString(2));
                    visitLog.setInTime(cursor.getString(3));
                    visitLog.setOutTime(cursor.getString(4));
                    visitLog.setVisitDate(cursor.getString(5));
                    visitLog.setInTimeLocationAddress(cursor.getString(6));
                    visitLog.setOutTimeLocationAddress(cursor.getString(7));
                    visitLog.setInTimeLocationX(cursor.getString(8));
                    visitLog.setInTimeLocationY(cursor.getString(9));
                    visitLog.setOutTimeLocationX(cursor.getString(10));
                    visitLog.setOutTimeLocationY(cursor.getString(11));
                    visitLog.setPurpose(cursor.getString(12));
                    visitLogs.add(visitLog);
                    cursor.moveToNext();

                }
                cursor.close();
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return visitLogs;
    }

    /**
     * All visits regardless of sync state, ordered by visit date and then in time, both descending
     * by text. Only SQLiteException is caught.
     */
    public ArrayList<VisitLog> getVisitLogList(){
        ArrayList<VisitLog> visitLogs = new ArrayList<>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT " + COL_VISIT_LOG_ID + ", " + COL_CONTACT_NAME + ", " + COL_CONTACT_ID
                    + ", IFNULL(" + COL_IN_TIME + ",'') AS "+COL_IN_TIME+", IFNULL(" + COL_OUT_TIME +",'') AS "+COL_OUT_TIME+", " + COL_VISIT_DATE
                    + ", IFNULL(" + COL_IN_TIME_LOCATION_ADDRESS +",'') AS "+COL_IN_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_OUT_TIME_LOCATION_ADDRESS +",'') AS "+COL_OUT_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_IN_TIME_LOCATION_X +",'') AS "+COL_IN_TIME_LOCATION_X+", IFNULL(" + COL_IN_TIME_LOCATION_Y +",'') AS "+COL_IN_TIME_LOCATION_Y+", IFNULL(" + COL_OUT_TIME_LOCATION_X +",'') AS "+COL_OUT_TIME_LOCATION_X+", IFNULL(" + COL_OUT_TIME_LOCATION_Y +",'') AS "+COL_OUT_TIME_LOCATION_Y+", IFNULL(" + COL_PURPOSE +",'') AS "+COL_PURPOSE+" FROM " + TABLE_USER_VISIT_LOG
                    + " ORDER BY "+COL_VISIT_DATE+" DESC,"+COL_IN_TIME+" DESC;";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    VisitLog visitLog = new VisitLog();
                    visitLog.setVisitLogId(cursor.getString(0));
                    visitLog.setContactName(cursor.getString(1));
                    visitLog.setContactId(cursor.getString(2));
                    visitLog.setInTime(cursor.getString(3));
                    visitLog.setOutTime(cursor.getString(4));
                    visitLog.setVisitDate(cursor.getString(5));
                    visitLog.setInTimeLocationAddress(cursor.getString(6));
                    visitLog.setOutTimeLocationAddress(cursor.getString(7));
                    visitLog.setInTimeLocationX(cursor.getString(8));
                    visitLog.setInTimeLocationY(cursor.getString(9));
                    visitLog.setOutTimeLocationX(cursor.getString(10));
                    visitLog.setOutTimeLocationY(cursor.getString(11));
                    visitLog.setPurpose(cursor.getString(12));
                    visitLogs.add(visitLog);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        catch (SQLiteException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return visitLogs;
    }

    /**
     * Has two lookup modes. With a non-null whereclause, that value is matched against VisitLogID
     * and visitDate is not used. With a null whereclause, visitDate is matched against VisitDate
     * instead. Either way only the newest row by DateCreated is returned, or null when nothing
     * matches.
     */
    public VisitLog getVisitLog(String visitDate,String whereclause){
        VisitLog visitLog = null;
        String query="";
        if(whereclause != null){
            query = "SELECT " + COL_VISIT_LOG_ID + ", " + COL_CONTACT_NAME + ", " + COL_CONTACT_ID
                    + ", IFNULL(" + COL_IN_TIME + ",'') AS "+COL_IN_TIME+", IFNULL(" + COL_OUT_TIME +",'') AS "+COL_OUT_TIME+", " + COL_VISIT_DATE
                    + ", IFNULL(" + COL_IN_TIME_LOCATION_ADDRESS +",'') AS "+COL_IN_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_OUT_TIME_LOCATION_ADDRESS +",'') AS "+COL_OUT_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_IN_TIME_LOCATION_X +",'') AS "+COL_IN_TIME_LOCATION_X+", IFNULL(" + COL_IN_TIME_LOCATION_Y +",'') AS "+COL_IN_TIME_LOCATION_Y+", IFNULL(" + COL_OUT_TIME_LOCATION_X +",'') AS "+COL_OUT_TIME_LOCATION_X+", IFNULL(" + COL_OUT_TIME_LOCATION_Y +",'') AS "+COL_OUT_TIME_LOCATION_Y+", IFNULL(" + COL_PURPOSE +",'') AS "+COL_PURPOSE+" FROM " + TABLE_USER_VISIT_LOG
                    + " WHERE " + COL_VISIT_LOG_ID +"=? ORDER BY Datecreated DESC LIMIT 1;";
        }
        else{
            query = "SELECT " + COL_VISIT_LOG_ID + ", " + COL_CONTACT_NAME + ", " + COL_CONTACT_ID
                    + ", IFNULL(" + COL_IN_TIME + ",'') AS "+COL_IN_TIME+", IFNULL(" + COL_OUT_TIME +",'') AS "+COL_OUT_TIME+", " + COL_VISIT_DATE
                    + ", IFNULL(" + COL_IN_TIME_LOCATION_ADDRESS +",'') AS "+COL_IN_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_OUT_TIME_LOCATION_ADDRESS +",'') AS "+COL_OUT_TIME_LOCATION_ADDRESS+", IFNULL(" + COL_IN_TIME_LOCATION_X +",'') AS "+COL_IN_TIME_LOCATION_X+", IFNULL(" + COL_IN_TIME_LOCATION_Y +",'') AS "+COL_IN_TIME_LOCATION_Y+", IFNULL(" + COL_OUT_TIME_LOCATION_X +",'') AS "+COL_OUT_TIME_LOCATION_X+", IFNULL(" + COL_OUT_TIME_LOCATION_Y +",'') AS "+COL_OUT_TIME_LOCATION_Y+", IFNULL(" + COL_PURPOSE +",'') AS "+COL_PURPOSE+" FROM " + TABLE_USER_VISIT_LOG
                    + " WHERE " + COL_VISIT_DATE +"=? ORDER BY Datecreated DESC LIMIT 1;";
            // In date mode the date arrives through visitDate, so it is moved into the single
            // bound argument.
            whereclause = visitDate;
        }
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            // The single argument must be non-null: in ID mode it is whereclause itself, and in
            // date mode it is visitDate. Android rejects a null bind value with an
            // IllegalArgumentException, which passes this SQLiteException catch.
            Cursor cursor = db.rawQuery(query, new String[]{whereclause}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                visitLog = new VisitLog();
                    visitLog.setVisitLogId(cursor.getString(0));
                    visitLog.setContactName(cursor.getString(1));
                    visitLog.setContactId(cursor.getString(2));
                    visitLog.setInTime(cursor.getString(3));
                    visitLog.setOutTime(cursor.getString(4));
                    visitLog.setVisitDate(cursor.getString(5));
                    visitLog.setInTimeLocationAddress(cursor.getString(6));
                    visitLog.setOutTimeLocationAddress(cursor.getString(7));
                    visitLog.setInTimeLocationX(cursor.getString(8));
                    visitLog.setInTimeLocationY(cursor.getString(9));
                    visitLog.setOutTimeLocationX(cursor.getString(10));
                    visitLog.setOutTimeLocationY(cursor.getString(11));
                    visitLog.setPurpose(cursor.getString(12));
                cursor.close();
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return visitLog;
    }

    /**
     * The LIMIT 1 caps the result at 1, so this is a presence check. It returns 1 when the date
     * has at least one visit whose out time is null or empty, and 0 otherwise.
     */
    public int getInVisitLogCount(String visitDate){
        int i=0;
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query = "SELECT * FROM " + TABLE_USER_VISIT_LOG + " WHERE " + COL_VISIT_DATE
                    + "=? AND IFNULL(" + COL_OUT_TIME + ",'')='' ORDER BY Datecreated DESC LIMIT 1;";
            Cursor cursor = db.rawQuery(query, new String[]{visitDate}, null);
            if (cursor != null && cursor.getCount() > 0) {
                i=cursor.getCount();
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return i;
    }

    /**
     * Writes the check-out side of a visit: out time, out location and sync flag. The row is
     * matched on VisitLogID, using the value passed in visitLogId. Returns 1 when a row is updated
     * and 0 otherwise, not the row count.
     */
    public long updateVisitLogData(VisitLog visitLog, String visitLogId, String visitDate, String syncStatus)
    throws SQLiteException{
        boolean flag = false;
        long insert;
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();
            values.put(COL_OUT_TIME, visitLog.getOutTime());
            values.put(COL_OUT_TIME_LOCATION_ADDRESS, visitLog.getOutTimeLocationAddress());
            values.put(COL_OUT_TIME_LOCATION_X, visitLog.getOutTimeLocationX());
            values.put(COL_OUT_TIME_LOCATION_Y, visitLog.getOutTimeLocationY());
            values.put(COL_IS_SYNCED, syncStatus);
            // Only the out side and the sync flag are written; in time, in location, date and
            // purpose stay as stored. CONFLICT_ROLLBACK comes into play only if the update breaks
            // a constraint.
            insert=db.updateWithOnConflict(TABLE_USER_VISIT_LOG, values, COL_VISIT_LOG_ID+"=?", new String[]{visitLogId}, SQLiteDatabase.CONFLICT_ROLLBACK);
            if(insert > 0)
            {
                flag = true;
            }
        }
        catch (SQLiteException ex){
            throw new SQLiteException(ex.getMessage());
        }
        db.close();
        return  flag ? 1 : 0;
    }

    /**
     * Empties the visit log and returns the count removed, or 0 after a logged failure.
     */
    public int truncateVisitLogData() {
        int i=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            i = db.delete(TABLE_USER_VISIT_LOG, "1",  null);
        }catch (Exception ex){
            Log.e(TAG,ex.toString());
        }
        return i;
    }

    /**
     * True when LeaveTypes holds at least one row of any channel. It loads the whole table to
     * count it and has no catch, so a failed query reaches the caller.
     */
    public boolean hasLeaveTypes(){
        int count=0;
        try(SQLiteDatabase db = this.getReadableDatabase()){
            Cursor cursor=db.rawQuery("SELECT * FROM "+TABLE_LEAVES_TYPES+";",null);
            if(cursor != null && cursor.getCount() > 0){
                count=cursor.getCount();
                cursor.close();
            }
        }
        return (count>0);
    }
    /**
     * The same check for ClaimTypes, which has no channel column.
     */
    public boolean hasClaimTypes(){
        int count=0;
        try(SQLiteDatabase db = this.getReadableDatabase()){
            Cursor cursor=db.rawQuery("SELECT * FROM "+TABLE_CLAIM_TYPES+";",null);
            if(cursor != null && cursor.getCount() > 0){
                count=cursor.getCount();
                cursor.close();
            }
        }
        return (count>0);
    }

    /**
     * Stores one received notification and returns true on a positive row ID. IsReaded is not
     * supplied, so it starts at its default 0 and counts as unread. A repeated NotificationLogID
     * breaks the UNIQUE constraint, and the exception is logged and rethrown.
     */
    public boolean addNotificationLog(Notification notification) {
        boolean flag=false;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values=new ContentValues();
            values.put(COL_NOTIFICATION_LOG_ID, notification.getNotificationLogID());
            values.put(COL_LOG_DATE, notification.getLogDate());
            values.put(COL_SCHEDULE_DATE, notification.getScheduleDate());
            values.put(COL_SENT_DATE, notification.getSentDate());
            values.put(COL_NOTIFICATION_TOKEN_ID, notification.getNotificationTokenID());
            values.put(COL_NOTIFICATION_TITLE, notification.getNotificationTitle());
            values.put(COL_NOTIFICATION_BODY, notification.getNotificationBody());
            values.put(COL_RESPONSE_TEXT, notification.getResponseText());
            values.put(COL_STATUS, notification.getStatus());
            values.put(COL_DEVICE_ID, notification.getDeviceID());
            values.put(COL_APP_NAME, notification.getAppName());
            long insert=db.insertOrThrow(TABLE_NOTIFICATION_LOG,null,values);
            if(insert > 0){
                flag=true;
            }
        } catch (Exception ex) {
            Log.i(TAG,ex.toString());
            throw ex;
        }
        return  flag;
    }

    /**
     * All notifications, newest insert first. The id and DateCreated columns at indexes 0 and 1
     * are selected but not copied into the model, and a null ScheduleDate is returned as an empty
     * string. Failures are logged and rethrown.
     */
    public ArrayList<Notification> getNotificationLog(){
        ArrayList<Notification> notifications = new ArrayList<>();
        try(SQLiteDatabase db=this.getReadableDatabase()) {
            String query="SELECT "+COLUMN_ID+", "+COL_DATE_CREATED+", "+COL_NOTIFICATION_LOG_ID+", "+COL_LOG_DATE+", IFNULL("+COL_SCHEDULE_DATE+",'') AS "+COL_SCHEDULE_DATE+", "+COL_SENT_DATE+", "+COL_NOTIFICATION_TOKEN_ID+", "
                    +COL_NOTIFICATION_TITLE+", "+COL_NOTIFICATION_BODY+", "+COL_RESPONSE_TEXT+", "+COL_STATUS+", "+COL_DEVICE_ID+", "+COL_APP_NAME+", "+COL_IS_READED
                    +" FROM "+TABLE_NOTIFICATION_LOG+" ORDER BY "+COLUMN_ID+" DESC;";
            Cursor cursor=db.rawQuery(query,null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    Notification notification=new Notification();
                    notification.setNotificationLogID(cursor.getString(2));
                    notification.setLogDate(cursor.getString(3));
                    notification.setScheduleDate(cursor.getString(4));
                    notification.setSentDate(cursor.getString(5));
                    notification.setNotificationTokenID(cursor.getString(6));
                    notification.setNotificationTitle(cursor.getString(7));
                    notification.setNotificationBody(cursor.getString(8));
                    notification.setResponseText(cursor.getString(9));
                    notification.setStatus(cursor.getString(10));
                    notification.setDeviceID(cursor.getString(11));
                    notification.setAppName(cursor.getString(12));
                    notification.setIsReaded(cursor.getString(13));
                    notifications.add(notification);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            throw ex;
        }
        return notifications;
    }

    /**
     * Counts notifications whose IsReaded is not 1; failures are logged and rethrown.
     */
    public int getUnreadCount(){
        int count=0;
        try(SQLiteDatabase db=this.getReadableDatabase()){
            // COUNT of the column skips nulls, so a row counts only when IsReaded holds a non-null
            // value other than 1; inserts here leave it at 0. The column's integer affinity turns
            // text such as "1" from updateNotificationLog into the integer 1, so the <> 1 test
            // sees it.
            String query="SELECT COUNT("+COL_IS_READED+") AS UnReadCount FROM "+TABLE_NOTIFICATION_LOG+" WHERE IFNULL("+COL_IS_READED+",0)<> 1;";
            Cursor cursor = db.rawQuery(query,null);
            if(cursor != null && ((cursor.getCount() > 0))){
                cursor.moveToFirst();
                count=cursor.getInt(0);
                cursor.close();
            }
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            throw ex;
        }
        return count;
    }

    /**
     * Sets IsReaded to newValue on the notification with the given NotificationLogID and returns
     * whether a row changed. Example: newValue "1" marks it read and removes it from
     * getUnreadCount. Failures are logged and rethrown.
     */
    public boolean updateNotificationLog(String newValue,String record){
        boolean flag=false;
        try(SQLiteDatabase db=this.getWritableDatabase()){
            ContentValues values=new ContentValues();
            values.put(COL_IS_READED,newValue);
            int row=db.update(TABLE_NOTIFICATION_LOG,values,COL_NOTIFICATION_LOG_ID+"=?",new String[]{record});
            if(row > 0){
                flag=true;
            }
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            throw ex;
        }
        return flag;
    }

    /**
     * Deletes all notifications and returns true only when at least one row was removed, so an
     * already empty log gives false.
     */
    public boolean truncateNotificationLog(){
        boolean flag=false;
        try(SQLiteDatabase db=this.getWritableDatabase()){
            int del=db.delete(TABLE_NOTIFICATION_LOG,"1",null);
            if(del > 0){
                flag=true;
            }
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
            throw ex;
        }
        return flag;
    }

    /**
     * Returns the coordinates of the visit with the highest id, the latest inserted, with missing
     * coordinates as empty strings. Returns null when the log is empty or the query fails.
     */
    public VisitLog getLastVisitLocation(){
        VisitLog visitLog=null;
        try(SQLiteDatabase db=this.getReadableDatabase()){
            String query="SELECT "+COL_VISIT_LOG_ID+", IFNULL("+COL_IN_TIME_LOCATION_X+",'') AS "+COL_IN_TIME_LOCATION_X
                    +", IFNULL("+COL_IN_TIME_LOCATION_Y+",'') AS "+COL_IN_TIME_LOCATION_Y+", IFNULL("+COL_OUT_TIME_LOCATION_X+",'') AS "+COL_OUT_TIME_LOCATION_X
                    +", IFNULL("+COL_OUT_TIME_LOCATION_Y+",'') AS "+COL_OUT_TIME_LOCATION_Y +" FROM "+TABLE_USER_VISIT_LOG+" ORDER BY id DESC LIMIT 1;";
            Cursor cursor = db.rawQuery(query,null, null);
            if(cursor != null && ((cursor.getCount() > 0))){
                cursor.moveToFirst();
                visitLog = new VisitLog();
                visitLog.setVisitLogId(cursor.getString(0));
                visitLog.setInTimeLocationX(cursor.getString(1));
                visitLog.setInTimeLocationY(cursor.getString(2));
                visitLog.setOutTimeLocationX(cursor.getString(3));
                visitLog.setOutTimeLocationY(cursor.getString(4));
                cursor.close();
            }
        }
        catch (SQLiteException ex){
            Log.e(TAG,ex.getMessage());
        }
        return visitLog;
    }

    /**
     * Inserts one menu option row and returns its row ID, or 0 after a logged failure. There is no
     * unique key, so reloading without truncateMenuOptions keeps duplicates.
     */
    public long insertMenuOptions(MenuOptions menuOptions) {
        SQLiteDatabase db = this.getWritableDatabase();
        long insert = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(COL_IS_ALLOWED,menuOptions.getIsAllowed());
            values.put(COL_IS_VISIBLE,menuOptions.getIsVisible());
            values.put(COL_MENU_OPTION_INDEX,menuOptions.getMenuOptionIndex());
            values.put(COL_MENU_OPTION_NAME,menuOptions.getMenuOptionName());
            values.put(COL_MENU_OPTION_TYPE_NAME,menuOptions.getMenuOptionTypeName());
            insert = db.insertOrThrow(TABLE_MENU_OPTIONS, null, values);
        } catch (Exception ex) {
            Log.i(TAG,ex.toString());
        }
        db.close();
        return insert;
    }

    /**
     * Empties the menu options and returns the count removed, or 0 after a logged failure.
     */
    public int truncateMenuOptions() {
        int i=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            i = db.delete(TABLE_MENU_OPTIONS, "1",  null);
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return i;
    }

    /**
     * Returns the index and name of every menu option. The query has no ORDER BY, so the order of
     * the list is not fixed by it.
     */
    public ArrayList<MenuOptions> getMenuOptions() {
        ArrayList<MenuOptions> list = new ArrayList<MenuOptions>();
        try(SQLiteDatabase db = this.getReadableDatabase()) {
            String query =
                    "SELECT " + COL_MENU_OPTION_INDEX + "," + COL_MENU_OPTION_NAME +
                            " FROM " + TABLE_MENU_OPTIONS + " ";
            Cursor cursor = db.rawQuery(query, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MenuOptions options = new MenuOptions();
                    options.setMenuOptionIndex(cursor.getString(0));
                    options.setMenuOptionName(cursor.getString(1));
                    list.add(options);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Log.e("TAG",ex.getMessage());
        }
        return list;
    }

    /**
     * Empties all eleven tables, lookups included. Each delete runs on its own outside any
     * transaction, so a failure part way leaves the earlier tables already emptied and the
     * SQLiteException is rethrown. Returns true whenever it completes.
     */
    public boolean truncateAll() throws SQLiteException {
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            db.delete(TABLE_LEAVES_TYPES, "1",  null);
            db.delete(TABLE_MENU_OPTIONS, "1",  null);
            db.delete(TABLE_NOTIFICATION_LOG, "1",  null);
            db.delete(TABLE_USER_VISIT_LOG, "1",  null);
            db.delete(TABLE_PERSONNEL_LEAVE, "1",  null);
            db.delete(TABLE_ATTENDANCE, "1",  null);
            db.delete(TABLE_OUT_OF_OFFICE_SCHEDULE, "1",  null);
            db.delete(TABLE_ADVANCE_APPLICATION, "1",  null);
            db.delete(TABLE_CLAIM_TYPES, "1",  null);
            db.delete(TABLE_PERSONNEL_CLAIM, "1",  null);
            db.delete(TABLE_PERSONAL_CLAIM_FILE_DETAILS, "1",  null);
        }catch (SQLiteException ex){
            throw ex;
        }
        return true;
    }

    /**
     * Sets HasError and ErrorMsg on every attendance row whose AttendanceDate equals date, across
     * all contacts, and returns true when at least one row changed. hasError goes into an
     * integer-affinity column, so numeric text such as "1" is stored as 1. Exceptions are not
     * caught.
     */
    public boolean updateAttendanceStatus(String date, String hasError, String errorMessage) throws Exception{
        boolean flag=false;
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(COL_HAS_ERROR, hasError);
            values.put(COL_ERROR_MSG, errorMessage);
            long row = db.update(TABLE_ATTENDANCE, values, COL_ATTENDANCE_DATE + "=?", new String[]{date});
            if (row > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Deletes attendance rows whose HasError equals error and returns the count, or 0 after a
     * logged failure.
     */
    public int truncateAttendance(String error) {
        int i=0;
        try(SQLiteDatabase db = this.getWritableDatabase()) {
            // The bound text meets an integer-affinity column, so SQLite applies numeric affinity
            // to it before comparing; "1" therefore matches rows holding 1.
            i = db.delete(TABLE_ATTENDANCE, COL_HAS_ERROR+"=?",  new String[]{error});
        } catch (Exception ex) {
            Log.e(TAG,ex.toString());
        }
        return i;
    }

    /**
     * Counts attendance rows flagged with a nonzero HasError; exceptions reach the caller.
     */
    public long getErrorAttendanceCount() throws Exception {
        long count=0;
        try(SQLiteDatabase db = this.getReadableDatabase()){
            // A null HasError makes the <> 0 test null, so such rows are not counted.
            String query="SELECT COUNT(*) RowCount FROM "+TABLE_ATTENDANCE+" WHERE "+COL_HAS_ERROR+"<>0;";
            Cursor cursor=db.rawQuery(query,null);
            if(cursor != null && cursor.getCount()>0){
                cursor.moveToFirst();
                count=cursor.getInt(0);
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts leaves of all channels whose start date falls between fromDate and toDate, both ends
     * included, and whose LeaveStatusIndex equals leaveStatusIndex.
     */
    public long getLeaveCount(String fromDate, String toDate, String leaveStatusIndex) throws Exception {
        long rowCount=0;
        // DATE() reduces each start to yyyy-MM-dd, so a start stored with a time still counts on
        // its day. Text that DATE() cannot parse gives null and is never counted. The bounds
        // compare as text, so they should use the same yyyy-MM-dd form.
        String query="SELECT COUNT("+COL_LEAVE_START_DATE+") AS RowCount FROM "+TABLE_PERSONNEL_LEAVE
                + " WHERE DATE("+COL_LEAVE_START_DATE+") BETWEEN ? AND ? AND "+COL_LEAVE_STATUS_INDEX+"=?;";
        try(SQLiteDatabase db = this.getReadableDatabase()){
            // String.valueOf turns a null argument into the text "null", which avoids a null bind
            // value and then compares as ordinary text.
            Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(fromDate), String.valueOf(toDate), String.valueOf(leaveStatusIndex)});
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                rowCount=cursor.getInt(0);
                cursor.close();
            }
        }
        return rowCount;
    }

    /**
     * Counts how many distinct AttendanceDate values have a DATE() between fromDate and toDate
     * inclusive, across all contacts.
     */
    public long getAttendanceDayCount(String fromDate, String toDate) throws Exception {
        long rowCount=0;
        // Distinctness is taken on the stored AttendanceDate text, while the range test uses its
        // DATE() form.
        String query="SELECT COUNT(DISTINCT "+COL_ATTENDANCE_DATE+") AS RowCount FROM "+TABLE_ATTENDANCE
                + " WHERE DATE(attendancedate) BETWEEN ? AND ?;";
        try(SQLiteDatabase db = this.getReadableDatabase()){
            Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(fromDate), String.valueOf(toDate)});
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                rowCount=cursor.getInt(0);
                cursor.close();
            }
        }
        return rowCount;
    }
}
