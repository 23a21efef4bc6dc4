/*
 * Single-method sink for named analytics events with Bundle parameters.
 */
package ru.almeto.components.lib.firebase;

import android.os.Bundle;

public interface AnalyticsApi {
    void logEvent(String eventName, Bundle params);
}
