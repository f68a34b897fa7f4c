/*
 * Holds one track's index as an immutable value that getIndex hands back unchanged.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.media.MediaPlayer;

public class TrackIndexHolder {
    private final int index;

    public TrackIndexHolder(MediaPlayer.TrackInfo trackInfo, int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
