/*
 * Appends a plain-text record of an exception to a log file under the ExpandSales/Log directory on
 * external storage, creating the directory and file when they are missing. Each record holds the
 * time, the message, and the file, method and line of every non-native stack frame, and ends in
 * two blank lines. Failures to create or write are printed to standard error and swallowed, so
 * callers never get an exception back.
 */
package com.albevel.expandhr.utils;

import android.os.Environment;

import com.albevel.expandhr.UiHelper.ValueFormatter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogHelper {
    public static final String EXCEPTION_LOG_FILE_NAME = "ExpandSalesException.log";

    public static void writeExceptionLog(Exception ex) {
        String sDirectoryPath = Environment.getExternalStorageDirectory() + "/ExpandSales/Log/";
        File directory = new File(sDirectoryPath);

        // Short-circuit: mkdirs runs only when the directory is missing, and a false result skips
        // all writing.
        boolean bDirectoryReady = (directory.exists() || directory.mkdirs());

        File logFile = new File(sDirectoryPath + "/", EXCEPTION_LOG_FILE_NAME);

        boolean bFileReady = true;

        // An existing file is appended to. A false result from createNewFile also skips writing.
        if (!logFile.exists()) {
            try {
                bFileReady = logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                bFileReady = false;
            }
        }

        if (bDirectoryReady && bFileReady) {
            try {
                // BufferedWriter for performance, true to set append to file flag
                BufferedWriter buffWriter = new BufferedWriter(new FileWriter(logFile, true));
                String currentDateTimeString = ValueFormatter.getCurrentDateTimeString();
                buffWriter.append("Exception Time: ").append(currentDateTimeString);
                buffWriter.newLine();

                // A null message is written as the text "null".
                buffWriter.append("Exception Message: ").append(ex.getMessage());
                buffWriter.newLine();

                buffWriter.append("Stack Trace: ");
                buffWriter.newLine();

                StackTraceElement[] stackTraceElements = ex.getStackTrace();

                if (stackTraceElements != null && stackTraceElements.length > 0) {
                    for (StackTraceElement stackTraceElement : stackTraceElements) {
                        // Native frames are skipped because they have no source file or line to
                        // report.
                        if (stackTraceElement.isNativeMethod()) {
                            continue;
                        }

                        buffWriter.append("File Name: ").append(stackTraceElement.getFileName());
                        buffWriter.newLine();
                        buffWriter.append("Method Name: ").append(stackTraceElement.getMethodName());
                        buffWriter.newLine();
                        buffWriter.append("Line Number: ").append(String.valueOf(stackTraceElement.getLineNumber()));
                        buffWriter.newLine();
                    }
                }

                // Two blank lines separate this record from the next one appended.
                buffWriter.newLine();
                buffWriter.newLine();
                buffWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
