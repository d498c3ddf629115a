/*
 * A single no-argument callback fired when a layout is ready.
 */
package com.albevel.expandhr.listener;

public interface RecyclerViewReadyCallback {
    public void onLayoutReady();
}
