package com.albevel.expandhr.activities.outofoffice;

import android.os.Bundle;

import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.FragmentHostActivity;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the out of office schedules: the list first, the details on top of it.
 */
public class OutOfOfficeActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host, savedInstanceState, new OutOfOfficeLogsFragment(), Constants.FragmentTag.OUT_OF_OFFICE_LOG);
    }
}
