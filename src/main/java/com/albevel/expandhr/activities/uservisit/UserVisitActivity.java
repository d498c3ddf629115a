package com.albevel.expandhr.activities.uservisit;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.FragmentHostActivity;
import com.albevel.expandhr.common.Constants;

/**
 * Hosts the visit log: the list first, a visit's check-in / check-out on top of it. Its menu holds
 * the refresh action that the visit fragments show and handle.
 */
public class UserVisitActivity extends FragmentHostActivity {
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host, savedInstanceState, new VisitLogsFragment(), Constants.FragmentTag.VISIT_LOG);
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
}
