/*
 * Plain holder for one SIM subscription's ID, slot index, carrier name and ICC number, with no
 * serialization annotations or checks of its own.
 */
package com.albevel.expandhr.model;

public class SimInfo {

    private int subscriptionId;
    private int simSlotIndex;
    private String carrierName;
    private String iccNum;

    public SimInfo() {
    }

    /**
     * The argument order (subscriptionId, carrierName, iccNum, simSlotIndex) differs from the
     * field order, and the two ints sit first and last, so a swapped pair of ints would compile
     * without error.
     */
    public SimInfo(int subscriptionId, String carrierName, String iccNum, int simSlotIndex) {
        this.subscriptionId = subscriptionId;
        this.simSlotIndex = simSlotIndex;
        this.carrierName = carrierName;
        this.iccNum = iccNum;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public int getSimSlotIndex() {
        return simSlotIndex;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getIccNum() {
        return iccNum;
    }

    public void setIccNum(String iccNum) {
        this.iccNum = iccNum;
    }
}
