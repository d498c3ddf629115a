package com.albevel.expandhr.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.model.home.DashBoard;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

/**
 * Shows one label and value pair per DashBoard entry. The caller's list is kept by reference.
 */
public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    private Context mContext;
    private List<DashBoard> dashBoardList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView tvLabel, tvValue;

        public MyViewHolder(View view) {
            super(view);

            tvLabel = view.findViewById(R.id.txt_label);
            tvValue = view.findViewById(R.id.txt_value);

        }

        public void bind(final DashBoard dashBoard) {

            tvLabel.setText(dashBoard.getLabel());
            tvValue.setText(dashBoard.getValue());

            // A zero colour id means no override. The view then keeps whatever text colour it
            // already has, including one set for an earlier entry on a recycled holder.
            if (dashBoard.getValueColorId() != 0) {
                tvValue.setTextColor(mContext.getResources().getColor(dashBoard.getValueColorId()));
            }

        }
    }


    public DashBoardAdapter(Context mContext, List<DashBoard> dashBoardList) {
        this.mContext = mContext;
        this.dashBoardList = dashBoardList;
    }

    @Override
    public DashBoardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DashBoard dashBoard = dashBoardList.get(position);
        holder.bind(dashBoard);
    }

    @Override
    public int getItemCount() {
        return dashBoardList.size();
    }


}
