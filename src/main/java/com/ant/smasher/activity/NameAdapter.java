/*
 * Adapts a list of strings to rows inflated from R.layout.dialogs, putting each string into the
 * row's text_dialog view.
 */
package com.ant.smasher.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ant.smasher.R;

import java.util.ArrayList;
import java.util.List;

public class NameAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> nameList = new ArrayList<>();

    public NameAdapter(@NonNull Context context, List<String> list) {
        super(context, 0 , list);
        mContext = context;
        nameList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses convertView when the list supplies one and inflates a fresh row otherwise. The
        // row is inflated with parent but not attached, because the list view adds it itself.
        View listItem = convertView;
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.dialogs,parent,false);

        TextView nameView =listItem.findViewById(R.id.text_dialog);

        nameView.setText(nameList.get(position).toString());

        return listItem;
    }
}
