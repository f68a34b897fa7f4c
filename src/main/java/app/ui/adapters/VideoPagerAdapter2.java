/*
 * Backs a ViewPager over recycle-bin media, building each page from a file in the Recyclebin
 * subfolder of the public Pictures directory. Files whose MIME type names an image get a zoomable
 * image page, where a single tap toggles the activity's static toolbar. All other files get a
 * video page with playback controls. The control handlers act on shared fields rather than on
 * their own page's views, so instantiateItem assigns those fields for each new video page and
 * setPrimaryItem reassigns them to the shown page. onVideoPrepared then sets up the seek bar,
 * brightness and orientation, starts playback and begins a one-second updateProgress loop.
 */
package app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;

import belberex.videohider.calculator.Activity.CV_Recyclebin_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.UniversalVideoView;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Pager over recycle-bin media files. Image files get a zoomable image page and everything else
 * gets a video player page. The video fields below are assigned on every video page build and set
 * back to the shown video page in setPrimaryItem, so its controls act on its own player.
 */
public class VideoPagerAdapter2 extends PagerAdapter {

    Activity activity;
    /**
     * Read by position only, and only getName is used from each item, to build the file path for
     * that page.
     */
    ArrayList<Model_Media> mediaItems;
    LayoutInflater inflater;
    /**
     * Reassigned on each video page build and again by setPrimaryItem; every control handler acts
     * on whatever view this points to when it runs.
     */
    UniversalVideoView videoView;
    LinearLayout loadingLayout;
    ImageView  forwardButton;
    ImageView rewindButton;
    ImageView playPauseButton;
    TextView currentDurationText, totalDurationText, speedText;
    SeekBar seekBar;
    /**
     * Taken from the video view in onVideoPrepared, in the same units as getCurrentPosition, and
     * cast to int for the seek bar maximum.
     */
    long duration;
    GestureDetector gestureDetector;
    /**
     * Never reassigned in this class, so each call to onVideoPrepared seeks the video back to this
     * start.
     */
    int startPosition = 0;
    View nightModeView, touchDetector;
    ImageView nightModeButton;
    String ratio;
    /**
     * Replaced on each onVideoPrepared after the old one's pending callbacks are removed, so one
     * progress loop is left running.
     */
    Handler handler;
    Runnable progressRunnable;
    private float savedBrightness = 0.5F;
    /**
     * 0.5 acts as the not-yet-set mark. On the first prepare the window brightness is forced to
     * 0.5; after that, the current value is clamped into 0.01..1, e.g. 1.4 becomes 1 and 0.0
     * becomes 0.01. If the stored result is 0.5 again, the next prepare takes the forced branch
     * again.
     */
    float originalBrightness = 0.5F;
    ImageView orientationButton;
    /**
     * Holds the tag string of the last chosen speed option; showSpeedDialog compares each option's
     * tag with it to pick the one to highlight.
     */
    private String speed = "1.0";
    /**
     * The page the pager shows, as setPrimaryItem last gave it.
     */
    Object shownPage;


    /**
     * The activity serves for inflating, dialogs, window brightness and orientation requests; the
     * one gesture detector is shared by every image page.
     */
    public VideoPagerAdapter2(Activity activity, ArrayList<Model_Media> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        inflater = LayoutInflater.from(activity);
        // Instance field initializers run before a constructor body, so gestureListener is already
        // assigned here even though it is declared further down.
        gestureDetector = new GestureDetector(this.activity, gestureListener);
    }


