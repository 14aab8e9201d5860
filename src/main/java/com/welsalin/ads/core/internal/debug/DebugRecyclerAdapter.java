/*
 * Feeds a RecyclerView on the debug screen from a mixed list of BaseModel items, drawing each one
 * with a row type chosen from its class. getItemViewType maps Label, KeyValue, MediationInfo and
 * TrackedItem to codes 0 to 3. onCreateViewHolder inflates the matching layout and holder for each
 * code, and onBindViewHolder recomputes the code to cast the holder and fill it. The three
 * switches must agree on these codes, because binding casts the holder it receives without
 * checking. Tapping an ad unit row opens AdUnitActivity through the activity passed to the
 * constructor.
 */
package com.welsalin.ads.core.internal.debug;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsalin.ads.R;
import com.welsalin.ads.core.internal.debug.adunit.AdUnitActivity;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;
import com.we.modoo.model.BaseModel;
import com.we.modoo.model.KeyValue;
import com.we.modoo.model.Label;
import com.we.modoo.model.TrackedItem;
import com.we.modoo.util.StringDecoder;

import java.util.List;

public class DebugRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set through setItems before the RecyclerView asks for a count, since getItemCount
     * calls size() on it with no null check.
     */
    public List<BaseModel> items;

    /**
     * Host activity that ad unit rows use to launch AdUnitActivity.
     */
    public Activity activity;

    public DebugRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in counts and
     * binding.
     */
    public void setItems(List<BaseModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins; any other BaseModel gets -1, for
        // which onCreateViewHolder has no layout and yields null.
        BaseModel item = items.get(position);

        if (item instanceof Label) {
            return 0;
        }
        if (item instanceof KeyValue) {
            return 1;
        }
        if (item instanceof MediationInfo) {
            return 2;
        }

        if (item instanceof TrackedItem) {
            return 3;
        }

        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            // The code is recomputed from the item and the holder is cast to match it; this relies
            // on RecyclerView having created the holder for the same code.
            BaseModel item = items.get(position);

            switch (getItemViewType(position)) {
                case 0:
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.bind((Label) item);
                    break;
                case 1:
                    final GlobalViewHolder globalViewHolder = (GlobalViewHolder) holder;
                    globalViewHolder.bind((KeyValue) item);
                    break;
                case 2:
                    MediationViewHolder mediationViewHolder = (MediationViewHolder) holder;
                    mediationViewHolder.bind((MediationInfo) item);
                    break;
                case 3:
                    final AdUnitViewHolder adUnitViewHolder = (AdUnitViewHolder) holder;
                    adUnitViewHolder.bind(activity, (TrackedItem) item);
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Each layout is inflated with attachToRoot false, so RecyclerView adds the row
                // itself while the parent's layout params still apply.
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_title, parent, false));
            case 1:
                return new GlobalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_global, parent, false));
            case 2:
                return new MediationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_mediation, parent, false));

            case 3:
                return new AdUnitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_adunit, parent, false));

            default:
                return null;
        }
    }

    /**
     * Shows a Label's text in a single title view.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textView_title);
        }

        public void bind(Label label) {
            titleView.setText(label.text);
        }
    }

    /**
     * Shows a KeyValue as a key line and a value line.
     */
    public static class GlobalViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView infoView;

        public GlobalViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textView_title);
            infoView = itemView.findViewById(R.id.textView_info);
        }

        public void bind(KeyValue keyValue) {
            titleView.setText(keyValue.key);
            infoView.setText(keyValue.value);
        }
    }

    public static class MediationViewHolder extends RecyclerView.ViewHolder {

        public TextView networkNameView;
        public TextView sdkVersionView;
        public TextView mediationVersionView;
        public TextView debugModeView;
        public TextView testModeView;

        public MediationViewHolder(View itemView) {
            super(itemView);

            networkNameView = itemView.findViewById(R.id.textView_network_name);
            sdkVersionView = itemView.findViewById(R.id.textView_sdk_version);
            mediationVersionView = itemView.findViewById(R.id.textView_mediation_version);

            debugModeView = itemView.findViewById(R.id.textView_debug_mode);
            testModeView = itemView.findViewById(R.id.textView_test_mode);

        }

        /**
         * Null or empty versions are shown as a decoded placeholder instead of a blank, and each
         * boolean mode flag picks one of two decoded strings.
         */
        public void bind(MediationInfo mediationInfo) {
            networkNameView.setText(mediationInfo.mNetworkName);
            sdkVersionView.setText(TextUtils.isEmpty(mediationInfo.mSdkVersion) ? StringDecoder.decode("") : mediationInfo.mSdkVersion);
            mediationVersionView.setText(TextUtils.isEmpty(mediationInfo.mMediationVersion) ? StringDecoder.decode("") : mediationInfo.mMediationVersion);
            debugModeView.setText(mediationInfo.mDebugMode ? StringDecoder.decode("") : StringDecoder.decode(""));
            testModeView.setText(mediationInfo.mTestMode ? StringDecoder.decode("") : StringDecoder.decode(""));
        }
    }

    public static class AdUnitViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView idView;
        public TextView loadModeView;

        public AdUnitViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.textView_adUnitName);
            idView = itemView.findViewById(R.id.textView_adUnitId);
            loadModeView = itemView.findViewById(R.id.textView_loadMode);
        }

        /**
         * The item's url field is shown as the unit id and also passed to AdUnitActivity on tap,
         * while extra fills the load mode view.
         */
        public void bind(final Activity activity, final TrackedItem item) {
            nameView.setText(item.title);
            idView.setText(item.url);
            loadModeView.setText(item.extra);

            // A new listener is set on every bind because holders are recycled; it captures this
            // bind's item, so a reused row opens the unit it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUnitActivity.start(activity, item.url);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
