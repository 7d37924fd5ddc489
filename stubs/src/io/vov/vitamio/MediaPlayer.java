// Stand-in for the Vitamio player library (io.vov.vitamio): Vitamio's MediaPlayer as a wrapper
// around the android.media.MediaPlayer that plays the video.
package io.vov.vitamio;

import android.media.PlaybackParams;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int VIDEOCHROMA_RGB565 = 0;

    private final android.media.MediaPlayer player;

    /**
     * Vitamio's own MediaPlayer is built from a Context and decodes natively; this stub only
     * forwards to the android.media player it is given.
     */
    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    /** Vitamio 软解码的画质，android.media 没有这个设置 */
    public void setVideoQuality(int quality) {
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }
}
