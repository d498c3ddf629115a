/*
 * Lets the user choose the account whose name is saved in LocalStorage as the calendar email and
 * shown in a text view. On create the saved value is shown, or "Select account" when it is empty,
 * and tapping the text view starts a new choice. On Lollipop and older the first device account
 * whose name matches an email pattern is saved at once; newer versions open the system account
 * chooser, and its answer comes back through onActivityResult under REQUEST_CODE_EMAIL.
 */
package com.albevel.expandhr.activities.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.albevel.expandhr.R;
import com.albevel.expandhr.db.DBHelper;
import com.albevel.expandhr.utility.LocalStorage;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Pattern;

public class PrefSettingsActivity extends AppCompatActivity {

    private static final String TAG = "PrefSettingsActivity";

    private static final int REQUEST_CODE_EMAIL = 1;

    private CoordinatorLayout rootLayout;
    private TextView tvAccEmailId;

    private LocalStorage mLocalStorage = null;
    private DBHelper mDBHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_settings);

        intiInstances();
        initViews();
        createEvents();
        loadUiData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, whatever its request code, shows the no-selection snackbar; an OK
        // result with another request code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EMAIL) {
                // The chooser returns the picked account name in the KEY_ACCOUNT_NAME extra; it is
                // stored first and then displayed.
                String accName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                mLocalStorage.setCalenderEmail(accName);
                tvAccEmailId.setText(accName);
            }
        } else {
            Snackbar.make(rootLayout, "You didn't have select any account", Snackbar.LENGTH_LONG).show();
        }
    }

    private void intiInstances() {
        mLocalStorage = new LocalStorage(PrefSettingsActivity.this);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Preference");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        rootLayout = findViewById(R.id.layout_root);
        tvAccEmailId = findViewById(R.id.tv_acc_email_id);
    }

    private void createEvents() {
        tvAccEmailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAccount();
            }
        });
    }

    private void loadUiData() {
        String calenderEmail = mLocalStorage.getCalenderEmail();
        // length() is called directly, so getCalenderEmail must not return null; an empty string
        // means no email was saved yet.
        if (calenderEmail.length() > 0)
            tvAccEmailId.setText(calenderEmail);
        else
            tvAccEmailId.setText("Select account");
    }

    private void initAccount() {
        // Covers API levels up to and including Lollipop, where the account list is read directly
        // instead of through the chooser intent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager accMgr = AccountManager.get(PrefSettingsActivity.this);
            Account[] accounts = accMgr.getAccounts();
            // Accounts whose names are not email addresses are skipped and only the first match is
            // saved; if none matches, the stored value and the label stay unchanged.
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    //this is legacy flow
                    mLocalStorage.setCalenderEmail(account.name);
                    tvAccEmailId.setText(account.name);
                    break;
                }
            }
        } else {
            try {
                // The chooser is limited to the two listed account types; with
                // alwaysPromptForAccount false, a single matching account may be returned without
                // showing a prompt.
                Intent intent = AccountManager.newChooseAccountIntent(
                        null,
                        null,
                        new String[]{"com.google", "com.google.android.legacyimap"},
                        false,
                        null,
                        null,
                        null,
                        null);

                startActivityForResult(intent, REQUEST_CODE_EMAIL);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "In exception!");
            }
        }
    }
}
