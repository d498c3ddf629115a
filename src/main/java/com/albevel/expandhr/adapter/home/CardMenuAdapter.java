/*
 * Fills a grid-style AdapterView with menu cards, each showing the icon and label of one CardMenu
 * entry. getCount gives the number of entries and getView builds the cell for one position. A tap
 * sends the entry's menu option index to the listener rather than the grid position, so the
 * callback names the option by its own index and not by where it sits in the grid.
 */
package com.albevel.expandhr.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.home.OnCardMenuLickListener;
import com.albevel.expandhr.model.home.CardMenu;

import java.util.List;

public class CardMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<CardMenu> mMenuList;
    private OnCardMenuLickListener mListener;

    public CardMenuAdapter(Context context, List<CardMenu> menuList, OnCardMenuLickListener listener) {
        this.mContext = context;
        this.mMenuList = menuList;
        this.mListener = listener;
    }

    public int getCount() {
        return mMenuList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // a fresh cell is inflated for every position
        View grid;

        // The inflater comes from the context stored at construction, not from the parent view.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grid = inflater.inflate(R.layout.grid_card_home, null);

        ImageView imageIcon = grid.findViewById(R.id.image_icon);
        TextView txtMenu = grid.findViewById(R.id.txt_menu);

        imageIcon.setImageResource(mMenuList.get(position).getImageId());
        txtMenu.setText(mMenuList.get(position).getText());

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The final position parameter is captured, and the entry is looked up when the
                // tap happens. If the list has changed since the cell was built, the handler reads
                // whatever entry is at that position then.
                mListener.onMenuClick(mMenuList.get(position).getMenuOptionIndex());
            }
        });

        return grid;
    }
}
