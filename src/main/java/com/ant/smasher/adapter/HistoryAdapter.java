/*
 * Shows recharge history in a RecyclerView. addAll replaces the whole list and refreshes it. Each
 * row shows the amount followed by " Rupees", a status coloured by its value, the mobile number,
 * and the first word of the request time.
 */
package com.ant.smasher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.smasher.R;
import com.ant.smasher.gson.HistoryInfo;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Owned by the adapter; addAll copies entries in, so the caller's list object itself is not
     * kept.
     */
    ArrayList<HistoryInfo> data = new ArrayList<>();
    Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clearing first makes each call a full replace. A null list clears the data, throws inside
     * addAll, is printed, and still refreshes to an empty view.
     */
    public void addAll(ArrayList<HistoryInfo> list) {
        try {
            data.clear();
            data.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_history, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvAmount.setText(data.get(position).recharge_amount + " Rupees");
        holder.tvStatus.setText(data.get(position).recharge_status);

        // The status is compared lower-cased, so "On Hold" and "ON HOLD" both match. A status
        // outside these four keeps whatever text colour the view already had.
        if (data.get(position).recharge_status.toLowerCase().equals("on hold")) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.hold));

        } else if (data.get(position).recharge_status.toLowerCase().equals("complete")) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.success));
        } else if (data.get(position).recharge_status.toLowerCase().equals("refunded")) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.re_funded));
        } else if (data.get(position).recharge_status.toLowerCase().equals("pending")) {
            holder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        data.get(position).payment_method.equals("A1D08C25-06A6-4EB0-90E5-CEA153741003");

        holder.tv_mobile.setText(data.get(position).recharge_mobile);
        // Shows only the part before the first space, so "abc def" becomes "abc"; a value with no
        // space shows whole.
        holder.tvDate.setText(data.get(position).recharge_request.split(" ", 2)[0]);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivLogo;
        TextView tvAmount, tvStatus, tvDate;
        TextView tv_mobile;

        /**
         * Looks up the row views once, so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            tv_mobile = itemView.findViewById(R.id.tvmobile_no);
        }

    }
}
