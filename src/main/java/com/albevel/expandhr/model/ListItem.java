/*
 * Pairs a display name with an id, both stored as given, with a getter and setter for each.
 */
package com.albevel.expandhr.model;

public class ListItem {
    private String ItemName;
    private String ItemID;

    public ListItem(String itemName, String itemID) {
        ItemName = itemName;
        ItemID = itemID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }
}
