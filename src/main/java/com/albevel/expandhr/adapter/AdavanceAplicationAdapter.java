/*
 * Shows advance applications as rows: applied date, rupee amount, advance type with an optional
 * application number, purpose, and a status label whose tint matches the status. A tap on a row
 * passes that row's application to the click listener. The holder is an inner, non-static class,
 * so bind can reach the adapter's context to load the tint colours.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnAdvanceApplicationClickListener;
import com.albevel.expandhr.model.AdvanceApplication;
import com.albevel.expandhr.utility.Library;
import com.google.android.material.textview.MaterialTextView;

import java.text.ParseException;
import java.util.List;

public class AdavanceAplicationAdapter extends RecyclerView.Adapter<AdavanceAplicationAdapter.MyViewHolder> {
    private List<AdvanceApplication> advanceApplication;
    private final OnAdvanceApplicationClickListener listener;
    private Context context;

    public AdavanceAplicationAdapter(Context context, List<AdvanceApplication> advanceApplication, OnAdvanceApplicationClickListener listener) {
        this.advanceApplication = advanceApplication;
        this.listener = listener;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_advapplicationlisting, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // bind declares ParseException but already catches the date failure itself, so this
            // catch only logs.
            holder.bind(advanceApplication.get(position), listener);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null; its size is read on every call.
        return advanceApplication.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

       public MaterialTextView tvApplicationDate, tvAmount, tvPurpose, tvType, tvApplicationStatus;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvType=itemView.findViewById(R.id.tvType);
            tvAmount=itemView.findViewById(R.id.tv_amount);
            tvApplicationDate=itemView.findViewById(R.id.tv_applicationDate);
            tvApplicationStatus=itemView.findViewById(R.id.tvApplicationStatus);
            tvPurpose=itemView.findViewById(R.id.tv_purpose);


        }

        public void bind(final AdvanceApplication advanceApplication, final OnAdvanceApplicationClickListener listener) throws ParseException {
            // The applied date is converted from yyyy-MM-dd to dd-MM-yyyy; one that does not parse
            // is shown as stored.
            try {
                // For example, 2023-04-05 would show as 05-04-2023, going by the patterns passed
                // to getDateWithDay.
                tvApplicationDate.setText(Library.getDateWithDay(advanceApplication.getAppliedDate(), "yyyy-MM-dd","dd-MM-yyyy"));
            } catch (ParseException e) {
                tvApplicationDate.setText(advanceApplication.getAppliedDate());
            }
            // The amount is shown exactly as stored, after a rupee sign and a space.
            tvAmount.setText("₹ " +advanceApplication.getAppliedAmount());
            // Only "1" gives Salary; any other value gives Work.
            String against = advanceApplication.getAdvAgainst().equals("1")?"Salary":"Work";
            // A non-null application number is appended in brackets: number 42 gives "Against :
            // Salary (42)", and null gives just "Against : Salary".
            String appno = advanceApplication.getAdvAppNo()!=null?" ("+advanceApplication.getAdvAppNo()+")":"";
            tvType.setText("Against : "+against+appno);
            tvPurpose.setText(advanceApplication.getPurpose());
            /* 0-Applied, 1-Approved, 2-Rejected, 3-Cancelled, other-Re-apply */
           tvApplicationStatus.setText(advanceApplication.getAdvanceStatusIndex().equals("0")?"Applied":
                    (advanceApplication.getAdvanceStatusIndex().equals("1")? "Approved":
                            (advanceApplication.getAdvanceStatusIndex().equals("2")? "Rejected":
                                    (advanceApplication.getAdvanceStatusIndex().equals("3")? "Cancelled" : "Re-Apply"
                                    ))));

                // The tint follows the same index codes as the label above. Any unlisted value
                // falls through to the default, matching the "Re-Apply" text.
                switch(advanceApplication.getAdvanceStatusIndex()) {
                    case "0": tvApplicationStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorApply));
                        break;
                    case "1": tvApplicationStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorApproved));
                        break;
                    case "2": tvApplicationStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorRejected));
                        break;
                    case "3": tvApplicationStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorCancelled));
                        break;
                    default : tvApplicationStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorReApply));

                }

            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(advanceApplication);
                }
            });
        }

    }
}
