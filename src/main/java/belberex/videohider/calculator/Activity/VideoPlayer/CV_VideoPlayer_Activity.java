/*
 * Plays one video in a UniversalVideoView and lets the user step through the serialized list with
 * the previous and next buttons. onCreate reads the intent and looks for the list entry whose path
 * equals "videoPath". If it finds one it plays it through playAt; otherwise it plays the bare
 * path. play resets the screen and hands the path to the view, and the view's prepared callback,
 * onVideoPrepared, sets the seek bar range, starts playback and posts progressUpdater, which
 * reposts itself every second while playing. position is the cursor into videoList that playAt,
 * play and both buttons share.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the file in the "videoPath" extra and steps through "videoDataList" (MMedia from the
 * current screens, Model_Media from the older ones) with the previous and next buttons.
 */
public class CV_VideoPlayer_Activity extends AppCompatActivity {
    UniversalVideoView videoView;
    TextView titleText, currentTimeText, totalTimeText;
    SeekBar seekBar;
    ImageButton previousButton, playPauseButton, nextButton;
    /**
     * Holds MMedia or Model_Media entries; pathOf and nameOf cast each element to one of these, so
     * any other element type throws ClassCastException.
     */
    ArrayList<?> videoList;
    /**
     * Index of the shown entry in videoList, and it decides whether the previous and next arrows
     * show. When the played path is not in the list, it keeps the intent's "position" value.
     */
    int position;
    /**
     * Bound to the main looper, so progressUpdater runs on the UI thread and may touch views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks cancels exactly the updates that were posted with
     * it.
     */
    final Runnable progressUpdater = this::updateProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.player_video_view);
        titleText = findViewById(R.id.player_title);
        currentTimeText = findViewById(R.id.player_current_time);
        totalTimeText = findViewById(R.id.player_total_time);
        seekBar = findViewById(R.id.player_seekbar);
        previousButton = findViewById(R.id.player_previous);
        playPauseButton = findViewById(R.id.player_play_pause);
        nextButton = findViewById(R.id.player_next);

        // A missing extra becomes an empty list, so the search below finds nothing, the path plays
        // on its own and the next arrow is hidden.
        videoList = (ArrayList<?>) getIntent().getSerializableExtra("videoDataList");
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        String videoPath = getIntent().getStringExtra("videoPath");
        // Some callers count ad rows in "position", so the list entry of the played file wins.
        position = getIntent().getIntExtra("position", 0);
        // -1 means the path is not in the list; if a path appears twice, the first match wins.
        int found = -1;
        for (int i = 0; i < videoList.size(); i++) {
            // Plain equals: videoPath must be spelled exactly as pathOf builds it, for MMedia the
            // folder, "/" and the coded name.
            if (pathOf(videoList.get(i)).equals(videoPath)) {
                found = i;
                break;
            }
        }

        videoView.setVideoViewPreparedListener(this::onVideoPrepared);
        // Only the icon changes here; updateProgress stops rescheduling by itself because
        // isPlaying is now false.
        videoView.setOnCompletionListener(mp -> playPauseButton.setImageResource(android.R.drawable.ic_media_play));
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not go on to the completion listener.
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            return true;
        });
        playPauseButton.setOnClickListener(v -> togglePlayPause());
        // playAt ignores an index outside the list, so the ends stay guarded even if an arrow is
        // tapped while it is still visible.
        previousButton.setOnClickListener(v -> playAt(position - 1));
        nextButton.setOnClickListener(v -> playAt(position + 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user update the label here; updateProgress sets the label
                // itself when it moves the bar.
                if (fromUser) {
                    currentTimeText.setText(MediaUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek happens once, on release, rather than on every drag step.
                videoView.seekToPosition(bar.getProgress());
            }
        });

        if (found >= 0) {
            playAt(found);
        } else {
            // Fallback for a path that is not in the list: the title is the last path segment, so
            // "/x/clip.mp4" shows "clip.mp4".
            play(videoPath, new File(videoPath).getName());
        }
    }

    /**
     * Opens list entry index; an index outside the list does nothing.
     */
    void playAt(int index) {
        if (index < 0 || index >= videoList.size()) {
            return;
        }
        position = index;
        play(pathOf(videoList.get(index)), nameOf(videoList.get(index)));
    }

    private void play(String path, String title) {
        // Cancels pending updates from the previous video before the new one loads;
        // onVideoPrepared posts the updater again.
        handler.removeCallbacks(progressUpdater);
        titleText.setText(title);
        // With 3 entries, index 0 shows only next, index 2 shows only previous, and index 1 shows
        // both.
        previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(position < videoList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        seekBar.setProgress(0);
        currentTimeText.setText(MediaUtils.formatTime(0));
        // Preparation is asynchronous; UniversalVideoView calls onVideoPrepared once the player is
        // ready.
        videoView.setVideoPath(path);
    }

    private static String pathOf(Object item) {
        if (item instanceof MMedia) {
            // Hidden files sit in getNewPath under their coded file name, so the two are joined
            // with "/".
            return ((MMedia) item).getNewPath() + "/" + ((MMedia) item).getNewFileName();
        }
        return ((Model_Media) item).getPath();
    }

    /**
     * Hidden files carry a coded name, so MMedia shows the name the file had before hiding.
     */
    private static String nameOf(Object item) {
        if (item instanceof MMedia) {
            return ((MMedia) item).getOldFileName();
        }
        return ((Model_Media) item).getName();
    }

    private void onVideoPrepared(HashMap<String, TrackIndexHolder> audioTracks, HashMap<String, MediaInfo> subtitleTracks) {
        // The duration in milliseconds becomes the bar's max, so progress, the time labels and
        // seekToPosition all use milliseconds.
        int duration = videoView.getDuration();
        seekBar.setMax(duration);
        totalTimeText.setText(MediaUtils.formatTime(duration));
        videoView.start();
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.post(progressUpdater);
    }

    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pausePlayback();
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            videoView.start();
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            // Restarts the updater, which stopped rescheduling when playback paused.
            handler.post(progressUpdater);
        }
    }

    private void updateProgress() {
        int current = videoView.getCurrentPosition();
        seekBar.setProgress(current);
        currentTimeText.setText(MediaUtils.formatTime(current));
        // Reschedules only while playing, so a pause or the end of the video stops the loop after
        // one last refresh.
        if (videoView.isPlaying()) {
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pausePlayback();
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        }
        // Also drops any update still queued, so nothing touches the views while the screen is
        // paused.
        handler.removeCallbacks(progressUpdater);
    }
}
