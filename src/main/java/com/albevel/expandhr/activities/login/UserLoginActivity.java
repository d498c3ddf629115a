package com.albevel.expandhr.activities.login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the login steps: LoginFragment first, then VerifyFragment in the same container.
 */
public class UserLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        if (savedInstanceState == null) {
            NavigationHelper.loadFragment(this, new LoginFragment(), null, R.id.layoutContainer, Constants.FragmentTag.LOGIN_FRAGMENT, true);
        }
    }
}
