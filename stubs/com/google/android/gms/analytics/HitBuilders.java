// Stand-in for Google Analytics (not to be had here): builds hits as maps of their fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    /** the fields of one hit, shared by both builders */
    public static class HitBuilder {
        final Map<String, String> hit = new LinkedHashMap<>();

        HitBuilder(String type) {
            hit.put("type", type);
        }

        /** build */
        public Map<String, String> a() {
            return new LinkedHashMap<>(hit);
        }
    }

    public static final class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        /** setCategory */
        public EventBuilder a(String category) {
            hit.put("category", category);
            return this;
        }

        /** setAction */
        public EventBuilder b(String action) {
            hit.put("action", action);
            return this;
        }

        /** setLabel */
        public EventBuilder c(String label) {
            hit.put("label", label);
            return this;
        }
    }

    public static final class TimingBuilder extends HitBuilder {
        public TimingBuilder() {
            super("timing");
        }

        /** setCategory */
        public TimingBuilder b(String category) {
            hit.put("category", category);
            return this;
        }

        /** setValue, in ms */
        public TimingBuilder a(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        /** setVariable */
        public TimingBuilder a(String name) {
            hit.put("variable", name);
            return this;
        }

        /** setLabel */
        public TimingBuilder c(String label) {
            hit.put("label", label);
            return this;
        }
    }
}
