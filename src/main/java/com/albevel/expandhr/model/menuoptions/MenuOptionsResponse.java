/*
 * Gson model for a menu-options reply that holds three lists read from the top-level keys
 * MenuOptions, RESPONSE and RowCountTable. Each list starts null and stays null when its key is
 * missing, so callers check for null before iterating.
 */
package com.albevel.expandhr.model.menuoptions;

import com.albevel.expandhr.model.response.RESPONSE;
import com.albevel.expandhr.model.response.RowCountTable;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuOptionsResponse {

    public MenuOptionsResponse() {
    }

    /**
     * MenuOptions has a no-argument constructor, so Gson fills each entry starting from its
     * empty-string defaults.
     */
    @SerializedName("MenuOptions")
    private ArrayList<MenuOptions> menuOptions = null;

    public ArrayList<MenuOptions> getMenuOptions() {
        return menuOptions;
    }

    public void setMenuOptions(ArrayList<MenuOptions> menuOptions) {
        this.menuOptions = menuOptions;
    }

    @SerializedName("RESPONSE")
    private ArrayList<RESPONSE> responseArrayList = null;

    public ArrayList<RESPONSE> getResponseArrayList() {
        return responseArrayList;
    }

    public void setResponseArrayList(ArrayList<RESPONSE> responseArrayList) {
        this.responseArrayList = responseArrayList;
    }

    @SerializedName("RowCountTable")
    private ArrayList<RowCountTable> rowCountTables = null;

    public ArrayList<RowCountTable> getRowCountTables() {
        return rowCountTables;
    }

    public void setRowCountTables(ArrayList<RowCountTable> rowCountTables) {
        this.rowCountTables = rowCountTables;
    }


}
