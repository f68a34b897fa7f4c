/*
 * Backs a RecyclerView list that mixes audio entries with native ad slots, choosing each row's
 * type from the runtime class of the object in items. Audio rows read cover art and duration from
 * the file on every bind. A click either toggles selection, kept in the static selectedItems and
 * menu items of CV_Audio_Activity_2_0, or shows an interstitial whose close callback opens a
 * playback dialog. That dialog owns one MediaPlayer in the mediaPlayer field and a Handler that
 * runs progressTask each second, and each close path removes the task and releases the player. Ad
 * rows either display an ad that has already loaded or start a load that fills the container from
 * a listener.
 */
package app.audio.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.custom.AdViewBinder;
import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Audio_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order: MMedia entries mixed with Facebook NativeAd objects and Google slots.
     * The positions used by click listeners and ad loads index this list, not mediaList.
     */
    ArrayList<Object> items;
    /**
     * Holds only the audio entries. toggleSelection compares the selection size with this list's
     * size to decide whether everything is selected, since items also counts ad rows.
     */
    ArrayList<MMedia> mediaList;
    Activity activity;
    /**
     * True while rows show the unselect icon; a long press sets it, and removing the last selected
     * entry clears it.
     */
    public boolean inSelectionMode = false;
    InterstitialAds interstitialHelper;
    /**
     * Seekbar refresher of the open play dialog, kept in a field so the close and release handlers
     * can remove it from the Handler.
     */
    private Runnable progressTask;
    /**
     * Time of the last accepted play tap, in elapsedRealtime milliseconds, used to drop repeat
     * taps that come within one second.
     */
    private long lastClickTime;

    public AudioListAdapter(Activity activity, ArrayList<Object> items, ArrayList<MMedia> mediaList) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        interstitialHelper = new InterstitialAds(activity);
        // Requests the interstitial up front, because tapping a song later only calls
        // interstitialHelper.show.
        loadInterstitial();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0 = audio item, 1 = Facebook native ad, 2 = Google native ad
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MMedia) {
            return 0;
        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return 1;
        }
        // Anything that is neither MMedia nor a Facebook ad lands here, which covers a Google slot
        // both before loading (AdLoader.Builder) and after (NativeAd).
        return 2;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            MMedia audioList = (MMedia) items.get(position);
            AudioListAdapter.AudioViewHolder viewHolder = (AudioListAdapter.AudioViewHolder) holder;

            // If the file has no embedded picture, bmp stays null and Glide shows the placeholder.
            // If reading throws, the bundled music drawable is decoded instead.
            Bitmap bmp = null;
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                byte[] bData;
                try {
                    mmr.setDataSource(audioList.getNewPath() + "/" + audioList.getNewFileName());
                    bData = mmr.getEmbeddedPicture();
                } finally {
                    // Released in finally so the native retriever is freed even when setDataSource
                    // throws.
                    mmr.release();
                }
                if (bData != null) {
                    bmp = BitmapFactory.decodeByteArray(bData, 0, bData.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_music);
            }

            // The cover is center-cropped into the thumbnail's bounds and then given corners
            // rounded by 7 pixels.
            Glide.with(activity).asBitmap().load(bmp)
                    .transform(new CenterCrop(), new RoundedCorners(7)).placeholder(R.drawable.color_music)
                    .into(viewHolder.thumbnail);

            // Duration stays 0 when reading fails. For example, a missing key makes
            // extractMetadata return null and parseInt throw, so the row shows what
            // MediaUtils.formatDuration gives for 0.
            int duration = 0;
            try {
                Uri uri = Uri.parse(audioList.getNewPath() + "/" + audioList.getNewFileName());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String dur;
                try {
                    retriever.setDataSource(activity, uri);
                    dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    retriever.release();
                }
                duration = Integer.parseInt(dur);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.titleView.setText(audioList.getOldFileName());
            // A TextView that uses marquee ellipsizing only scrolls a long name while it is
            // selected.
            viewHolder.titleView.setSelected(true);
            viewHolder.lengthView.setText(MediaUtils.formatDuration(duration));
            // Both listeners capture the position at bind time, which indexes items, and every
            // rebind replaces them.
            viewHolder.itemView.setOnClickListener((v) -> onItemClick(viewHolder, position, v));
            viewHolder.itemView.setOnLongClickListener((v) -> startSelection(viewHolder, position, v));


            // Selection state lives in the static selectedItems of CV_Audio_Activity_2_0, and
            // contains() depends on MMedia equality.
            if (CV_Audio_Activity_2_0.selectedItems.contains(audioList)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

            // This block runs after the highlight above. Outside selection mode it resets the
            // background to black even for entries still in selectedItems.
            if (inSelectionMode) {
                viewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unselectIcon.setVisibility(View.GONE);
                viewHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(position) == 1) {
            // When offline, no load is attempted and only the shimmer is hidden; the container
            // keeps its current children.
            if (MediaUtils.isNetworkConnected(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                LinearLayout adContainer = adViewHolder.adContainer;
                ShimmerFrameLayout shimmerLayout = adViewHolder.shimmerLayout;
                loadFacebookAd(activity, adContainer, shimmerLayout, position, items);
            } else {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 2) {
            if (MediaUtils.isNetworkConnected(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                LinearLayout adContainer = adViewHolder.adContainer;
                ShimmerFrameLayout shimmerLayout = adViewHolder.shimmerLayout;
                loadGoogleAd(activity, adContainer, shimmerLayout, position, items);
            } else {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both ad types share one holder layout, a shimmer placeholder with an empty container, so
        // any non-zero view type takes the else branch.
        if (viewType == 0) {
            return new AudioListAdapter.AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hide_audio_list, parent, false));
        } else {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdViewHolder(adView);
        }
    }

    /**
     * Switches the toolbar to selection actions, toggles the pressed row and rebinds every row so
     * all of them show the unselect icon. Returning true consumes the long press, so the ordinary
     * click listener does not also fire.
     */
    private boolean startSelection(AudioViewHolder holder, int position, View v) {
        inSelectionMode = true;
        CV_Audio_Activity_2_0.selectItem.setVisible(true);
        CV_Audio_Activity_2_0.unhideItem.setVisible(true);
        CV_Audio_Activity_2_0.deleteItem.setVisible(true);
        CV_Audio_Activity_2_0.backItem.setVisible(true);
        CV_Audio_Activity_2_0.sortNameItem.setVisible(false);
        CV_Audio_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Audio_Activity_2_0.sortDateItem.setVisible(false);
        CV_Audio_Activity_2_0.deleteSweepItem.setVisible(false);
        toggleSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Inside selection mode a tap toggles the row. Outside it a tap is a play request, throttled
     * so that a tap at 5000 ms is accepted, one at 5600 ms is dropped and one at 6100 ms passes.
     */
    private void onItemClick(AudioViewHolder holder, int position, View v) {
        if (inSelectionMode) {
            toggleSelection(holder, position);
        } else {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Playback does not start here. SongAdCallback.onAdClosed opens the player for the
            // position it receives.
            interstitialHelper.show(position);
        }
    }

    /**
     * Skips the request when an interstitial is already loaded. The callback passed here is what
     * later opens the play dialog.
     */
    public void loadInterstitial() {
        if (interstitialHelper != null && !interstitialHelper.loaded) {
            interstitialHelper.load(SetAdData.SHOW_INTER_AUDIO_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_AUDIO_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_AUDIO_ACTIVITY, false, new SongAdCallback());
        }
    }

    /**
     * Opens the play dialog for the position the ad helper reports when its ad closes.
     */
    private class SongAdCallback implements InterstitialAds.AdCallback {

        @Override
        public void onAdClosed(int position) {
            showPlayDialog(position);
        }
    }

    /**
     * Flips one entry in the shared selection and updates the toolbar. With three songs in
     * mediaList, selecting the third while two are chosen makes the size 3, sets the select-all
     * icon and returns early. Deselecting the only chosen song makes the size 0, restores the
     * action menu, and the last block then leaves selection mode and rebinds every row.
     */
    public void toggleSelection(AudioViewHolder holder, int position) {
        try {
            MMedia audioItems = (MMedia) items.get(position);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Activity_2_0.actionMenu.setVisibility(View.GONE);
            CV_Audio_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);
            if (!CV_Audio_Activity_2_0.selectedItems.contains(audioItems)) {
                CV_Audio_Activity_2_0.selectedItems.add(audioItems);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                CV_Audio_Activity_2_0.selectedItems.remove(audioItems);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

            if (CV_Audio_Activity_2_0.selectedItems.size() == 0) {
                CV_Audio_Activity_2_0.actionMenu.setVisibility(View.VISIBLE);
                CV_Audio_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Audio_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Audio_Activity_2_0.selectedItems.size() == mediaList.size()) {
                CV_Audio_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            } else {
                CV_Audio_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Audio_Activity_2_0.selectedItems.size() == 0) {
                inSelectionMode = false;
                CV_Audio_Activity_2_0.selectItem.setVisible(false);
                CV_Audio_Activity_2_0.unhideItem.setVisible(false);
                CV_Audio_Activity_2_0.deleteItem.setVisible(false);
                CV_Audio_Activity_2_0.backItem.setVisible(false);
                CV_Audio_Activity_2_0.sortNameItem.setVisible(true);
                CV_Audio_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Audio_Activity_2_0.sortDateItem.setVisible(true);
                CV_Audio_Activity_2_0.deleteSweepItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Player of the currently open dialog. Each showPlayDialog call replaces it with a new
     * instance, and the close handlers release whatever this field holds when they run.
     */
    public MediaPlayer mediaPlayer;

    public void showPlayDialog(int position) {
        // A no-argument Handler binds to the calling thread's Looper, so progressTask runs on the
        // thread that opened the dialog.
        Handler handler = new Handler();
        MMedia audioItems = (MMedia) items.get(position);

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        Window dialogWindow = dialog.getWindow();
        // The width is 95% of the value MediaUtils.updateScreenWidth returns, so 1080 px gives
        // 1026 px, and the height wraps the content.
        dialogWindow.setLayout(((int) (MediaUtils.updateScreenWidth(activity) * 0.95)), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        TextView songNameTextView = dialog.findViewById(R.id.song_title_name);
        ImageView closeDialog = dialog.findViewById(R.id.close_dialog);
        SeekBar seekbar = dialog.findViewById(R.id.song_duration);
        ImageView playPauseButton = dialog.findViewById(R.id.play_pause_btn);

        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        songNameTextView.setText(audioItems.getOldFileName());
        File file = new File(audioItems.getNewPath() + "/" + audioItems.getNewFileName());
        // prepare() is synchronous, so the track is already playing before the dialog shows. A
        // missing file or an IOException leaves the player unprepared, and the button below then
        // gets the play icon.
        if (file.exists()) {
            try {
                mediaPlayer.setDataSource(audioItems.getNewPath() + "/" + audioItems.getNewFileName());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returning false from onPlayerError tells MediaPlayer the error was not handled, so it
        // would also call a completion listener, but none is set here.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
        playPauseButton.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        // Progress is measured in player milliseconds: max is the track duration and progress is
        // the current position, both refreshed every 1000 ms. The task reposts itself only after
        // both reads succeed, so any exception ends the loop.
        progressTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        seekbar.setProgress(mediaPlayer.getCurrentPosition());
                        seekbar.setMax(mediaPlayer.getDuration());
                    }
                    handler.postDelayed(this, 1000L);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            }
        };
        // runOnUiThread runs the first tick at once when called on the UI thread. An unprepared
        // player gets no ticks, since it has no duration to read.
        if (mediaPlayer.isPlaying()) {
            activity.runOnUiThread(progressTask);
        }
        closeDialog.setOnClickListener((v) -> closeDialog(handler, dialog, v));
        playPauseButton.setOnClickListener((v) -> togglePlayPause(playPauseButton, v));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is dragged and resumes from where it is
                // released.
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Because max equals the duration, the thumb position is a time: at half of a
                // 180000 ms track, seekTo receives 90000.
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
                playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
            }
        });
        // A cancel, for example a back press, also dismisses the dialog, so both releaseOnCancel
        // and releaseOnDismiss run. The close button's own release is likewise followed by
        // releaseOnDismiss, and the try blocks there absorb any exception from a second stop or
        // release.
        dialog.setOnCancelListener((dialogInterface) -> releaseOnCancel(handler, dialogInterface));
        // When the activity is finishing, the dialog is never shown and the player prepared above
        // is released at once.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            releaseOnDismiss(handler, dialog);
        }
        dialog.setOnDismissListener((dialogInterface) -> releaseOnDismiss(handler, dialogInterface));
    }


    /**
     * Holds the views of one hide_audio_list row so that binding does not repeat findViewById.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedIcon, unselectIcon, thumbnail;
        TextView titleView;
        TextView lengthView;

        public AudioViewHolder(@NonNull final View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_audio_title);
            lengthView = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Removes the refresher before releasing, so no later tick reads a released player. The
     * dismiss that follows also triggers releaseOnDismiss.
     */
    private void closeDialog(Handler handler, Dialog dialog, View view) {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        dialog.dismiss();
    }

    /**
     * The icon is chosen from the state before toggling: a paused player is about to start, so it
     * gets the pause icon, and a playing one gets the play icon.
     */
    private void togglePlayPause(ImageView playPauseButton, View view) {
        int btnImage = !mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
        playPauseButton.setImageResource(btnImage);
    }

    private void releaseOnCancel(Handler handler, DialogInterface dialogInterface) {
        try {
            handler.removeCallbacks(progressTask);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Reached after a dismissal, or called directly when the activity is finishing. Unlike the
     * cancel path, it calls stop without checking isPlaying first.
     */
    private void releaseOnDismiss(Handler handler, DialogInterface dialogInterface) {
        try {
            handler.removeCallbacks(progressTask);
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }


    /**
     * Highest position at which a Facebook ad load was started; a bind at or below it only
     * displays an ad that has already loaded. Because it starts at 0, an ad at position 0 always
     * takes the display branch.
     */
    int lastAdPosition = 0;

    /**
     * Shows the {@link NativeAd} stored at the given position, or loads one from the
     * {@link AdLoader.Builder} stored there and replaces the builder with the loaded ad.
     *
     * @param activity      Activity used to inflate the ad layout.
     * @param adContainer   {@link LinearLayout} that receives the {@link NativeAdView}.
     * @param shimmerLayout Placeholder shown while the ad is loading.
     * @param itemPos       Position of the ad in the list.
     * @param items         The adapter's items.
     */
    private void loadGoogleAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int itemPos, List<Object> items) {
        // Inflated before the branch so that the load callback can bind into the same view it then
        // adds to the container.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);

        /*If the ad is already loaded then display it else load it*/
        if (items.get(itemPos) instanceof NativeAd) {
            adContainer.removeAllViews();
            NativeAd ad = (NativeAd) items.get(itemPos);
            AdViewBinder.bindGoogleAd(ad, adView);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(adView);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
            // On success the builder at itemPos is replaced by the loaded ad, so later binds of
            // this row take the display branch, which holds only if items does not shift between
            // request and callback. Failures go to AudioListGoogleAdListener, which fades the
            // shimmer out.
            AdLoader adLoader = ((AdLoader.Builder) items.get(itemPos)).forNativeAd(nativeAd -> {
                items.remove(itemPos);
                items.add(itemPos, nativeAd);
                AdViewBinder.bindGoogleAd(nativeAd, adView);
                shimmerLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }).withAdListener(new AudioListGoogleAdListener(AudioListAdapter.this, shimmerLayout)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }


    // Loads the Facebook ad only when a position beyond the last loaded one is bound, else shows it if loaded
    private void loadFacebookAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> items) {
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) items.get(position);
        AudioListFbAdListener listener = new AudioListFbAdListener(AudioListAdapter.this, shimmerLayout, activity, nativeAd, adContainer);
        // With ads at 4 and 9, binding 4 and then 9 starts both loads and leaves lastAdPosition at
        // 9. Scrolling back to 4 redraws it only if isAdLoaded is true; otherwise the container
        // stays empty.
        if (lastAdPosition < position) {
            lastAdPosition = position;
            // The listener, not this method, fills the container once the load succeeds, using the
            // container and shimmer of the holder bound now.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
        } else {
            adContainer.removeAllViews();
            if (nativeAd.isAdLoaded()) {
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

    }
}
