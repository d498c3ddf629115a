/*
 * Lists leave applications in a RecyclerView, one row per element of the caller's list, with type
 * and number, date range, day count and a coloured status label. bind turns the stored start and
 * end dates into display text and an inclusive day count, maps the status index to a label and a
 * matching background tint, and sets a row click that hands the leave record to the listener. The
 * Context given to the constructor supplies the tint colours and the Toast shown when binding
 * fails.
 */
package com.albevel.expandhr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnItemClickListener;
import com.albevel.expandhr.model.PersonnelLeave;
import com.albevel.expandhr.utility.Library;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.MyViewHolder> {

    /**
     * Gets the whole leave record when its row is tapped.
     */
    private final OnItemClickListener listener;
    private List<PersonnelLeave> personnelLeave;
    /**
     * Needed in bind for the colour resources and for the error Toast.
     */
    private Context context;

    public LeaveAdapter(Context context, List<PersonnelLeave> personnelLeave, OnItemClickListener listener) {
        this.personnelLeave = personnelLeave;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holderLeave, int position) {
        holderLeave.bind(personnelLeave.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return personnelLeave.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialTextView tvLeavenum, tvEndDate, tvStartDate, tvLeave;
        public MaterialTextView tvLeaveType, tvDate, tvDays, tvapplyStatus;

        public MyViewHolder(View view) {
            super(view);
            tvLeaveType = view.findViewById(R.id.txt_leave_type);
            tvDate = view.findViewById(R.id.txt_leave_date);
            tvDays = view.findViewById(R.id.txt_leave_days);
            tvapplyStatus = view.findViewById(R.id.txt_leave_status);
        }


        @SuppressLint("SetTextI18n")
        public void bind(final PersonnelLeave personnelLeave, final OnItemClickListener listener) {
            // Date parsing, conversions and status reads all sit inside this try; if any of them
            // throws, the Toast shows the message and the views not yet set keep what the recycled
            // holder last showed.
            try {
                String startDt = Library.getDateWithDay(personnelLeave.getLeaveStartDate(), "yyyy-MM-dd", "dd-MM-yyyy");
                long startTime = ValueFormatter.getMiliSecTime(personnelLeave.getLeaveStartDate(),"yyyy-MM-dd");
                String endDt =Library.getDateWithDay(personnelLeave.getLeaveEndDate(), "yyyy-MM-dd", "dd-MM-yyyy");
                long endTime = ValueFormatter.getMiliSecTime(personnelLeave.getLeaveEndDate(),"yyyy-MM-dd");
                // This is the number of days between the two dates, rounded so that an hour gained
                // or lost at a daylight-saving change does not count; 24*60*60*1000 = 86,400,000 ms.
                // For example, a 172,800,000 ms gap gives 2, and adding one counts both end days,
                // so it shows 3 Days.
                long diff = Math.round((endTime-startTime) / (24d * 60 * 60 * 1000));
                diff = diff + 1;
                String diffStr = "";
                // Only exactly one day takes the singular; for example, equal start and end dates
                // give 0 + 1 = 1 Day.
                if (diff == 1) {
                    diffStr = String.valueOf(diff) + " Day";
                } else {
                    diffStr = String.valueOf(diff) + " Days";
                }


                // Renders the type name in bold followed by the leave number in brackets, so type
                // Sick with number 12 shows Sick in bold, then (12).
                tvLeaveType.setText(Html.fromHtml("<b>" + personnelLeave.getLeaveTypeName() + "</b> (" + personnelLeave.getLeaveNum() + ")"));
                tvDate.setText(startDt + " to " + endDt);
                tvDays.setText(diffStr);
                // Index "0" reads Applied, "1" Approved, "2" Rejected, "3" Cancelled, and any
                // other value Re-Apply; the switch below uses the same cases so that label and
                // tint agree.
                tvapplyStatus.setText(personnelLeave.getLeaveStatusIndex().equals("0") ? "Applied" : (personnelLeave.getLeaveStatusIndex().equals("1") ? "Approved" : ((personnelLeave.getLeaveStatusIndex().equals("2") ? "Rejected" : (personnelLeave.getLeaveStatusIndex().equals("3") ? "Cancelled" : "Re-Apply")))));


                // Every branch sets a tint, which matters because a recycled holder would
                // otherwise keep the previous row's colour.
                switch (personnelLeave.getLeaveStatusIndex()) {
                    case "0":
                        tvapplyStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorApply));
                        break;
                    case "1":
                        tvapplyStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorApproved));
                        break;
                    case "2":
                        tvapplyStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorRejected));
                        break;
                    case "3":
                        tvapplyStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorCancelled));
                        break;
                    default:
                        tvapplyStatus.setBackgroundTintList(context.getResources().getColorStateList(R.color.colorReApply));
                        break;
                }

            } catch (Exception ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }


            // Set outside the try, so a row still responds to taps even when its text could not be
            // built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(personnelLeave);
                }
            });
        }
    }
}
