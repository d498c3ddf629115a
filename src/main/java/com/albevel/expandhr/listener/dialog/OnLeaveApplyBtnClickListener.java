/*
 * Handles the save and delete button actions; neither method takes arguments.
 */
package com.albevel.expandhr.listener.dialog;

public interface OnLeaveApplyBtnClickListener {
    void onSaveClick();
    void onDeleteClick();
}
