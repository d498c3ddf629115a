package com.albevel.expandhr.activities.leave;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the leave applications: the list first, a leave's details on top of it.
 */
public class LeaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        if (savedInstanceState == null) {
            NavigationHelper.loadFragment(this, new LeavesFragment(), null, R.id.layout_container, Constants.FragmentTag.LEAVES, true);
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
