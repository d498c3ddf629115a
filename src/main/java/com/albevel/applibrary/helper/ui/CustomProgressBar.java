/*
 * Overlays a small indeterminate spinner, centred in a full-screen RelativeLayout, on top of an
 * Activity's content and toggles it by visibility. initProgressBar must run before the show, hide
 * and tint methods, since each of them dereferences the progressBar field it creates.
 */
package com.albevel.applibrary.helper.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class CustomProgressBar {

    private ProgressBar progressBar;

    public void initProgressBar(Activity activity) {
        this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmallTitle);
        progressBar.setIndeterminate(true);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The spinner starts invisible, so adding the overlay changes nothing on screen until
        // showProgressBar is called.
        progressBar.setVisibility(View.INVISIBLE);
        activity.addContentView(layout, params);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setIndeterminateTint(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}
