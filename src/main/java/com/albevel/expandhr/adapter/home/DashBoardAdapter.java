/*
 * Shows dashboard entries as label and value rows in a RecyclerView. onCreateViewHolder inflates a
 * row, and the holder records the value view's original text colours when it is created. bind sets
 * the label and value, then either applies the entry's colour resource or restores those recorded
 * colours. onBindViewHolder only looks up the entry by position and hands it to bind.
 */
package com.albevel.expandhr.adapter.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.model.home.DashBoard;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    private Context mContext;
    private List<DashBoard> dashBoardList;

    /**
     * A non-static inner class, so bind can use the adapter's mContext to resolve colour resource
     * ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView tvLabel, tvValue;
        ColorStateList valueColors;

        public MyViewHolder(View view) {
            super(view);

            tvLabel = view.findViewById(R.id.txt_label);
            tvValue = view.findViewById(R.id.txt_value);
            // This is read in the constructor, before any bind changes the colour. If it were read
            // later, it could capture an override left behind by an earlier entry.
            valueColors = tvValue.getTextColors();

        }

        public void bind(final DashBoard dashBoard) {

            tvLabel.setText(dashBoard.getLabel());
            tvValue.setText(dashBoard.getValue());

            // A zero colour id means no override: the layout's own text colour, also on a holder
            // recycled from an entry with a colour.
            if (dashBoard.getValueColorId() != 0) {
                // The id is resolved to a single colour int, which replaces the whole colour state
                // list of the view.
                tvValue.setTextColor(mContext.getResources().getColor(dashBoard.getValueColorId()));
            } else {
                tvValue.setTextColor(valueColors);
            }

        }
    }


    public DashBoardAdapter(Context mContext, List<DashBoard> dashBoardList) {
        this.mContext = mContext;
        this.dashBoardList = dashBoardList;
    }

    @Override
    public DashBoardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_data, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position stays below getItemCount, so the lookup stays within the list.
        final DashBoard dashBoard = dashBoardList.get(position);
        holder.bind(dashBoard);
    }

    @Override
    public int getItemCount() {
        return dashBoardList.size();
    }


}
