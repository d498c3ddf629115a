/*
 * Passes on the URL the user chose to save, as a string.
 */
package com.albevel.expandhr.listener.bottomsheet;

public interface OnUrlSaveClickListener {
    void onSaveClick(String url);
}
