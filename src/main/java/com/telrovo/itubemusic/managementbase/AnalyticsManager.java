/*
 * Keeps the given context and reads the analytics property id from ConfigApp; initializeGa has an
 * empty body, so calling it changes nothing.
 */
package com.telrovo.itubemusic.managementbase;

import android.content.Context;

import com.telrovo.itubemusic.configuration.ConfigApp;

public class AnalyticsManager {
    private static final String GA_PROPERTY_ID = ConfigApp.ANALYTICS_ID;
    Context context;

    public AnalyticsManager(Context context) {
        this.context = context;
    }

    /**
     * Analytics initialization; currently does nothing.
     */
    public void initializeGa() {
    }
}
