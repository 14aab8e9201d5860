/*
 * RecyclerView holder that only wraps the given item view, with no fields or binding logic.
 */
package com.welsalin.ads.core.internal.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
