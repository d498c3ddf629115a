/*
 * Delivers a clicked PaySlip item to its handler.
 */
package com.albevel.expandhr.listener;

import com.albevel.expandhr.model.payslip.PaySlip;

public interface OnPaySlipClickListener {
    public void onItemClick(PaySlip item);
}
