/*
 * Stand-in for Umeng analytics (no analytics server here): events are kept in memory, where a run
 * can read them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** An event: its id and values. */
    public static class Event {
        public final String id;
        public final Map<String, Object> values;

        Event(String id, Map<String, Object> values) {
            this.id = id;
            this.values = values;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        events.add(new Event(eventId, values));
    }
}
