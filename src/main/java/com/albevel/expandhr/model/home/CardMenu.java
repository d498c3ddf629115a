package com.albevel.expandhr.model.home;

/**
 * A home screen card: its icon, its text and the menu option it opens.
 */
public class CardMenu {
    private int imageId;
    private String text;
    private String menuOptionIndex;

    public CardMenu(int imageId, String text, String menuOptionIndex) {
        this.imageId = imageId;
        this.text = text;
        this.menuOptionIndex = menuOptionIndex;
    }

    public int getImageId() {
        return imageId;
    }

    public String getText() {
        return text;
    }

    public String getMenuOptionIndex() {
        return menuOptionIndex;
    }
}
