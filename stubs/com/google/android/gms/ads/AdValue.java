/*
 * Stand-in for the Google Mobile Ads SDK public API (play-services-ads-api, not served by Maven Central).
 * The paid value of an ad impression. No ad loads, so none is ever reported.
 */
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
