package com.albevel.expandhr;

import static org.junit.Assert.assertNotNull;

import com.albevel.expandhr.activities.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opensLogin() {
        UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.btn_get_otp));
    }
}
