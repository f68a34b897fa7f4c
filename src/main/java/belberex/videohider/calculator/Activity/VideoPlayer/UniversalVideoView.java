package belberex.videohider.calculator.Activity.VideoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.HashMap;

/**
 * VideoView that keeps its MediaPlayer in mediaPlayer once prepared and then hands the file's
 * audio and subtitle tracks to the prepared listener.
 */
public class UniversalVideoView extends VideoView {
    public MediaPlayer mediaPlayer;
    private DataCallback preparedListener;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(this::onPrepared);
    }

    public void setVideoViewPreparedListener(DataCallback listener) {
        this.preparedListener = listener;
    }

    /**
     * The maps are keyed by the track's index in the player: audio tracks as AudioTrackEntry,
     * timed-text and subtitle tracks as MediaInfo.
     */
    private void onPrepared(MediaPlayer mp) {
        this.mediaPlayer = mp;
        HashMap<String, TrackIndexHolder> audioTracks = new HashMap<>();
        HashMap<String, MediaInfo> subtitleTracks = new HashMap<>();
        MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
        for (int i = 0; i < trackInfos.length; i++) {
            int type = trackInfos[i].getTrackType();
            if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audioTracks.put(String.valueOf(i), new AudioTrackEntry(trackInfos[i], i));
            } else if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
                subtitleTracks.put(String.valueOf(i), new MediaInfo(i, trackInfos[i].getLanguage()));
            }
        }
        if (preparedListener != null) {
            preparedListener.onDataLoaded(audioTracks, subtitleTracks);
        }
    }

    public void pausePlayback() {
        pause();
    }

    /**
     * Releases the player; mediaPlayer is cleared with it.
     */
    public void suspendPlayback() {
        suspend();
        this.mediaPlayer = null;
    }

    public void seekToPosition(int msec) {
        seekTo(msec);
    }

    /**
     * Fits the view to the screen for the orientation the caller has just asked for: the full
     * width in portrait, the full height in landscape. VideoView keeps the video's aspect ratio
     * inside that.
     */
    public void setVideoSize(boolean portrait) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }
}
