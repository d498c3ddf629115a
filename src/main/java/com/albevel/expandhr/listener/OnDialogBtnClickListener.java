/*
 * Handles a dialog's positive and negative button clicks, each given the clicked View.
 */
package com.albevel.expandhr.listener;

import android.view.View;

public interface OnDialogBtnClickListener {

    void onPositiveBtnClick(View v);
    void onNegativeBtnClick(View v);

}
