/*
 * Swaps a fragment into a container view, either pushing the change onto the back stack or first
 * emptying the back stack so the new fragment becomes the root screen.
 */
package com.albevel.applibrary.helper.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class NavigationHelper {


  /**
   * context must be a FragmentActivity, or the cast below throws ClassCastException; extras
   * replace any arguments already set on the fragment.
   */
  public static void loadFragment(Context context, Fragment fragment, Bundle extras, int containerId, String tag, boolean clearBackStack) {

    // set fragment arguments if passed any
    if (extras != null) {
      fragment.setArguments(extras);
    }
    // declare fragment transaction.
    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(containerId, fragment, tag);
    if (!clearBackStack) {
      // Recording under tag lets the Back button undo this replace and restore the previous
      // fragment.
      fragmentTransaction.addToBackStack(tag);
    } else {
      // Pops every back stack entry synchronously before the new transaction is committed, so Back
      // cannot return to earlier screens.
      fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    // commit runs asynchronously and throws IllegalStateException if the activity has already
    // saved its state.
    fragmentTransaction.commit();
  }

}
