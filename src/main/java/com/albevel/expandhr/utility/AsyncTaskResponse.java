/*
 * Callback contract with two methods, each handed a finished task's output as a String.
 */
package com.albevel.expandhr.utility;

public interface AsyncTaskResponse {
    void processFinish(String output);

    void processLoginFinish(String output);
}