    /**
     * Set by the play/pause toggle and by automatic start in onVideoPrepared, and cleared on
     * completion.
     */
    boolean playing = false;
    /**
     * Only the single tap has an effect; each callback that returns a value returns false, leaving
     * the touch unconsumed.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent motionEvent) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // toolbar is a static on the activity, so a tap on any image page
                    // toggles the same shared controls.
                    if (CV_Recyclebin_Show_Activity.toolbar.getVisibility() == View.VISIBLE) {
                        CV_Recyclebin_Show_Activity.toolbar.setVisibility(View.GONE);
                    } else {
                        CV_Recyclebin_Show_Activity.toolbar.setVisibility(View.VISIBLE);
                    }
                    // Returning false here and from onDown lets the touch listener report the
                    // event as unhandled.
                    return false;
                }

                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                }

            };


    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale on notifyDataSetChanged, so the pager destroys and rebuilds
        // pages by position after mediaItems changes.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        // Inflated before the file type is known; for image files it is left unused and the image
        // layout is inflated instead.
        View viewLayout = inflater.inflate(R.layout.single_item_videoplayer_swipe, container, false);


        // The path is the public Pictures directory, then the Recyclebin subfolder, then the item
        // name; isImageFile decides only by MIME type.
        if (isImageFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + mediaItems.get(position).getName()))) {
            // Handle for Images
            View view = inflater.inflate(R.layout.single_item_slide_image, container, false);
            // Runs on every image page build, including a page built off screen beside the page
            // being shown.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            ZoomageView imageView = view.findViewById(R.id.imageView);
            Glide.with(activity).load(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + mediaItems.get(position).getName()).into(imageView);
            imageView.setZoomable(true);
            container.addView(view);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // An OnTouchListener that returns false lets the view's own onTouchEvent run,
                    // so the zoomable view still receives pinch and pan while taps reach the
                    // detector.
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
            return view;
        } else {
            // From here on, the shared fields point at this new page until setPrimaryItem points
            // them back at the shown one.
            videoView = viewLayout.findViewById(R.id.universalVideoView);
            nightModeView = viewLayout.findViewById(R.id.nightModeView);
            touchDetector = viewLayout.findViewById(R.id.touchDetector);
            speedText = viewLayout.findViewById(R.id.textSpeed);
            ImageView audioChangeButton = viewLayout.findViewById(R.id.audioChangeButton);
            ImageView unlockButton = viewLayout.findViewById(R.id.unlockButton);
            nightModeButton = viewLayout.findViewById(R.id.nightModeButton);

            LinearLayout volumePercentContainer = viewLayout.findViewById(R.id.volumePercentContainer);
            LinearLayout brightnessPercentContainer = viewLayout.findViewById(R.id.brightnessPercentContainer);
            TextView volumePercentText = viewLayout.findViewById(R.id.volumePercentText);
            TextView brightnessPercentText = viewLayout.findViewById(R.id.brightnessPercentText);

            ImageView imageBackward = viewLayout.findViewById(R.id.imageBackward);
            ImageView imageForward = viewLayout.findViewById(R.id.imageForward);

            ConstraintLayout layoutBottom = viewLayout.findViewById(R.id.layoutBottom);
            currentDurationText = viewLayout.findViewById(R.id.currentDurationText);
            totalDurationText = viewLayout.findViewById(R.id.totalDurationText);
            seekBar = viewLayout.findViewById(R.id.videoSeekbar);

            ImageView lockButton = viewLayout.findViewById(R.id.lockButton);
            playPauseButton = viewLayout.findViewById(R.id.playPause);
            ImageView previousVideo = viewLayout.findViewById(R.id.previousVideo);
            ImageView nextVideo = viewLayout.findViewById(R.id.nextVideo);
            ImageView ratioButton = viewLayout.findViewById(R.id.ratioButton);
            loadingLayout = viewLayout.findViewById(R.id.loadingLayout);
            orientationButton = viewLayout.findViewById(R.id.changeOrientationButton);
            forwardButton = viewLayout.findViewById(R.id.forward10Sec);
            rewindButton = viewLayout.findViewById(R.id.prev10Sec);

            // A clickable view consumes the touches it receives, so this overlay takes them
            // instead of passing them to views behind it.
            touchDetector.setClickable(true);

            // MediaPlayer.setPlaybackParams needs API 23, so the speed control is hidden on older
            // devices.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                speedText.setVisibility(View.GONE);
            }


            String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + mediaItems.get(position).getName();
            videoView.setVideoPath(videoPath);
            // A page prepared off screen waits, and setPrimaryItem sets it up and starts it once shown.
            videoView.setVideoViewPreparedListener((audioTracks, subtitleTracks) -> {
                // viewLayout is the very object returned to the pager, so this identity check
                // matches what setPrimaryItem stored in shownPage.
                if (viewLayout == shownPage) {
                    onVideoPrepared(audioTracks, subtitleTracks);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Clearing the flag makes the next toggle tap call start() instead of pausing.
                    playing = false;
                    playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }
            });
            videoView.setOnErrorListener(this::onVideoError);


            // Each handler is a method of this adapter that reads the shared fields, not this
            // page's local views.
            orientationButton.setOnClickListener(this::toggleOrientation);
            nightModeButton.setOnClickListener(this::toggleNightMode);
            speedText.setOnClickListener(this::showSpeedDialog);
            playPauseButton.setOnClickListener(this::togglePlayPause);
            forwardButton.setOnClickListener(this::fastForward);
            rewindButton.setOnClickListener(this::rewind);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // While the thumb is being dragged, only the time label follows it; the player
                    // itself is not moved yet.
                    if (fromUser) {
                        currentDurationText.setText(MediaUtils.formatTime(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks once when the finger lifts, to the final thumb position.
                    videoView.seekToPosition(seekBar.getProgress());
                }
            });

            container.addView(viewLayout);
            return viewLayout;
        }


    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager builds the neighbours after the page it shows, so the video fields are set
        // back to the shown page's widgets here, for its controls to act on its own player.
        View page = (View) object;
        // Only video pages contain this id, so image pages leave the fields untouched; the second
        // test skips the reassignment when the fields already belong to this page.
        if (page.findViewById(R.id.universalVideoView) != null && page.findViewById(R.id.universalVideoView) != videoView) {
            videoView = page.findViewById(R.id.universalVideoView);
            nightModeView = page.findViewById(R.id.nightModeView);
            speedText = page.findViewById(R.id.textSpeed);
            currentDurationText = page.findViewById(R.id.currentDurationText);
            totalDurationText = page.findViewById(R.id.totalDurationText);
            seekBar = page.findViewById(R.id.videoSeekbar);
            playPauseButton = page.findViewById(R.id.playPause);
            loadingLayout = page.findViewById(R.id.loadingLayout);
            // Resyncs the flag from the real player, because the flag may describe whichever page
            // was handled last.
            playing = videoView.isPlaying();
        }
        // The pager calls this repeatedly for the same page; this check makes setup run only when
        // the shown page changes, so a video is not restarted on every call.
        if (object != shownPage) {
            shownPage = object;
            // A non-null player is taken as already prepared. While it is still null, the prepared
            // listener will find this page in shownPage and run onVideoPrepared itself.
            if (page.findViewById(R.id.universalVideoView) != null && videoView.mediaPlayer != null) {
                onVideoPrepared(null, null);
            }
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, and restoreState ignores what it is given.
        return null;
    }


    public void pauseIfPlaying() {
        // Relies on the flag, so it acts on the view last set by setPrimaryItem or a page build,
        // and does nothing when the flag is false.
        if (playing) {
            videoView.suspendPlayback();
        }
    }

    private void togglePlayPause(View v) {
        // Decides from the flag rather than querying the player; setPrimaryItem resyncs the flag
        // from isPlaying when the shown page changes.
        if (playing) {
            videoView.pausePlayback();
            playing = false;
            playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        } else {
            videoView.start();
            playing = true;
            playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
        }
    }

    private void fastForward(View v) {
        // Adds 10000 to the current position, e.g. from 5000 it asks for 15000; any limit at the
        // end is left to seekToPosition.
        videoView.seekToPosition(videoView.getCurrentPosition() + 10000);

    }

    private void rewind(View v) {
        // Subtracts 10000, so from 4000 it asks for -6000; the lower bound is left to
        // seekToPosition.
        videoView.seekToPosition(videoView.getCurrentPosition() - 10000);
    }


    /**
     * Returns false, telling the video view the error was not handled here.
     */
    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        showErrorDialog();
        return false;
    }


    private void toggleOrientation(View v) {
        // Decides from the current configuration, so any value other than portrait, undefined
        // included, leads to a portrait request.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            Toast.makeText(activity, "Landscape", Toast.LENGTH_SHORT).show();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            Toast.makeText(activity, "Portrait", Toast.LENGTH_SHORT).show();

        }
    }

    private void toggleNightMode(View v) {
        // Acts on the overlay of the shown video page, since setPrimaryItem points nightModeView
        // at that page.
        if (nightModeView.getVisibility() == View.VISIBLE) {
            nightModeView.setVisibility(View.GONE);
        } else {
            nightModeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a fresh dialog each time. All seven options are painted white, and then the one whose
     * tag equals speed turns orange; if no tag matches, all of them stay white.
     */
    private void showSpeedDialog(View v) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.speed_control_dialog);

        TextView text2 = dialog.findViewById(R.id.text2_0);
        TextView text1_5 = dialog.findViewById(R.id.text1_5);
        TextView text1_25 = dialog.findViewById(R.id.text1_25);
        TextView text1 = dialog.findViewById(R.id.text1_0);
        TextView text0_75 = dialog.findViewById(R.id.text0_75);
        TextView text0_5 = dialog.findViewById(R.id.text0_5);
        TextView text0_25 = dialog.findViewById(R.id.text0_25);

        text2.setTextColor(activity.getResources().getColor(R.color.white));
        text1_5.setTextColor(activity.getResources().getColor(R.color.white));
        text1_25.setTextColor(activity.getResources().getColor(R.color.white));
        text1.setTextColor(activity.getResources().getColor(R.color.white));
        text0_75.setTextColor(activity.getResources().getColor(R.color.white));
        text0_5.setTextColor(activity.getResources().getColor(R.color.white));
        text0_25.setTextColor(activity.getResources().getColor(R.color.white));


        // Each branch repaints the other six options white again; only the option painted orange
        // differs.
        if (text1.getTag().toString().equals(speed)) {
            text1.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text2.getTag().toString().equals(speed)) {
            text2.setTextColor(activity.getResources().getColor(R.color.orange));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text1_5.getTag().toString().equals(speed)) {

            text1_5.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text1_25.getTag().toString().equals(speed)) {

            text1_25.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text0_75.getTag().toString().equals(speed)) {

            text0_75.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text0_5.getTag().toString().equals(speed)) {

            text0_5.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_25.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (text0_25.getTag().toString().equals(speed)) {

            text0_25.setTextColor(activity.getResources().getColor(R.color.orange));
            text2.setTextColor(activity.getResources().getColor(R.color.white));
            text1_5.setTextColor(activity.getResources().getColor(R.color.white));
            text1_25.setTextColor(activity.getResources().getColor(R.color.white));
            text1.setTextColor(activity.getResources().getColor(R.color.white));
            text0_75.setTextColor(activity.getResources().getColor(R.color.white));
            text0_5.setTextColor(activity.getResources().getColor(R.color.white));
        }

        dialog.show();
        // The background is set after show; ColorDrawable(0) is fully transparent, so only the
        // layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Each option routes to its own method, but the value used comes from the tapped view's
        // tag.
        text2.setOnClickListener(option -> applySpeed2x(dialog, option));
        text0_25.setOnClickListener(option -> applySpeed0_25x(dialog, option));
        text1_5.setOnClickListener(option -> applySpeed1_5x(dialog, option));
        text1_25.setOnClickListener(option -> applySpeed1_25x(dialog, option));
        text1.setOnClickListener(option -> applySpeed1x(dialog, option));
        text0_75.setOnClickListener(option -> applySpeed0_75x(dialog, option));
        text0_5.setOnClickListener(option -> applySpeed0_5x(dialog, option));
    }

    /**
     * The seven applySpeed methods share one body: the new speed is parsed from the tapped
     * option's tag, not from the method name. Below API 23 the dialog only closes.
     */
    private void applySpeed2x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The tag must parse as a float, or Float.parseFloat throws NumberFormatException.
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            // Stored as the raw tag string so that showSpeedDialog can match it against the tags
            // on the next open.
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            // Starts from the player's current params and changes only the speed, so other
            // settings stay as they were.
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }
        dialog.dismiss();
    }

    private void applySpeed0_25x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }

        // Dismissed after applying, whether or not the API check let the speed change.
        dialog.dismiss();
    }

    private void applySpeed1_5x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }

        dialog.dismiss();
    }

    private void applySpeed1_25x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }
        dialog.dismiss();
    }

    private void applySpeed1x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }
        dialog.dismiss();
    }

    private void applySpeed0_75x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }
        dialog.dismiss();
    }

    private void applySpeed0_5x(Dialog dialog, View option) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float selectedSpeed = Float.parseFloat(option.getTag().toString());
            Toast.makeText(activity, "Now Speed is " + selectedSpeed, Toast.LENGTH_SHORT).show();
            speed = option.getTag().toString();
            speedText.setText(speed + "x");
            // Goes to the player of the shown page, since setPrimaryItem resets videoView on each
            // page change.
            videoView.mediaPlayer.setPlaybackParams(videoView.mediaPlayer.getPlaybackParams().setSpeed(selectedSpeed));
        }
        dialog.dismiss();
    }


    private void showErrorDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.error_dialog);
        // Not cancelable, so back and outside taps do nothing; only the OK text closes the dialog.
        dialog.setCancelable(false);

        TextView textOK = dialog.findViewById(R.id.textOK);

        textOK.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // requireNonNull turns a missing window into an immediate NullPointerException at this
        // point.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Any MIME string that contains "image" passes, e.g. "image/webp" through the final test; each
     * exact match before it also contains "image". getMimeType runs once per test, up to seven
     * times.
     */
    public static boolean isImageFile(File file) {
        return FileUtils2.getMimeType(file).equals("image/*") || FileUtils2.getMimeType(file).equals("image/png") || FileUtils2.getMimeType(file).equals("image/jpg") ||
                FileUtils2.getMimeType(file).equals("image/jpeg") || FileUtils2.getMimeType(file).equals("image/bmp") || FileUtils2.getMimeType(file).equals("image/gif")
                || FileUtils2.getMimeType(file).contains("image");
    }

    private void updateProgress() {
        // Without a player the labels are left alone, but the loop below still re-posts itself.
        if (videoView.mediaPlayer != null) {
            long currentPosition = videoView.getCurrentPosition();
            currentDurationText.setText(MediaUtils.formatTime(currentPosition));
            // Position and seek bar share the same units, since the bar's maximum was set from
            // getDuration.
            seekBar.setProgress((int) currentPosition);
        }
        // Re-posting itself makes a one-second loop, which ends once the activity is finishing.
        if (!activity.isFinishing()) {
            handler.postDelayed(progressRunnable, 1000); // Update every second
        }
    }

    /**
     * Both map arguments are ignored; setPrimaryItem passes null for them.
     */
    private void onVideoPrepared(HashMap hashMap, HashMap hashMap1) {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        duration = videoView.getDuration();
        seekBar.setMax((int) duration);
        // With startPosition at 0, each time a page becomes shown again its video restarts, e.g. a
        // video left at 30000 resumes at 0.
        videoView.seekToPosition(startPosition);
        totalDurationText.setText(MediaUtils.formatTime(duration));
        // Reads the window brightness before this method changes it.
        savedBrightness = activity.getWindow().getAttributes().screenBrightness;
        WindowManager.LayoutParams layoutParams = this.activity.getWindow().getAttributes();
        if (this.originalBrightness != 0.5F) {
            float scanBright = layoutParams.screenBrightness;
            if (scanBright > 1F) {
                layoutParams.screenBrightness = 1F;
            } else if (scanBright < 0.01F) {
                layoutParams.screenBrightness = 0.01F;
            }
        } else {
            layoutParams.screenBrightness = 0.5F;
        }
        this.activity.getWindow().setAttributes(layoutParams);
        // Whatever value was applied becomes the reference that the next prepare compares against
        // 0.5.
        this.originalBrightness = layoutParams.screenBrightness;


        // Fixed here, so the branch below always runs.
        ratio = "defaultRatio";

        if (ratio.equals("defaultRatio")) {
            // Width below height counts as portrait, e.g. 720 by 1280; square and wider videos
            // request landscape.
            if (videoView.mediaPlayer.getVideoWidth() < videoView.mediaPlayer.getVideoHeight()) {
                Log.i("TAG", "onPrepared: Portrait");
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                videoView.setVideoSize(true);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                videoView.setVideoSize(false);
            }
        }


        // Playback starts on every call, including each time setPrimaryItem reaches an already
        // prepared page.
        videoView.start();
        playing = true;
        playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);

        if (handler != null) {
            // Removes the pending tick of the previous loop before its handler and runnable fields
            // are replaced.
            handler.removeCallbacks(progressRunnable);
        }
        // The no-argument Handler binds to the looper of the thread that runs this method, and
        // every later tick is posted there.
        handler = new Handler();
        progressRunnable = () -> updateProgress();
        // runOnUiThread runs the runnable at once when called on the UI thread; otherwise it posts
        // it. The first tick then schedules the following ones.
        activity.runOnUiThread(progressRunnable);

    }


}
