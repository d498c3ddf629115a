/*
 * Delivers a clicked PersonnelLeave item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.PersonnelLeave;

public interface OnItemClickListener {
    public void onItemClick(PersonnelLeave item);
}
