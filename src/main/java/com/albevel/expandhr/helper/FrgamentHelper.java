/*
 * Adds to NavigationHelper a static onBackPressed(Context) with an empty body, so calling it does
 * nothing.
 */
package com.albevel.expandhr.helper;

import android.content.Context;

import com.albevel.applibrary.helper.activity.NavigationHelper;

public class FrgamentHelper extends NavigationHelper {

    public static void onBackPressed(Context context) {
    }
}
