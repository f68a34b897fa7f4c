/*
 * Backs a RecyclerView over one mixed list of Model_Media entries and native ad slots from the
 * Google and Facebook ad libraries; a media entry counts as a folder when its path is a directory
 * on disk and as an audio file otherwise. Outside selection mode, tapping a file or folder shows
 * the interstitial loaded in the constructor, and SongSelectListener then either opens a playback
 * dialog or starts the folder screen, according to clickMode. A long press enters selection mode,
 * which is shared with CV_Audio_Hide_Activity through its static selectedItems list, menu items
 * and layouts. Google ad slots are swapped in place inside the caller's list once their ad
 * arrives.
 */
package app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import belberex.videohider.calculator.Activity.CV_Audio_Hide_Activity;
import belberex.videohider.calculator.Activity.Folder_audio_hide_list;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by a long press and cleared by the toggle methods when the selection empties; while
     * true, a tap toggles selection instead of opening the row, and every bound row shows its
     * unselect icon.
     */
    public boolean selectionMode = false;
    /**
     * Receives taps on a folder row's more button, together with that folder's Model_Media.
     */
    public OnItemActionListener itemActionListener;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Same list object the caller passed in, not a copy, so the in-place ad swaps are visible to
     * the caller. getItemViewType picks each row's type from the runtime class of its entry.
     */
    ArrayList<Object> items;
    /**
     * Seek-bar refresher of the most recently opened song dialog; that dialog's close, cancel and
     * finishing paths remove it from the handler.
     */
    Runnable progressRunnable = null;


    /**
     * Highest position for which a Facebook ad request was sent. It starts at -1 so that a
     * Facebook slot at position 0 also sends its first request.
     */
    int lastAdPosition = -1;
    // 1 = play the song, 0 = open the folder once the interstitial is done
    int clickMode = 0;


    /**
     * elapsedRealtime of the last accepted audio tap; another audio tap within 1000 ms of it is
     * dropped. Folder taps neither read nor update it.
     */
    long lastClickTime = 0;

    /**
     * Loaded once per adapter; every row tap goes through show, and SongSelectListener uses the
     * position it is handed as the index into items.
     */
    InterstitialAds interstitialAds;
    /**
     * Replaced on each showSongDialog call. The dialog's listeners read this field rather than a
     * captured local, so they act on whichever player was created last.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Starts loading the interstitial at construction, with SongSelectListener as the callback
     * that carries out the tapped row's action when the ad closes.
     */
    public AudioListAdapter2(Activity activity, ArrayList<Object> mediaList, OnItemActionListener itemActionListener) {
        this.activity = activity;
        this.items = mediaList;
        this.inflater = LayoutInflater.from(activity);
        this.itemActionListener = itemActionListener;

        interstitialAds = new InterstitialAds(activity);
        interstitialAds.load(
                SetAdData.SHOW_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_AUDIO_ACTIVITY, true,
                new SongSelectListener());
    }

    /**
     * Shows minutes within the hour and seconds within the minute, two digits each; whole hours
     * are dropped. For 3,725,000 ms: toMinutes gives 62, minus 60 for one hour, is 2; toSeconds
     * gives 3725, minus 3720, is 5; the result is "02:05". Zero gives "00:00".
     */
    public static String formatDuration(long milliseconds) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds))

        );
    }

    /**
     * Reads the default display's width in pixels through the window manager; showSongDialog sizes
     * its dialog from this.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * The slot holds either a loaded NativeAd, which is bound at once into a newly inflated view,
     * or an AdLoader.Builder, which sends a request while the shimmer shows. When the ad arrives,
     * the builder in the list is replaced by the ad, so later binds of the same position take the
     * first branch and send no new request. If the request fails, GoogleAdListener fades the
     * shimmer out.
     */
    private void loadGoogleNativeAd(Activity activity, LinearLayout gNativeAdContainer,
                                    ShimmerFrameLayout shimmer_container_fb_native,
                                    int position, List<Object> data) {

        // Inflated with no parent because it is added to the container by hand once an ad is
        // bound.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(
                R.layout.ad_google_layout_50_dp, null);

        if (data.get(position) instanceof NativeAd) {
            // A recycled holder can still hold the previous slot's ad view, so the container is
            // cleared before the new one is added.
            gNativeAdContainer.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) data.get(position), adView);
            gNativeAdContainer.setVisibility(View.VISIBLE);
            shimmer_container_fb_native.setVisibility(View.GONE);
            gNativeAdContainer.addView(adView);

        } else {

            shimmer_container_fb_native.setVisibility(View.VISIBLE);
            shimmer_container_fb_native.startShimmer();
            // Clearing here keeps a recycled row from showing another slot's ad while this request
            // is pending.
            gNativeAdContainer.removeAllViews();

            // the list holds the ad loader until the ad arrives, then the ad itself
            ((AdLoader.Builder) data.get(position)).forNativeAd(unifiedNativeAd -> {

                        // Removing and re-adding at the same index swaps the builder for the ad,
                        // so the list size and every other position stay unchanged. The position
                        // is the one captured when the request was sent.
                        data.remove(position);
                        data.add(position, unifiedNativeAd);
                        AdViewBinder.bindGoogleAd((NativeAd) data.get(position), adView);
                        shimmer_container_fb_native.setVisibility(View.GONE);
                        gNativeAdContainer.setVisibility(View.VISIBLE);
                        gNativeAdContainer.removeAllViews();
                        gNativeAdContainer.addView(adView);
                    }).withAdListener(new GoogleAdListener(this,
                            shimmer_container_fb_native))
                    .build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Facebook slots hold the NativeAd object itself. A load request is sent only when the
     * position is above lastAdPosition. Otherwise the ad is shown directly if it has already
     * loaded. A result that arrives later is drawn by FacebookAdListener.onAdLoaded.
     */
    private void loadFacebookNativeAd(Activity activity, LinearLayout fbNativeAdContainer,
                                      ShimmerFrameLayout shimmer_container_fb_native, int
                                              position, List<Object> data) {

        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) data.get(position);
        FacebookAdListener nativeAdListener =
                new FacebookAdListener(this, shimmer_container_fb_native, activity,
                        nativeAd, fbNativeAdContainer);

        // Trace with slots at 3 and 10: binding 3 and then 10 sends two requests, and scrolling
        // back to 3 (3 < 10) takes the else path. A slot bound for the first time after a higher
        // slot has sent its request also takes the else path, and stays empty unless its ad is
        // already loaded.
        if (lastAdPosition < position) {
            lastAdPosition = position;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
            // The shimmer stands in for the ad until the listener replaces it or fades it out.
            shimmer_container_fb_native.setVisibility(View.VISIBLE);
            shimmer_container_fb_native.startShimmer();
            fbNativeAdContainer.removeAllViews();
        } else {
            fbNativeAdContainer.removeAllViews();
            // An ad that has not loaded leaves the container empty, since its views were removed
            // just above.
            if (nativeAd.isAdLoaded()) {
                LinearLayout adView =
                        (LinearLayout) LayoutInflater.from(activity).inflate(R.layout
                                .ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
                fbNativeAdContainer.addView(adView);
                fbNativeAdContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a playback dialog for items[pos], which must be a Model_Media. A fresh MediaPlayer is
     * prepared synchronously and started only when the file exists. A handler tick keeps the seek
     * bar in step with playback. The close button, cancel and the finishing-activity path each
     * remove the tick and release the player.
     */
    public void showSongDialog(int pos) {
        Handler handler = new Handler();
        Model_Media item = (Model_Media) items.get(pos);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // Width is 95% of the screen, e.g. a 1080 px screen gives a 1026 px dialog; the height
        // wraps the content.
        dialog.getWindow().setLayout((int) (getScreenWidth(activity) * .95),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt = dialog.findViewById(R.id.song_title_name);
        ImageView play_pause_btn = dialog.findViewById(R.id.play_pause_btn);
        ImageView close_btn = dialog.findViewById(R.id.close_dialog);
        SeekBar song_duration = dialog.findViewById(R.id.song_duration);

        mediaPlayer = new MediaPlayer();
        txt.setText(item.getName());
        File file = new File(item.getPath());
        // A missing file leaves the player idle and unprepared, so the button shows play and no
        // ticks are scheduled.
        if (item.getPath() != null && file.exists()) {

            try {
                mediaPlayer.setDataSource(item.getPath());
                // prepare() blocks until the file is ready. An IOException from either call is
                // only printed, leaving the player not playing.
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Registered after start, so it covers errors during playback. Returning false tells
        // MediaPlayer the error was not handled, which under Android's contract leads to the
        // completion listener being called; none is set here.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // The icon reflects whether start actually succeeded above.
        if (mediaPlayer.isPlaying())
            play_pause_btn.setImageResource(R.drawable.ic_baseline_pause_24);
        else
            play_pause_btn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        // refreshes the seek bar every second
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    song_duration.setProgress(mediaPlayer.getCurrentPosition());
                    song_duration.setMax(mediaPlayer.getDuration());
                }
                // Reposts itself whatever state the player is in, so only removeCallbacks ends the
                // loop.
                handler.postDelayed(this, 1000);
            }

        };
        // Runs the first tick at once on the UI thread. The handler was created on the same
        // thread, so later ticks run there too. An unprepared player gets no ticks, since it has
        // no duration to read.
        if (mediaPlayer.isPlaying()) {
            activity.runOnUiThread(progressRunnable);
        }
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticks are removed before release so that no tick reads the player after it has
                // been freed.
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                dialog.dismiss();
            }
        });
        play_pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the player's real state, so the button also stays correct after a
                // seek restarts playback.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    play_pause_btn.setImageResource(R.drawable.ic_baseline_pause_24);
                } else {
                    mediaPlayer.pause();
                    play_pause_btn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }
            }
        });
        song_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                song_duration.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused while the thumb is dragged; the seek happens only when the
                // thumb is let go.
                mediaPlayer.pause();
                play_pause_btn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is in milliseconds because max was set to the duration, which
                // matches seekTo. Playback resumes after any drag, even if it was paused before.
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
                play_pause_btn.setImageResource(R.drawable.ic_baseline_pause_24);

            }
        });
        // Back-press or outside-touch cancel does not go through the close button, so the same
        // cleanup is repeated here; cancelling already dismisses the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        });

        // The player may already be playing at this point; when the activity is finishing,
        // releasing it stops playback without showing the dialog.
        if (!activity.isFinishing()) {
            dialog.show();
        } else {
            handler.removeCallbacks(progressRunnable);
            mediaPlayer.release();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0 = audio file, 1 = folder, 2 = Google native ad, 3 = Facebook native ad
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Model_Media) {
            Model_Media item = (Model_Media) this.items.get(position);
            // Decided from the filesystem on every call, so a path that does not exist counts as
            // an audio file (type 0).
            File file = new File(item.getPath());
            if (file.isDirectory()) {
                return 1;
            } else {
                return 0;
            }

        } else {
            // Any entry that is neither Model_Media nor a Facebook NativeAd is type 2, which
            // covers both a pending AdLoader.Builder and a loaded Google NativeAd.
            if (this.items.get(position) instanceof com.facebook.ads.NativeAd) {
                return 3;
            }
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemViewType runs again for each branch test, repeating its filesystem check each
        // time.
        if (getItemViewType(position) == 0) {
            Model_Media item = (Model_Media) items.get(position);
            Bitmap bitmap = null;
            // An embedded cover is decoded into a bitmap. No cover leaves bitmap null, and Glide
            // then shows the placeholder. An exception, such as an unreadable path, falls back to
            // decoding the default color_music drawable.
            try {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] songCover;
                try {
                    retriever.setDataSource(item.getPath());
                    songCover = retriever.getEmbeddedPicture();
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource
                    // throws.
                    retriever.release();
                }

                if (songCover != null) {
                    bitmap = BitmapFactory.decodeByteArray(songCover, 0, songCover.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.color_music);
            }

            // track length in milliseconds
            long duration = 0;
            // Any failure leaves duration at 0 and shows "00:00". A missing duration key gives
            // null, which parseInt rejects with a NumberFormatException. A value of "185000" shows
            // as "03:05".
            try {
                Uri uri = Uri.parse(item.getPath());
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String durationStr;
                try {
                    mmr.setDataSource(activity, uri);
                    durationStr = mmr.extractMetadata(MediaMetadataRetriever
                            .METADATA_KEY_DURATION);
                } finally {
                    mmr.release();
                }
                duration = Integer.parseInt(durationStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioViewHolder audioholder = (AudioViewHolder) holder;

            // CenterCrop runs before RoundedCorners, so the 7-pixel corner radius applies to the
            // cropped square.
            Glide.with(activity).asBitmap().load(bitmap)
                    .transform(new CenterCrop(),
                            new RoundedCorners(7))
                    .placeholder(R.drawable.color_music)
                    .into(audioholder.thumbnail);
            audioholder.titleView.setText(item.getName());
            audioholder.lengthView.setText(formatDuration(duration));
            // In selection mode a tap only toggles the row. Otherwise a second tap within 1000 ms
            // is dropped: taps at 0 ms and 400 ms open once, and a tap at 1000 ms is accepted.
            audioholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        toggleAudioSelection(audioholder, position);
                        return;
                    }
                    clickMode = 1;
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();


                    // Nothing opens here; SongSelectListener.onAdClosed plays the song, because
                    // clickMode is 1.
                    interstitialAds.show(position);

                }
            });
            // Switches the toolbar to the selection set (select, back, delete and unhide shown;
            // sweep and sort hidden) and selects this row. notifyDataSetChanged then rebinds every
            // row with its unselect icon. Returning true consumes the press, so no click follows.
            audioholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    CV_Audio_Hide_Activity.selectItem.setVisible(true);
                    CV_Audio_Hide_Activity.backItem.setVisible(true);
                    CV_Audio_Hide_Activity.deleteItem.setVisible(true);
                    CV_Audio_Hide_Activity.unhideItem.setVisible(true);
                    CV_Audio_Hide_Activity.deleteSweepItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortNameItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortSizeItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortDateItem.setVisible(false);

                    toggleAudioSelection(audioholder, position);
                    notifyDataSetChanged();
                    return true;
                }
            });
            // Selection is drawn from the activity's static list using contains, so it survives
            // holder recycling.
            if (CV_Audio_Hide_Activity.selectedItems.contains(item)) {
                audioholder.selectedIcon.setVisibility(View.VISIBLE);
                audioholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                audioholder.selectedIcon.setVisibility(View.GONE);
                audioholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            // This block runs after the one above, so outside selection mode the black background
            // overrides the selected color even for an item still in selectedItems.
            if (selectionMode) {
                audioholder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                audioholder.unselectIcon.setVisibility(View.GONE);
                audioholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

        } else if (getItemViewType(position) == 1) {
            Model_Media item = (Model_Media) items.get(position);
            final FolderViewHolder folderholder = (FolderViewHolder) holder;
            File file = new File(item.getPath());
            // listFiles counts every entry, including subfolders. A null result throws inside the
            // try, which leaves the thumbnail and count text as the recycled view last had them.
            File[] filesList = file.listFiles();
            try {
                if (filesList.length >= 0) {
                    int itemCount = filesList.length;
                    Glide.with(activity).load(R.drawable.ic_baseline_folder_24).into(folderholder.thumbnail);
                    folderholder.itemCountView.setText(Integer.toString(itemCount));
                    folderholder.countLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            folderholder.titleView.setText(item.getName());
            folderholder.titleView.setVisibility(View.VISIBLE);
            folderholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Folder taps have no 1000 ms guard. clickMode 0 tells SongSelectListener to
                    // open the folder screen instead of playing.
                    if (selectionMode) {
                        toggleFolderSelection(folderholder, position);
                        return;
                    }
                    clickMode = 0;
                    interstitialAds.show(position);
                }
            });
            folderholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    CV_Audio_Hide_Activity.selectItem.setVisible(true);
                    CV_Audio_Hide_Activity.backItem.setVisible(true);
                    CV_Audio_Hide_Activity.deleteItem.setVisible(true);
                    CV_Audio_Hide_Activity.unhideItem.setVisible(true);
                    CV_Audio_Hide_Activity.deleteSweepItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortNameItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortSizeItem.setVisible(false);
                    CV_Audio_Hide_Activity.sortDateItem.setVisible(false);
                    toggleFolderSelection(folderholder, position);
                    notifyDataSetChanged();
                    return true;
                }
            });
            // Hands the tapped button view and the folder's Model_Media to the listener given at
            // construction.
            folderholder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemActionListener.onItemAction(v, item);
                }
            });
            if (CV_Audio_Hide_Activity.selectedItems.contains(item)) {
                folderholder.selectedIcon.setVisibility(View.VISIBLE);
                folderholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folderholder.selectedIcon.setVisibility(View.GONE);
                folderholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            if (selectionMode) {
                folderholder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                folderholder.unselectIcon.setVisibility(View.GONE);
                folderholder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(position) == 3) {

            // Without an active network no request is sent, and only the shimmer is hidden.
            if (MediaUtils.hasActiveNetwork(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                loadFacebookNativeAd(activity, adViewHolder.adContainer,
                        adViewHolder.shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 2) {
            if (MediaUtils.hasActiveNetwork(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                loadGoogleNativeAd(activity, adViewHolder.adContainer,
                        adViewHolder.shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Types 2 and 3 share one holder and layout; only the binding code in onBindViewHolder differs
     * between the two ad kinds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AudioViewHolder(inflater.inflate(R.layout.hide_audio_list, parent,
                    false));

        } else if (viewType == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.single_item_folder_video,
                    parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_container_shimmer_50dp, parent, false));

        }
    }

    /**
     * Flips the item's membership in the activity's static selection. When the selection empties
     * it leaves selection mode, restores the toolbar and refreshes all rows. The "all selected"
     * icon compares against the folder and audio entries, leaving ad slots out.
     */
    public void toggleAudioSelection(AudioViewHolder holder, int position) {

        try {
            Model_Media item = (Model_Media) items.get(position);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // Every toggle hides the floating menu and shows the button layout; both are restored
            // below once the selection is empty.
            CV_Audio_Hide_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Audio_Hide_Activity.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Audio_Hide_Activity.selectedItems.contains(item)) {
                CV_Audio_Hide_Activity.selectedItems.remove(item);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Audio_Hide_Activity.selectedItems.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // The row's own change notification and the icon reset run before the icon check
            // below.
            if (CV_Audio_Hide_Activity.selectedItems.size() == 0) {
                CV_Audio_Hide_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Hide_Activity.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

            }
            // With five countable rows and four selected, the icon stays ic_unselect; selecting
            // the fifth switches it to ic_select.
            if (CV_Audio_Hide_Activity.selectedItems.size() == MediaUtils.countMediaItems(items)) {
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Emptying the selection leaves selection mode, restores the normal toolbar items, and
            // rebinds every row to hide the unselect icons.
            if (CV_Audio_Hide_Activity.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Audio_Hide_Activity.selectItem.setVisible(false);
                CV_Audio_Hide_Activity.backItem.setVisible(false);
                CV_Audio_Hide_Activity.deleteItem.setVisible(false);
                CV_Audio_Hide_Activity.unhideItem.setVisible(false);
                CV_Audio_Hide_Activity.deleteSweepItem.setVisible(true);
                CV_Audio_Hide_Activity.sortNameItem.setVisible(true);
                CV_Audio_Hide_Activity.sortSizeItem.setVisible(true);
                CV_Audio_Hide_Activity.sortDateItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception ends the toggle at the step where it occurred; changes already made
            // stay as they are.
            e.getMessage();
        }
    }

    /**
     * Same steps as toggleAudioSelection. The cast runs outside the try, so a non-Model_Media
     * entry throws to the caller instead of being caught.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        Model_Media item = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Audio_Hide_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Audio_Hide_Activity.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Audio_Hide_Activity.selectedItems.contains(items.get(position))) {
                CV_Audio_Hide_Activity.selectedItems.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Audio_Hide_Activity.selectedItems.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Audio_Hide_Activity.selectedItems.size() == 0) {
                CV_Audio_Hide_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Audio_Hide_Activity.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Audio_Hide_Activity.selectedItems.size() == MediaUtils.countMediaItems(items)) {
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Audio_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Audio_Hide_Activity.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Audio_Hide_Activity.selectItem.setVisible(false);
                CV_Audio_Hide_Activity.backItem.setVisible(false);
                CV_Audio_Hide_Activity.deleteItem.setVisible(false);
                CV_Audio_Hide_Activity.unhideItem.setVisible(false);
                CV_Audio_Hide_Activity.deleteSweepItem.setVisible(true);
                CV_Audio_Hide_Activity.sortNameItem.setVisible(true);
                CV_Audio_Hide_Activity.sortSizeItem.setVisible(true);
                CV_Audio_Hide_Activity.sortDateItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callback for a folder row's more button, given the tapped view and the folder's item.
     */
    public interface OnItemActionListener {
        void onItemAction(View view, Model_Media item);
    }

    /**
     * Looks up the folder row's views once per holder from single_item_folder_video. The count
     * views are filled in by onBindViewHolder.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        ImageView moreButton;
        ImageView selectedIcon;
        ImageView unselectIcon;
        ConstraintLayout countLayout;
        TextView itemCountView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            itemCountView = itemView.findViewById(R.id.folder_item_count);
            countLayout = itemView.findViewById(R.id.linear_folder_count);
        }
    }

    /**
     * Looks up the audio row's views once per holder from hide_audio_list. Its thumbnail and
     * selection icon ids match the folder layout's.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView lengthView;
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
     * Runs the pending row action once the interstitial closes. It reads clickMode at close time,
     * so it follows the most recent row tap. The folder screen receives only the folder's name,
     * under the "folder_name" extra.
     */
    private class SongSelectListener implements InterstitialAds.AdCallback {

        @Override
        public void onAdClosed(int position) {
            if (clickMode == 1) {
                showSongDialog(position);
            } else {
                Model_Media item = (Model_Media) items.get(position);
                Intent intent = new Intent(activity, Folder_audio_hide_list.class);
                intent.putExtra("folder_name", item.getName());
                activity.startActivity(intent);
            }
        }
    }
}
