/*
 * Shows a list of claim file details as rows in a RecyclerView, one row per element of the list
 * given to the constructor. Each row's holder finds its text and icon views once, then bind fills
 * the texts from the detail and hooks the delete and edit icons to the shared listener. The
 * adapter keeps the caller's list rather than a copy, so the row count and contents follow
 * whatever that list holds when the view asks.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnClaimModalClickListener;
import com.albevel.expandhr.model.PersonnelClaimFileDetail;

import java.util.List;

public class ClaimDetailsModalAdapter extends RecyclerView.Adapter<ClaimDetailsModalAdapter.MyViewHolder> {

    /**
     * Receives delete and edit taps for every row; onBindViewHolder passes it into each holder's
     * bind.
     */
    public OnClaimModalClickListener listener;
    private List<PersonnelClaimFileDetail> fileDetails ;
    private Context context;
    public ClaimDetailsModalAdapter(Context context,List<PersonnelClaimFileDetail> fileDetails, OnClaimModalClickListener listener) {
        this.fileDetails = fileDetails;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_claim_details, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holderClaim, int position) {
        // Holders are recycled, so bind overwrites every text and both click handlers each time,
        // leaving nothing from the row the holder showed before.
        holderClaim.bind(fileDetails.get(position),listener);
    }

    @Override
    public int getItemCount() {
        return fileDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSRnum, tvClaimType,tvClaimAmt,tvApprovedAmt,tvComments,tvAdvanceAgainst;
        public  ImageView ivEdit,ivDelete;



        public MyViewHolder(View view) {
            super(view);
            tvSRnum = view.findViewById(R.id.tvSRnum);
            tvClaimType = view.findViewById(R.id.tvClaimType);
            tvClaimAmt= view.findViewById(R.id.tvClaimAmt);
            tvApprovedAmt=view.findViewById(R.id.tvApprovedAmt);
            tvComments = view.findViewById(R.id.tvComments);
            ivDelete = view.findViewById(R.id.ivDelete);
            ivEdit = view.findViewById(R.id.ivEdit);

        }


        public void bind(final PersonnelClaimFileDetail personnelClaimFileDetail, final OnClaimModalClickListener listener) {
            tvSRnum.setText(personnelClaimFileDetail.getDocNum());
            tvClaimType.setText(personnelClaimFileDetail.getClaimTypeName());
            tvClaimAmt.setText(personnelClaimFileDetail.getClaimAmount());
            tvApprovedAmt.setText(personnelClaimFileDetail.getApprovedAmount());
            tvComments.setText(personnelClaimFileDetail.getFileComments());

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the icon is tapped, not when the row was bound, so
                    // it names the row's current place in the adapter even after items above it
                    // have moved.
                    listener.onDeleteClick(view, getAdapterPosition());
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onEditClick(view, getAdapterPosition());
                }
            });
        }

    }
}
