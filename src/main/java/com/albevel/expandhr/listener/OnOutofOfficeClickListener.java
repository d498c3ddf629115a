/*
 * Delivers a clicked OutofOffice item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;

public interface OnOutofOfficeClickListener {
    public void onItemClick(OutofOffice item);
}
