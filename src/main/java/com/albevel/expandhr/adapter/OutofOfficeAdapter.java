/*
 * Lists out-of-office schedules in a RecyclerView: a type label with the schedule number, the
 * purpose, start and end dates, and a day count. bind chooses between two layouts by the schedule
 * type index: type "1" is a single official day, and any other type is a trip with its own start
 * and end dates whose inclusive length is computed from millisecond times. Date conversion can
 * throw ParseException, which bind passes up and onBindViewHolder catches and prints.
 */
package com.albevel.expandhr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.applibrary.helper.ui.ValueFormatter;
import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnOutofOfficeClickListener;
import com.albevel.expandhr.model.outofofficeschedule.OutofOffice;
import com.albevel.expandhr.utility.Library;
import com.google.android.material.textview.MaterialTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class OutofOfficeAdapter extends RecyclerView.Adapter<OutofOfficeAdapter.MyViewHolder> {
    private List<OutofOffice> outofOffices;
    private final OnOutofOfficeClickListener listener;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private DateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    public OutofOfficeAdapter(Context context, List<OutofOffice> outofOffices, OnOutofOfficeClickListener listener) {
        this.outofOffices = outofOffices;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_outofoffice, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A parse failure leaves the row partly filled, with the remaining views as the recycled
        // holder last showed them.
        try {
            holder.bind(outofOffices.get(position), listener);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return outofOffices.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialTextView tvType, tvPurpose, tvStartDate, tvEndDate, tvDay;

        public MyViewHolder(View view) {
            super(view);
            tvType = view.findViewById(R.id.tvType);
            tvPurpose = view.findViewById(R.id.tv_purpose);
            tvStartDate = view.findViewById(R.id.tv_startDate);
            tvEndDate = view.findViewById(R.id.tv_endDate);
            tvDay = view.findViewById(R.id.tv_day);
        }

        public void bind(final OutofOffice outofOffice, final OnOutofOfficeClickListener listener) throws ParseException {

            // Exactly "1" is Official; every other value is Trip.
            String schedule = outofOffice.getScheduleTypeIndexID().equals("1") ? "Official" : "Trip";
            // When the number is present, it is appended in brackets, so a trip numbered 7 shows
            // "Trip (7)"; a null number shows just "Trip".
            String outOfficeScheduleNum=outofOffice.getOutOfOfficeScheduleNum()!=null?" ("+outofOffice.getOutOfOfficeScheduleNum()+")":"";
            tvType.setText(schedule+outOfficeScheduleNum);
            tvPurpose.setText(outofOffice.getPurpose());
            // An official entry covers one day, so start and end both show the same day-out date
            // and the count is fixed at 1 day.
            if (outofOffice.getScheduleTypeIndexID().equals("1")) {
                tvStartDate.setText(Library.getDateWithDay(outofOffice.getDateOfDayOut(), "yyyy-MM-dd", "dd-MM-yyyy"));
                tvEndDate.setText(Library.getDateWithDay(outofOffice.getDateOfDayOut(), "yyyy-MM-dd", "dd-MM-yyyy"));
                tvDay.setText("1 day");
            } else {
                // Both trip dates are parsed with yyyy-MM-dd, the same pattern used for display
                // below, so one bad date stops the row before either date text is set.
                long startTimeInMillis = ValueFormatter.getMiliSecTime(outofOffice.getDateOfStartOut(), "yyyy-MM-dd");
                long endTimeInMillis = ValueFormatter.getMiliSecTime(outofOffice.getDateOfEndOut(), "yyyy-MM-dd");
                // This is an inclusive count at 86,400,000 ms per day, so a 172,800,000 ms gap
                // gives 2 + 1 = 3 days. Rounding keeps a gap that crosses a daylight-saving change
                // (an hour short or long) at its whole days.
                long diff = Math.round((endTimeInMillis - startTimeInMillis) / (24 * 60 * 60 * 1000.0));
                diff = diff + 1;
                tvStartDate.setText(Library.getDateWithDay(outofOffice.getDateOfStartOut(), "yyyy-MM-dd", "dd-MM-yyyy"));
                tvEndDate.setText(Library.getDateWithDay(outofOffice.getDateOfEndOut(), "yyyy-MM-dd", "dd-MM-yyyy"));
                // Only counts above one take the plural; a trip that starts and ends on the same
                // date shows 1 day.
                if (diff > 1) {
                    tvDay.setText(diff + " days");
                } else {
                    tvDay.setText(diff + " day");

                }

            }

            // Replaced on each bind, so a recycled row hands the listener its current schedule.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(outofOffice);
                }
            });
        }
    }
}
