package com.albevel.expandhr.activities.leave;

import android.os.Bundle;

import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.FragmentHostActivity;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the leave applications: the list first, a leave's details on top of it.
 */
public class LeaveActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host, savedInstanceState, new LeavesFragment(), Constants.FragmentTag.LEAVES);
    }
}
