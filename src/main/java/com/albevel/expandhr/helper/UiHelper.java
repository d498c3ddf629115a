/*
 * Shows an indeterminate small spinner centred over an activity's content. initProgressBar must
 * run first: it stacks a full-size RelativeLayout holding the hidden spinner on top of the content
 * view. showProgressBar and hideProgressBar then only switch that spinner's visibility.
 */
package com.albevel.expandhr.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class UiHelper {

    private ProgressBar progressBar;

    public void initProgressBar(Activity activity) {
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmallTitle);
        progressBar.setIndeterminate(true);

        RelativeLayout rl = new RelativeLayout(activity);
        rl.setGravity(Gravity.CENTER);
        rl.addView(progressBar);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // INVISIBLE keeps the spinner's space in the layout, so showing it causes no relayout.
        progressBar.setVisibility(View.INVISIBLE);
        activity.addContentView(rl, params);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
