package com.albevel.expandhr.activities.uservisit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.expandhr.R;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the visit log: the list first, a visit's check-in / check-out on top of it. Its menu holds
 * the refresh action that the visit fragments show and handle.
 */
public class UserVisitActivity extends AppCompatActivity {
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_visit);
        if (savedInstanceState == null) {
            NavigationHelper.loadFragment(this, new VisitLogsFragment(), null, R.id.layout_container, Constants.FragmentTag.VISIT_LOG, true);
        }
        // The visit screens take their location from the platform, which needs this permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_visit, menu);
        return true;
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
