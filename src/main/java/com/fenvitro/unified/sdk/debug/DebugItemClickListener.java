/*
 * Handles taps on a debug list row by matching its title, then its category: it opens the
 * mediation debug page, copies the row's value to the clipboard, or starts the event list screen.
 */
package com.fenvitro.unified.sdk.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.fenvitro.unified.sdk.debug.event.EventListActivity;

public final class DebugItemClickListener implements View.OnClickListener {

    public final DebugViewHolder holder;
    public final DebugItem item;

    public DebugItemClickListener(DebugViewHolder holder, DebugItem item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Puts source on the clipboard as plain text under a fixed label, then shows info in a short
     * toast.
     */
    public final void copyToClipboard(String source, String info) {
        Context context = holder.itemView.getContext().getApplicationContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("Label", source));
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onClick(View v) {
        // Titles must match exactly, case included. A row that matches nothing does nothing.
        if (item.title.equals("Mediation")) {
            WelsaLinAds.getDefault().showDebugPage();
        } else if (item.title.equals("Apk KeyStore SHA1")) {
            copyToClipboard(item.value, "Copied SHA1");
        } else if (item.title.equals("OpenUdid")) {
            copyToClipboard(item.value, "Copied OpenUdid");
        } else if (item.category.equals("Event List")) {
            EventListActivity.start(holder.itemView.getContext());
        }
    }
}
