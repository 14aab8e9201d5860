/*
 * Debug screen that shows one ad unit's configuration and its line items. A caller opens it
 * through start, passing the ad unit id as an intent extra, and onCreate reads that id back.
 * loadAdUnit then binds the header text views and asks AdConfigManager for the config
 * asynchronously. When the callback returns, work moves to the UI thread: it either fills the text
 * fields and a RecyclerView of sorted line items, or shows an alert titled with the id when no
 * config came back.
 */
package com.welsalin.ads.core.internal.debug.adunit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.model.ILineItem;
import com.we.modoo.adconfig.AdConfigManager;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.util.StringDecoder;

import java.util.Collections;
import java.util.List;

public class AdUnitActivity extends Activity {
    /**
     * Intent extra key shared by start and onCreate; both sides must use this same constant or the
     * id read back is null.
     */
    public static final String EXTRA_AD_UNIT_ID = StringDecoder.decode("");
    public TextView nameText;
    public TextView adUnitIdText;
    public TextView loadModeText;
    public TextView timeOutText;
    public TextView bannerSizeText;
    public TextView refreshIntervalText;
    public RecyclerView recyclerView;
    public DebugLineItemAdapter adapter;
    /**
     * Ad unit id read from the launching intent in onCreate; it is null when the activity was
     * started without the extra, and it is sent unchanged to requestAdUnit and used as the error
     * dialog title.
     */
    public String adUnitId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, String adUnitId) {
        Intent intent = new Intent(context, AdUnitActivity.class);
        intent.putExtra(EXTRA_AD_UNIT_ID, adUnitId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welsalin_ads_activity_adunit);

        Intent intent = getIntent();
        adUnitId = intent.getStringExtra(EXTRA_AD_UNIT_ID);

        // Runs after setContentView and after adUnitId is set, since loadAdUnit looks up views in
        // this layout and sends that id in the request.
        loadAdUnit();
    }

    /**
     * Views are looked up before the request is sent, so the fields are already assigned when the
     * callback writes to them.
     */
    public final void loadAdUnit() {
        nameText = findViewById(R.id.textView_adUnitName);
        adUnitIdText = findViewById(R.id.textView_adUnitId);
        loadModeText = findViewById(R.id.textView_loadMode);
        timeOutText = findViewById(R.id.textView_lineItemRequestTimeOut);
        bannerSizeText = findViewById(R.id.textView_bannerAdSize);
        refreshIntervalText = findViewById(R.id.textView_bannerRefreshInterval);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // View work inside the callback is posted with runOnUiThread, since Android views must
        // only be touched on the main thread.
        AdConfigManager.getInstance().requestAdUnit(getApplicationContext(), adUnitId, new AdConfigManager.AdUnitCallback() {
            @Override
            public void onAdUnitLoaded(@Nullable AdUnitConfig adUnit, int resultCode, String errorMessage, String detailErrorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adUnit != null) {
                            nameText.setText(adUnit.getName());
                            adUnitIdText.setText(adUnit.getId());
                            loadModeText.setText(adUnit.getLoadMode().toString());
                            // The timeout comes from the first line item only and sits between two
                            // decoded labels; with zero line items the middle part is an empty
                            // string, so only the labels appear.
                            timeOutText.setText(StringDecoder.decode("")
                                + (adUnit.getLineItemCount() > 0 ? String.valueOf(((ILineItem) adUnit.getLineItemList().get(0)).getRequestTimeOut()) : "")
                                + StringDecoder.decode(""));

                            // Banner size and refresh interval rows apply only to ad types for
                            // which canIncludeBanner is true; for other types both rows are set to
                            // GONE so they take no layout space.
                            if (adUnit.getAdType().canIncludeBanner()) {
                                bannerSizeText.setText(StringDecoder.decode("") + adUnit.getBannerAdSize().getDesc());
                                refreshIntervalText.setText(String.format(StringDecoder.decode(""), adUnit.getBannerRefreshInterval()));
                            } else {
                                bannerSizeText.setVisibility(View.GONE);
                                refreshIntervalText.setVisibility(View.GONE);
                            }
                            // A new adapter is built on each successful load and attached after
                            // its items are set.
                            adapter = new DebugLineItemAdapter(AdUnitActivity.this);
                            // filterLineItems is called with null, and the returned list is sorted
                            // in place, so the items must be mutually comparable and on-screen
                            // order follows their natural ordering.
                            List lineItems = adUnit.filterLineItems(null);
                            Collections.sort(lineItems);
                            adapter.setItems(lineItems);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // The positive button's listener does nothing, so tapping it only
                            // dismisses the dialog through AlertDialog's default behavior.
                            new AlertDialog.Builder(AdUnitActivity.this)
                                    .setTitle(adUnitId)
                                    .setMessage(StringDecoder.decode(""))
                                    .setPositiveButton(StringDecoder.decode(""), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // do nothing
                                        }
                                    })
                                    .create().show();
                        }
                    }
                });
            }
        });
    }
}
