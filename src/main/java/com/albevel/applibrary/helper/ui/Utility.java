/*
 * Static helpers for keyboard and EditText handling, string and number checks, bitmap size
 * estimates and ID strings; they share no state and work only on their arguments, the Activity or
 * the clock.
 */
package com.albevel.applibrary.helper.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {

    private static final String TAG = "UiValidator";

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();
        // With no focused view, a new unattached View stands in so there is a view to call
        // getWindowToken on.
        if (currentView == null)
            currentView = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }

    public static void clearEditText(EditText edittext) {
        edittext.setText("");
        edittext.requestFocus();
    }

    public static boolean isNumeric(String val) {
        try {
            Double.parseDouble(val);
            return true;
        } catch (NumberFormatException nfe) {
            // A non-numeric string is logged and gives false.
            Log.e(TAG, nfe.getMessage());
            return false;
        }
    }

    public static boolean isString(String val) {
        // Rejects null, empty and the literal text "null" in any case, so "NULL" gives false while
        // " " gives true.
        return (val != null && !val.isEmpty() && !val.toLowerCase().equals("null"));
    }

    public static int getStringToInt(String val) {
        // Null or empty gives 0; text such as "1.5" throws NumberFormatException.
        return TextUtils.isEmpty(val) ? 0 : Integer.parseInt(val);
    }

    public static int sizeOf(Bitmap bitmap) {
        int sizeBitmap;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int pixelsCount = height * width;
        int bytesPerPixel;
        switch (bitmap.getConfig()) {
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case RGB_565:
            case ARGB_4444:
                bytesPerPixel = 2;
                break;
            case ARGB_8888:
                bytesPerPixel = 4;
                break;
            default:
                // Other configs take the bytes per pixel from the row stride, which can include
                // row padding.
                bytesPerPixel = bitmap.getRowBytes() / width;
                break;
        }
        sizeBitmap = pixelsCount * bytesPerPixel;
        // The result is whole kilobytes, truncated: 100x100 ARGB_8888 is 40000 bytes, which gives
        // 39.
        return sizeBitmap / 1024;
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isMockLocation(Context context, Location location){
        return location.isFromMockProvider();
    }

    public static String getGUID(String code){
        Date today = new Date();
        final long MILLIS_PER_SECOND = 1000L;
        // The timestamp digits become a long that is multiplied by 1000 and then has 1 added, so
        // the returned ID always ends in "001" after the code prefix.
        final long val = Long.parseLong(new SimpleDateFormat("yyMMddHHmmssSS").format(today));
        return code + (val * MILLIS_PER_SECOND + 1);
    }
}
