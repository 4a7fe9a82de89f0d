/*
 * Checks that EventTracker.onEvent passes an event on to the Umeng SDK, recorded here by
 * ShadowMobclickAgent, only when the application is not marked debuggable.
 */
package com.ixlavan.wyw.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class EventTrackerTest {

    @Test
    public void onEventReachesTheSdkOnlyWhenNotDebuggable() {
        ShadowMobclickAgent.events.clear();
        Application app = RuntimeEnvironment.getApplication();

        // Clears FLAG_DEBUGGABLE on the live ApplicationInfo, so the tracker sees a release build.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        EventTracker.onEvent(app, EventKeys.ACTIVITY_RESUME);
        assertEquals(1, ShadowMobclickAgent.events.size());
        assertEquals(EventKeys.ACTIVITY_RESUME, ShadowMobclickAgent.events.get(0).getKey());

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        EventTracker.onEvent(app, EventKeys.ACTIVITY_RESUME);
        // With the flag set, the count stays at one: the second event was dropped.
        assertEquals(1, ShadowMobclickAgent.events.size());
    }
}
