/*
 * setDefaults must run before any read, or every key reads as empty and false. It parses into a
 * local map and swaps that in under the lock, so a reader never sees a half-loaded map, and a
 * parse failure throws before the old values are touched. getBoolean builds on getString.
 */
package com.minevo.soundamplifier.equalizer.tasks;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote config values. No config server is reachable, so the values are the defaults of a
 * defaultsMap XML resource (entry, key, value), loaded once when the app starts. A missing key
 * reads as "" or false.
 */
public class RemoteConfig {
    private static final Map<String, String> values = new HashMap<>();

    public static void setDefaults(Context context, int xmlResId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            // tag names the element whose text comes next; key and value collect across one entry
            // and reset when it closes.
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    // Text is trimmed, and text under any other tag (such as the whitespace inside
                    // an entry, where tag is "entry") is ignored.
                    if ("key".equals(tag)) key = parser.getText().trim();
                    else if ("value".equals(tag)) value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    // An entry with no key is dropped and one with no value stores ""; a later
                    // entry with the same key replaces the earlier one.
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Unchecked, so an unreadable resource fails the caller rather than leaving partial
            // defaults.
            throw new IllegalStateException("Unreadable remote config defaults", e);
        }
        synchronized (values) {
            values.clear();
            values.putAll(defaults);
        }
    }

    public static String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value != null ? value : "";
        }
    }

    public static boolean getBoolean(String key) {
        // Only "true" in any case gives true; "1", "yes" or a missing key give false.
        return Boolean.parseBoolean(getString(key));
    }
}
