/*
 * Static helpers for dates and text: parsing and formatting with caller-given SimpleDateFormat
 * patterns, naming weekdays, finding the first and last day of the current month, reading trimmed
 * EditText input and padding a rounded number to two decimals. getDateWithDay chains convertDate,
 * getDate and getDay, and every method builds a fresh formatter per call.
 */
package com.albevel.expandhr.utility;

import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Library {
    /**
     * Parses with the device default locale and throws ParseException when the start of the text
     * doesn't match the pattern.
     */
    public static Date convertDate(String date, String format) throws ParseException
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.parse(date);

    }

    public static String getDate(String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static String getDate(String format, Date date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String getText(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    /**
     * Returns a fixed English three-letter label whatever the device locale, so it can differ in
     * language from month names formatted with a Locale elsewhere.
     */
    public static String getDay(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String day = "";
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                day = "Sun";
                break;


            case Calendar.MONDAY:
                day = "Mon";
                break;

            case Calendar.TUESDAY:
                day = "Tue";
                break;

            case Calendar.WEDNESDAY:
                day = "Wed";
                break;

            case Calendar.THURSDAY:
                day = "Thu";
                break;

            case Calendar.FRIDAY:
                day = "Fri";
                break;

            case Calendar.SATURDAY:
                day = "Sat";
                break;
        }

        return day;
    }

    /**
     * Parses with the input pattern, reformats with the output pattern and appends the weekday
     * label, giving text shaped like "<formatted date>, Tue".
     */
    public static String getDateWithDay(String str_date, String input_date_format, String output_date_format) throws ParseException
    {
        Date date = Library.convertDate(str_date, input_date_format);
        return Library.getDate(output_date_format, date)+", "+getDay(date);
    }

    /**
     * Moves the current moment to day 1 of this month and keeps the current time of day; the
     * locale decides the month-name text.
     */
    public static String getMonthFirstDate(String format_along_with_month_name, Locale local)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf = new SimpleDateFormat(format_along_with_month_name, local);

        return sdf.format(cal.getTime());
    }

    public static String getMonthLastDate(String format_along_with_month_name, Locale local)
    {
        Calendar cal = Calendar.getInstance();
        // getActualMaximum follows the current month, so the day becomes 28 or 29 in February and
        // 30 or 31 otherwise.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        SimpleDateFormat sdf = new SimpleDateFormat(format_along_with_month_name, local);

        return sdf.format(cal.getTime());
    }

    /**
     * Rounds half up to two places, but Double.toString drops trailing zeros, so a one-digit
     * fraction gets padded: "2.5" prints as "2.5", its tail ".5" has length 2 and the result is
     * "2.50"; "7" gives "7.0" then "7.00"; "3.456" gives "3.46" unchanged. Non-numeric text throws
     * NumberFormatException.
     */
    public static String getTwoDecimalPlaceValue(String value) {
        BigDecimal bigDecimal = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        String val_str = Double.valueOf(bigDecimal.doubleValue()).toString();
        int num_char=val_str.indexOf('.');
        System.out.println(val_str.substring(num_char).length());
        if(val_str.substring(num_char).length()==2){
            val_str=val_str.concat("0");
        }
        return val_str;
    }
}
