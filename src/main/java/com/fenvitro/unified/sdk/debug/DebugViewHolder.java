/*
 * A bare RecyclerView holder for debug rows; it keeps no child views.
 */
package com.fenvitro.unified.sdk.debug;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DebugViewHolder extends RecyclerView.ViewHolder {

    public DebugViewHolder(View itemView) {
        super(itemView);
    }
}
