/*
 * Delivers a clicked AdvanceApplication item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.AdvanceApplication;

public interface OnAdvanceApplicationClickListener {
    public void onItemClick(AdvanceApplication item);
}
