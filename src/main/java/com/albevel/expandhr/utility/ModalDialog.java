/*
 * Static helpers that show non-cancelable dialogs built from app layouts, each closed only through
 * its single button. The plain and exit dialogs share one layout. The exit and no-internet dialogs
 * dismiss themselves and then forward the click to a caller listener. The logout dialog clears
 * stored user data through LocalStorage before it appears and opens the login screen on click.
 */
package com.albevel.expandhr.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.albevel.expandhr.R;
import com.albevel.expandhr.activities.login.UserLoginActivity;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;

public class ModalDialog {
    public static void showDialog(final Context context, String title, String msg) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.simple_modal_dialog);
        dialog.setTitle(title);

        TextView message = dialog.findViewById(R.id.dialog_info);
        message.setText(msg);
        // With cancel disabled, the back key and taps outside don't close the dialog, which leaves
        // the OK button as the only way out.
        dialog.setCancelable(false);

        Button ok_btn = dialog.findViewById(R.id.dialog_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The context must be an Activity, because the click handler casts it to start the login
     * screen and finish the current screen.
     */
    public static void showLogoutDialog(final Context context, String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_layout_unauthorized);
        dialog.setTitle(title);

        TextView message = dialog.findViewById(R.id.dialog_info);
        message.setText(msg);
        dialog.setCancelable(false);

        Button login_btn = dialog.findViewById(R.id.dialog_login);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent((Activity) context, UserLoginActivity.class));
                ((Activity) context).finish();
            }
        });

        // Runs before show, so "MyPref" is already cleared and the toast shown even if the user
        // never presses the button.
        logout(context);

        dialog.show();

    }

    public static void showNoInternetDialog(final Context context, final OnDialogBtnClickListener onDialogBtnClickListener) {
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_layout_no_internet);
        dialog.setTitle(R.string.no_internet_title);

        dialog.setCancelable(false);

        Button exit_btn = dialog.findViewById(R.id.dialog_exit);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing first means the listener runs with the dialog already gone; a null
                // listener fails only when the button is pressed.
                onDialogBtnClickListener.onPositiveBtnClick(v);
            }
        });

        dialog.show();
    }

    public static void showExitDialog(final Context context, String title, String msg, final OnDialogBtnClickListener onDialogBtnClickListener) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.simple_modal_dialog);
        dialog.setTitle(title);

        TextView message = dialog.findViewById(R.id.dialog_info);
        message.setText(msg);
        dialog.setCancelable(false);

        Button ok_btn = dialog.findViewById(R.id.dialog_ok);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogBtnClickListener.onPositiveBtnClick(v);
            }
        });

        dialog.show();

    }


    /**
     * Clears only "MyPref"; the device-token, URL and sync-status files are kept.
     */
    private static void logout(Context context) {

        new LocalStorage(context).clear();
        Toast.makeText(context, "Logout successfully...", Toast.LENGTH_SHORT).show();
    }

}
