package com.albevel.expandhr.model.home;

/**
 * A dashboard figure: its label, its value and the colour resource of the value (0 keeps the default).
 */
public class DashBoard {
    private String label;
    private String value;
    private int valueColorId;

    public DashBoard(String label, String value, int valueColorId) {
        this.label = label;
        this.value = value;
        this.valueColorId = valueColorId;
    }

    public DashBoard(String label, String value) {
        this(label, value, 0);
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public int getValueColorId() {
        return valueColorId;
    }
}
