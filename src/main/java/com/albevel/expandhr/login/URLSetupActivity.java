/*
 * Lets the user enter a server address, checks it with one network request, and hands the result
 * back to the activity that started this screen. The save button splits the typed text into
 * `baseURL` and `mpID`, then starts an `AsyncTaskRunner`. The runner issues a GET with `mpID` as a
 * header and passes the body, or null on an exception, to `processFinish`. `processFinish` sets
 * the result with `baseURL` under the "url" extra and closes the screen. The clear button opens
 * dialog 1, which wipes both the stored URL and the text field.
 */
package com.albevel.expandhr.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevel.applibrary.helper.ui.Utility;
import com.albevel.expandhr.R;
import com.albevel.expandhr.utility.AsyncTaskResponse;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class URLSetupActivity extends AppCompatActivity implements AsyncTaskResponse {
    private static final String TAG = "URLSetupActivity";
    LocalStorage localStorage;
    /**
     * Scheme and host with a trailing slash, taken from the typed address; both result paths
     * return it under the "url" extra.
     */
    private String baseURL = "";
    /**
     * Sent as the `MPID` request header; the background request reads this outer field directly
     * rather than taking it as an argument.
     */
    private String mpID = "";
    private String strURL = "";
    private String[] urls;
    private ConstraintLayout layoutUrlSetup;
    private Button bSaveURL, bClearURL;
    private TextInputEditText etURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urlsetup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("URL Configuration");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        layoutUrlSetup = findViewById(R.id.layoutUrlSetup);
        bSaveURL = findViewById(R.id.bSaveURL);
        bClearURL = findViewById(R.id.bClearURL);
        etURL = findViewById(R.id.tietUserName);
        // `clear()` only touches `etURL`, so it must run after the `findViewById` calls above, or
        // it would dereference null.
        clear();
        localStorage = new LocalStorage(URLSetupActivity.this);

        if (urls != null && urls.length > 0)
            etURL.setText(urls[2]);

        bSaveURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strURL = etURL.getText().toString().trim();
                hideKeyboard(URLSetupActivity.this);
                if (!TextUtils.isEmpty(strURL)) {
                    try {
                        String[] parts = strURL.split("/", 0);
                        baseURL = parts[0] + "//" + parts[2] + "/";
                        // Only the first "rc=" counts; without one, no request is made and the
                        // user sees the error message.
                        if (strURL.indexOf("rc=") > -1) {
                            // The MPID is everything after the "rc=" parameter
                            mpID = strURL.substring(strURL.indexOf("rc=") + 3);
                            AsyncTaskRunner runner = new AsyncTaskRunner();
                            // The delegate must be set before `execute`, because `onPostExecute`
                            // calls it unconditionally.
                            runner.delegate = URLSetupActivity.this;
                            // Only the first argument is read by `doInBackground`; the second is
                            // passed but not used there.
                            runner.execute(baseURL, strURL);
                        } else
                            Snackbar.make(layoutUrlSetup, "Enter a valid url!", Snackbar.LENGTH_LONG).show();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e(TAG, e.toString());
                        Snackbar.make(layoutUrlSetup, "Enter a valid url!", Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        Snackbar.make(layoutUrlSetup, "Enter a valid url!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(layoutUrlSetup, "Enter a valid url!", Snackbar.LENGTH_LONG).show();
                    clear();
                }
            }
        });

        bClearURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id 1 is the only id `onCreateDialog` builds a dialog for.
                showDialog(1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving by back still returns whatever `baseURL` holds: empty if nothing was saved, or
        // the value from the last attempt even if it failed.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("url", baseURL);
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void processFinish(String output) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("url", baseURL);
        // Any non-null body counts as success, including an empty one; only an exception in the
        // request yields null.
        if (output != null)
            setResult(RESULT_OK, returnIntent);
        else {
            setResult(RESULT_CANCELED, returnIntent);
            Snackbar.make(layoutUrlSetup, "Enter a valid url!", Snackbar.LENGTH_LONG).show();
        }
        // Both branches close the screen, so a failed check does not leave the user here to retry.
        finish();
    }

    @Override
    public void processLoginFinish(String output) {

    }

    /**
     * This is an inner class, not a static one, because it needs the activity for its progress
     * dialog and reads the outer `mpID` field.
     */
    public class AsyncTaskRunner extends AsyncTask<String, Void, String> {
        /**
         * Both timeouts are in milliseconds, so reading and connecting may each take up to ten
         * seconds.
         */
        private static final int READ_TIMEOUT = 10000;
        private static final int CONNECTION_TIMEOUT = 10000;
        private static final String REQUEST_METHOD = "GET";
        ProgressDialog progressDialog;
        AsyncTaskResponse delegate = null;

        public AsyncTaskRunner() {
            progressDialog = new ProgressDialog(URLSetupActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Saving URL...");
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog while the request is still
            // running.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0] + "api/Process/RequestForChannelLogo");

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("MPID", mpID);

                urlConnection.setRequestMethod(REQUEST_METHOD);

                urlConnection.setReadTimeout(READ_TIMEOUT);
                urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                urlConnection.connect();


                InputStreamReader streamReader = new
                        InputStreamReader(urlConnection.getInputStream());

                BufferedReader bufferedReader = new BufferedReader(streamReader);

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // Lines are joined without separators, so a multi-line body arrives as one line.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                bufferedReader.close();
                streamReader.close();

                return stringBuilder.toString();
            } catch (final ProtocolException e) {
                e.printStackTrace();
            } catch (final MalformedURLException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception. The null tells processFinish the URL failed, and it
            // shows the message on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; `processFinish` calls `finish()` before the progress dialog
            // is dismissed on the next line.
            delegate.processFinish(result);
            progressDialog.dismiss();
        }
    }

    @Override
    protected final Dialog onCreateDialog(int id) {
        AlertDialog alert = null;
        switch (id) {
            case 1:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // Not cancelable, so only the two buttons close the dialog.
                alertDialogBuilder.setMessage("Are you sure you want to clear URL?")
                        .setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes the saved URL from storage as well as the text on screen;
                        // neither can be undone from this dialog.
                        localStorage.clearURL();
                        Utility.clearEditText(etURL);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert = alertDialogBuilder.create();
                break;
        }
        // Any id other than 1 returns null.
        return alert;
    }

    void clear() {
        etURL.setText("");
        etURL.requestFocus();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a fresh view stands in so the window token lookup below has a
            // non-null view to call.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
