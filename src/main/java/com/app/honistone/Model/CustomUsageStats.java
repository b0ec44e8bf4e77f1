/*
 * Pairs a system UsageStats record with the icon drawn for its app.
 */
package com.app.honistone.Model;

import android.app.usage.UsageStats;
import android.graphics.drawable.Drawable;

public  class CustomUsageStats {
        public Drawable appIcon;
        public UsageStats usageStats;
    }
