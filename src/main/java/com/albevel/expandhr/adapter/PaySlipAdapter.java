/*
 * Shows pay slips in a RecyclerView with name, month, currency, and net, basic, gross, earning and
 * deduction amounts. Amounts arrive as text, are parsed as doubles and printed with the number
 * grouping of the English (India) locale; a tap hands the whole slip to the listener.
 * loadWithNewData swaps in a copy of a new list and redraws every row.
 */
package com.albevel.expandhr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.albevel.expandhr.R;
import com.albevel.expandhr.listener.OnPaySlipClickListener;
import com.albevel.expandhr.model.payslip.PaySlip;
import com.albevel.expandhr.utility.Library;
import com.google.android.material.textview.MaterialTextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaySlipAdapter extends RecyclerView.Adapter<PaySlipAdapter.MyViewHolder> {
    private List<PaySlip> paySlips;
    private OnPaySlipClickListener listener;

    /**
     * The first list is kept as given, not copied, unlike in loadWithNewData.
     */
    public PaySlipAdapter(List<PaySlip> paySlips, OnPaySlipClickListener listener) {
        this.paySlips = paySlips;
        this.listener=listener;
    }

    public void loadWithNewData(List<PaySlip> newPaySlips) {
        // Copying means later changes to the caller's list do not alter the rows unless this is
        // called again; notifyDataSetChanged then rebinds all rows, since no per-item difference
        // is computed.
        paySlips = new ArrayList<>(newPaySlips);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payslip, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(paySlips.get(position));
    }

    @Override
    public int getItemCount() {
        return paySlips.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView tvContactName, tvNetPay, tvBasicAmount, tvGrossAmount, tvEarningAmount, tvDeductionAmount, tvCurrency, tvMonth;


        public MyViewHolder(View view) {
            super(view);
            tvContactName = view.findViewById(R.id.tv_contactName);
            tvNetPay = view.findViewById(R.id.tv_netAmount);
            tvBasicAmount = view.findViewById(R.id.tv_basicAmount);
            tvGrossAmount = view.findViewById(R.id.tv_grossAmount);
            tvEarningAmount = view.findViewById(R.id.tv_earningAmount);
            tvDeductionAmount = view.findViewById(R.id.tv_deductionAmount);
            tvCurrency = view.findViewById(R.id.tv_currency);
            tvMonth = view.findViewById(R.id.tv_month);
        }


        public void bind(final PaySlip paySlip) {
            tvContactName.setText(paySlip.getContactName().trim());
            // NumberFormat for en-IN groups digits in Indian style on Android, so 1234567.5 shows
            // as 12,34,567.5, and it keeps up to three decimals by default. A non-numeric amount
            // makes parseDouble throw NumberFormatException, which is not caught here.
            tvNetPay.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Double.parseDouble(paySlip.getNetPay().trim())));
            // Basic pay alone is first passed through Library.getTwoDecimalPlaceValue before it is
            // parsed.
            tvBasicAmount.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Double.parseDouble(Library.getTwoDecimalPlaceValue(paySlip.getBasicPay()))));
            tvGrossAmount.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Double.parseDouble(paySlip.getGrossPay())));
            tvEarningAmount.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Double.parseDouble(paySlip.getEar())));
            tvDeductionAmount.setText(NumberFormat.getNumberInstance(new Locale("en", "in")).format(Double.parseDouble(paySlip.getDed())));
            tvCurrency.setText("Currency : " + paySlip.getCurrencyCode());
            tvMonth.setText(paySlip.getMonthName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(paySlip);
                }
            });
        }
    }

}
