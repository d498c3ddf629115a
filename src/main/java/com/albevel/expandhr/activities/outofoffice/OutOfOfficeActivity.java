package com.albevel.expandhr.activities.outofoffice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the out of office schedules: the list first, the details on top of it.
 */
public class OutOfOfficeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_of_office);
        if (savedInstanceState == null) {
            NavigationHelper.loadFragment(this, new OutOfOfficeLogsFragment(), null, R.id.layout_container, Constants.FragmentTag.OUT_OF_OFFICE_LOG, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
