/*
 * Reports a card menu click by its menu option index, passed as a string.
 */
package com.albevel.expandhr.listener.home;

public interface OnCardMenuLickListener {
    void onMenuClick(String menuOptionIndex);
}
