/*
 * Shows the app's custom-styled toasts and modal dialogs through static calls. Each call builds
 * its view from a layout resource, fills in text and displays it at once. Toasts inflate a layout
 * and place it with a gravity and a pixel offset. Dialogs create a titleless Dialog, bind the
 * title and body text, wire the button handlers and call show last. The information dialog reports
 * button presses back through the listener the caller supplies.
 */
package com.albevel.expandhr.UiHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnDialogBtnClickListener;
import com.google.android.material.textview.MaterialTextView;

public class AlertHelper {

    public static void showSuccessfulToast(Activity activity, String message){
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_successful_toast,null);
        TextView toastMessage = layout.findViewById(R.id.toast_txt_msg);
        toastMessage.setText(message);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        // Pinned to the top with no offset, while the error toast sits 30 pixels lower and the
        // no-internet toast is centred with the same 30-pixel offset.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showErrorToast(Activity activity, String message){
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_error_toast,null);
        TextView toastMessage = layout.findViewById(R.id.toast_txt_msg);
        toastMessage.setText(message);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.TOP, 0, 30);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showNoInternet(Activity activity){
        LayoutInflater inflater = activity.getLayoutInflater();
        // No text is set, so the whole message comes from the layout itself.
        View layout = inflater.inflate(R.layout.layout_no_internet_toast,null);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 30);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showInfoDialog(Context context, String title, String msg,
                                      OnDialogBtnClickListener onDialogBtnClickListener){

        Dialog dialogMain =  new Dialog(context);

        // This must come before setContentView, because window features can only be requested
        // before content is added.
        dialogMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMain.setContentView(R.layout.dialog_information);
        // Back presses and outside touches cannot close this dialog, so only the two buttons close
        // it and each one reaches the listener.
        dialogMain.setCancelable(false);

        MaterialTextView dialogTitle = dialogMain.findViewById(R.id.dialog_txt_title);
        MaterialTextView dialogBody = dialogMain.findViewById(R.id.dialog_txt_body);

        dialogTitle.setText(title);
        dialogBody.setText(msg);

        final Button btnOk =dialogMain.findViewById(R.id.dialog_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed, so it can open another dialog or navigate away.
                dialogMain.dismiss();
                // The listener must be non-null, because it is invoked without a check.
                onDialogBtnClickListener.onPositiveBtnClick(v);
            }
        });

        final Button btnCancel =dialogMain.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel() also fires a cancel listener before dismissing; none is set here, so it
                // closes the dialog just as dismiss() would.
                dialogMain.cancel();
                onDialogBtnClickListener.onNegativeBtnClick(v);
            }
        });
        dialogMain.show();
    }

    public static void showDialogSingleBtn(Context context, String title, String msg){

        // Unlike the information dialog, this one keeps the Dialog default of being cancelable, so
        // back or an outside touch also closes it, and no callback reports how it was closed.
        Dialog dialogMain =  new Dialog(context);

        dialogMain.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMain.setContentView(R.layout.dialog_one_button);

        MaterialTextView dialogTitle = dialogMain.findViewById(R.id.dialog_txt_title);
        MaterialTextView dialogBody = dialogMain.findViewById(R.id.dialog_txt_body);

        dialogTitle.setText(title);
        dialogBody.setText(msg);

        final Button btnOk =dialogMain.findViewById(R.id.dialog_btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogMain.dismiss();
            }
        });
        dialogMain.show();
    }

}
