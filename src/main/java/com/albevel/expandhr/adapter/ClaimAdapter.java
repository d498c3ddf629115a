/*
 * Shows personnel claims as rows: claim number, amount, date, comment, and a status label with a
 * matching tint. A tap on a row passes that claim to the click listener. The status codes differ
 * from the advance list: here 1 is Approved, 2 Cancelled, 3 Applied, 4 Declined, and anything else
 * is Re-Apply.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnClaimClickListener;
import com.albevel.expandhr.model.PersonnelClaim;
import com.albevel.expandhr.utility.Library;

import java.text.ParseException;
import java.util.List;

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.MyViewHolder> {
    private List<PersonnelClaim> personnelClaim;
    private final OnClaimClickListener listener;
    private Context context;

    public ClaimAdapter(Context context, List<PersonnelClaim> personnelClaim, OnClaimClickListener listener) {
        this.personnelClaim = personnelClaim;
        this.listener = listener;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_claimlisting, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // The date failure is caught inside bind, so this catch only logs.
            holder.bind(personnelClaim.get(position), listener);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null; its size is read on every call.
        return personnelClaim.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Five labels are filled by bind from a single claim.
         */
        public TextView tvDate, tvTotAmt, tvapplyStatus, tvComment,tvClaimnum;

        public MyViewHolder(View view) {
            super(view);
            tvClaimnum=view.findViewById(R.id.tvClaimnum);
            tvTotAmt=view.findViewById(R.id.tvTotAmt);
            tvDate=view.findViewById(R.id.tvDate);
            tvapplyStatus=view.findViewById(R.id.tvapplyStatus);
            tvComment=view.findViewById(R.id.tvComment);
        }

        public void bind(final PersonnelClaim personnelClaim, final OnClaimClickListener listener) throws ParseException {
            // arrearDate holds the date converted from yyyy-MM-dd to dd-MM-yyyy for tvDate, or
            // the stored date when it does not parse.
            String arrearDate;
            try {
                // For example, 2023-04-05 would show as 05-04-2023; a date that fails to parse is
                // shown as stored.
                arrearDate = Library.getDateWithDay(personnelClaim.getArrearDate(), "yyyy-MM-dd","dd-MM-yyyy");
            } catch (ParseException e) {
                arrearDate = personnelClaim.getArrearDate();
            }
            // A null claim number leaves the heading as "Claim # " with nothing after it.
            String claimNum = personnelClaim.getArrearNum()!=null?personnelClaim.getArrearNum():"";
            tvClaimnum.setText("Claim # "+ claimNum);
            // The amount is shown as stored, with no currency sign, unlike the advance list.
            tvTotAmt.setText(personnelClaim.getArrearAmount());
            tvDate.setText(arrearDate);
            // getArrearStatusIndex must not be null, since equals is called on it; an unlisted
            // code reads "Re-Apply".
            tvapplyStatus.setText(personnelClaim.getArrearStatusIndex().equals("1")?"Approved":
                    (personnelClaim.getArrearStatusIndex().equals("2")?"Cancelled":
                            (personnelClaim.getArrearStatusIndex().equals("3")?"Applied":
                                    (personnelClaim.getArrearStatusIndex().equals("4")? "Declined" : "Re-Apply"))));

            // The tint mirrors the label: 3 (Applied) uses the Apply colour, 4 (Declined) the
            // Rejected colour, and an unlisted code the ReApply colour.
            tvapplyStatus.setBackgroundTintList(personnelClaim.getArrearStatusIndex().equals("1")? context.getResources().getColorStateList(R.color.colorApproved):
            (personnelClaim.getArrearStatusIndex().equals("2")? context.getResources().getColorStateList(R.color.colorCancelled):
                    (personnelClaim.getArrearStatusIndex().equals("3")? context.getResources().getColorStateList(R.color.colorApply):
                            (personnelClaim.getArrearStatusIndex().equals("4")? context.getResources().getColorStateList(R.color.colorRejected):
                                    context.getResources().getColorStateList(R.color.colorReApply)))));

            tvComment.setText(personnelClaim.getArrearComments());
            // The listener is set again on each bind, so a recycled row reports the claim it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(personnelClaim);
                }
            });
        }

    }
}
