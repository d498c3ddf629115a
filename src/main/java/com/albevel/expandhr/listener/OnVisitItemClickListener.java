/*
 * Delivers a clicked VisitLog item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.visitlog.VisitLog;

public interface OnVisitItemClickListener {
    public void onItemClick(VisitLog item);
}
