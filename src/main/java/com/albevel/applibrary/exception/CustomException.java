/*
 * Checked exception that carries only a message string.
 */
package com.albevel.applibrary.exception;

public class CustomException extends Exception {
    public CustomException(String message) {
        super(message);
    }
}
