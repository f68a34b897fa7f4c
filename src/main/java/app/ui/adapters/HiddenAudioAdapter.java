/*
 * Shows hidden audio files mixed with ad entries in one RecyclerView: Model_Media items get an
 * audio row, and any other object gets an ad container row. Outside selection mode, a tap hands
 * the row position to an interstitial ad helper, and PlayDialogListener passes it on to
 * showPlayDialog. A long press starts selection mode. In that mode, taps toggle entries in the
 * static Folder_audio_hide_list.selectedMedia and switch that screen's static menu items and
 * buttons, and an empty selection ends the mode. The mediaPlayer, progressUpdater and
 * lastClickTime fields are shared across every dialog and tap.
 */
package app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ads.custom.InterstitialAds;

import com.facebook.ads.NativeAd;

import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.Folder_audio_hide_list;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class HiddenAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    ArrayList<Object> items;
    /**
     * The single player field that every dialog uses. showPlayDialog replaces it with a new
     * instance, and all dialog listeners read this field, so they act on whichever player was
     * created last.
     */
    private MediaPlayer mediaPlayer;
    InterstitialAds adHelper;
    /**
     * Set by a long press and cleared when the selection becomes empty. While it is true, taps
     * toggle selection instead of opening the player.
     */
    public boolean selectionMode = false;
    /**
     * Holds the tick runnable of the latest dialog, so that the close, cancel and finishing paths
     * can remove it from the handler.
     */
    Runnable progressUpdater = null;
    /**
     * elapsedRealtime of the last tap that was accepted, used for a one-second debounce.
     */
    long lastClickTime = 0;

    public HiddenAudioAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
        adHelper = new InterstitialAds(activity);
        // Loaded once per adapter, with the listener that opens the player for the position given
        // to show.
        adHelper.load(SetAdData.SHOW_INTER_AUDIO_FOLDER_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_AUDIO_FOLDER_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_AUDIO_FOLDER_ACTIVITY, true, new PlayDialogListener());
    }

    /**
     * Receives the position given to show and opens the player for it once the ad is
     * closed.
     */
    private class PlayDialogListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            showPlayDialog(position);
        }
    }

    /**
     * "window" is the value of Context.WINDOW_SERVICE, so this returns the default display width
     * in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Uses the same minutes-and-seconds rule as the audio list: 125,000 ms is 2 minutes and 125
     * seconds, so 125 - 120 = 5, giving "02:05".
     */
    public static String formatDuration(long j) {
        return String.format("%02d:%02d", new Object[]{Long.valueOf((TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j))) + 0), Long.valueOf((TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j))) + 0)});
    }

    /**
     * The entry at i must be a Model_Media, because the cast below throws for an ad entry.
     */
    public void showPlayDialog(int i) {
        // Created per dialog on the calling thread's looper; it schedules the seek bar ticks.
        Handler handler = new Handler();
        Model_Media model_Media = (Model_Media) items.get(i);
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // 95% of the screen width, so 1080 px gives 1026 px; the height wraps the content.
        dialog.getWindow().setLayout((int) (((double) getScreenWidth(this.activity)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textView = dialog.findViewById(R.id.song_title_name);
        ImageView imageView = dialog.findViewById(R.id.play_pause_btn);
        ImageView imageView2 = dialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);
        mediaPlayer = new MediaPlayer();
        textView.setText(model_Media.getName());
        File file = new File(model_Media.getPath());
        // Playback starts only if the file exists. If it does not, or if prepare fails with
        // IOException, the player stays unprepared and the icon below shows play.
        if (model_Media.getPath() != null && file.exists()) {
            try {
                mediaPlayer.setDataSource(model_Media.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        // Each tick sets the maximum to the duration and the progress to the current position,
        // both in milliseconds, and then posts itself again one second later.
        progressUpdater = new Runnable() {
            public void run() {
                if(mediaPlayer !=null) {
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    seekBar.setMax(mediaPlayer.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        };
        // An unprepared player gets no ticks, since it has no duration to read.
        if (mediaPlayer.isPlaying()) {
            // runOnUiThread runs the first tick at once when called on the UI thread.
            activity.runOnUiThread(progressUpdater);
        }
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The pending tick is removed before release, so no tick reads a released player.
                handler.removeCallbacks(progressUpdater);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                dialog.dismiss();
            }
        });
        // Toggles between start and pause and keeps the icon matched to the new state.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    imageView.setImageResource(R.drawable.ic_baseline_pause_24);
                    return;
                }
                mediaPlayer.pause();
                imageView.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                seekBar.setProgress(i);
            }

            // Pausing while the thumb is dragged keeps the ticks from moving the bar under the
            // finger.
            public void onStartTrackingTouch(SeekBar seekBar) {
                mediaPlayer.pause();
                imageView.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, so a bar at 30,000 seeks to 30 seconds before
                // playback resumes.
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
                imageView.setImageResource(R.drawable.ic_baseline_pause_24);
            }
        });
        // Cancelling (back key or a touch outside) already dismisses the dialog, so this only
        // stops the ticks and releases the player.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                handler.removeCallbacks(progressUpdater);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        });
        // When the activity is finishing, the dialog is never shown, and the player and ticks are
        // cleaned up at once.
        if (!this.activity.isFinishing()) {
            dialog.show();
        } else {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 0 is an audio entry, 1 is a NativeAd and 2 is anything else; onCreateViewHolder gives
     * types 1 and 2 the same ad container.
     */
    @Override
    public int getItemViewType(int i) {
        if (this.items.get(i) instanceof Model_Media) {
            return 0;
        }
        return this.items.get(i) instanceof NativeAd ? 1 : 2;
    }

    /**
     * Lets checked exceptions thrown while reading metadata leave without a throws clause.
     */
    @SneakyThrows
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            Model_Media model_Media = (Model_Media) this.items.get(i);
            // The first retriever reads embedded cover art by path. With no art, the bitmap is
            // null and Glide shows the music placeholder.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(model_Media.getPath());
            byte[] embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
            mediaMetadataRetriever.release();

            Bitmap decodeByteArray = embeddedPicture != null ? BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length) : null;


            Uri parse = Uri.parse(model_Media.getPath());
            // The second retriever opens the same path as a Uri through the activity to read the
            // duration in milliseconds.
            MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
            mediaMetadataRetriever2.setDataSource(this.activity, parse);
            // A file without duration metadata shows 0; parseInt throws if the value is not a
            // whole number.
            String duration = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int parseInt = duration != null ? Integer.parseInt(duration) : 0;
            mediaMetadataRetriever2.release();
            AudioViewHolder audioViewHolder = (AudioViewHolder) viewHolder;
            Glide.with(this.activity).asBitmap().load(decodeByteArray).transform(
                    new CenterCrop(), new RoundedCorners(7))
                    .placeholder(R.drawable.color_music)
                    .into(audioViewHolder.thumbnail);


            audioViewHolder.titleView.setText(model_Media.getName());
            // The int duration is widened to long and shown as mm:ss.
            audioViewHolder.lengthView.setText(formatDuration(parseInt));
            final Model_Media model_Media2 = (Model_Media) this.items.get(i);
            // Example of the debounce: taps at 5,000 and 5,600 ms are 600 ms apart, so the second
            // one is ignored.
            audioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (selectionMode) {
                        toggleSelection(audioViewHolder, i);
                        return;
                    }
                    long currentTimeMillis = SystemClock.elapsedRealtime();
                    if (currentTimeMillis - lastClickTime < 1000) {
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    // The position goes to the ad helper and comes back through PlayDialogListener
                    // to choose the song.
                    adHelper.show(i);
                }
            });
            // Starts selection mode. It shows the selection menu items, hides the sort and sweep
            // items, toggles this row, and rebinds all rows so every row shows its unselect mark.
            // Returning true consumes the press, so no click follows.
            audioViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    selectionMode = true;
                    Folder_audio_hide_list.selectItem.setVisible(true);
                    Folder_audio_hide_list.backItem.setVisible(true);
                    Folder_audio_hide_list.deleteItem.setVisible(true);
                    Folder_audio_hide_list.unhideItem.setVisible(true);
                    Folder_audio_hide_list.deleteSweepItem.setVisible(false);
                    Folder_audio_hide_list.sortNameItem.setVisible(false);
                    Folder_audio_hide_list.sortSizeItem.setVisible(false);
                    Folder_audio_hide_list.sortDateItem.setVisible(false);
                    toggleSelection(audioViewHolder, i);
                    notifyDataSetChanged();
                    return true;
                }
            });
            // Mark and background come from the shared selection on every bind, so recycled
            // holders show the right state.
            if (Folder_audio_hide_list.selectedMedia.contains(model_Media2)) {
                audioViewHolder.selectedMark.setVisibility(View.VISIBLE);
                audioViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                audioViewHolder.selectedMark.setVisibility(View.GONE);
                audioViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            // Outside selection mode, the normal background replaces any selected colour set
            // above.
            if (selectionMode) {
                audioViewHolder.unselectMark.setVisibility(View.VISIBLE);
            } else {
                audioViewHolder.unselectMark.setVisibility(View.GONE);
                audioViewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(i) == 1 ) {
            if (!MediaUtils.isNetworkConnected(this.activity)) {
                ((AdViewHolder) viewHolder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(i) == 2 ) {
            if (!MediaUtils.isNetworkConnected(this.activity)) {
                ((AdViewHolder) viewHolder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only type 0 gets the audio layout; every other type gets an AdViewHolder on the shimmer
        // container.
        if (i == 0) {
            return new AudioViewHolder(this.inflater.inflate(R.layout.hide_audio_list, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.ad_container_shimmer_50dp
                        , viewGroup,
                        false));
    }

    /**
     * Caches the five child views of an audio row, looked up once.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedMark;
        TextView lengthView;
        ImageView thumbnail;
        TextView titleView;
        ImageView unselectMark;

        public AudioViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_imaegs);
            this.selectedMark = view.findViewById(R.id.iv_selected);
            this.unselectMark = view.findViewById(R.id.iv_unselect);
            this.titleView = view.findViewById(R.id.tv_audio_title);
            this.lengthView = view.findViewById(R.id.tv_audio_length);
        }
    }

    /**
     * On each toggle, the floating menu is hidden and the action buttons are shown before the
     * entry is added or removed. Any exception is caught and dropped.
     */
    public void toggleSelection(AudioViewHolder audioViewHolder, int i) {
        try {
            Model_Media model_Media = (Model_Media) this.items.get(i);
            audioViewHolder.selectedMark.setVisibility(View.VISIBLE);
            Folder_audio_hide_list.fabMenu.setVisibility(View.GONE);
            Folder_audio_hide_list.audioButtonLayout.setVisibility(View.VISIBLE);
            if (Folder_audio_hide_list.selectedMedia.contains(model_Media)) {
                Folder_audio_hide_list.selectedMedia.remove(model_Media);
                audioViewHolder.selectedMark.setVisibility(View.GONE);
                audioViewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg));
            } else {
                Folder_audio_hide_list.selectedMedia.add(model_Media);
                audioViewHolder.selectedMark.setVisibility(View.VISIBLE);
                audioViewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.setting_color));
                audioViewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.setting_color));
            }
            // With nothing left selected, the floating menu comes back, the buttons hide and this
            // row is rebound.
            if (Folder_audio_hide_list.selectedMedia.size() == 0) {
                Folder_audio_hide_list.fabMenu.setVisibility(View.VISIBLE);
                Folder_audio_hide_list.audioButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(i);
                Folder_audio_hide_list.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Shows the all-selected icon only when the selected count equals the number of audio
            // entries, leaving ad entries out.
            if (Folder_audio_hide_list.selectedMedia.size() == MediaUtils.countMediaItems(items)) {
                Folder_audio_hide_list.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                Folder_audio_hide_list.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // An empty selection ends selection mode and restores the sort and sweep menu items.
            // Example: selecting one row and tapping it again leaves size 0 and turns the mode
            // off, and the full rebind hides every unselect mark.
            if (Folder_audio_hide_list.selectedMedia.size() == 0) {
                selectionMode = false;
                Folder_audio_hide_list.selectItem.setVisible(false);
                Folder_audio_hide_list.backItem.setVisible(false);
                Folder_audio_hide_list.deleteItem.setVisible(false);
                Folder_audio_hide_list.unhideItem.setVisible(false);
                Folder_audio_hide_list.deleteSweepItem.setVisible(true);
                Folder_audio_hide_list.sortNameItem.setVisible(true);
                Folder_audio_hide_list.sortSizeItem.setVisible(true);
                Folder_audio_hide_list.sortDateItem.setVisible(true);
                audioViewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
