/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * The size of a banner in dp, with the anchored adaptive size computed as the SDK documents it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (width == FULL_WIDTH) {
            return metrics.widthPixels;
        }
        return Math.round(width * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(height * metrics.density);
    }

    /**
     * An anchored adaptive banner for the current orientation: width as given, height from the
     * width (the standard banner heights scaled), at most 15% of the screen height and 90 dp, at
     * least 50 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        if (context == null) {
            return INVALID;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = Math.round(metrics.heightPixels / metrics.density);
        int byWidth;
        if (width > 655) {
            byWidth = Math.round(width / 728f * 90);
        } else if (width > 632) {
            byWidth = 81;
        } else if (width > 526) {
            byWidth = Math.round(width / 468f * 60);
        } else if (width > 432) {
            byWidth = 68;
        } else {
            byWidth = Math.round(width / 320f * 50);
        }
        int height = Math.max(Math.min(byWidth, Math.min(90, Math.round(screenHeight * 0.15f))), 50);
        return new AdSize(width, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
