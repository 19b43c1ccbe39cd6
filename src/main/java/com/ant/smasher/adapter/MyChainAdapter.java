/*
 * Lists chain members in a RecyclerView, numbering the rows from 1 and showing each member's first
 * name; addAll replaces the contents and refreshes the list.
 */
package com.ant.smasher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.smasher.R;
import com.ant.smasher.gson.MyChainInfo;

import java.util.ArrayList;

public class MyChainAdapter extends RecyclerView.Adapter<MyChainAdapter.ViewHolder> {

    ArrayList<MyChainInfo> data = new ArrayList<>();
    Context context;

    public MyChainAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends. A null list leaves the data empty, because the exception after
     * clear is caught and printed.
     */
    public void addAll(ArrayList<MyChainInfo> list) {
        try{
            data.clear();
            data.addAll(list);
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_my_chain, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Concatenating with "" makes this a CharSequence, so setText does not treat the number as
        // a resource id. Position 0 shows "1".
        holder.tvid.setText("" + (position + 1));
        holder.tvTitle.setText(data.get(position).user_firstname);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A distinct type per position means holders are never shared across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle,tvid;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle= itemView.findViewById(R.id.tvTitle);
            tvid= itemView.findViewById(R.id.txt_id);

        }

    }
}
