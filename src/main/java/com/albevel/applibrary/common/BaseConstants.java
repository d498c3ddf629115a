/*
 * Groups fixed strings shared across the library in nested holder classes: preference file names,
 * report index codes kept as strings, a fallback server message, HTTP status codes kept as
 * strings, and date and time patterns.
 */
package com.albevel.applibrary.common;

public class BaseConstants {

    /**
     * File names passed to getSharedPreferences; SpAppStorage reads APP_PREFS and SpStorageHelper
     * reads DEVICE_PREFS, so clearing one store leaves the other intact.
     */
    public class Prefs {
        public static final String DEVICE_PREFS = "DevicePrefs";
        public static final String APP_PREFS = "AppPrefs";
    }

    public class ReportIndex {
        public static final String TOT_B2B_SALES = "1015";
        public static final String PENDING_B2B_ORDERS = "1016";
        public static final String EXPORT_SALES = "1022";
        public static final String PENDING_EXPORT_ORDERS = "1023";
        public static final String PENDING_PURCHASE_ORDER = "1032";
        public static final String PENDING_BILLS = "1033";
        public static final String OVERDUE_ORDER = "1035";
        public static final String RECEIVABLE_AMOUNT = "1055";
        public static final String PAYABLE_AMOUNT = "1057";
        public static final String TOTAL_PURCHASE = "1056";
        public static final String SUNDRY_DEBTORS = "1063";
        public static final String SUNDRY_CREDITORS = "1064";
        public static final String GOODS_IN_TRANSIT = "1065";
        public static final String GOODS_IN_DISPATCH = "1066";
    }

    public class Message {
        public static final String NO_RESP_MSG = "Response not available from server. Please try after sometime.";
    }

    /**
     * Codes are strings, so they must be compared with equals against a string status, not against
     * an int.
     */
    public class HttpStatusCode {
        public static final String HTTP_OK = "200";
        public static final String HTTP_NOT_FOUND = "204";
        public static final String HTTP_UNAUTHORIZED = "401";
        public static final String HTTP_CONFLICT = "409";
    }

    public class DateFormat {
        public static final String DATE_FORMAT = "dd-MM-yyyy";
        public static final String DB_DATE_FORMAT = "yyyy-MM-dd";
        /**
         * Pattern letter k counts hours from 1 to 24, so midnight formats as 24:00:00 rather than
         * 00:00:00.
         */
        public static final String TIME_FORMAT_24 = "kk:mm:ss";
    }

}
