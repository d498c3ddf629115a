/*
 * Serializable holder of time-in details: the time, the address and an X/Y pair. It has no Gson
 * annotations, so a default Gson would use the field names as JSON keys.
 */
package com.albevel.expandhr.model.attendance;

import java.io.Serializable;

public class AttendanceList implements Serializable {

    /**
     * Each field starts as an empty string rather than null, so the getters return "" until a
     * setter stores something else, including null.
     */
    private String actualTimeIn = "";

    private String timeInLocationAddress = "";

    private String timeInLocationX = "";

    private String timeInLocationY = "";

    public String getActualTimeIn() {
        return actualTimeIn;
    }

    public void setActualTimeIn(String actualTimeIn) {
        this.actualTimeIn = actualTimeIn;
    }

    public String getTimeInLocationAddress() {
        return timeInLocationAddress;
    }

    public void setTimeInLocationAddress(String timeInLocationAddress) {
        this.timeInLocationAddress = timeInLocationAddress;
    }

    public String getTimeInLocationX() {
        return timeInLocationX;
    }

    public void setTimeInLocationX(String timeInLocationX) {
        this.timeInLocationX = timeInLocationX;
    }

    public String getTimeInLocationY() {
        return timeInLocationY;
    }

    public void setTimeInLocationY(String timeInLocationY) {
        this.timeInLocationY = timeInLocationY;
    }

}
