/*
 * Static pass-throughs that set the count of video frames played and the playback type on an
 * Android PlaybackMetrics builder, with no checks of their own.
 */
package app.iap;

public final class PlaybackBuilderSetters {

    public static void applyVideoFramesPlayed(android.media.metrics.PlaybackMetrics.Builder builder, int videoFramesPlayed) {
        builder.setVideoFramesPlayed(videoFramesPlayed);
    }

    public static void applyPlaybackType(android.media.metrics.PlaybackMetrics.Builder builder, int playbackType) {
        builder.setPlaybackType(playbackType);
    }
}
