/*
 * Holds a device's IMEI, name, model and manufacturer. Each is set through its own setter, and
 * nothing in this class reads them back.
 */
package com.albevel.expandhr.model;

public class Device {
    private String deviceIMEI;
    private String deviceName;
    private String deviceModel;
    private String manufacturer;

    public void setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
