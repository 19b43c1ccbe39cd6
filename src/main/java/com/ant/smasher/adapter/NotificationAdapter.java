/*
 * Recycler adapter that shows one row per notification with its text and creation date. addAll
 * swaps in a fresh list and redraws. The view holder caches the two text views, so binding only
 * sets text by position.
 */
package com.ant.smasher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.smasher.R;
import com.ant.smasher.gson.NotifcationResp;

import java.util.ArrayList;

/**
 * Lists the notifications with their text and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * The adapter owns this list; addAll copies the given items into it, so later changes to the
     * caller's list do not show.
     */
    ArrayList<NotifcationResp.ResultData> data = new ArrayList<>();
    Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void addAll(ArrayList<NotifcationResp.ResultData> list) {
        try {
            // Cleared before copying, so a null list leaves the adapter empty: addAll throws, and
            // the exception is caught and printed.
            data.clear();
            data.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redraws on either path, including the emptied one.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_notification, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvMessage.setText(data.get(position).notification);
        holder.tvDate.setText(data.get(position).created_date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage, tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
