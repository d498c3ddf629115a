/*
 * Shows a per-leave-type summary in a RecyclerView: allocated, applied, approved and remaining
 * counts plus the last leave date, one row per element of the caller's list. Counts arrive as
 * strings and pass through getDouble before being shown with one decimal place, and the date is
 * reformatted through Library.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.model.netleavecount.NetLeaveStatus;
import com.albevel.expandhr.utility.Library;

import java.text.ParseException;
import java.util.List;

public class LeaveCountAdapter extends RecyclerView.Adapter<LeaveCountAdapter.MyViewHolder> {

    private List<NetLeaveStatus> netLeaveStatuses;
    private Context context;
    public LeaveCountAdapter(Context context,List<NetLeaveStatus> netLeaveStatuses) {
        this.netLeaveStatuses = netLeaveStatuses;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutleavecount, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holderLeave, int position) {
        holderLeave.bind(netLeaveStatuses.get(position));
    }

    @Override
    public int getItemCount() {
        return netLeaveStatuses.size();
    }

    /**
     * Treats null or empty text as 0, so a missing count shows 0.0; any other text goes to
     * Double.parseDouble, whose NumberFormatException is not caught here.
     */
    private double getDouble(String numberStr){
        return  numberStr != null && numberStr.length()>0?Double.parseDouble(numberStr):0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLeaveType, tvAllocatedLeave,tvAppliedLeave,tvApprovedLeave,tvLastleaveDate,tvRemainingLeave;

        public MyViewHolder(View view) {
            super(view);
            tvLeaveType = view.findViewById(R.id.tvLeaveType);
            tvAllocatedLeave = view.findViewById(R.id.tvAllocatedLeave);
            tvAppliedLeave = view.findViewById(R.id.tvAppliedLeave);
            tvApprovedLeave = view.findViewById(R.id.tvApprovedLeave);
            tvLastleaveDate=view.findViewById(R.id.tvLastleaveDate);
            tvRemainingLeave = view.findViewById(R.id.tvRemainingLeave);
        }

        public void bind(final NetLeaveStatus netLeaveStatus) {
            tvLeaveType.setText(netLeaveStatus.getLeaveTypeName());
            // "%.1f" keeps one decimal and uses the default locale, so "7.5" shows as 7.5 and an
            // empty value as 0.0, each with that locale's decimal separator.
            tvAllocatedLeave.setText(String.format("%.1f", getDouble(netLeaveStatus.getAllowed())));
            tvAppliedLeave.setText(String.format("%.1f", getDouble(netLeaveStatus.getApplied())));
            tvApprovedLeave.setText(String.format("%.1f", getDouble(netLeaveStatus.getApproved())));
            tvRemainingLeave.setText(String.format("%.1f", getDouble(netLeaveStatus.getRemaining())));
            try {
                // Converts from yyyy-MM-dd to dd-MM-yyyy; if parsing fails, the trace is printed
                // and this view keeps whatever the recycled holder last showed.
                tvLastleaveDate.setText(Library.getDateWithDay(netLeaveStatus.getLastLeaveDate(),"yyyy-MM-dd","dd-MM-yyyy"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
