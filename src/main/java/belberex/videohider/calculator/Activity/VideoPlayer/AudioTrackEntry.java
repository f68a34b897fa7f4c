package belberex.videohider.calculator.Activity.VideoPlayer;

import android.media.MediaPlayer;

/**
 * An audio track of the player: its index, and the trackInfo that TrackIndexHolder does not keep.
 */
public class AudioTrackEntry extends TrackIndexHolder {
    private final MediaPlayer.TrackInfo trackInfo;

    public AudioTrackEntry(MediaPlayer.TrackInfo trackInfo, int index) {
        super(trackInfo, index);
        this.trackInfo = trackInfo;
    }

    public MediaPlayer.TrackInfo getTrackInfo() {
        return trackInfo;
    }
}
