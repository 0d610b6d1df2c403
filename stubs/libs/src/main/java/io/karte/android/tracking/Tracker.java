// Stand-in for the KARTE SDK for Android (io.karte.android.tracking.Tracker), written for this app's
// tests and runs: nothing is sent; every call is kept in order so that tests can read it.
package io.karte.android.tracking;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sends events, views, user identification and attributes to KARTE. */
public final class Tracker {
    /** One call the app made: kind is "track", "view", "identify" or "attribute". */
    public static final class Record {
        public final String kind;
        /** The event name, view name or user id; null for an attribute call. */
        public final String name;
        /** The view's title; null for the other kinds. */
        public final String title;
        /** The values given (empty when none). */
        public final Map<String, Object> values;

        Record(String kind, String name, String title, Map<String, ?> values) {
            this.kind = kind;
            this.name = name;
            this.title = title;
            this.values = values == null
                    ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new LinkedHashMap<String, Object>(values));
        }

        @Override
        public String toString() {
            return kind + " " + name + (title == null ? "" : " (" + title + ")") + " " + values;
        }
    }

    private static final List<Record> RECORDS = new ArrayList<>();

    private Tracker() {
    }

    /** An event with its values. */
    public static void track(String name, Map<String, ?> values) {
        add(new Record("track", name, null, values));
    }

    /** An event with its values given as JSON. */
    public static void track(String name, JSONObject values) {
        add(new Record("track", name, null, toMap(values)));
    }

    /** A screen view. */
    public static void view(String viewName, String title) {
        add(new Record("view", viewName, title, null));
    }

    /** Identifies the user by userId with the given values. */
    public static void identify(String userId, Map<String, ?> values) {
        add(new Record("identify", userId, null, values));
    }

    /** User attributes. */
    public static void attribute(Map<String, ?> values) {
        add(new Record("attribute", null, null, values));
    }

    /** Every call kept so far, oldest first. */
    public static synchronized List<Record> getRecords() {
        return new ArrayList<>(RECORDS);
    }

    /** Forgets the calls kept so far. */
    public static synchronized void clearRecords() {
        RECORDS.clear();
    }

    private static synchronized void add(Record record) {
        RECORDS.add(record);
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (json == null) {
            return map;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                map.put(key, json.get(key));
            } catch (JSONException e) {
                // keys() lists only present keys
            }
        }
        return map;
    }
}
