/*
 * Shows a bottom sheet for editing the API base URL and passes the result to one registered
 * listener. Callers build the sheet with newInstance, which puts the current URL in its arguments.
 * They must call addOnUrlSaveClickListener before showing it, because onCreate closes the sheet
 * when no listener is set. The field is prefilled with the current URL. Save, Reset and Back each
 * close the sheet, and Save and Reset first report a URL to the listener.
 */
package com.albevel.expandhr.activities.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.bottomsheet.OnUrlSaveClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class UrlSetupFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private TextInputLayout baseUrlLayout;
    private TextInputEditText etBaseUrl;
    private MaterialButton btnSave;
    private MaterialButton btnReset;
    private ImageButton ibBack;

    /**
     * The current URL taken from the arguments, used only to prefill the field.
     */
    private String mOldUrl;

    /**
     * Holds a single listener; a later call to addOnUrlSaveClickListener replaces it.
     */
    private OnUrlSaveClickListener mListener;

    public UrlSetupFragment() {
    }

    public static UrlSetupFragment newInstance(String oldUrl) {
        UrlSetupFragment fragment = new UrlSetupFragment();
        Bundle args = new Bundle();
        args.putString("oldUrl", oldUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        mOldUrl = getArguments().getString("oldUrl");
        // A sheet the system recreates has lost its listener: it closes, and the URL icon opens a new one.
        if (mListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_url_setup, container, false);
        initViews(view);
        createEvents();
        loadData();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                String url = etBaseUrl.getText().toString().trim();
                // Rejects empty text or text containing a space, and keeps the sheet open with a
                // hint. For example, "abc def" fails while "abc" passes, since no other format is
                // checked.
                if (url.length() > 0 && !(url.contains(" "))) {
                    baseUrlLayout.setHelperText(null);
                    mListener.onSaveClick(url);
                    dismiss();
                } else {
                    baseUrlLayout.setHelperText("Enter a valid URL");
                }
                break;

            case R.id.ib_back:
                dismiss();
                break;

            case R.id.btn_reset:
                // Reset sends a fixed default URL straight to the listener, skipping the field and
                // its check.
                mListener.onSaveClick("http://hr-server.example:8999/");
                dismiss();
                break;
        }
    }

    public void addOnUrlSaveClickListener(OnUrlSaveClickListener listener) {
        mListener = listener;
    }

    private void initViews(View view) {
        etBaseUrl = view.findViewById(R.id.txt_inp_base_url);
        baseUrlLayout = view.findViewById(R.id.layout_base_url);
        btnSave = view.findViewById(R.id.btn_save);
        btnReset = view.findViewById(R.id.btn_reset);
        ibBack = view.findViewById(R.id.ib_back);
    }

    private void createEvents() {
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        ibBack.setOnClickListener(this);
    }

    private void loadData() {
        // A blank stored URL leaves the field empty rather than filling it with whitespace.
        if (mOldUrl.trim().length() > 0) {
            etBaseUrl.setText(mOldUrl);
        }
    }
}
