package com.we.modoo.vast;

import java.util.HashMap;
import java.util.Map;

/** The VAST ads made so far, by their VAST XML: what the adapters load and VastActivity plays. */
public class VastCache {
    private static final VastCache INSTANCE = new VastCache();

    private final Map<String, VastCreative> creatives = new HashMap<>();

    public static VastCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String xml, VastCreative creative) {
        creatives.put(xml, creative);
    }

    public synchronized VastCreative get(String xml) {
        return creatives.get(xml);
    }
}
