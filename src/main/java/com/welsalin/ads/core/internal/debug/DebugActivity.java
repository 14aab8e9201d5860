/*
 * Shows a debug screen listing SDK state in a RecyclerView. onCreate sets the layout and then
 * calls setupRecyclerView, which needs that layout for findViewById and builds the rows through
 * buildItems. buildItems appends three sections in order, general info, mediation info and ad-unit
 * info, each opened by a Label header, into one list of BaseModel rows given to
 * DebugRecyclerAdapter. Values come from the WelsaLinAds default instance and DebugHelper and are
 * read when the list is built.
 */
package com.welsalin.ads.core.internal.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;
import com.we.modoo.adunit.AdUnitConfig;
import com.we.modoo.model.BaseModel;
import com.we.modoo.model.KeyValue;
import com.we.modoo.model.Label;
import com.we.modoo.model.TrackedItem;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DebugActivity extends Activity {
    public RecyclerView recyclerView;
    public DebugRecyclerAdapter adapter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void setupRecyclerView() {
        // Must run after setContentView, or the view lookup finds nothing.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DebugRecyclerAdapter(this);
        // Rows are set before the adapter is attached, so the first layout already shows them all.
        adapter.setItems(buildItems());
        recyclerView.setAdapter(adapter);
    }

    public final void addGeneralInfo(List<BaseModel> items) {
        items.add(new Label(StringDecoder.decode("")));
        // The app id set is shown in its toString form.
        items.add(new KeyValue(StringDecoder.decode(""), DebugHelper.getInstance().getAppIdSet().toString()));
        items.add(new KeyValue(StringDecoder.decode(""), WelsaLinAds.getDefault().getUid()));
        items.add(new KeyValue(StringDecoder.decode(""), StringDecoder.decode("")));
        items.add(new KeyValue(StringDecoder.decode(""), String.valueOf(WelsaLinAds.getDefault().isLogEnable())));
        // The consent flag selects one of two fixed texts.
        items.add(new KeyValue(StringDecoder.decode(""), StringDecoder.decode(WelsaLinAds.getDefault().isGdprConsent() ? "" : "")));
        // Optional rows: the test server appears only when set, and the filter and network-config
        // rows only when those objects are non-null; those two rows show a fixed text, not the
        // objects' contents.
        if (!TextUtils.isEmpty(WelsaLinAds.getDefault().getTestServer())) {
            items.add(new KeyValue(StringDecoder.decode(""), WelsaLinAds.getDefault().getTestServer()));
        }
        if (WelsaLinAds.getDefault().getLineItemFilter() != null) {
            items.add(new KeyValue(StringDecoder.decode(""), StringDecoder.decode("")));
        }
        if (WelsaLinAds.getDefault().getGlobalNetworkConfigs() != null) {
            items.add(new KeyValue(StringDecoder.decode(""), StringDecoder.decode("")));
        }
    }

    public final List<BaseModel> buildItems() {
        List<BaseModel> items = new ArrayList<>();
        // Call order here sets the section order on screen.
        addGeneralInfo(items);
        addMediationInfo(items);
        addAdUnitInfo(items);
        return items;
    }

    public final void addMediationInfo(List<BaseModel> items) {
        items.add(new Label(StringDecoder.decode("")));
        final Network[] networks = Network.values();
        MediationInfo mediationInfo;
        for (Network network : networks) {
            // The PANGLE constant is skipped and never gets a row.
            if (network == Network.PANGLE) {
                continue;
            }
            mediationInfo = DebugHelper.getMediationInfo(network);
            // Networks for which DebugHelper returns null get no row.
            if (mediationInfo != null) {
                items.add(mediationInfo);
            }
        }
    }

    public final void addAdUnitInfo(List<BaseModel> items) {
        items.add(new Label(StringDecoder.decode("")));
        // Looping over AdType.values() rather than the map keeps sections in enum order.
        final Map<AdType, Set<AdUnitConfig>> adUnitMap = DebugHelper.getInstance().getAdUnitMap();
        final AdType[] adTypes = AdType.values();
        Set<AdUnitConfig> adUnitConfigs;
        for (AdType adType : adTypes) {
            adUnitConfigs = adUnitMap.get(adType);
            // A type gets a header only when it has at least one unit config.
            if (adUnitConfigs != null && !adUnitConfigs.isEmpty()) {
                items.add(new Label(adType.getName()));
                for (AdUnitConfig adUnitConfig : adUnitConfigs) {
                    // Each unit config becomes one row with its name, id and load mode as text.
                    items.add(new TrackedItem(adUnitConfig.getName(), adUnitConfig.getId(),
                            adUnitConfig.getLoadMode().toString()));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welsalin_ads_activity_debug);
        setupRecyclerView();
    }
}
