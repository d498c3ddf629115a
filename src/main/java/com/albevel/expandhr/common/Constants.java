/*
 * Holds the app's shared constant values, grouped into nested classes by use: date and time
 * patterns, user-facing messages, fragment tags, intent extra keys, visit status codes and menu
 * option indices. Top-level values cover the service URL, the package name and the flags sent with
 * login requests. It extends BaseConstants, so its own members sit beside the inherited ones when
 * reached through Constants. All values are compile-time constants, so the compiler inlines them
 * where they are used, and a change takes effect only once the using code is recompiled.
 */
package com.albevel.expandhr.common;

import com.albevel.applibrary.common.BaseConstants;

public class Constants extends BaseConstants {

    /**
     * Patterns use Java date-format letters: dd day, MM month, yyyy year, hh 12-hour with an a
     * marker, HH 24-hour. DATE_FORMAT puts the day first, while DB_DATE_FORMAT puts the year
     * first, so stored text sorts in date order.
     */
    public static class DateTimeFormat {

        public static final String DATE_FORMAT = "dd-MM-yyyy";
        public static final String TIME_FORMAT_12 = "hh:mm a";
        public static final String TIME_FORMAT_24 = "HH:mm:ss";
        public static final String DB_DATE_FORMAT = "yyyy-MM-dd";
    }

    public class CommonMessage {

        public static final String DATA_SYNCED_MSG = "Data synced successfully.";
        public static final String DATA_IMPORTED_MSG = "Data uploaded successfully.";
        /**
         * LoginHelper throws NO_RESP_MSG when the login reply has no body or no response entries,
         * so this text reaches the listener's onFailure.
         */
        public static final String NO_RESP_MSG = "Response not available from server. Please try after sometime.";
    }

    public class FragmentTag {

        public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
        public static final String VISIT_LOG = "VisitLogs";
        public static final String VISIT_DETAILS = "VisitDetails";
        public static final String OUT_OF_OFFICE_LOG = "OutofOfficeLogs";
        public static final String OUT_OF_OFFICE_DETAILS = "OutofOfficeDetails";
        public static final String LEAVE_DETAILS = "LeaveDetail";
        public static final String LEAVES = "Leaves";

    }

    public class IntentKey {

        public static final String VISIT_LOG_ID = "VisitLogId";
        public static final String IS_NEW = "IsNew";
        public static final String EMPLOYEE_LEAVE_ID = "EmployeeLeaveID";
        public static final String IS_DELETED = "IsDeleted";
        public static final String IS_APPLIED = "IsApplied";
        public static final String OUT_OF_OFFICE_SCHEDULE_ID = "OutOfOfficeScheduleId";
        public static final String IS_NOT_FOUND = "IsNotFound";
    }

    public class VisitStatus {

        public static final int PENDING = 1;
        public static final int CHECKED_IN = 2;
        public static final int CHECKED_OUT = 3;
    }

    public class MenuOptionIndex {

        /**
         * The indices are strings, not ints, so they must be compared with equals rather than ==.
         */
        public static final String MENU_SUB_PRODUCT_SEARCH_INDEX = "799";
        public static final String MENU_SUB_ITEM_SEARCH_INDEX = "800";
        public static final String MENU_SUB_PUTAWAY_INDEX = "801";
        public static final String MENU_SUB_PICK_INDEX = "802";
        public static final String MENU_SUB_OUT_OF_OFFICE_INDEX = "803";
        public static final String MENU_SUB_ADVANCE_APPLICATION_INDEX = "804";
        public static final String MENU_SUB_CLAIM_INDEX = "805";

        public static final String MENU_SUB_VISIT_LOG_INDEX = "806";
        public static final String MENU_SUB_LEDGER_VIEW_INDEX = "807";
        public static final String MENU_SUB_CANCELLED_ORDER_INDEX = "797";
        public static final String MENU_SUB_PROCESS_INDEX = "798";
        public static final String MENU_SUB_LEADS_INDEX = "796";
        public static final String MENU_SUB_BIN_TRANSFER_INDEX = "795";
        public static final String MENU_SUB_LEAVE_APPLICATION_INDEX = "808";
        public static final String MENU_SUB_KPI_DASHBOARD_INDEX = "809";
        public static final String MENU_SUB_REPORTS_INDEX = "810";
        public static final String MENU_SUB_MARKETING_SURVEY_INDEX = "811";

        public static final String MENU_MOBILE_INDEX = "794";
        public static final String MENU_SUB_PAY_SLIP = "123";

        public static final String MENU_SUB_DAILY_ATTENDANCE_INDEX = "815";
        public static final String MENU_SUB_RETAIL_SALE_INDEX = "817";
        public static final String MENU_SUB_RETAIL_ORDER_INDEX = "836";
        public static final String MENU_SUB_RETAIL__RETURN_INDEX = "835";
    }

    /**
     * Ends in a slash, as Retrofit requires of a base URL so that relative endpoint paths resolve
     * under it.
     */
    public static final String API_URL_LIVE = "http://hr-api.example:8999/";

    public static final String PACKAGE_NAME = "com.albevel.expandhr";

    /**
     * FOR_TEST and DEVICE_TYPE are sent as strings with every OTP login request made by
     * LoginHelper.getSmsOTP.
     */
    public static final String FOR_TEST = "0";
    public static final String DEVICE_TYPE = "1";

    public static final String SMS_CODE = "";
}
