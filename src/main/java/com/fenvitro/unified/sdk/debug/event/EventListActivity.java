/*
 * Builds one text row per record in EmbedHelper's event log, in the order the copy returns them,
 * and shows the rows in a plain ListView.
 */
package com.fenvitro.unified.sdk.debug.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.we.modoo.sdkversion.EmbedHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the events the event SDK delivered in this run, newest first, as EmbedHelper logged them.
 */
public class EventListActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EventListActivity.class);
        // Starting an activity from a non-activity context needs NEW_TASK; when started from an
        // activity, the page joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.US keeps the digits ASCII on every device.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        List<String> rows = new ArrayList<>();
        for (EmbedHelper.EventRecord record : EmbedHelper.getEventLogCopy()) {
            // Each row reads the time, two spaces and the event name, then the params on a second
            // line.
            rows.add(format.format(new Date(record.timestamp)) + "  " + record.eventName + "\n" + record.params);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
