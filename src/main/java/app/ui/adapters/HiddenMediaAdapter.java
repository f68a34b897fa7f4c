/*
 * Adapter for a mixed list where each entry is either a Model_Media or an ad object, and the row
 * type is worked out again from that entry on every call. getItemViewType picks the type from the
 * entry's class and from disk checks on its path. onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it and wires the tap and long-press handlers. A tap outside selection
 * mode records clickAction and asks adManager to show an interstitial. OpenCallback reads
 * clickAction when that ad closes, so each open must set it before calling show. Ad rows load on
 * bind, and Google entries are swapped in place inside items once loaded.
 */
package app.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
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
import belberex.videohider.calculator.Activity.CV_Docs_Hide_Activity;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.FolderDocList;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the hidden documents directory for CV_Docs_Hide_Activity: folders, images, videos, audio,
 * other files and native ads in one items list. Selection lives in the screen's static
 * selectedMedia and menu items. Opening an entry first shows an interstitial; the entry opens in
 * OpenCallback.
 */
public class HiddenMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives a tap on a folder row's more button along with that row's entry.
     */
    public interface OnMediaActionListener {
        void onMediaAction(View v, Model_Media media);
    }

    /**
     * Set true by a long-press and back to false by toggleSelection when the selection empties.
     * The tap handler reads it to choose between toggling and opening, and bind reads it to show
     * or hide the unselected marker.
     */
    public boolean inSelectionMode = false;
    Activity activity;
    LayoutInflater inflater;
    /**
     * The screen's own list is kept by reference, not copied. loadGoogleNativeAd writes loaded ads
     * back into it, and every position this adapter hands out indexes it.
     */
    ArrayList<Object> items;
    ArrayList<Model_Media> imageList;
    ArrayList<Model_Media> videoList;
    /**
     * Only folder rows call it, from their more button.
     */
    OnMediaActionListener listener;
    /**
     * Model_Media entries in items, so the all-selected icon does not count ad entries.
     */
    int mediaCount = 0;
    /**
     * Built and loaded once per adapter. Every later open goes through show, whose int argument
     * comes back to OpenCallback.onAdClosed.
     */
    InterstitialAds adManager;
    // What to open once the interstitial closes: 1 image, 2 video, 3 audio, 4 document, 5 folder
    int clickAction = 0;
    /**
     * Highest position whose Facebook load has started; -1 so the ad the screen puts first loads.
     */
    int lastAdPosition = -1;
    /**
     * Replaced each time the audio dialog opens and released by that dialog's cancel listener.
     */
    MediaPlayer mediaPlayer;
    Runnable progressRunnable = null;

    /**
     * FACEBOOK_AD and GOOGLE_AD both use AdViewHolder and differ only in how the ad is loaded.
     */
    private static final int FOLDER = 1, FACEBOOK_AD = 2, GOOGLE_AD = 3, IMAGE = 4, VIDEO = 5, AUDIO = 6, DOC = 7;

    /**
     * imageList and videoList hold the same entries as items, picked by FileUtils2.isImage and
     * isVideo; the viewers receive them whole with an index into them.
     */
    public HiddenMediaAdapter(Activity act, ArrayList<Model_Media> images, ArrayList<Model_Media> videos, ArrayList<Object> items, OnMediaActionListener listener) {
        this.activity = act;
        this.items = items;
        this.imageList = images;
        this.videoList = videos;
        this.listener = listener;
        this.inflater = LayoutInflater.from(act);
        // Only Model_Media entries count, so ad rows are left out of the all-selected comparison.
        for (Object item : items) {
            if (item instanceof Model_Media) mediaCount++;
        }
        adManager = new InterstitialAds(activity);
        // One interstitial request is made here for the whole adapter, with OpenCallback as the
        // receiver for every close.
        adManager.load(SetAdData.SHOW_INTER_DOC_FOLDER_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY, false, new OpenCallback());
    }

    /**
     * Row parts shared by every media layout. highlight is the view coloured when selected, and
     * clearColor its colour when not.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectedIcon, unselectedIcon;
        TextView titleText;
        View highlight;
        /**
         * A colour resource id, not a colour. It is resolved through getResources().getColor
         * wherever it is applied.
         */
        int clearColor = R.color.black_bg;

        public MediaHolder(View itemView, int thumbnailId, int titleId) {
            super(itemView);
            thumbnail = itemView.findViewById(thumbnailId);
            titleText = itemView.findViewById(titleId);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            highlight = itemView;
        }
    }

    public class FolderHolder extends MediaHolder {
        ImageView moreButton;
        TextView itemCountText;

        public FolderHolder(View itemView) {
            // Folder rows colour the is_selected view instead of the whole row, and clear it to
            // black_bg_tras.
            super(itemView, R.id.iv_imaegs, R.id.tv_folder_title);
            moreButton = itemView.findViewById(R.id.more);
            itemCountText = itemView.findViewById(R.id.folder_item_count);
            highlight = itemView.findViewById(R.id.is_selected);
            clearColor = R.color.black_bg_tras;
        }
    }

    public class VideoHolder extends MediaHolder {
        TextView lengthText, sizeText;

        public VideoHolder(View itemView) {
            // Video rows use their own ids for thumbnail and title, plus the length and size
            // texts.
            super(itemView, R.id.itemThumbnail, R.id.itemDisplayName);
            lengthText = itemView.findViewById(R.id.itemLength);
            sizeText = itemView.findViewById(R.id.itemSize);
        }
    }

    public class AudioHolder extends MediaHolder {
        TextView lengthText;

        public AudioHolder(View itemView) {
            // Audio rows share iv_imaegs with folders but take their title from tv_audio_title.
            super(itemView, R.id.iv_imaegs, R.id.tv_audio_title);
            lengthText = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad entries too, so positions line up with items one to one.
        return items.size();
    }

    /**
     * A Model_Media whose path is a directory on disk is a folder; files are typed by the same
     * FileUtils2 checks the screen uses to fill imageList and videoList. Other entries are ads: a
     * Facebook NativeAd, or a Google NativeAd or its AdLoader.Builder.
     */
    @Override
    public int getItemViewType(int position) {
        // The directory test comes first, so a folder is FOLDER whatever FileUtils2 would say of
        // its path. Each call reads the file system again.
        if (items.get(position) instanceof Model_Media) {
            String path = ((Model_Media) items.get(position)).getPath();
            if (new File(path).isDirectory()) return FOLDER;
            if (FileUtils2.isImage(path)) return IMAGE;
            if (FileUtils2.isVideo(path)) return VIDEO;
            if (FileUtils2.isAudio(path)) return AUDIO;
            return DOC;
        }
        // Anything that is neither a Model_Media nor a Facebook NativeAd falls to GOOGLE_AD. That
        // covers both a pending AdLoader.Builder and an already loaded Google NativeAd.
        return items.get(position) instanceof com.facebook.ads.NativeAd ? FACEBOOK_AD : GOOGLE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // IMAGE and DOC both use the plain MediaHolder and differ only in layout and title id.
        if (viewType == FOLDER) {
            return new FolderHolder(inflater.inflate(R.layout.single_item_folder_video, parent, false));
        } else if (viewType == IMAGE) {
            return new MediaHolder(inflater.inflate(R.layout.hide_doc_image, parent, false), R.id.iv_imaegs, R.id.tv_folder_title);
        } else if (viewType == VIDEO) {
            return new VideoHolder(inflater.inflate(R.layout.hide_doc_video, parent, false));
        } else if (viewType == AUDIO) {
            return new AudioHolder(inflater.inflate(R.layout.hide_doc_audio, parent, false));
        } else if (viewType == DOC) {
            return new MediaHolder(inflater.inflate(R.layout.hide_doc_list, parent, false), R.id.iv_imaegs, R.id.tv_doc_title);
        }
        // Both ad types share the shimmer container layout.
        return new AdViewHolder(inflater.inflate(R.layout.ad_container_shimmer_50dp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from items here, not taken from the holder.
        int type = getItemViewType(position);
        if (type == FACEBOOK_AD || type == GOOGLE_AD) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Without a network no ad is requested and the placeholder is hidden.
            if (!MediaUtils.hasActiveNetwork(activity)) {
                adHolder.shimmerLayout.setVisibility(View.GONE);
            } else if (type == FACEBOOK_AD) {
                loadFacebookNativeAd(adHolder.adContainer, adHolder.shimmerLayout, position);
            } else {
                loadGoogleNativeAd(adHolder.adContainer, adHolder.shimmerLayout, position);
            }
            // Ad rows stop here, since they carry no title, selection or click handling.
            return;
        }
        // The cast holds because every non-ad type comes from a Model_Media entry.
        Model_Media medium = (Model_Media) items.get(position);
        MediaHolder row = (MediaHolder) holder;
        row.titleText.setText(medium.getName());
        row.titleText.setVisibility(View.VISIBLE);
        if (type == FOLDER) {
            FolderHolder folder = (FolderHolder) holder;
            Glide.with(activity).load(R.drawable.ic_baseline_folder_24).into(folder.thumbnail);
            File[] files = new File(medium.getPath()).listFiles();
            // listFiles returns null when the path cannot be listed, which shows as 0. Subfolders
            // count too: a folder holding 3 files and 1 subfolder shows 4.
            folder.itemCountText.setText(Integer.toString(files == null ? 0 : files.length));
            folder.moreButton.setOnClickListener(v -> listener.onMediaAction(v, medium));
        } else if (type == IMAGE) {
            Glide.with(activity).load(medium.getPath()).into(row.thumbnail);
        } else if (type == VIDEO) {
            VideoHolder video = (VideoHolder) holder;
            // The corner radius of 10 is applied after the centre crop.
            Glide.with(activity).load(medium.getPath()).transform(new CenterCrop(), new RoundedCorners(10)).into(video.thumbnail);
            // Size comes from File.length in bytes, so a missing file shows as 0.
            video.sizeText.setText(MediaUtils.formatFileSize(new File(medium.getPath()).length()));
            // A missing or unreadable duration shows as zero.
            video.lengthText.setText(MediaUtils.formatDuration(readDuration(medium.getPath())));
        } else if (type == AUDIO) {
            AudioHolder audio = (AudioHolder) holder;
            Bitmap bitmap = null;
            try {
                // The retriever is released in the inner finally even when setDataSource throws.
                // Any exception leaves bitmap null.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] art;
                try {
                    retriever.setDataSource(medium.getPath());
                    art = retriever.getEmbeddedPicture();
                } finally {
                    retriever.release();
                }
                if (art != null) {
                    bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null bitmap, from no embedded art or a failed read, leaves the color_music
            // placeholder showing.
            Glide.with(activity).asBitmap().load(bitmap).placeholder(R.drawable.color_music).into(audio.thumbnail);
            audio.lengthText.setText(MediaUtils.formatDuration(readDuration(medium.getPath())));
        } else {
            // The icon is chosen from the displayed name, not the path.
            Glide.with(activity).load(docIcon(medium.getName())).into(row.thumbnail);
        }

        // The handler captures this bind's type, position and entry. A tap toggles selection while
        // in selection mode and opens the entry otherwise.
        holder.itemView.setOnClickListener(v -> {
            if (inSelectionMode) {
                toggleSelection(row, position);
            } else {
                open(type, position, medium);
            }
        });
        // A long-press enters selection mode: the selection actions appear, sweep and sort hide,
        // this row is toggled, and every row rebinds to show its unselected marker.
        holder.itemView.setOnLongClickListener(v -> {
            inSelectionMode = true;
            CV_Docs_Hide_Activity.selectItem.setVisible(true);
            CV_Docs_Hide_Activity.backItem.setVisible(true);
            CV_Docs_Hide_Activity.deleteItem.setVisible(true);
            CV_Docs_Hide_Activity.unhideItem.setVisible(true);
            CV_Docs_Hide_Activity.deleteSweepItem.setVisible(false);
            CV_Docs_Hide_Activity.sortNameItem.setVisible(false);
            CV_Docs_Hide_Activity.sortSizeItem.setVisible(false);
            CV_Docs_Hide_Activity.sortDateItem.setVisible(false);
            toggleSelection(row, position);
            notifyDataSetChanged();
            return true;
        });

        // Selection is looked up in the screen's shared list, so the marker survives rebinding and
        // recycling. A selected row gets the setting_color background.
        if (CV_Docs_Hide_Activity.selectedMedia.contains(medium)) {
            row.selectedIcon.setVisibility(View.VISIBLE);
            row.highlight.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
        } else {
            row.selectedIcon.setVisibility(View.GONE);
            row.highlight.setBackgroundColor(activity.getResources().getColor(row.clearColor));
        }
        // Runs after the selected check, so outside selection mode the cleared background wins.
        if (inSelectionMode) {
            row.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            row.unselectedIcon.setVisibility(View.GONE);
            row.highlight.setBackgroundColor(activity.getResources().getColor(row.clearColor));
        }
    }

    /**
     * Duration in milliseconds, 0 when it cannot be read.
     */
    private long readDuration(String path) {
        // A missing duration key makes parseLong throw, which lands in the catch and returns 0.
        // The retriever is released either way.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(activity, Uri.parse(path));
                return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static int docIcon(String name) {
        // The first matching suffix wins, and matching is case-sensitive: "report.pdf" gets
        // ic_pdf, "REPORT.PDF" gets ic_doc. ".ppt" and ".pptx" never both match, since endsWith
        // checks the full suffix.
        if (name.endsWith(".pdf")) return R.drawable.ic_pdf;
        if (name.endsWith(".docx")) return R.drawable.ic_docx;
        if (name.endsWith(".xlsx")) return R.drawable.ic_xlsx;
        if (name.endsWith(".ppt")) return R.drawable.ic_ppt;
        if (name.endsWith(".pptx")) return R.drawable.ic_pptx;
        if (name.endsWith(".zip")) return R.drawable.ic_zip;
        if (name.endsWith(".rar")) return R.drawable.ic_rar;
        if (name.endsWith(".html")) return R.drawable.ic_html;
        if (name.endsWith(".css")) return R.drawable.ic_css;
        if (name.endsWith(".xml")) return R.drawable.ic_xml;
        if (name.endsWith(".apk")) return R.drawable.ic_apk;
        if (name.endsWith(".txt")) return R.drawable.ic_txt;
        return R.drawable.ic_doc;
    }

    /**
     * Images and videos pass their index in imageList or videoList to show (the last path match,
     * 0 when none); audio, documents and folders pass their position in items.
     */
    private void open(int type, int position, Model_Media medium) {
        if (type == IMAGE || type == VIDEO) {
            ArrayList<Model_Media> list = type == IMAGE ? imageList : videoList;
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPath().equals(medium.getPath())) {
                    index = i;
                }
            }
            // clickAction is set before show, because onAdClosed reads it to decide what the index
            // means.
            clickAction = type == IMAGE ? 1 : 2;
            // For images and videos the index passed on points into imageList or videoList, not
            // into items.
            adManager.show(index);
        } else if (type == AUDIO) {
            clickAction = 3;
            adManager.show(position);
        } else if (type == DOC) {
            // Archives are turned away before the ad is requested.
            if (medium.getName().endsWith(".zip") || medium.getName().endsWith(".rar")) {
                Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                return;
            }
            clickAction = 4;
            adManager.show(position);
        } else {
            // Every type reaching here is FOLDER, because ad rows never get a tap handler.
            clickAction = 5;
            adManager.show(position);
        }
    }

    /**
     * Adds or removes the row's entry in CV_Docs_Hide_Activity.selectedMedia and keeps the
     * screen's bars and menu items in step. An empty selection ends selection mode. Any exception,
     * such as a menu not yet created, is swallowed.
     */
    public void toggleSelection(MediaHolder holder, int position) {
        // Only media rows call this, so the cast holds.
        Model_Media medium = (Model_Media) items.get(position);
        try {
            // Each toggle hides the floating menu and shows the action bar. The empty-selection
            // branch below puts them back.
            CV_Docs_Hide_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Docs_Hide_Activity.btnLayout.setVisibility(View.VISIBLE);
            if (CV_Docs_Hide_Activity.selectedMedia.contains(medium)) {
                CV_Docs_Hide_Activity.selectedMedia.remove(medium);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.highlight.setBackgroundColor(activity.getResources().getColor(holder.clearColor));
            } else {
                CV_Docs_Hide_Activity.selectedMedia.add(medium);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.highlight.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // selectMode is the screen's all-selected flag, shown by the select item's icon.
            CV_Docs_Hide_Activity.selectMode = CV_Docs_Hide_Activity.selectedMedia.size() == mediaCount;
            // Example: with mediaCount 5, selecting the fifth entry makes size 5 == 5, so
            // selectMode becomes true and the icon switches to ic_select. Deselecting one makes it
            // false again.
            CV_Docs_Hide_Activity.selectItem.setIcon(activity.getResources().getDrawable(
                    CV_Docs_Hide_Activity.selectMode ? R.drawable.ic_select : R.drawable.ic_unselect));
            // With nothing selected, selection mode ends and the menu items return to their normal
            // state.
            if (CV_Docs_Hide_Activity.selectedMedia.size() == 0) {
                inSelectionMode = false;
                CV_Docs_Hide_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Docs_Hide_Activity.btnLayout.setVisibility(View.GONE);
                CV_Docs_Hide_Activity.selectItem.setVisible(false);
                CV_Docs_Hide_Activity.backItem.setVisible(false);
                CV_Docs_Hide_Activity.deleteItem.setVisible(false);
                CV_Docs_Hide_Activity.unhideItem.setVisible(false);
                CV_Docs_Hide_Activity.deleteSweepItem.setVisible(true);
                CV_Docs_Hide_Activity.sortNameItem.setVisible(true);
                CV_Docs_Hide_Activity.sortSizeItem.setVisible(true);
                CV_Docs_Hide_Activity.sortDateItem.setVisible(true);
                // Every row rebinds, so the unselected markers disappear and backgrounds reset.
                notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Opens what the last click asked for. position is an index into imageList or videoList for
     * actions 1 and 2, and into items otherwise.
     */
    private class OpenCallback implements InterstitialAds.AdCallback {
        /**
         * Runs when the interstitial closes, using the position given to show and the clickAction
         * set just before it.
         */
        @Override
        public void onAdClosed(int position) {
            if (clickAction == 1) {
                Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                // The viewer receives the whole imageList with pos as the starting index.
                intent.putExtra("photodata", imageList);
                activity.startActivity(intent);
            } else if (clickAction == 2) {
                Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
                // Reads videoList, not items, because open passed the videoList index for videos.
                intent.putExtra("videoPath", videoList.get(position).getPath());
                intent.putExtra("position", position);
                intent.putExtra("videoDataList", videoList);
                activity.startActivity(intent);
            } else if (clickAction == 3) {
                showAudioPlayerDialog(position);
            } else if (clickAction == 4) {
                File file = new File(((Model_Media) items.get(position)).getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Grants read access on the content URI so the chosen app can open a file in
                // private storage.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", file), "*/*");
                activity.startActivity(Intent.createChooser(intent, "Select Application"));
            } else if (clickAction == 5) {
                // FolderDocList lists documentsDir/foldername.
                Intent intent = new Intent(activity, FolderDocList.class);
                // Only the folder name is passed on, not its full path.
                intent.putExtra("foldername", ((Model_Media) items.get(position)).getName());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Plays items[position] in a dialog with play/pause, a seek bar in milliseconds and a close
     * button; closing or cancelling stops the ticks and releases the player.
     */
    public void showAudioPlayerDialog(int position) {
        Model_Media medium = (Model_Media) items.get(position);
        final Handler handler = new Handler();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // The dialog width is 95% of the screen width, for example 0.95 × 1080 = 1026 px, and its
        // height wraps the content.
        dialog.getWindow().setLayout((int) (0.95 * MediaUtils.updateScreenWidth(activity)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView songTitle = dialog.findViewById(R.id.song_title_name);
        ImageView playBtn = dialog.findViewById(R.id.play_pause_btn);
        ImageView closeDialog = dialog.findViewById(R.id.close_dialog);
        SeekBar songDuration = dialog.findViewById(R.id.song_duration);

        mediaPlayer = new MediaPlayer();
        songTitle.setText(medium.getName());
        // For a missing file the player is never prepared. isPlaying is then false, so the play
        // icon shows and no ticks start.
        if (new File(medium.getPath()).exists()) {
            try {
                mediaPlayer.setDataSource(medium.getPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        playBtn.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        // Each tick reads the position and duration in milliseconds and reposts itself 1000 ms
        // later on the handler. Only the cancel listener stops it.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                songDuration.setProgress(mediaPlayer.getCurrentPosition());
                songDuration.setMax(mediaPlayer.getDuration());
                handler.postDelayed(this, 1000);
            }
        };
        // An unprepared player gets no ticks, since it has no duration to read.
        if (mediaPlayer.isPlaying()) {
            // Called from the main thread, so the first tick runs at once.
            activity.runOnUiThread(progressRunnable);
        }

        // cancel(), not dismiss(), so the cancel listener below also runs on close.
        closeDialog.setOnClickListener(v -> dialog.cancel());
        playBtn.setOnClickListener(v -> {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                playBtn.setImageResource(R.drawable.ic_baseline_pause_24);
            } else {
                mediaPlayer.pause();
                playBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }
        });
        songDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is dragged.
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration in ms, so progress is a position to seek to.
                // Playback resumes after any drag, even if the user had paused.
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
            }
        });
        // Also runs on back press or an outside tap, since both cancel the dialog. Ticks are
        // stopped before the player is released, so none reads a released player.
        dialog.setOnCancelListener(d -> {
            handler.removeCallbacks(progressRunnable);
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Released even after a failed prepare.
            mediaPlayer.release();
        });
        dialog.show();
    }

    /**
     * The entry is either a loaded Google NativeAd, shown at once, or an AdLoader.Builder that
     * starts a load; the loaded ad then replaces the builder at the same index.
     */
    private void loadGoogleNativeAd(LinearLayout adLayout, ShimmerFrameLayout shimmerLayout, int position) {
        // A new NativeAdView is inflated on every bind and only added to adLayout once it holds an
        // ad.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);
        List<Object> adList = items;
        // An ad that loaded on an earlier bind is shown again without a new request.
        if (adList.get(position) instanceof NativeAd) {
            adLayout.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) adList.get(position), adView);
            adLayout.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adLayout.addView(adView);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adLayout.removeAllViews();
            AdLoader adLoader = ((AdLoader.Builder) adList.get(position)).forNativeAd(nativeAd -> {
                // Swapping the builder for the loaded ad makes the next bind of this index take
                // the branch above. For example, a builder at position 4 becomes a NativeAd at
                // position 4.
                adList.remove(position);
                adList.add(position, nativeAd);
                AdViewBinder.bindGoogleAd(nativeAd, adView);
                shimmerLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }).withAdListener(new AdMobErrorListener(shimmerLayout)).build();
            // Each bind that still finds a builder at this index sends a new request.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * A load starts only for a position beyond every earlier one; rebinding shows the ad only if
     * it has loaded.
     */
    private void loadFacebookNativeAd(LinearLayout adLayout, ShimmerFrameLayout shimmerLayout, int position) {
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) items.get(position);
        // Cleared first so a recycled container never shows another slot's ad.
        adLayout.removeAllViews();
        // Example: loads start at positions 3 and then 10. Scrolling back to 3 finds 3 < 10 false,
        // so no new request is made: a loaded ad is shown again and an unloaded one leaves the
        // container empty.
        if (lastAdPosition < position) {
            lastAdPosition = position;
            // The listener gets this bind's container and shimmer and fills them when the ad
            // arrives.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new MediaGridFacebookAdListener(shimmerLayout, activity, nativeAd, adLayout)).build());
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        } else if (nativeAd.isAdLoaded()) {
            // A fresh layout is inflated for the rebind, and bindFacebookAd unregisters the ad's
            // earlier view first.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
            AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
            adLayout.addView(adView);
            adLayout.setVisibility(View.VISIBLE);
        }
    }
}
