/*
 * Turns a map from each permission to its reason into RecyclerView rows. The constructor copies
 * the map's entries into a list once, and the three adapter callbacks read that list: getItemCount
 * for its size, onCreateViewHolder to inflate a row whose two text views the ViewHolder finds, and
 * onBindViewHolder to put an entry's key and value into them.
 */
package com.draralia.privacy.policy.permissioncheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.privacy.policy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permission list: one row a permission, its description and the hint of why it is asked.
 */
public class PermissionRvAdapter extends RecyclerView.Adapter<PermissionRvAdapter.ViewHolder> {

    public final LayoutInflater inflater;
    public final List<Map.Entry<String, String>> items;

    public PermissionRvAdapter(Context context, HashMap<String, String> permissionDescMap) {
        inflater = LayoutInflater.from(context);
        // Rows follow the HashMap's iteration order, not the order the keys were put in; keys
        // added to the map later get no row, since the list is built only here.
        items = new ArrayList<>(permissionDescMap.entrySet());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself; the parent
        // is passed so the row's layout params are applied.
        return new ViewHolder(inflater.inflate(R.layout.permission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(items.get(position).getKey());
        holder.hint.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView hint;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.permission_name);
            hint = itemView.findViewById(R.id.permission_hint);
        }
    }
}
