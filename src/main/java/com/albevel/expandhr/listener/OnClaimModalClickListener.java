/*
 * Reports edit or delete clicks by view and row position, plus a changed total.
 */
package com.albevel.expandhr.listener;

import android.view.View;

public interface OnClaimModalClickListener {
    public void onEditClick(View v, int position);
    public void onChange(double total);
    public void onDeleteClick(View v, int position);
}
