/*
 * Receives the menu options request outcome as a success, unauthorized or failure message.
 */
package com.albevel.expandhr.listener;

public interface MenuOptionListener {

    void onSuccess(String message);
    void onUnAuthorized(String message);
    void onFailure(String message);

}
