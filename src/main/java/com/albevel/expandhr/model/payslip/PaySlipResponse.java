/*
 * Gson fills this response from JSON: a "PaySlip" array becomes a list of PaySlip records, and
 * RespCommon supplies the row-count and RESPONSE lists.
 */
package com.albevel.expandhr.model.payslip;

import com.albevel.expandhr.model.response.RespCommon;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySlipResponse extends RespCommon {
        /**
         * Stays null when the payload has no "PaySlip" key, so callers should check for null
         * before iterating.
         */
        @SerializedName("PaySlip")
        private ArrayList<PaySlip> paySlips;

        public PaySlipResponse(){
        }

        public ArrayList<PaySlip> getPaySlips() {
                return paySlips;
        }

        public void setPaySlips(ArrayList<PaySlip> paySlips) {
                this.paySlips = paySlips;
        }
}
