/*
 * Bottom sheet that offers a gallery or camera choice and reports it to the host activity through
 * BottomSheetListener, sending 1 for gallery and 2 for camera, then dismissing itself. The
 * listener is taken from the context in onAttach, which runs before onCreateView wires the clicks.
 */
package com.albevel.expandhr.claim;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albevel.expandhr.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AttachmentBottomSheet  extends BottomSheetDialogFragment {

    private BottomSheetListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_attchment_bottom_sheet, container, false);

        TextView tvGallery = v.findViewById(R.id.tvGallery);
        TextView tvCamera = v.findViewById(R.id.tvCamera);

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onButtonClicked(1);
                dismiss();
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onButtonClicked(2);
                dismiss();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            mListener = (BottomSheetListener) context;
        }catch (ClassCastException e){
            // A host that doesn't implement the interface fails at attach time, with a message
            // naming the context, rather than at the first click.
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    public interface BottomSheetListener{
        void onButtonClicked(int id);
    }

}
