package belberex.videohider.calculator.Activity.VideoPlayer;

/**
 * A subtitle track of the player: its index in the player's track list and its language code.
 */
public class MediaInfo {
    public final int index;
    public final String language;

    public MediaInfo(int index, String language) {
        this.index = index;
        this.language = language;
    }
}
