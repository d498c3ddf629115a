/*
 * Converts between strings, numbers, dates, maps and BigDecimal values with lenient helpers that
 * mostly swallow parse errors. On failure they return a fallback such as zero, false, null or the
 * current moment. All date and currency formatting uses the fixed en-IN locale. The string-to-date
 * parsers choose the full date-time pattern or the date-only pattern by the length of the input.
 * Reflection helpers flatten an object's declared fields into a string map or copy fields between
 * instances, and rounding helpers fix the BigDecimal scale.
 */
package com.albevel.expandhr.UiHelper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ValueFormatter {

    public static final String DateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String DateFormat = "yyyy-MM-dd";
    public static final String PujaShoppeDateFormat = "MM-dd-yyyy";
    public static final String JioDateFormat = "dd-MM-yyyy";

    /**
     * Every SimpleDateFormat and currency formatter here uses this locale, so output does not
     * follow the device locale; the time zone is still the device default.
     */
    public static final Locale locale = new Locale("en", "IN");

    public static Map<String, String> convertObjectToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        // Only fields declared on the object's own class are read, so inherited fields are left
        // out; a field whose value is null is still added, with a null value.
        for (Field field : obj.getClass().getDeclaredFields()) {
            String fieldName;
            String value = null;
            try {
                field.setAccessible(true);
                Object fieldValue = field.get(obj);
                if (fieldValue != null) {
                    // Only a primitive boolean becomes Y or N, with true giving Y; a Boolean
                    // wrapper field falls through to toString and yields true or false.
                    if (field.getType() == boolean.class) {
                        value = convertToBoolean(fieldValue.toString()) ? "Y" : "N";
                    } else if (Date.class.equals(field.getType())) {
                        if (!ValidationHelper.isNullOrEmpty(fieldValue.toString())) {
                            // Dates go through formatDate(Date), so they land in the map as
                            // MM-dd-yyyy.
                            value = formatDate((Date) fieldValue);
                        }
                    } else {
                        value = fieldValue.toString();
                    }
                }
                fieldName = field.getName();
                //handling for reserved key
                if (fieldName.equals("Default")) {
                    fieldName = "[Default]";
                }
                map.put(fieldName, value);
            } catch (IllegalAccessException ignored) {

            }
        }
        return map;
    }

    public static String formatDateTime(long millisecond) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormat, locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        return sdf.format(calendar.getTime());
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateTimeFormat, locale);
        return sdf.format(date);
    }

    /**
     * A 19-character yyyy-MM-dd HH:mm:ss value is longer than 10 and uses the date-time pattern,
     * while a 10-character yyyy-MM-dd value uses the date-only one. The parsed Date comes back as
     * Date.toString() in the device time zone, not in either input pattern. Unparsable text yields
     * null, and date must be non-null because its length is read before the try.
     */
    public static String formatDate(String date) {
        SimpleDateFormat simpleDateFormat;
        Date formattedDate = null;
        if (date.length() > 10)
            simpleDateFormat = new SimpleDateFormat(DateTimeFormat, locale);
        else
            simpleDateFormat = new SimpleDateFormat(DateFormat, locale);
        try {
            formattedDate = simpleDateFormat.parse(date);
            return formattedDate.toString();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Blank input is replaced by 1 January 1900, formatted as a 19-character date-time;
     * Calendar.set keeps the current time of day, so it parses with the full pattern. If parsing
     * fails, the initial new Date() is returned, which is the current moment rather than null.
     */
    public static Date formatDateObject(String date) {
        SimpleDateFormat simpleDateFormat;
        Date formattedDate = new Date();
        try {
            if (ValidationHelper.isNullOrEmpty(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1900, 0, 1);
                date = formatDateTime(calendar.getTimeInMillis());
            }
            if (date.length() > 10)
                simpleDateFormat = new SimpleDateFormat(DateTimeFormat, locale);
            else
                simpleDateFormat = new SimpleDateFormat(DateFormat, locale);
            formattedDate = simpleDateFormat.parse(date);
        } catch (ParseException ignored) {
        }
        return formattedDate;
    }

    /**
     * Uses the same blank fallback and pattern choice as formatDateObject, but an unparsable
     * string returns null instead of the current moment.
     */
    public static Date formatDateTime(String date) {
        SimpleDateFormat dateTimeFormat;
        Date formattedDate = null;
        try {
            if (ValidationHelper.isNullOrEmpty(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1900, 0, 1);
                date = formatDateTime(calendar.getTimeInMillis());
            }
            if (date.length() > 10)
                dateTimeFormat = new SimpleDateFormat(DateTimeFormat, locale);
            else
                dateTimeFormat = new SimpleDateFormat(DateFormat, locale);
            formattedDate = dateTimeFormat.parse(date);
        } catch (ParseException ignored) {

        }
        return formattedDate;
    }



    /**
     * Returns the parsed instant as Timestamp.toString(), which appends a fractional second, so
     * date-only input gives yyyy-MM-dd 00:00:00.0. It returns null only when parsing fails.
     */
    public static String formatDateTimeString(String date) {
        SimpleDateFormat dateTimeFormat;
        Date formattedDate = null;
        Timestamp timestamp = null;
        try {
            if (ValidationHelper.isNullOrEmpty(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1900, 0, 1);
                date = formatDateTime(calendar.getTimeInMillis());
            }
            if (date.length() > 10)
                dateTimeFormat = new SimpleDateFormat(DateTimeFormat, locale);
            else
                dateTimeFormat = new SimpleDateFormat(DateFormat, locale);
            formattedDate = dateTimeFormat.parse(date);
            timestamp = new Timestamp(formattedDate.getTime());
        } catch (ParseException ignored) {

        }
        return timestamp != null ? timestamp.toString() : null;
    }

    /**
     * Follows exactly the steps of formatDateObject, including returning the current moment when
     * parsing fails.
     */
    public static Date formatDateTimeObject(String date) {
        SimpleDateFormat simpleDateFormat;
        Date formattedDate = new Date();
        try {
            if (ValidationHelper.isNullOrEmpty(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1900, 0, 1);
                date = formatDateTime(calendar.getTimeInMillis());
            }
            if (date.length() > 10)
                simpleDateFormat = new SimpleDateFormat(DateTimeFormat, locale);
            else
                simpleDateFormat = new SimpleDateFormat(DateFormat, locale);
            formattedDate = simpleDateFormat.parse(date);
        } catch (ParseException ignored) {
        }
        return formattedDate;
    }

    public static String formatDate(long millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormat, locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Day-first form, reached only through getCurrentDateStringForJio.
     */
    private static String formatJIODate(long millisecond){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(JioDateFormat, locale);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Month-first output; convertObjectToMap relies on it for Date fields.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat pujaShoppeDateFormat = new SimpleDateFormat(PujaShoppeDateFormat, locale);
        return pujaShoppeDateFormat.format(date);
    }

    /**
     * Boolean.parseBoolean is true only for true in any letter case, so Y, 1 or yes all give
     * false.
     */
    public static boolean convertToBoolean(String str) {
        boolean result = false;
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = Boolean.parseBoolean(str);
        } catch (Exception ignored){

        }
        return result;
    }

    /**
     * String.valueOf picks the Object overload, so a null Character becomes the text null and
     * passes the emptiness check. The comparison then unboxes null and throws, and the catch
     * returns false. Only an uppercase Y gives true.
     */
    public static boolean convertToBoolean(Character str) {
        boolean result = false;
        try {
            if (!ValidationHelper.isNullOrEmpty(String.valueOf(str)) && str == 'Y')
                result = true;
        } catch (Exception ignored){

        }
        return result;
    }

    /**
     * Any text that Integer.parseInt rejects gives 0, including decimals such as 12.5 and values
     * beyond the int range.
     */
    public static int convertToInt(String str) {
        int result = 0;
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = Integer.parseInt(str);
        } catch (Exception ignored){

        }
        return result;
    }

    public static float convertToFloat(String str) {
        float result = 0;
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = Float.parseFloat(str);
        } catch (Exception ignored){

        }
        return result;
    }

    /**
     * Only NumberFormatException is caught here, whereas the sibling converters catch every
     * Exception.
     */
    public static long convertToLong(String str) {
        long result = 0;
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = Long.parseLong(str);
        } catch (NumberFormatException ignored){
        }
        return result;
    }

    public static double convertToDouble(String str) {
        double result = 0;
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = Double.parseDouble(str);
        } catch (Exception ignored){
        }
        return result;
    }

    /**
     * The result always has scale 3 with HALF_UP rounding: 12.3456 becomes 12.346, and empty or
     * unparsable text becomes 0.000.
     */
    public static BigDecimal convertToBigDecimal(String str) {
        BigDecimal result = new BigDecimal("0.0");
        try {
            if (!ValidationHelper.isNullOrEmpty(str))
                result = new BigDecimal(str);
        } catch (Exception ignored){
        }
        return setBigDecimalScale(result);
    }

    /**
     * The argument must be non-null.
     */
    public static BigDecimal setBigDecimalScale(BigDecimal result) {
        return result.setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Formats now as a 10-character yyyy-MM-dd string and parses it back with the date-only
     * pattern, which drops the time and leaves local midnight of today.
     */
    public static Date getCurrentDate(){
        return formatDateTime(formatDate(System.currentTimeMillis()));
    }

    public static String getCurrentDateString(){
        return formatDate(System.currentTimeMillis());
    }

    public static String getCurrentDateStringForJio(){
        return formatJIODate(System.currentTimeMillis());
    }

    public static String getCurrentDateTimeString(){
        return formatDateTime(System.currentTimeMillis());
    }

    /**
     * A null value is shown as the en-IN currency form of zero instead of failing.
     */
    public static String convertToCurrencyString(BigDecimal value){
        NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
        if (value != null)
            return formatter.format(value);
        else
            return formatter.format(BigDecimal.ZERO);
    }

    public static NumberFormat getNumberFormat(){
        return NumberFormat.getCurrencyInstance(locale);
    }

    /**
     * Text containing the locale's currency symbol is parsed by the currency formatter and keeps
     * the parsed number's own scale. Other text goes through convertToBigDecimal and comes back at
     * scale 3. Null input, or symbol text that fails to parse, yields 0.000.
     */
    public static BigDecimal convertToValueFromCurrencyString(String value){
        BigDecimal result = setBigDecimalScale(new BigDecimal(0.0));
        try {
            NumberFormat formatter = NumberFormat.getCurrencyInstance(locale);
            if (value != null) {
                if (value.contains(formatter.getCurrency().getSymbol()))
                    result = new BigDecimal(formatter.parse(value).toString());
                else
                    result = convertToBigDecimal(value);
            }
        } catch (ParseException ignored) {
        }
        return result;
    }

    /**
     * Fields come from the target's class and are read from source with the same Field, so a read
     * succeeds only when source is an instance of that class. Otherwise each read throws and is
     * swallowed, and the target comes back unchanged. Only fields declared directly on that class
     * are copied, and target must be non-null.
     */
    public static Object castObjectSourceToTarget(Object source, Object target){
        if (source == null)
            return null;
        for (Field field : target.getClass().getDeclaredFields()) {
            Field classField;
            try {
                field.setAccessible(true);
                // Looks up the same declared field again by name, so classField and field refer to
                // one member.
                classField = target.getClass().getDeclaredField(field.getName());
                classField.setAccessible(true);
                classField.set(target, field.get(source));
            } catch (Exception ignored) {
            }
        }
        return target;
    }

    /**
     * With a place count of -2, a value of 1234.5 is divided by 100 to get 12.345, Math.round
     * gives 12, and multiplying by 100 returns 1200. Non-negative counts use HALF_UP, so 2.345 at
     * 2 places becomes 2.35. Any exception, such as one from a null value, yields 0.
     */
    public static BigDecimal getRoundValue(BigDecimal value, int decimaPlace){
        BigDecimal result = new BigDecimal(0.0);
        try {
            // a negative place count rounds to tens, hundreds, ...
            if (decimaPlace < 0) {
                double places = 0-decimaPlace;
                long val = Math.round((value.divide(new BigDecimal(Math.pow(10, places)))).doubleValue());
                double powVal = Math.pow(10,places);
                result = new BigDecimal(val * powVal);
            } else {
                result = value.setScale(decimaPlace, BigDecimal.ROUND_HALF_UP);
            }
        } catch (Exception ignored) {

        }
        return result;
    }


    /**
     * Multiplying by 100, flooring and dividing back truncates toward negative infinity: 12.349
     * becomes 12.34, but -12.341 becomes -12.35.
     */
    public static BigDecimal truncateTo2Decimal(BigDecimal value){
        int numberOfDecimalPlace = 2;
        BigDecimal base = BigDecimal.valueOf(Math.pow(10, numberOfDecimalPlace));
        return value.multiply(base).setScale(0, BigDecimal.ROUND_FLOOR).divide(base);
    }

    //used to format string as a whole rupee amount
    public static String stringToDecimal(String x) {
        // DecimalFormat rounds HALF_EVEN by default, so 12.5 gives 12 and 13.5 gives 14. Text that
        // Float.parseFloat rejects throws NumberFormatException to the caller.
        Float num = Float.parseFloat(x);
        DecimalFormat format = new DecimalFormat("0");
        format.setMaximumFractionDigits(0);
        return "\u20b9 " + format.format(num);
    }

    /**
     * Rounds like stringToDecimal and parses the whole number back without a currency prefix, so
     * 12.7 returns 13.0.
     */
    public static Double stringToDecimalValue(String x) {
        Float num = Float.parseFloat(x);
        DecimalFormat format = new DecimalFormat("0");
        format.setMaximumFractionDigits(0);
        return Double.parseDouble(format.format(num));
    }

    /**
     * Returns the rounded whole number as text, so 12.7 gives 13; non-numeric text throws instead
     * of falling back.
     */
    public static String stringToInt(String x) {
        Float num = Float.parseFloat(x);
        DecimalFormat format = new DecimalFormat("0");
        format.setMaximumFractionDigits(0);
        return format.format(num);
    }
}
