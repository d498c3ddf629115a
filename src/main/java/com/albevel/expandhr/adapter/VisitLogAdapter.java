/*
 * Shows a list of visit logs in a RecyclerView, one row per entry with the visit date, the in and
 * out times with their location addresses, and the purpose. onCreateViewHolder inflates a row and
 * MyViewHolder looks up its six text views once. onBindViewHolder passes the entry at a position
 * to bind, which fills those views and sets a click handler that hands that entry to the listener.
 * getItemCount reads the stored list's size on every call.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnVisitItemClickListener;
import com.albevel.expandhr.model.visitlog.VisitLog;

import java.util.List;

public class VisitLogAdapter extends RecyclerView.Adapter<VisitLogAdapter.MyViewHolder> {

    private Context context;
    private List<VisitLog> visitLogs;
    private OnVisitItemClickListener listener;

    /**
     * A non-static inner class, so bind can reach the adapter's listener field without it being
     * passed in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVisitDate, tvInTime, tvInTimeLocationAddress, tvOutTime, tvOutTimeLocationAddress, tvPurpose;

        public MyViewHolder(View view) {
            super(view);

            tvVisitDate = view.findViewById(R.id.tvVisitDate);
            tvInTime = view.findViewById(R.id.tvInTime);
            tvInTimeLocationAddress = view.findViewById(R.id.tvInTimeLocationAddress);
            tvOutTime = view.findViewById(R.id.tvOutTime);
            tvOutTimeLocationAddress = view.findViewById(R.id.tvOutTimeLocationAddress);
            tvPurpose = view.findViewById(R.id.tvPurpose);

        }

        public void bind(final VisitLog visitLog) {

            tvVisitDate.setText(visitLog.getVisitDate());
            tvInTime.setText(visitLog.getInTime());
            tvInTimeLocationAddress.setText(visitLog.getInTimeLocationAddress());
            tvOutTime.setText(visitLog.getOutTime());
            tvOutTimeLocationAddress.setText(visitLog.getOutTimeLocationAddress());
            tvPurpose.setText(visitLog.getPurpose());

            // The handler is replaced on every bind, so a recycled row reports the entry it shows
            // now and not the one it first showed; visitLog is final so the anonymous class can
            // capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected visit log in callback
                    listener.onItemClick(visitLog);
                }
            });

        }
    }


    public VisitLogAdapter(Context context, List<VisitLog> visitLogs, OnVisitItemClickListener listener) {
        this.visitLogs = visitLogs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public VisitLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_visit_log, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // RecyclerView only asks for positions below getItemCount, so the index stays within 0 to
        // size minus 1.
        holder.bind(visitLogs.get(position));

    }

    @Override
    public int getItemCount() {
        return visitLogs.size();
    }

}
