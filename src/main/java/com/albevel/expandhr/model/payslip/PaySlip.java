/*
 * Holds one payslip record that Gson fills from JSON, with getters and setters for each value.
 * Dates, amounts, identifiers and the contact details are all kept as Strings and start as null,
 * so nothing is parsed or checked when the object is read. A key absent from the payload leaves
 * its field null. PaySlipResponse carries a list of these objects, and Serializable lets a whole
 * record go through Java serialization.
 */
package com.albevel.expandhr.model.payslip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaySlip implements Serializable {
        /**
         * The from and to dates are stored exactly as the payload sends them, and this class does
         * not check that one comes before the other.
         */
        @Expose
        @SerializedName("PaySlipFromDate")
        private String paySlipFromDate=null;

        @Expose
        @SerializedName("PaySlipToDate")
        private String paySlipToDate=null;

    /**
     * The year is kept as text, so sorting or comparing years needs parsing first.
     */
    @Expose
    @SerializedName("PaySlipYear")
    private String paySlipYear=null;
        @Expose
        @SerializedName("PayDate")
        private String payDate=null;

        /**
         * Pay amounts stay Strings, so any arithmetic needs the caller to parse them first and
         * deal with null or non-numeric text. For example, summing basic and overtime pay means
         * converting both values.
         */
        @Expose
        @SerializedName("BasicPay")
        private String basicPay=null;

        @Expose
        @SerializedName("GrossPay")
        private String grossPay=null;

        @Expose
        @SerializedName("NetPay")
        private String netPay=null;

        @Expose
        @SerializedName("ArrearAmount")
        private String arrearAmount=null;
        @Expose
        @SerializedName("OvertimeAmount")
        private String overtimeAmount=null;

        @Expose
        @SerializedName("PayAdjAmount")
        private String payAdjAmount=null;

        /**
         * "PaySlipID" identifies the record and, like the other IDs here, is kept as text rather
         * than a number.
         */
        @Expose
        @SerializedName("PaySlipID")
        private String paySlipID=null;

        @Expose
        @SerializedName("MonthName")
        private String monthName=null;
        /**
         * ContactID and PersonnelID are two separate identifiers, filled from separate keys.
         */
        @Expose
        @SerializedName("ContactID")
        private String contactID=null;
        @Expose
        @SerializedName("PersonnelID")
        private String personnelID=null;
        /**
         * Gson matches keys by exact case, so this field is filled only by a lowercase
         * "contactName" key, unlike the capitalised keys around it.
         */
        @Expose
        @SerializedName("contactName")
        private String contactName=null;
        @Expose
        @SerializedName("ear")
        private String ear=null;
        @Expose
        @SerializedName("ded")
        private String ded=null;
        @Expose
        @SerializedName("per")
        private String per=null;
        /**
         * These two fields start with a capital letter, so their setters assign the field directly
         * without using this.
         */
        @Expose
        @SerializedName("PhoneTelNo")
        private String PhoneTelNo=null;
        @Expose
        @SerializedName("CurrencyCode")
        private String CurrencyCode=null;

/**
 * Object creation goes through this empty no-arg constructor, so the null defaults come only from
 * the field initializers.
 */
public PaySlip(){
}


    public String getPaySlipFromDate() {
        return paySlipFromDate;
    }

    public void setPaySlipFromDate(String paySlipFromDate) {
        this.paySlipFromDate = paySlipFromDate;
    }

    public String getPaySlipToDate() {
        return paySlipToDate;
    }

    public void setPaySlipToDate(String paySlipToDate) {
        this.paySlipToDate = paySlipToDate;
    }

    public String getPaySlipYear() {
        return paySlipYear;
    }

    public void setPaySlipYear(String paySlipYear) {
        this.paySlipYear = paySlipYear;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getBasicPay() {
        return basicPay;
    }

    public void setBasicPay(String basicPay) {
        this.basicPay = basicPay;
    }

    public String getGrossPay() {
        return grossPay;
    }

    public void setGrossPay(String grossPay) {
        this.grossPay = grossPay;
    }

    public String getNetPay() {
        return netPay;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public String getArrearAmount() {
        return arrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        this.arrearAmount = arrearAmount;
    }

    public String getOvertimeAmount() {
        return overtimeAmount;
    }

    public void setOvertimeAmount(String overtimeAmount) {
        this.overtimeAmount = overtimeAmount;
    }

    public String getPayAdjAmount() {
        return payAdjAmount;
    }

    public void setPayAdjAmount(String payAdjAmount) {
        this.payAdjAmount = payAdjAmount;
    }

    public String getPaySlipID() {
        return paySlipID;
    }

    public void setPaySlipID(String paySlipID) {
        this.paySlipID = paySlipID;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getPersonnelID() {
        return personnelID;
    }

    public void setPersonnelID(String personnelID) {
        this.personnelID = personnelID;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getEar() {
        return ear;
    }

    public void setEar(String ear) {
        this.ear = ear;
    }

    public String getDed() {
        return ded;
    }

    public void setDed(String ded) {
        this.ded = ded;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getPhoneTelNo() {
        return PhoneTelNo;
    }

    public void setPhoneTelNo(String phoneTelNo) {
        PhoneTelNo = phoneTelNo;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }
}
