/*
 * Describes where ads go in a list: an ascending, duplicate-free list of fixed indexes plus an
 * optional repeat interval, where NO_REPEAT means none. Instances come from newPosition() with
 * chained adders, from fromJson, or from clone. The adders validate input and log through
 * AdapterAdParams.TAG, which the latest AdapterAdParams build sets. isValid() accepts any fixed
 * index or a usable repeat interval.
 */
package com.welsalin.ads.core.api.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welsalin.ads.core.api.utils.LogUtil;
import com.we.modoo.util.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 这个类用于定义广告的位置
 */
public class ClientPosition {

    public final static int NO_REPEAT = Integer.MAX_VALUE;

    public static final String FIXED_POSITIONS_KEY = StringDecoder.decode("");
    public static final String REPEAT_ENABLED_KEY = StringDecoder.decode("");
    public static final String REPEAT_POSITION_KEY = StringDecoder.decode("");

    @NonNull
    public final ArrayList<Integer> fixedPositions = new ArrayList<>();
    /**
     * Stays NO_REPEAT until setRepeatPosition receives a value from 2 to 65535.
     */
    public int repeatInterval = NO_REPEAT;

    /**
     * 创建副本
     *
     * @param src 需要复制的对象
     * @return 返回新创建的对象
     */
    @NonNull
    public static ClientPosition clone(@NonNull ClientPosition src) {
        // Gives the copy its own list, so later additions to either object do not affect the
        // other.
        ClientPosition dst = new ClientPosition();
        dst.fixedPositions.addAll(src.fixedPositions);
        dst.repeatInterval = src.repeatInterval;
        return dst;
    }

    public static ClientPosition fromJson(JSONObject extras) {
        ClientPosition clientPosition = new ClientPosition();
        if (extras != null) {
            // A missing key yields an empty string, whose empty piece the loop skips. Spaces are
            // removed before splitting.
            String fixedPosStr = extras.optString(FIXED_POSITIONS_KEY).trim().replace(" ", "");
            String[] fixedPosArray = fixedPosStr.split(StringDecoder.decode(""));
            for (String fixedPosition : fixedPosArray) {
                if (!TextUtils.isEmpty(fixedPosition)) {
                    // A non-numeric piece makes Integer.valueOf throw NumberFormatException out of
                    // fromJson.
                    clientPosition.addFixedPosition(Integer.valueOf(fixedPosition));
                }
            }
            // Only the value 1 enables repeating, and a missing key reads as 0. The interval still
            // passes setRepeatPosition's range check.
            boolean repeatEnabled = extras.optInt(REPEAT_ENABLED_KEY) == 1;
            if (repeatEnabled) {
                int repeatInterval = extras.optInt(REPEAT_POSITION_KEY);
                clientPosition.setRepeatPosition(repeatInterval);
            }
        }
        return clientPosition;
    }

    /**
     * 创建广告位置
     *
     * @return 返回新的广告位置
     */
    public static ClientPosition newPosition() {
        return new ClientPosition();
    }

    /**
     * 添加固定位置定义
     *
     * @param pos 广告插入的索引值
     * @return 广告位置对象
     */
    @NonNull
    public ClientPosition addFixedPosition(int... pos) {
        // A negative value logs and returns at once, so later values are dropped and earlier ones
        // kept. For example, (4, -1, 2) keeps only 4.
        for (int p : pos) {
            // 参数校验
            if (p < 0) {
                LogUtil.e(AdapterAdParams.TAG, StringDecoder.decode("") + p);
                return this;
            }

            // 按顺序插入，保持索引值有序
            int idx = Collections.binarySearch(fixedPositions, p);
            if (idx < 0) { // 没找到重复值，此处 ~idx 表示插入点
                fixedPositions.add(~idx, p);
            }
        }
        return this;
    }

    /**
     * 获取固定位置
     *
     * @return 返回广告位置列表
     */
    @NonNull
    public List<Integer> getFixedPositions() {
        // Returns the live list, so edits made through it bypass the ordering and duplicate
        // checks.
        return fixedPositions;
    }

    /**
     * 获取重复间隔
     *
     * @return 返回重复间隔
     */
    public int getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * 校验广告位置是否有效
     *
     * @return 返回是否有效
     */
    public boolean isValid() {
        boolean ret;
        if (fixedPositions.size() > 0) {
            ret = true;
        } else {
            // The > 1 test also rejects 0, 1 or negative values written straight to the public
            // field.
            ret = repeatInterval != NO_REPEAT && repeatInterval > 1;
        }
        LogUtil.d(AdapterAdParams.TAG, StringDecoder.decode("") + ret);
        return ret;
    }

    /**
     * 设置重复位置
     *
     * @param pos 重复位置的 每隔多少项
     * @return 返回广告位置对象
     */
    @NonNull
    public ClientPosition setRepeatPosition(int pos) {
        // 参数校验
        if (pos < 2 || pos > 0xFFFF) {
            LogUtil.e(AdapterAdParams.TAG, StringDecoder.decode("") + pos);
            // An out-of-range value clears any earlier interval instead of keeping it.
            this.repeatInterval = NO_REPEAT;
        } else {
            this.repeatInterval = pos;
        }
        return this;
    }

    @Override
    public String toString() {
        // Prints a fixed text instead of Integer.MAX_VALUE when no repeat interval is set.
        return StringDecoder.decode("") + fixedPositions
                + StringDecoder.decode("")
                + (repeatInterval == NO_REPEAT ? (Object) StringDecoder.decode("") : (Object) Integer.valueOf(repeatInterval));
    }
}
