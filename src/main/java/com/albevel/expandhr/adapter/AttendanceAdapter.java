/*
 * Shows attendance records as rows: the date, the in and out times with their locations, the hours
 * worked between them, and an error icon that opens a warning dialog with the record's message.
 * Times are stored as yyyy-MM-dd HH:mm:ss and displayed as hh:mm a. The hours are computed only
 * when both times are present, and are measured against the moment of binding if the in-time
 * cannot be read.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.UiHelper.AlertHelper;
import com.albevel.expandhr.model.attendance.Attendance;
import com.albevel.expandhr.utility.Library;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {
    private List<Attendance> attendances;
    private  Context context;

    public AttendanceAdapter(Context context,List<Attendance> attendances) {
        this.attendances = attendances;
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_attendancelisting, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            // bind throws no checked exceptions; each parse failure inside it is caught and
            // logged.
            holder.bind(attendances.get(position));

    }

    @Override
    public int getItemCount() {
        return attendances.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvWorkDur, tvAttendanceDate, tvAttendanceInTime, tvAttTimeInLocation,
                tvAttOutTime, tvAttTimeOutLocation;

        ImageView imageError;

        public MyViewHolder(View view) {
            super(view);

            tvWorkDur=view.findViewById(R.id.tv_work_dur);
            tvAttendanceDate=view.findViewById(R.id.tvAttendanceDate);
            tvAttendanceInTime=view.findViewById(R.id.tvAttendanceInTime);
            tvAttTimeInLocation=view.findViewById(R.id.tvAttTimeInLocation);
            tvAttOutTime=view.findViewById(R.id.tvAttOutTime);
            tvAttTimeOutLocation=view.findViewById(R.id.tvAttTimeOutLocation);
            imageError=view.findViewById(R.id.image_error);
        }

        public void bind(final Attendance attendance) {


            String workDuration="";
            // inTime defaults to the time of binding, so the duration is measured from now if the
            // in-time is empty or fails to parse.
            Date inTime= new Date();
            try {
                // The date is shown as dd-MM-yy, so 2023-04-05 becomes 05-04-23. If parsing fails,
                // the error is only logged and the label is not set.
                tvAttendanceDate.setText(Library.getDateWithDay(attendance.getDate(), "yyyy-MM-dd","dd-MM-yy"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // getInTime must not be null. An empty string means there is no check-in, so the label
            // is cleared and inTime keeps its default.
            if(attendance.getInTime().length()>0) {

                tvAttendanceInTime.setText(ValueFormatter.convertDate(attendance.getInTime(),"yyyy-MM-dd HH:mm:ss","hh:mm a"));
                try {
                    // The in-time is parsed a second time into a Date, separately from its display
                    // text, so it can feed the duration below.
                    inTime= ValueFormatter.getDate("yyyy-MM-dd HH:mm:ss",attendance.getInTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                tvAttendanceInTime.setText("");
            }
            tvAttTimeInLocation.setText(attendance.getTimeInlocation());

            // The duration is computed only inside this branch, so a record with no out-time shows
            // just " Hours".
            if(attendance.getOutTime().length()>0) {
                tvAttOutTime.setText(ValueFormatter.convertDate(attendance.getOutTime(),"yyyy-MM-dd HH:mm:ss","hh:mm a"));
                try {
                    Date outTime= ValueFormatter.getDate("yyyy-MM-dd HH:mm:ss",attendance.getOutTime());
                    // workDuration stays "" when there is no out-time or parsing fails, so the label then
                    // reads " Hours".
                    workDuration = ValueFormatter.getDateDiff(inTime,outTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                tvAttOutTime.setText("");
            }
            tvAttTimeOutLocation.setText(attendance.getTimeOutLocation());
            // For example, an empty workDuration produces " Hours".
            tvWorkDur.setText(workDuration+" Hours");

            // Only "1" shows the icon. INVISIBLE keeps the icon's space, so rows with and without
            // errors line up.
            if(attendance.getHasError().equals("1")) {
                imageError.setVisibility(View.VISIBLE);
            }
            else{
                imageError.setVisibility(View.INVISIBLE);
            }

              // The dialog shows the record's error message under the title Warning; the listener
              // is attached whether or not the icon is shown.
              imageError.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      AlertHelper.showDialogSingleBtn(context,"Warning",attendance.getErrorMsg());
                  }
              });

            }


    }
}
