package com.albevel.expandhr.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.albevel.applibrary.helper.activity.NavigationHelper;
import com.albevel.expandhr.R;

/**
 * An activity whose screens are fragments in R.id.layout_container: the first one is shown at start,
 * and Up goes back one screen, or leaves from the first.
 */
public abstract class FragmentHostActivity extends AppCompatActivity {

    protected void setContentView(int layoutId, Bundle savedInstanceState, Fragment firstFragment, String tag) {
        setContentView(layoutId);
        if (savedInstanceState == null) {
            NavigationHelper.loadFragment(this, firstFragment, null, R.id.layout_container, tag, true);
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
