/*
 * Gson model for one menu option, with five string fields bound to IsAllowed, IsVisible,
 * MenuOptionIndex, MenuOptionName and MenuOptionTypeName. Each field starts as an empty string,
 * and Gson builds the object through the no-argument constructor. A key absent from the JSON
 * therefore reads back as "" rather than null.
 */
package com.albevel.expandhr.model.menuoptions;

import com.google.gson.annotations.SerializedName;

public class MenuOptions {

    public MenuOptions() {

    }

    /**
     * Sets only the index and the name. IsAllowed, IsVisible and MenuOptionTypeName keep their
     * empty-string defaults.
     */
    public MenuOptions(String menuOptionIndex, String menuOptionName) {
        this.MenuOptionIndex = menuOptionIndex;
        this.MenuOptionName = menuOptionName;
    }

    @SerializedName("IsAllowed")
    private String IsAllowed="";

    /**
     * Sets all five fields, replacing every empty-string default.
     */
    public MenuOptions(String isAllowed, String isVisible, String menuOptionIndex, String menuOptionName, String menuOptionTypeName) {
        IsAllowed = isAllowed;
        IsVisible = isVisible;
        MenuOptionIndex = menuOptionIndex;
        MenuOptionName = menuOptionName;
        MenuOptionTypeName = menuOptionTypeName;
    }

    @SerializedName("IsVisible")
    private String IsVisible="";

    @SerializedName("MenuOptionIndex")
    private String MenuOptionIndex="";

    public String getIsAllowed() {
        return IsAllowed;
    }

    @SerializedName("MenuOptionName")
    private String MenuOptionName="";

    public void setIsAllowed(String isAllowed) {
        IsAllowed = isAllowed;
    }

    @SerializedName("MenuOptionTypeName")
    private String MenuOptionTypeName="";

    public String getIsVisible() {
        return IsVisible;
    }

    public void setIsVisible(String isVisible) {
        IsVisible = isVisible;
    }

    public String getMenuOptionIndex() {
        return MenuOptionIndex;
    }

    public void setMenuOptionIndex(String menuOptionIndex) {
        MenuOptionIndex = menuOptionIndex;
    }

    public String getMenuOptionName() {
        return MenuOptionName;
    }

    public void setMenuOptionName(String menuOptionName) {
        MenuOptionName = menuOptionName;
    }

    public String getMenuOptionTypeName() {
        return MenuOptionTypeName;
    }

    public void setMenuOptionTypeName(String menuOptionTypeName) {
        MenuOptionTypeName = menuOptionTypeName;
    }
}
