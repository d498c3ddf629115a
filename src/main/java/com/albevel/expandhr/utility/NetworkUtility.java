/*
 * Callback interface that receives the outcome of a connectivity check as a boolean.
 */
package com.albevel.expandhr.utility;

public interface NetworkUtility {
    void checkConnectionStatus(boolean isConnected);
}
