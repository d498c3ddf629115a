package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnListItemClickListener;
import com.albevel.expandhr.model.ListItem;

import java.util.List;

/**
 * Shows one name per row; tapping a row passes its ListItem to the listener.
 */
public class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.MyViewHolder> {

    private final OnListItemClickListener listener;
    private List<ListItem> listItems;
    private Context context;

    public ListItemAdapter(Context context, List<ListItem> listItems, OnListItemClickListener listener) {
        this.context = context;
        this.listItems = listItems;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(listItems.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemName;

        public MyViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tv_item_name);
        }

        public void bind(final ListItem item, final OnListItemClickListener listener) {
            tvItemName.setText(item.getItemName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
