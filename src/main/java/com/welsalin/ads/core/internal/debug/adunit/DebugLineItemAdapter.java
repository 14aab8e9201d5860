/*
 * RecyclerView adapter for the debug screen's list of mediation line items. Every position reports
 * view type 0, so onCreateViewHolder inflates the line item row into a LineItemViewHolder.
 * onBindViewHolder then casts back to that holder and fills it from the item at that position. The
 * list is supplied through setItems before the adapter is attached.
 */
package com.welsalin.ads.core.internal.debug.adunit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsalin.ads.R;
import com.we.modoo.adunit.MediationLineItem;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public class DebugLineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list set by setItems; getItemCount and onBindViewHolder read it directly, so it must
     * be set before the adapter is attached.
     */
    public List<MediationLineItem> items;

    public DebugLineItemAdapter(Activity activity) {
    }


    /**
     * Stores the reference without copying or notifying observers, so calling this after the
     * adapter is attached needs a notify call before the list redraws.
     */
    public void setItems(List<MediationLineItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        MediationLineItem item = items.get(position);
        // Only type 0 is bound; a holder of any other type would be left untouched.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                LineItemViewHolder lineItemViewHolder = (LineItemViewHolder) holder;
                lineItemViewHolder.bind(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than 0; getItemViewType always returns 0, so that
        // path is not reached.
        switch (viewType) {
            case 0:
                View lineItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_lineitem, parent, false);
                return new LineItemViewHolder(lineItemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to an item only while the list order
        // does not change.
        return position;
    }

    public static class LineItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView adTypeText;
        public TextView networkNameText;
        public TextView priorityText;
        public TextView ecpmText;
        public TextView paramsText;

        public LineItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.textView_name);
            adTypeText = view.findViewById(R.id.textView_adtype);
            networkNameText = view.findViewById(R.id.textView_network_name);
            priorityText = view.findViewById(R.id.textView_priority);
            ecpmText = view.findViewById(R.id.textView_ecpm);
            paramsText = view.findViewById(R.id.textView_params);
        }

        /**
         * Priority and eCPM are each prefixed by a decoded label, and the params row shows the
         * line item's server JSON as is.
         */
        public void bind(MediationLineItem lineItem) {
            nameText.setText(lineItem.getName());
            adTypeText.setText(lineItem.getAdType().getName());
            networkNameText.setText(lineItem.getNetwork().getNetworkName());
            priorityText.setText(StringDecoder.decode("") + lineItem.getPriority());
            ecpmText.setText(StringDecoder.decode("") + lineItem.getEcpmString());
            paramsText.setText(lineItem.getServerJson());
        }
    }
}
