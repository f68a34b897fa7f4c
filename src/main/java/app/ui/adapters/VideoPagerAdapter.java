/*
 * Supplies the video viewer's ViewPager with one page per media entry. Names ending in .mp4,
 * .webm, .m4v or .mkv get an inline VideoView page with its own seek bar, time labels and play,
 * previous and next controls. These are wired together by listeners and a progress runnable that
 * reposts itself every second while the video plays. Other names get an empty page, and when that
 * page is the one the activity marks as current, the file is offered to an external player through
 * a FileProvider content URI. The adapter reads and updates the activity's static currentPosition,
 * viewPager and toolbar.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import belberex.videohider.calculator.Activity.CV_Video_Show_Activity;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through videos. The player widget fields hold the most recently created playable page, but
 * each page's listeners and progress updater act on that page's own widgets.
 */
public class VideoPagerAdapter extends PagerAdapter {
    Activity activity;
    public LinearLayout controller;
    public TextView durationText;
    LayoutInflater inflater;
    ArrayList<Model_Media> mediaList;
    private ImageView nextButton;
    public ImageView playButton;
    private ImageView previousButton;
    public TextView progressText;
    public Runnable progressUpdater;
    public SeekBar seekBar;
    public VideoView videoView;

    public VideoPagerAdapter(Activity activity2, ArrayList<Model_Media> videoList) {
        this.activity = activity2;
        this.mediaList = videoList;
        this.inflater = LayoutInflater.from(activity2);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.mediaList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged the pager drops every page
        // and calls instantiateItem again, so the current page is rebuilt and its video starts
        // over from the beginning.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.single_item_videoswipe, container, false);
        String extStr = this.mediaList.get(position).getName();
        // The match is a case-sensitive suffix test on the entry name. "trip.mkv" plays inline,
        // while "trip.MKV" or "trip.avi" takes the external branch.
        if (extStr.endsWith(".mp4") || extStr.endsWith(".webm") || extStr.endsWith(".m4v") || extStr.endsWith(".mkv")) {
            // Each chained assignment keeps the widget in a final local for this page's listeners
            // and also overwrites the shared field.
            final VideoView videoView = this.videoView = view.findViewById(R.id.videoView);
            final SeekBar seekBar = this.seekBar = view.findViewById(R.id.seekBar);
            final ImageView playButton = this.playButton = view.findViewById(R.id.iv_play);
            this.previousButton = view.findViewById(R.id.iv_previous);
            this.nextButton = view.findViewById(R.id.iv_next);
            final TextView durationText = this.durationText = view.findViewById(R.id.tv_end_time);
            final TextView progressText = this.progressText = view.findViewById(R.id.tv_progress_time);
            final LinearLayout controller = this.controller = view.findViewById(R.id.controller);
            // Updates the seek bar and elapsed time every second while playing
            final Runnable progressUpdater = this.progressUpdater = new Runnable() {
                @Override
                public void run() {
                    if (seekBar != null) {
                        seekBar.setProgress(videoView.getCurrentPosition());
                        // A worked case with hours: 3725000 ms gives 3725 s and 1 h, so minute is
                        // 62 - 60 = 2 and seconds are 3725 - 3600 - 120 = 5, shown as "1:02:05".
                        int all_sec = videoView.getCurrentPosition() / 1000;
                        int hours = all_sec / 3600;
                        int minute = (all_sec / 60) - (hours * 60);
                        progressText.setText(hours > 0 ? String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}) : String.format("%02d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}));
                    }
                    // The runnable reposts itself only while the video plays, so pausing,
                    // completion or a drag ends the loop. The play button and the end of a drag
                    // start it again.
                    if (videoView.isPlaying()) {
                        seekBar.postDelayed(this, 1000);
                    }
                }
            };
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The seek bar's range is the duration in milliseconds, so progress values are
                    // playback positions that seekTo can take directly.
                    seekBar.setMax(videoView.getDuration());
                    // Hours bring minutes below 60 and are printed only when present. For
                    // 125000 ms: 125 s, 0 h, 2 min, 5 s, shown as "02:05".
                    int all_sec = mp.getDuration() / 1000;
                    int hours = all_sec / 3600;
                    int minute = (all_sec / 60) - (hours * 60);
                    durationText.setText(hours > 0 ? String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}) : String.format("%02d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}));
                    // The first progress tick comes one second after preparation, and the runnable
                    // keeps itself going from there.
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            });
            this.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 0 is View.VISIBLE. A visible controller is hidden together with the
                    // activity's toolbar, and any other state shows both.
                    if (controller.getVisibility() == 0) {
                        controller.setVisibility(View.GONE);
                        CV_Video_Show_Activity.toolbar.setVisibility(View.GONE);
                        return;
                    }
                    controller.setVisibility(View.VISIBLE);
                    CV_Video_Show_Activity.toolbar.setVisibility(View.VISIBLE);
                }
            });
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the activity's shared currentPosition forward by one and scrolls the
                    // pager to it. The check stops at the last index, size - 1.
                    if (CV_Video_Show_Activity.currentPosition != VideoPagerAdapter.this.mediaList.size() - 1) {
                        CV_Video_Show_Activity.currentPosition++;
                        CV_Video_Show_Activity.viewPager.setCurrentItem(CV_Video_Show_Activity.currentPosition, true);
                    }
                }
            });
            this.previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same for going back, stopping at index 0.
                    if (CV_Video_Show_Activity.currentPosition != 0) {
                        CV_Video_Show_Activity.currentPosition--;
                        CV_Video_Show_Activity.viewPager.setCurrentItem(CV_Video_Show_Activity.currentPosition, true);
                    }
                }
            });
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label comes from the player's current position, not from progress. Only
                    // a change made by the user seeks; the updater's own setProgress calls just
                    // refresh the label.
                    int all_sec = videoView.getCurrentPosition() / 1000;
                    int hours = all_sec / 3600;
                    int minute = (all_sec / 60) - (hours * 60);
                    progressText.setText(hours > 0 ? String.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}) : String.format("%02d:%02d", new Object[]{Integer.valueOf(minute), Integer.valueOf((all_sec - (hours * 3600)) - (minute * 60))}));
                    if (fromUser) {
                        videoView.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pausing while the thumb is dragged also lets the progress loop stop, since
                    // it reposts only during playback.
                    videoView.pause();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the thumb always resumes playback and shows the pause icon,
                    // whether or not the video was playing before the drag.
                    videoView.start();
                    playButton.setImageResource(R.drawable.ic_pause_button);
                    if (videoView.isPlaying()) {
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                }
            });
            this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only the icon is reset. The progress loop ends by itself because isPlaying
                    // is now false.
                    playButton.setImageResource(R.drawable.ic_play_button);
                }
            });
            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        playButton.setImageResource(R.drawable.ic_play_button);
                        videoView.pause();
                        return;
                    }
                    playButton.setImageResource(R.drawable.ic_pause_button);
                    videoView.start();
                    // Removing pending callbacks first keeps repeated taps from stacking several
                    // one-second loops on the same seek bar.
                    seekBar.removeCallbacks(progressUpdater);
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            });
            // A new page starts with an empty bar; the real range is set once the video is
            // prepared.
            this.seekBar.setProgress(0);
            // The entry's path is parsed as a URI. setVideoURI prepares the video asynchronously,
            // which later fires onPrepared above.
            Uri videoUri = Uri.parse(this.mediaList.get(position).getPath());
            this.videoView.setVideoURI(videoUri);
            // Only the page the pager shows takes the title and starts on its own, so its button
            // shows pause from the start. The neighbours the pager builds beside it wait for play.
            if (position == CV_Video_Show_Activity.currentPosition) {
                this.playButton.setImageResource(R.drawable.ic_pause_button);
                CV_Video_Show_Activity.toolbar.setTitle(this.mediaList.get(position).getName());
                this.videoView.requestFocus();
                this.videoView.start();
            }
        } else if (position == CV_Video_Show_Activity.currentPosition) {
            // Formats VideoView cannot play are handed to an external player once the pager shows
            // their page, not when it builds them as a neighbour
            try {
                File videoFile = new File(this.mediaList.get(position).getPath());
                Intent intent = new Intent("android.intent.action.VIEW");
                // getUriForFile needs an authority that matches a FileProvider the app declares,
                // or it throws IllegalArgumentException. The read grant lets the receiving app
                // open the content URI.
                intent.setDataAndType(FileProvider.getUriForFile(this.activity, "belberex.videohider.calculator.provider", videoFile), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.activity, "No application found which can open the file", Toast.LENGTH_SHORT).show();
            }
        }
        // Both branches add the inflated page, so the pager has a view for every index even when
        // the file opens elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state, and restoreState above ignores any it is given,
        // so after recreation the pages come from instantiateItem alone.
        return null;
    }
}
