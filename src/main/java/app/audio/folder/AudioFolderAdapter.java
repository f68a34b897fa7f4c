/*
 * Backs a RecyclerView that mixes hidden audio folders, audio files and native ad slots in one
 * items list, choosing a row layout from each item's type. A tap outside selection mode first goes
 * through the interstitial step, and AudioClickHandler then opens the folder screen or a playback
 * dialog that drives a MediaPlayer and a ticking seek bar. A long press switches to selection
 * mode, which keeps the chosen MMedia in the static selectedMedia list of
 * CV_Audio_Folder_Activity_2_0 and toggles that activity's static menu items and layouts. An ad
 * row holds either a loaded ad or a pending loader, and loading fills the row or swaps the list
 * entry in place.
 */
package app.audio.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.custom.AdViewBinder;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Audio_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Audio_Folder_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while long-press selection is active. Taps then toggle selection instead of opening,
     * and bound rows show the unselect icon.
     */
    public boolean isSelectionMode = false;
    /**
     * Number of selectable items. When selectedMedia reaches this size, the select-all icon
     * switches to ic_select.
     */
    int selectableCount;
    /**
     * elapsedRealtime of the last accepted audio tap, used to drop taps that come within 1000 ms
     * of it.
     */
    private long lastClickTime;
    LayoutInflater inflater;
    /**
     * Highest ad position whose Facebook load has been started. Rebinding at or below it does not
     * start a new load.
     */
    int lastAdPosition = 0;
    // 0: open the clicked folder, 1: play the clicked audio
    int clickAction = 0;
    Activity activity;
    ArrayList<Object> items;
    /**
     * Loaded once in the constructor. show(position) is called on each open tap, and
     * AudioClickHandler receives the close callback.
     */
    InterstitialAds adManager;
    /**
     * Player of the current song dialog. Each showSongDialog call replaces it, and the dialog's
     * close, cancel and dismiss handlers release it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Seek-bar ticker of the current dialog, kept so the close, cancel and dismiss handlers can
     * remove it from the handler.
     */
    Runnable progressRunnable;
    public MediaActionListener actionListener;
    /**
     * Lets the host screen handle the more button on a folder row.
     */
    public interface MediaActionListener {
        void onMoreOptions(View view, MMedia media);
    }

    /**
     * Runs once the interstitial step for a click is done. It reads clickAction, so every caller
     * must set clickAction before calling show.
     */
    private class AudioClickHandler implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            if (clickAction == 0) {
                // position is the one passed to show, so it must still point at the same MMedia
                // when the ad step ends.
                MMedia item = (MMedia) items.get(position);
                Intent intent = new Intent(activity, CV_Audio_Activity_2_0.class);
                // The encrypted name is also the directory name this adapter reads under
                // FileUtils.AUDIO_FILE, while the show name is what the user sees.
                intent.putExtra("folderPath", item.getChildFolderEncryptName());
                intent.putExtra("folderShowName", item.getChildFolderShowName());
                activity.startActivity(intent);
            } else {
                showSongDialog(position);
            }
        }
    }

    /**
     * items is stored as a reference, not copied, so the caller's list and this adapter see the
     * same changes, including ad builders that loadGoogleAd replaces with loaded ads.
     */
    public AudioFolderAdapter(Activity activity, ArrayList<MMedia> mediaList, ArrayList<Object> items, int selectableCount, MediaActionListener listener) {
        progressRunnable = null;
        this.activity = activity;
        this.items = items;
        this.selectableCount = selectableCount;
        this.inflater = LayoutInflater.from(activity);
        this.actionListener = listener;
        adManager = new InterstitialAds(activity);
        // Loads the interstitial up front with the audio-screen ad keys so a later show can use
        // it.
        adManager.load(
                SetAdData.SHOW_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_AUDIO_ACTIVITY,
                false,
                new AudioClickHandler()
        );
    }

    /**
     * Holds one audio file row: artwork thumbnail, title, length and the two selection icons.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView lengthView;
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;

        public AudioViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_audio_title);
            lengthView = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    /**
     * Holds one folder row. Only selectedContainer, not the whole row, carries the folder's
     * selection highlight.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        ImageView moreButton;
        ImageView selectedIcon;
        ImageView unselectIcon;
        LinearLayout selectedContainer;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ImageView thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            selectedContainer = itemView.findViewById(R.id.is_selected);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            countView = itemView.findViewById(R.id.folder_item_count);
            ConstraintLayout countLayout = itemView.findViewById(R.id.linear_folder_count);
        }
    }

    /**
     * Opens a dialog that plays the audio item at position from newPath/newFileName and tracks it
     * on a seek bar. The handler, ticker and player are shared with the close, cancel and dismiss
     * handlers, and each of those removes the ticker and releases the player. If the file is
     * missing or prepare fails, the dialog still opens, with a stopped player and a play icon.
     */
    public void showSongDialog(int position) {
        // Bound to the calling thread's looper. The ticker reposts itself on it.
        Handler handler = new Handler();
        MMedia item = (MMedia) items.get(position);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // The width is 95% of the screen width, so 1080 px becomes 1026 px. The height wraps the
        // content.
        dialog.getWindow().setLayout((int) (MediaUtils.updateScreenWidth(activity) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView songTitle = dialog.findViewById(R.id.song_title_name);
        ImageView playPauseButton = dialog.findViewById(R.id.play_pause_btn);
        ImageView closeButton = dialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = dialog.findViewById(R.id.song_duration);
        // A fresh player is made on every call, so the previous dialog's player must already have
        // been released through its own handlers.
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        songTitle.setText(item.getOldFileName());
        // The stored file lives at newPath/newFileName. oldFileName only supplies the title.
        if (new File(item.getNewPath() + "/" + item.getNewFileName()).exists()) {
            try {
                mediaPlayer.setDataSource(item.getNewPath() + "/" + item.getNewFileName());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // On failure the player stays unprepared, so the play icon is shown and no ticks
                // start.
                e.printStackTrace();
            }
        }
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
        playPauseButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        // Every 1000 ms, copies the player's position and duration, both in milliseconds, onto the
        // seek bar, so the bar's range matches what seekTo expects. Any exception skips the repost
        // and ends the chain.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        seekBar.setMax(mediaPlayer.getDuration());
                    }
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };
        progressRunnable = runnable;
        // An unprepared player gets no ticks, since it has no duration to read.
        if (mediaPlayer.isPlaying()) {
            // Runs the first tick right away on the UI thread. Later ticks come from handler.
            activity.runOnUiThread(runnable);
        }
        closeButton.setOnClickListener(v -> onDialogCloseClick(handler, dialog, v));
        playPauseButton.setOnClickListener(v -> togglePlayPause(playPauseButton, v));
        // While the user drags, playback pauses. When the thumb is released, playback resumes at
        // the chosen millisecond.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
            }
        });
        dialog.setOnCancelListener(dialogInterface -> onDialogCancel(handler, dialogInterface));
        // A finishing activity cannot show a dialog, so the player is released at once instead.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            onDialogDismiss(handler, dialog);
        }
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(handler, dialogInterface));
    }

    /**
     * Splits milliseconds into two-digit hours, minutes and seconds. For 3,725,000 ms this gives 1
     * h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, printed as 01:02:05.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MMedia) {
            return ((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER ? 1 : 0;
        }
        if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return 2;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bitmap bitmap;
        // Branches on the same type that onCreateViewHolder used, so each cast below matches the
        // holder class created for it.
        if (getItemViewType(position) == 1) {
            MMedia mediaItem = (MMedia) items.get(position);
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.titleView.setText(mediaItem.getChildFolderShowName());
            folderHolder.titleView.setVisibility(View.VISIBLE);
            // Folder contents live under FileUtils.AUDIO_FILE, in a directory named by the
            // encrypted folder name. The count covers every entry listFiles returns, and a null
            // result leaves the count text unchanged.
            String mediaPath = FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + mediaItem.getChildFolderEncryptName();
            File[] files = new File(mediaPath).listFiles();
            if (files != null) {
                try {
                    folderHolder.countView.setText(files.length + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The lambdas capture this bind's position, so a row must be rebound when items shift.
            folderHolder.itemView.setOnClickListener(v -> onFolderClick(folderHolder, position, v));
            folderHolder.itemView.setOnLongClickListener(view -> onFolderLongClick(folderHolder, position, view));
            // Membership is checked against the shared selectedMedia list, so the highlight is
            // restored whenever a recycled row is bound.
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            if (isSelectionMode) {
                folderHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                folderHolder.unselectIcon.setVisibility(View.GONE);
                // Outside selection mode, the plain background overrides the highlight even for an
                // item still in selectedMedia.
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            folderHolder.moreButton.setOnClickListener(view -> onMoreClick(mediaItem, view));

        } else if (getItemViewType(position) == 0) {
            MMedia audioItem = (MMedia) items.get(position);
            AudioViewHolder audioHolder = (AudioViewHolder) holder;

            try {
                // Reads the embedded artwork straight from the stored file. The retriever is
                // released in finally whether or not the read throws.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] artwork;
                try {
                    retriever.setDataSource(audioItem.getNewPath() + "/" + audioItem.getNewFileName());
                    artwork = retriever.getEmbeddedPicture();
                } finally {
                    retriever.release();
                }
                // A file without embedded artwork leaves bitmap null. Only an exception falls back
                // to the color_music drawable.
                bitmap = (artwork != null) ? BitmapFactory.decodeByteArray(artwork, 0, artwork.length) : null;
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_music);
            }

            // Center-crops the artwork and rounds its corners with a radius of 7. color_music is
            // the placeholder.
            Glide.with(activity)
                    .asBitmap()
                    .load(bitmap)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners((int) 7.0f))
                    .placeholder(R.drawable.color_music)
                    .into(audioHolder.thumbnail);

            long duration = 0;
            try {
                // The duration metadata is a millisecond string. A missing value or any read error
                // leaves duration at 0, shown as 00:00:00.
                Uri mediaPath = Uri.parse(audioItem.getNewPath() + "/" + audioItem.getNewFileName());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(activity, mediaPath);
                    duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            audioHolder.titleView.setText(audioItem.getOldFileName());
            // Selecting the title lets a marquee title scroll.
            audioHolder.titleView.setSelected(true);
            audioHolder.lengthView.setText(formatDuration(duration));

            audioHolder.itemView.setOnClickListener(view -> onAudioClick(audioHolder, position, view));
            audioHolder.itemView.setOnLongClickListener(view -> onAudioLongClick(audioHolder, position, view));

            // Selection UI
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.contains(audioItem)) {
                audioHolder.selectedIcon.setVisibility(View.VISIBLE);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                audioHolder.selectedIcon.setVisibility(View.GONE);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

            if (isSelectionMode) {
                audioHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                audioHolder.unselectIcon.setVisibility(View.GONE);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

        } else if (getItemViewType(position) == 2) {
            // With no network, the shimmer is hidden and the ad row stays empty.
            if (MediaUtils.isNetworkConnected(activity)) {
                loadFacebookAd(activity, ((AdViewHolder) holder).adContainer,
                        ((AdViewHolder) holder).shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 3) {
            if (MediaUtils.isNetworkConnected(activity)) {
                loadGoogleAd(activity, ((AdViewHolder) holder).adContainer,
                        ((AdViewHolder) holder).shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Types 2 and 3 both use the shimmer ad container. The bind step decides which ad network
        // fills it.
        if (i == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.single_item_folder_video, viewGroup, false));
        }
        if (i == 0) {
            return new AudioViewHolder(inflater.inflate(R.layout.hide_audio_list, viewGroup, false));
        }
        return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container_shimmer_50dp, viewGroup, false));
    }

    /**
     * Only the first bind of a row past lastAdPosition starts a Facebook load; AudioFolderFacebookAdListener
     * fills the container when it finishes. A later bind at or below that position clears the
     * container and re-adds the ad only if it has already loaded.
     */
    private void loadFacebookAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmerLayout, int position, List<Object> ads) {
        // The slot must already hold a Facebook NativeAd. A new listener is made on each bind but
        // is only attached when a load starts.
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ads.get(position);
        AudioFolderFacebookAdListener adListener = new AudioFolderFacebookAdListener(this, shimmerLayout, activity, nativeAd, container);
        // Example: binds at 4 and then 9 both start loads and leave lastAdPosition at 9. Rebinding
        // 4 afterwards only re-adds its ad if that ad has loaded.
        if (lastAdPosition < position) {
            lastAdPosition = position;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            container.removeAllViews();
            return;
        }

        container.removeAllViews();
        if (nativeAd.isAdLoaded()) {
            LinearLayout adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
            AdViewBinder.bindFacebookAd(activity, nativeAd, adContainer);
            container.addView(adContainer);
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a Google ad slot. A slot that already holds a loaded NativeAd is bound at once.
     * Otherwise the slot must hold an AdLoader.Builder, and the load callback swaps the builder
     * for the loaded ad in the list so later binds take the first branch. On failure the builder
     * stays in place, and AudioFolderGoogleAdListener fades the shimmer out.
     */
    private void loadGoogleAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmerLayout, int position, List<Object> ads) {
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);
        if (ads.get(position) instanceof com.google.android.gms.ads.nativead.NativeAd) {
            container.removeAllViews();
            AdViewBinder.bindGoogleAd((com.google.android.gms.ads.nativead.NativeAd) ads.get(position), adView);
            container.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            container.addView(adView);
            return;
        }

        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        container.removeAllViews();

        AdLoader.Builder builder = (AdLoader.Builder) ads.get(position);
        // Removing and then adding at the same index keeps the list size and every other position
        // unchanged.
        builder.forNativeAd(nativeAd -> {
            ads.remove(position);
            ads.add(position, nativeAd);
            // Binds into the adView inflated for this call and adds it to the container captured
            // at that time.
            AdViewBinder.bindGoogleAd((com.google.android.gms.ads.nativead.NativeAd) ads.get(position), adView);
            shimmerLayout.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(adView);
        }).withAdListener(new AudioFolderGoogleAdListener(this, shimmerLayout)).build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unlike audio taps, folder taps have no time debounce.
     */
    private void onFolderClick(FolderViewHolder folderHolder, int position, View view) {
        if (isSelectionMode) {
            toggleFolderSelection(folderHolder, position);
            return;
        }
        // This must be set before show, because AudioClickHandler reads it when the ad step
        // finishes.
        clickAction = 0;
        adManager.show(position);
    }

    /**
     * Shows the selection actions, hides the sweep and sort actions, and toggles the pressed
     * folder. notifyDataSetChanged then rebinds every row so each one shows the unselect icon.
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean onFolderLongClick(FolderViewHolder folderHolder, int position, View view) {
        isSelectionMode = true;
        CV_Audio_Folder_Activity_2_0.selectItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.backItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.unhideItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortNameItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortDateItem.setVisible(false);
        toggleFolderSelection(folderHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Hands the folder and the tapped view to the host listener. actionListener must not be null.
     */
    private void onMoreClick(MMedia mediaItem, View view) {
        actionListener.onMoreOptions(view, mediaItem);
    }

    private void onAudioClick(AudioViewHolder audioHolder, int position, View view) {
        if (isSelectionMode) {
            toggleAudioSelection(audioHolder, position);
            return;
        }
        // Set before the debounce check, so a dropped tap still leaves clickAction at 1.
        clickAction = 1;
        // Drops a tap that comes within 1000 ms of the last accepted one. Taps at 5000 ms and 5600
        // ms open the dialog only once.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        adManager.show(position);
    }

    /**
     * Same steps as onFolderLongClick, but toggles an audio row.
     */
    private boolean onAudioLongClick(AudioViewHolder audioHolder, int position, View view) {
        isSelectionMode = true;
        CV_Audio_Folder_Activity_2_0.selectItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.backItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.unhideItem.setVisible(true);
        CV_Audio_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortNameItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Audio_Folder_Activity_2_0.sortDateItem.setVisible(false);
        toggleAudioSelection(audioHolder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Shows a toast and returns false, which reports the error to MediaPlayer as not handled.
     */
    private boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Removes the ticker first, so no tick reads the player after it is released.
     */
    private void onDialogCloseClick(Handler handler, Dialog dialog, View view) {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        dialog.dismiss();
    }

    /**
     * After the toggle, the icon shows the opposite action: pause while playing and play while
     * paused.
     */
    private void togglePlayPause(ImageView playPauseButton, View view) {
        int iconResId;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            iconResId = R.drawable.ic_baseline_pause_24;
        } else {
            mediaPlayer.pause();
            iconResId = R.drawable.ic_baseline_play_arrow_24;
        }
        playPauseButton.setImageResource(iconResId);
    }

    /**
     * Any exception from the player is swallowed, so this can run after another handler has
     * already released it without crashing.
     */
    private void onDialogCancel(Handler handler, DialogInterface dialogInterface) {
        try {
            handler.removeCallbacks(progressRunnable);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Calls stop without checking isPlaying. Any exception from stop or release is caught.
     */
    private void onDialogDismiss(Handler handler, DialogInterface dialogInterface) {
        try {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Toggles one folder in selectedMedia and updates its row and the activity's bar. When the
     * list reaches selectableCount, the select icon becomes ic_select. When the list empties, the
     * floating menu returns and selection mode ends with the normal menu items. With
     * selectableCount 3, selecting a third folder returns early with ic_select, and deselecting
     * one sets ic_unselect again.
     */
    public void toggleFolderSelection(FolderViewHolder folderHolder, int position) {
        MMedia mediaItem = (MMedia) items.get(position);
        try {
            // Shown before the toggle. The branch below sets the final visibility.
            folderHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            CV_Audio_Folder_Activity_2_0.audioButtonLayout.setVisibility(View.VISIBLE);
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                CV_Audio_Folder_Activity_2_0.selectedMedia.remove(items.get(position));
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Audio_Folder_Activity_2_0.selectedMedia.add(mediaItem);
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Folder_Activity_2_0.audioButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // The early return keeps ic_select while everything selectable is chosen.
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == selectableCount) {
                CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            }
            CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            // An empty selection leaves selection mode. notifyDataSetChanged rebinds every row so
            // the unselect icons hide.
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == 0) {
                isSelectionMode = false;
                CV_Audio_Folder_Activity_2_0.selectItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.backItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortDateItem.setVisible(true);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Same steps as toggleFolderSelection, but for an audio row, where the whole itemView carries
     * the highlight instead of selectedContainer.
     */
    public void toggleAudioSelection(AudioViewHolder audioHolder, int position) {
        try {
            MMedia audioItem = (MMedia) items.get(position);
            audioHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            CV_Audio_Folder_Activity_2_0.audioButtonLayout.setVisibility(View.VISIBLE);
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.contains(audioItem)) {
                CV_Audio_Folder_Activity_2_0.selectedMedia.remove(audioItem);
                audioHolder.selectedIcon.setVisibility(View.GONE);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Audio_Folder_Activity_2_0.selectedMedia.add(audioItem);
                audioHolder.selectedIcon.setVisibility(View.VISIBLE);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Audio_Folder_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Folder_Activity_2_0.audioButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == selectableCount) {
                CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            }
            CV_Audio_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            if (CV_Audio_Folder_Activity_2_0.selectedMedia.size() == 0) {
                isSelectionMode = false;
                CV_Audio_Folder_Activity_2_0.selectItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.backItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Audio_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Audio_Folder_Activity_2_0.sortDateItem.setVisible(true);
                audioHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
