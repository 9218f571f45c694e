/*
 * Static helpers for Android media metrics builders: one copies a network transfer duration in
 * milliseconds onto a PlaybackMetrics builder, and the other always marks a TrackChangeEvent
 * builder as TRACK_STATE_OFF.
 */
package app.iap;

public final class TrackBuilderSetters {

    public static void applyNetworkTransferDuration(android.media.metrics.PlaybackMetrics.Builder builder, long durationMillis) {
        builder.setNetworkTransferDurationMillis(durationMillis);
    }

    public static void applyTrackState(android.media.metrics.TrackChangeEvent.Builder builder) {
        builder.setTrackState(android.media.metrics.TrackChangeEvent.TRACK_STATE_OFF);
    }
}
