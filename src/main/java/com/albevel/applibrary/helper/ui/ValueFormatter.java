/*
 * Date, number, array and list conversions built on SimpleDateFormat and Calendar in the default
 * locale and time zone. Each call creates its own formatter, so no formatter is shared between
 * threads. The methods report failures in different ways: some throw, some return "", 0 or null.
 */
package com.albevel.applibrary.helper.ui;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ValueFormatter {

    public static String getDate(String format){
        return new SimpleDateFormat(format).format(new Date());
    }

    public static String getDate(String format, Date date){
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Unlike the other date methods, this one passes ParseException to the caller.
     */
    public static Date getDate(String format, String date) throws ParseException {
        return new SimpleDateFormat(format).parse(date);
    }

    /**
     * Parses with one pattern and formats with another, for example from "dd/MM/yyyy" to
     * "yyyy-MM-dd"; if the input does not parse, the result is "".
     */
    public static String convertDate(String dateToConvert, String previousDateFormat, String convertedDateFormat) {

        String convertedDate = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(previousDateFormat);
            Date date = sdf.parse(dateToConvert);

            sdf = new SimpleDateFormat(convertedDateFormat);
            convertedDate = sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


    /**
     * A parse failure returns 0, which cannot be told apart from the epoch itself.
     */
    public static long getMiliSecTime(String dateStr, String currentDateFormat) {

        long miliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(currentDateFormat);
        Date date;
        try {
            date = sdf.parse(dateStr);
            miliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miliseconds;
    }

    /**
     * An invalid pattern throws IllegalArgumentException, which is caught here, so the method
     * returns null.
     */
    public static String getToday(String format){
        try {
            Date date = new Date();
            return new SimpleDateFormat(format).format(date);
        }catch (Exception ex){
            return null;
        }
    }


    public static Date getFirstDateOfCurrentMonth() {
        Calendar c = Calendar.getInstance();
        // Only the day of the month changes; the current time of day is kept.
        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        return c.getTime();
    }

    public static Date getLastDateOfCurrentMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        return c.getTime();
    }

    public static int getInt(String val) {
        // The cast truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return (int) Double.parseDouble(val);

    }

    public static String getCalculatedDate(String format, int index) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A negative index moves back that many days, for example -1 gives yesterday in the given
        // format.
        c.add(Calendar.DAY_OF_YEAR, index);
        Date date = new Date(c.getTimeInMillis());
        return sdf.format(date);
    }

    public static int getArrPosttion(String value, String[] arr){

        int i=0;
        if(!TextUtils.isEmpty(value)){
            while(i<arr.length){
                if(arr[i].equals(value))
                    break;
                i++;
            }
        }
        // A missing value or an empty one returns 0, the same result as a match at the first
        // position.
        return (i==arr.length) ? 0 : i;
    }

    public static String getArrayListToString(ArrayList<String> al) {
        StringBuilder sb = new StringBuilder();
        if (al.size() > 0) {
            sb.append(al.get(0));
            // Joins the items with bare commas, so ["a","b"] gives "a,b"; an empty list gives "".
            for (int i = 1; i < al.size(); i++) {
                sb.append(",");
                sb.append(al.get(i));
            }
        }
        return sb.toString();

    }

    public static String[] getStringToArray(String str){
         // An empty string gives null rather than an empty array; split drops trailing empty
         // parts, so "a,b," gives two items.
         return str.length()>0? str.split(",") : null;

    }

    public static String getDateDiff(Date date1, Date date2){

        // Whole days are taken off first and are not shown: a difference of 26h05m gives days 1,
        // hours 2 and minutes 5, and the result is "02.05".
        long diff      = date2.getTime()-date1.getTime();
        long days = diff / (24 * 60 * 60 * 1000);
        diff -= days * (24 * 60 * 60 * 1000);
        long hours     = diff / (60 * 60 * 1000);
        diff -= hours * (60 * 60 * 1000);
        long minutes   = diff / (60 * 1000);
        diff -= minutes * (60 * 1000l);
        long seconds  = diff/1000l;

        return (hours<10? "0"+hours : hours)+"."+(minutes<10?"0"+minutes:minutes);

    }

}
