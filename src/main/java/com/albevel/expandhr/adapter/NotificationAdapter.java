/*
 * Lists notification log entries in a RecyclerView with title, body and sent date, shading rows
 * that are already read. onBindViewHolder first lets the holder fill the texts and click handler,
 * then picks the row background from the read flag. A tap passes only the notification log id to
 * the listener, leaving the caller to look the entry up.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnNotificationClickListener;
import com.albevel.expandhr.model.notificationlog.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private OnNotificationClickListener listener=null;
    private List<Notification> notifications;
    private Context context;
    public NotificationAdapter(Context context, List<Notification> notifications, OnNotificationClickListener listener) {
        this.notifications= notifications;
        this.context=context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holderNotification, int position) {
        holderNotification.bind(notifications.get(position));

        // Only the exact string "1" counts as read and gets the light grey background; anything
        // else, such as "0", gets white. Both branches set a colour, so a recycled row never keeps
        // the last row's shade.
        if(notifications.get(position).getIsReaded().equals("1")){
            holderNotification.rowLayout.setBackgroundColor( Color.parseColor("#F0EEEE"));
        }

        else{
            holderNotification.rowLayout.setBackgroundColor( Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getItemCount() {
        return  notifications.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  tvTitle, tvBody,tvDate;
        public RelativeLayout rowLayout;

        public MyViewHolder(View view) {
            super(view);
            rowLayout = view.findViewById(R.id.rowLayout);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvBody = view.findViewById(R.id.tvBody);
            tvDate = view.findViewById(R.id.tvDate);

        }

        public void bind(final Notification notification) {
            tvTitle.setText(notification.getNotificationTitle());
            tvBody.setText(notification.getNotificationBody());
            // The sent date is shown as stored, with no reformatting.
            tvDate.setText(notification.getSentDate());

            // A new listener replaces the previous one on each bind, so a recycled row reports its
            // current notification's id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(notification.getNotificationLogID());
                }
            });
        }
    }
}
