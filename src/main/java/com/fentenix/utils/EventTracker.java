/*
 * Tags each event with a session id and an order id, both held statically, and appends it to the
 * statistics log. beginSession resets the order id, and beginOrder replaces it.
 */
package com.fentenix.utils;

import com.fentenix.statistics.core.StatisticsAgent;

import java.util.Map;
import java.util.UUID;

/**
 * Tags each event with the current session and order and hands it to StatisticsAgent.
 */
public final class EventTracker {
    private static String sessionId = "";
    private static String orderId = "";

    public static void beginSession() {
        sessionId = UUID.randomUUID().toString();
        // A new session starts with no order, so its events carry an empty order field until
        // beginOrder runs.
        orderId = "";
    }

    public static void beginOrder() {
        orderId = UUID.randomUUID().toString();
    }

    public static void trackEvent(String event, Map<String, String> extra) {
        // For example "event|<session>|<order>|<millis>|pay|{k=v}". If extra is null the last
        // field and its separator are left out. Before any beginSession both ids are "".
        StatisticsAgent.onEvent("event|" + sessionId + "|" + orderId + "|" + System.currentTimeMillis()
                + "|" + event + (extra == null ? "" : "|" + extra));
    }
}
