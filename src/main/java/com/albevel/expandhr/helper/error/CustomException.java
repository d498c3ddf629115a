/*
 * Checked exception that carries only a message string to its callers.
 */
package com.albevel.expandhr.helper.error;

public class CustomException extends Exception {

    public CustomException(String message) {

        super(message);
    }
}
