/*
 * Robolectric shadow that replaces both onEvent overloads of MobclickAgent. Each call adds its
 * event id and parameter map, null for the overload without one, to a static list that tests clear
 * and then read.
 */
package com.ixlavan.wyw.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Records the events handed to the Umeng SDK instead of sending them.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Static, so it outlives a single test and each test must clear it first; synchronized,
     * because events may be added from worker threads while the test thread polls.
     */
    public static final List<Map.Entry<String, Map<String, String>>> events =
            Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static void onEvent(Context context, String eventId) {
        events.add(new AbstractMap.SimpleEntry<>(eventId, null));
    }

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new AbstractMap.SimpleEntry<>(eventId, map));
    }
}
