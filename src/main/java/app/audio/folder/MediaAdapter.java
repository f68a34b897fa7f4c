/*
 * Draws a mixed list of stored files, folders and native ads, and turns most taps into either a
 * selection change or an interstitial request followed by opening the entry. getItemViewType maps
 * each row to a number (1 folder, 4 image, 5 video, 6 audio, 7 other file, 2 and 3 ad), and
 * onCreateViewHolder and onBindViewHolder both switch on those numbers. Binding reads the stored
 * files for folder counts, durations and album art. The toggle methods keep selectedMedia,
 * inSelectionMode and the host screen's static menu items and layouts in step. Audio plays in a
 * dialog with its own MediaPlayer.
 */
package app.audio.folder;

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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Document_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import app.ui.adapters.MediaListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for one list that mixes MMedia entries (folders, images, videos, audio and other files)
 * with native ad slots. Selection state lives in the static CV_Document_Activity_2_0.selectedMedia
 * list, not in the adapter. Opening an entry always goes through adManager.show first.
 * The real destination is chosen later in MediaOpenCallback from clickAction.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Context for Glide, inflation, toasts, resources, the player dialog and every startActivity
     * call in this class.
     */
    Activity activity;
    /**
     * Rows in display order, held by reference to the caller's list: MMedia entries plus ad
     * objects (com.facebook.ads.NativeAd, Google NativeAd or AdLoader.Builder). bindGoogleAd
     * replaces builders in it in place, and actions 3 to 5 read it back by position.
     */
    ArrayList<Object> items;
    /**
     * Every long-click handler sets this true, and within this class only a toggle that empties
     * selectedMedia sets it false. While it is true, taps toggle selection instead of requesting
     * the interstitial, and bind shows the unselect icons.
     */
    public boolean inSelectionMode = false;
    /**
     * Count given by the caller and never recomputed here. The toggles compare
     * selectedMedia.size() with it to pick the select-all icon. It differs from getItemCount(),
     * which also counts ad rows.
     */
    int itemCount;
    LayoutInflater inflater;
    /**
     * showPlayerDialog puts a new MediaPlayer here each time it runs, and that dialog's close
     * button and cancel and dismiss listeners stop and release it.
     */
    public MediaPlayer player;
    /**
     * Receives only taps on a folder row's more button, in or out of selection mode.
     */
    public MediaClickListener clickListener;
    /**
     * Highest position whose Facebook ad load has been started, -1 before any. A bind at or below
     * it reuses the ad object instead of loading again: after positions 4 and then 9 bind, the
     * value is 9, so rebinding 4 takes the reuse branch.
     */
    int lastAdIndex = -1;
    /**
     * Seek bar updater of the most recent player dialog, kept in a field so the close, cancel and
     * dismiss handlers can remove it from that dialog's Handler.
     */
    Runnable progressRunnable = null;
    /**
     * Set by a click handler just before show and read in
     * MediaOpenCallback.onAdClosed. 1 opens the image viewer, 2 the video player, 3 the audio
     * dialog, 4 an external app, 5 a subfolder. It starts at 0, and only one pending action is
     * kept, so a later click overwrites an earlier one.
     */
    private int clickAction;
    /**
     * Index space for action 1 positions and the list sent as the photodata extra; the constructor
     * replaces this empty initial list with the caller's.
     */
    private ArrayList<MMedia> imageList = new ArrayList<>();
    /**
     * Same role for videos: action 2 positions index into it, and it is sent as the videoDataList
     * extra.
     */
    private ArrayList<MMedia> videoList = new ArrayList<>();
    /**
     * Interstitial manager built in the constructor. Every tap outside selection mode, except on a
     * zip or rar document, calls its show method.
     */
    InterstitialAds adManager;

    /**
     * The lists are stored by reference, not copied. initAds runs last because it does nothing
     * while adManager is still null.
     */
    public MediaAdapter(Activity activity, int itemCount, ArrayList<MMedia> videos,
                        ArrayList<MMedia> imageList, ArrayList<MMedia> videoList,
                        ArrayList<Object> items,
                        MediaClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.itemCount = itemCount;
        this.imageList = imageList;
        this.videoList = videoList;
        this.inflater = LayoutInflater.from(activity);
        this.clickListener = clickListener;
        adManager = new InterstitialAds(activity);
        initAds();
    }

    /**
     * Callback for the folder row's more button; onMoreClick passes it the tapped view and the
     * folder's MMedia.
     */
    public interface MediaClickListener {
        void onMediaClick(View view, MMedia mediaItem);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; each smaller unit has the whole larger
     * units subtracted. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 =
     * 5 seconds, so "01:02:05". Hours are not wrapped, so 100 hours prints as "100:00:00", and 0
     * gives "00:00:00".
     */
    public static String formatDuration(long duration) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Counts every row, ads included, unlike itemCount.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The numbers must match those in onCreateViewHolder. MMedia is checked in order: first
     * folder, then a DOCUMENT_CONTENT file judged by old name as image, video or audio, then any
     * other entry judged by old name again with .flv also counted as video. Example: clip.flv gets
     * 5 through the .flv test even when isVideoFile does not accept it.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;

        if (items.get(position) instanceof MMedia) {

            MMedia mediaItem = (MMedia) items.get(position);
            if (mediaItem.getIsDirectory() == MMedia.DIR_FOLDER) {
                viewType = 1; // Folder view type
            } else if (mediaItem.getIsDirectory() == MMedia.DIR_FILE && mediaItem.getContentType() == MMedia.DOCUMENT_CONTENT && MediaUtils.isImageFile(mediaItem.getOldFileName())) {
                viewType = 4;
            } else if (mediaItem.getIsDirectory() == MMedia.DIR_FILE && mediaItem.getContentType() == MMedia.DOCUMENT_CONTENT && MediaUtils.isVideoFile(mediaItem.getOldFileName())) {
                viewType = 5;

            } else if (mediaItem.getIsDirectory() == MMedia.DIR_FILE && mediaItem.getContentType() == MMedia.DOCUMENT_CONTENT && MediaUtils.isAudioFile(mediaItem.getOldFileName())) {
                viewType = 6;

            } else {
                File file = new File(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());
                if (MediaUtils.isImageFile(mediaItem.getOldFileName())) {
                    viewType = 4;
                } else if (MediaUtils.isVideoFile(mediaItem.getOldFileName()) || mediaItem.getOldFileName().endsWith(".flv")) {
                    viewType = 5;
                } else if (MediaUtils.isAudioFile(mediaItem.getOldFileName())) {
                    viewType = 6;
                } else if (MediaUtils.isApplicationFile(mediaItem.getOldFileName())) {
                    // Application files, .txt files and every other name all share the generic
                    // file row, type 7.
                    viewType = 7;
                } else if (mediaItem.getOldFileName().endsWith(".txt")) {
                    viewType = 7;
                } else {
                    viewType = 7;
                }
            }

        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            viewType = 2;
        } else {
            // Only Facebook native ads are recognized by type. Any other non-MMedia object,
            // whether a Google NativeAd or an AdLoader.Builder still waiting to load, is type 3.
            viewType = 3;
        }

        return viewType;
    }

    /**
     * Loads the interstitial with this screen's keys and attaches MediaOpenCallback, whose
     * onAdClosed acts on clickAction. It does nothing while adManager is null.
     */
    public void initAds() {
        if (adManager != null) {
            adManager.load(SetAdData.SHOW_INTER_DOC_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_DOC_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_DOC_ACTIVITY, false, new MediaOpenCallback());
        }
    }

    /**
     * Each branch recomputes getItemViewType and casts holder to the class that onCreateViewHolder
     * built for that number. Click listeners capture the position of this bind and use it later as
     * an items index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            MMedia mediaItem = (MMedia) items.get(position);
            FolderViewHolder folderVh = (FolderViewHolder) holder;

            // The folder row shows the display name. The encrypted child name is used only to find
            // the directory below and, when the folder is opened, to pass to the next screen.
            folderVh.titleView.setText(mediaItem.getChildFolderShowName());
            folderVh.titleView.setVisibility(View.VISIBLE);

            // The count is the number of direct entries in the folder named by its encrypted child
            // name. listFiles returns null when the folder is missing, in which case the count
            // shows 0.
            File folder = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + mediaItem.getChildFolderEncryptName());
            File[] files = folder.listFiles();
            int item_count = 0;
            if (files != null) {
                try {
                    item_count = files.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            folderVh.countView.setText(item_count + " files");
            // A tap outside selection mode sets action 5, and a long press enters selection mode.
            folderVh.itemView.setOnClickListener(view -> onFolderClick(folderVh, position, view));

            folderVh.itemView.setOnLongClickListener(view -> onFolderLongClick(folderVh, position, view));

            // The selection look is rebuilt on every bind because holders are recycled. The
            // selected icon follows selectedMedia alone, but outside selection mode the block
            // below resets the background, so the highlight shows only while inSelectionMode is
            // true.
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                folderVh.selectedIcon.setVisibility(View.VISIBLE);
                folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folderVh.selectedIcon.setVisibility(View.GONE);
                folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            if (inSelectionMode) {
                folderVh.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                folderVh.unselectIcon.setVisibility(View.GONE);
                folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }


            // The more button goes straight to clickListener whether or not selection mode is on.
            folderVh.moreButton.setOnClickListener(view -> onMoreClick(mediaItem, view));

        } else if (getItemViewType(position) == 4) {
            MMedia mediaItem = (MMedia) items.get(position);
            ImageViewHolder imageVh = (ImageViewHolder) holder;
            // Loads the stored copy by new path and new name, while the title shows the old name.
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
            Glide.with(activity)
                    .load(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName())
                    .transform(new CenterCrop(), new RoundedCorners(7))
                    .into(imageVh.image);
            imageVh.titleView.setVisibility(View.VISIBLE);
            imageVh.titleView.setText(mediaItem.getOldFileName());
            imageVh.titleView.setSelected(true);

            imageVh.itemView.setOnClickListener(view -> onImageClick(imageVh, position, mediaItem, view));

            imageVh.itemView.setOnLongClickListener(view -> onImageLongClick(imageVh, position, view));


            // Same selection look as folder rows, but on itemView and with black_bg as the plain
            // color.
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                imageVh.selectedIcon.setVisibility(View.VISIBLE);
                imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                imageVh.selectedIcon.setVisibility(View.GONE);
                imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            if (inSelectionMode) {
                imageVh.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                imageVh.unselectIcon.setVisibility(View.GONE);
                imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }


        } else if (getItemViewType(position) == 5) {

            // Video rows read the duration during bind with a MediaMetadataRetriever, on the
            // thread that binds rows.
            MMedia mediaItem = (MMedia) items.get(position);
            String videoPath = mediaItem.getNewPath() + "/" + mediaItem.getNewFileName();
            File file = new File(videoPath);

            // Stays 0 on any failure, such as an unreadable file or a missing duration key
            // (parseInt of null throws). The row then shows 00:00:00.
            int duration = 0;
            try {
                Uri uri = Uri.parse(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());

                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource(activity, uri);

                    duration = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // Released in finally, so the retriever is freed even when parsing throws.
                    metaRetriever.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoViewHolder videoVh = (VideoViewHolder) holder;

            // Glide is given the video file path itself as the thumbnail source.
            Glide.with(activity).load(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName())
                    .transform(new CenterCrop(), new RoundedCorners(7)).into(videoVh.thumbnail);

            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                videoVh.selectedIcon.setVisibility(View.VISIBLE);
                videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                videoVh.selectedIcon.setVisibility(View.GONE);
                videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

            videoVh.nameView.setText(mediaItem.getOldFileName());
            videoVh.nameView.setSelected(true);
            // File.length() is 0 for a missing file, so the size shows the formatted zero instead
            // of throwing.
            videoVh.sizeView.setText(VideoListAdapter.formatFileSize(file.length()));

            videoVh.itemView.setOnClickListener(view -> onVideoClick(videoVh, position, mediaItem, view));

            videoVh.itemView.setOnLongClickListener(view -> onVideoLongClick(videoVh, position, view));

            if (inSelectionMode) {
                videoVh.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                videoVh.unselectIcon.setVisibility(View.GONE);
                videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            // A zero duration skips the formatter and shows fixed text.
            if (duration == 0) {
                videoVh.lengthView.setText("00:00:00");
            } else {
                videoVh.lengthView.setText(MediaListAdapter.formatHoursMinutesSeconds(duration));
            }


        } else if (getItemViewType(position) == 6) {

            // Audio rows open two retrievers on the same file: one by path for the embedded
            // picture, one by Uri for the duration.
            MMedia mediaItem = (MMedia) items.get(position);


            // Stays null when the file has no embedded picture or BitmapFactory cannot decode the
            // bytes. An exception while reading instead substitutes the bundled color_music
            // bitmap.
            Bitmap albumArt = null;
            try {
                String audioFilePath = mediaItem.getNewPath() + "/" + mediaItem.getNewFileName();

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                byte[] imageData;
                try {
                    retriever.setDataSource(audioFilePath);

                    imageData = retriever.getEmbeddedPicture();
                } finally {
                    retriever.release();
                }

                if (imageData != null) {
                    albumArt = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap defaultArt = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_music);
                albumArt = defaultArt;
            }

            // Duration is 0 on failure, as on video rows; formatDuration(0) also gives 00:00:00.
            int mDuration = 0;
            try {
                Uri uri = Uri.parse(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());

                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                try {
                    metaRetriever.setDataSource(activity, uri);

                    mDuration = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    metaRetriever.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioViewHolder audioVh = (AudioViewHolder) holder;


            // With a null albumArt, Glide leaves the color_music placeholder showing.
            Glide.with(activity).asBitmap()
                    .load(albumArt).transform(new CenterCrop(), new RoundedCorners(7))
                    .placeholder(R.drawable.color_music)
                    .into(audioVh.thumbnail);
            audioVh.titleView.setText(mediaItem.getOldFileName());
            audioVh.titleView.setSelected(true);
            audioVh.lengthView.setText(formatDuration(mDuration));


            // The audio click is written inline, unlike the other rows. Outside selection mode it
            // stores action 3 and passes the items position, which showPlayerDialog later reads
            // from items.
            audioVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (inSelectionMode) {
                        toggleAudioSelection(audioVh, position);
                    } else {
                        clickAction = 3;
                        adManager.show(position);
                    }
                }
            });

            audioVh.itemView.setOnLongClickListener(view -> onAudioLongClick(audioVh, position, view));


            // Same selection look as image rows.
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                audioVh.selectedIcon.setVisibility(View.VISIBLE);
                audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                audioVh.selectedIcon.setVisibility(View.GONE);
                audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            if (inSelectionMode) {
                audioVh.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                audioVh.unselectIcon.setVisibility(View.GONE);
                audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }

        } else if (getItemViewType(position) == 7) {

            MMedia mediaItem = (MMedia) items.get(position);


            DocumentViewHolder docVh = (DocumentViewHolder) holder;


            // The icon comes from the first matching suffix of the old name. endsWith is
            // case-sensitive, so Report.PDF falls through to the doc icon. .pptx has its own test
            // because it does not end with .ppt.
            if (mediaItem.getOldFileName().endsWith(".pdf")) {
                Glide.with(activity).load(R.drawable.icon_file_pdf).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".docx")) {
                Glide.with(activity).load(R.drawable.icon_file_doc).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".xlsx")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".ppt")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".pptx")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".zip")) {
                Glide.with(activity).load(R.drawable.ic_zip).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".rar")) {
                Glide.with(activity).load(R.drawable.ic_rar).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".html")) {
                Glide.with(activity).load(R.drawable.ic_html).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".css")) {
                Glide.with(activity).load(R.drawable.ic_css).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".xml")) {
                Glide.with(activity).load(R.drawable.ic_xml).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".apk")) {
                Glide.with(activity).load(R.drawable.ic_apk).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".txt")) {
                Glide.with(activity).load(R.drawable.icon_file_unknown).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else if (mediaItem.getOldFileName().endsWith(".xls")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            } else {
                Glide.with(activity).load(R.drawable.icon_file_doc).transform(new RoundedCorners(7)).into(docVh.thumbnail);
            }

            docVh.titleView.setText(mediaItem.getOldFileName());
            docVh.titleView.setSelected(true);
            // Taps and long presses here use the document handlers, which refuse zip and rar
            // before any interstitial.
            docVh.itemView.setOnClickListener(view -> onDocumentClick(docVh, position, mediaItem, view));
            docVh.itemView.setOnLongClickListener(view -> onDocumentLongClick(docVh, position, view));
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                docVh.selectedIcon.setVisibility(View.VISIBLE);
                docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                docVh.selectedIcon.setVisibility(View.GONE);
                docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            if (inSelectionMode) {
                docVh.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                docVh.unselectIcon.setVisibility(View.GONE);
                docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }


        } else if (getItemViewType(position) == 2) {
            // Ad rows load only while a network is active. Without one, only the shimmer is
            // hidden, and the container keeps whatever it held.
            if (MediaUtils.hasActiveNetwork(activity)) {
                bindFacebookAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);
            } else {

                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 3) {
            // Same network check for Google ad rows.
            if (MediaUtils.hasActiveNetwork(activity)) {
                bindGoogleAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);
            } else {

                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Outside selection mode this stores action 5 and passes the items position. MediaOpenCallback
     * opens the folder once the interstitial closes.
     */
    private void onFolderClick(FolderViewHolder folderVh, int position, View view) {
        if (inSelectionMode) {
            toggleFolderSelection(folderVh, position);
        } else {
            clickAction = 5;
            adManager.show(position);
        }
    }

    /**
     * Enters selection mode. It shows select, back, delete and unhide, hides sweep and the three
     * sort items, toggles the pressed entry and rebinds every row so the unselect icons appear.
     * The static menu items must already be non-null. Returning true consumes the press, so no
     * click follows. A long press on an entry that is already selected deselects it, and if that
     * empties the selection the toggle leaves selection mode again.
     */
    private boolean onFolderLongClick(FolderViewHolder folderVh, int position, View view) {
        inSelectionMode = true;

        CV_Document_Activity_2_0.selectMenuItem.setVisible(true);
        CV_Document_Activity_2_0.backMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Activity_2_0.unhideMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateMenuItem.setVisible(false);

        toggleFolderSelection(folderVh, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Forwards to clickListener with no selection check.
     */
    private void onMoreClick(MMedia mediaItem, View view) {
        clickListener.onMediaClick(view, mediaItem);
    }

    /**
     * Turns the items position into an imageList index by comparing full stored paths. The loop
     * has no break, so the last match wins, and 0 is kept when nothing matches. For paths [a, b,
     * c], a tap on c gives 2.
     */
    private void onImageClick(ImageViewHolder imageVh, int position, MMedia mediaItem, View view) {
        if (inSelectionMode) {
            toggleImageSelection(imageVh, position);
        } else {
            String path = mediaItem.getNewPath() + "/" + mediaItem.getNewFileName();

            int localPos = 0;
            for (int i = 0; i < imageList.size(); i++) {
                String localPath = imageList.get(i).getNewPath() + "/" + imageList.get(i).getNewFileName();
                if (localPath.equals(path)) {
                    localPos = i;
                }
            }

            clickAction = 1;
            adManager.show(localPos);
        }
    }

    /**
     * Same entry into selection mode as onFolderLongClick. The highlight set first is set again or
     * cleared by the toggle.
     */
    private boolean onImageLongClick(ImageViewHolder imageVh, int position, View view) {
        inSelectionMode = true;
        imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

        CV_Document_Activity_2_0.selectMenuItem.setVisible(true);
        CV_Document_Activity_2_0.backMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Activity_2_0.unhideMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateMenuItem.setVisible(false);

        toggleImageSelection(imageVh, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Like onImageClick, but it searches videoList and stops at the first match, with 0 when none
     * matches. clickAction is stored before the search.
     */
    private void onVideoClick(VideoViewHolder videoVh, int position, MMedia mediaItem, View view) {
        if (inSelectionMode) {
            toggleVideoSelection(videoVh, position);
        } else {
            clickAction = 2;
            String path = mediaItem.getNewPath() + "/" + mediaItem.getNewFileName();

            int localPos = 0;
            for (int i = 0; i < videoList.size(); i++) {
                String localPath = videoList.get(i).getNewPath() + "/" + videoList.get(i).getNewFileName();
                if (localPath.equals(path)) {
                    localPos = i;
                    break;
                }
            }

            adManager.show(localPos);

        }

    }

    /**
     * Same entry into selection mode as onFolderLongClick, for video rows.
     */
    private boolean onVideoLongClick(VideoViewHolder videoVh, int position, View view) {
        inSelectionMode = true;

        CV_Document_Activity_2_0.selectMenuItem.setVisible(true);
        CV_Document_Activity_2_0.backMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Activity_2_0.unhideMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateMenuItem.setVisible(false);

        toggleVideoSelection(videoVh, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Same entry into selection mode as onFolderLongClick, for audio rows.
     */
    private boolean onAudioLongClick(AudioViewHolder audioVh, int position, View view) {
        inSelectionMode = true;

        CV_Document_Activity_2_0.selectMenuItem.setVisible(true);
        CV_Document_Activity_2_0.backMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Activity_2_0.unhideMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateMenuItem.setVisible(false);

        toggleAudioSelection(audioVh, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Zip and rar names get a toast and no interstitial, but action 4 is already stored. Other
     * files pass the items position to show.
     */
    private void onDocumentClick(DocumentViewHolder docVh, int position, MMedia mediaItem, View view) {
        if (inSelectionMode) {
            toggleDocumentSelection(docVh, position);
        } else {
            clickAction = 4;
            if (mediaItem.getOldFileName().endsWith(".zip") || mediaItem.getOldFileName().endsWith(".rar")) {
                Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
            } else {
                adManager.show(position);
            }
        }
    }

    /**
     * Same entry into selection mode as onFolderLongClick, for file rows.
     */
    private boolean onDocumentLongClick(DocumentViewHolder docVh, int position, View view) {
        inSelectionMode = true;

        CV_Document_Activity_2_0.selectMenuItem.setVisible(true);
        CV_Document_Activity_2_0.backMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteMenuItem.setVisible(true);
        CV_Document_Activity_2_0.unhideMenuItem.setVisible(true);
        CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortNameMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(false);
        CV_Document_Activity_2_0.sortDateMenuItem.setVisible(false);

        toggleDocumentSelection(docVh, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * The position received is whatever was passed to show. It is an imageList index
     * for action 1, a videoList index for action 2, and an items index for actions 3 to 5.
     */
    private class MediaOpenCallback implements InterstitialAds.AdCallback {

        /**
         * Branches on the pending clickAction. Actions 1 and 5 build an intent and fall through to
         * the single startActivity at the end. Actions 2, 3 and 4 start or show their own target
         * and return.
         */
        @Override
        public void onAdClosed(int position) {
            Intent intent = null;
            // Action 1 passes the imageList index as pos, together with the whole list.
            if (clickAction == 1) {
                intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                intent.putExtra("photodata", imageList);
            } else {
                if (clickAction == 2) {
                    // Here position is a videoList index, so videoList must still hold it. The
                    // full stored path and the list go with it.
                    MMedia mediaItem = videoList.get(position);
                    Intent videoIntent = new Intent(activity, CV_VideoPlayer_Activity.class);
                    // Add extra data to the intent
                    videoIntent.putExtra("videoPath", mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());
                    videoIntent.putExtra("position", position);
                    videoIntent.putExtra("videoDataList", videoList);
                    activity.startActivity(videoIntent);
                    return;
                } else if (clickAction == 3) {
                    // Action 3 plays in a dialog instead of starting an activity.
                    showPlayerDialog(position);
                    return;
                } else if (clickAction == 4) {
                    MMedia mediaItem = (MMedia) items.get(position);
                    // APKs are refused by old name, while zip and rar are checked here by new
                    // name.
                    if (mediaItem.getOldFileName().endsWith(".apk")) {
                        Toast.makeText(activity, "can't install app", Toast.LENGTH_SHORT).show();
                    } else if (mediaItem.getNewFileName().endsWith(".zip") || mediaItem.getNewFileName().endsWith(".rar")) {
                        Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                    } else {
                        File file = new File(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        // setFlags replaces any flags with the read grant, which lets the app
                        // picked in the chooser read the content URI.
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        viewIntent.setDataAndType(FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", file), "*/*");
                        Intent chooser = Intent.createChooser(viewIntent, "Select Application");
                        activity.startActivity(chooser);

                    }
                    return;
                } else if (clickAction == 5) {
                    MMedia mediaItem = (MMedia) items.get(position);

                    // Action 5 opens another instance of the file screen for the subfolder, keyed
                    // by its encrypted name, with its display name as a second extra.
                    intent = new Intent(activity, CV_Document_Activity_2_0.class);
                    intent.putExtra("foldername", mediaItem.getChildFolderEncryptName());
                    intent.putExtra("folderShowName", mediaItem.getChildFolderShowName());
                } else {
                    // Any other value, including the initial 0, opens nothing.
                    return;
                }
            }
            // Only actions 1 and 5 reach this shared start.
            activity.startActivity(intent);
        }
    }


    /**
     * Builds holders for the numbers getItemViewType returns. Types 2 and 3, and any other number,
     * share the shimmer ad layout held by AdViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 4) {
            return new ImageViewHolder(inflater.inflate(R.layout.hide_doc_image, parent, false));
        } else if (viewType == 5) {
            return new VideoViewHolder(inflater.inflate(R.layout.hide_doc_video, parent, false));
        } else if (viewType == 6) {
            return new AudioViewHolder(inflater.inflate(R.layout.hide_doc_audio, parent, false));
        } else if (viewType == 7) {
            return new DocumentViewHolder(inflater.inflate(R.layout.hide_doc_list, parent, false));
        } else if (viewType == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.single_item_folder_video, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
        }

    }

    /**
     * Flips the row's MMedia in or out of selectedMedia (by List contains and remove, so by
     * MMedia.equals), recolors the row, then updates the host screen. Example with itemCount 3:
     * selecting a third entry sets ic_select. Removing the last entry shows floatingMenu again,
     * hides docButtonLayout, ends selection mode, restores the normal menu items and rebinds every
     * row. The items lookup sits outside the try, so a bad position still throws. An exception
     * inside the try ends the method.
     */
    public void toggleAudioSelection(AudioViewHolder audioVh, int position) {

        MMedia mediaItem = (MMedia) items.get(position);

        try {
            audioVh.selectedIcon.setVisibility(View.VISIBLE);
            // Each toggle first assumes a selection exists, with the floating menu hidden and the
            // action buttons shown. The empty case below undoes this.
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);

            CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.VISIBLE);

            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                CV_Document_Activity_2_0.selectedMedia.remove(mediaItem);
                audioVh.selectedIcon.setVisibility(View.GONE);
                audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Activity_2_0.selectedMedia.add(mediaItem);
                audioVh.selectedIcon.setVisibility(View.VISIBLE);
                audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }


            // An empty selection puts back the normal screen controls, and the else branch below
            // then also ends selection mode.
            if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // The select-all icon compares against itemCount, not getItemCount(), so ad rows do
            // not count. If itemCount is 0, an empty selection matches here and the exit steps
            // below are skipped.
            if (CV_Document_Activity_2_0.selectedMedia.size() == itemCount) {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                // Leaving selection mode reverses the menu changes made by the long-click
                // handlers.
                if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                    inSelectionMode = false;

                    CV_Document_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortDateMenuItem.setVisible(true);

                    audioVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Same steps as toggleAudioSelection, on a file row's icon and itemView.
     */
    public void toggleDocumentSelection(DocumentViewHolder docVh, int position) {

        MMedia mediaItem = (MMedia) items.get(position);

        try {
            docVh.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.VISIBLE);


            // Flips membership. The icon set visible above is corrected here when the entry is
            // removed.
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                CV_Document_Activity_2_0.selectedMedia.remove(mediaItem);
                docVh.selectedIcon.setVisibility(View.GONE);
                docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Activity_2_0.selectedMedia.add(mediaItem);
                docVh.selectedIcon.setVisibility(View.VISIBLE);
                docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }


            if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Activity_2_0.selectedMedia.size() == itemCount) {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                    inSelectionMode = false;

                    CV_Document_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortDateMenuItem.setVisible(true);

                    docVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Same steps as toggleAudioSelection, except the color goes on the holder's container view,
     * with black_bg_tras as the plain color.
     */
    public void toggleFolderSelection(FolderViewHolder folderVh, int position) {

        MMedia mediaItem = (MMedia) items.get(position);
        try {
            folderVh.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);

            CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.VISIBLE);


            // Folder membership is kept in the same selectedMedia list as files, so folders and
            // files count together against itemCount.
            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                CV_Document_Activity_2_0.selectedMedia.remove(mediaItem);
                folderVh.selectedIcon.setVisibility(View.GONE);
                folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Document_Activity_2_0.selectedMedia.add(mediaItem);
                folderVh.selectedIcon.setVisibility(View.VISIBLE);
                folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Activity_2_0.selectedMedia.size() == itemCount) {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                    inSelectionMode = false;

                    CV_Document_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortDateMenuItem.setVisible(true);

                    folderVh.container.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

                    notifyDataSetChanged();

                }

            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }


    }

    /**
     * Same steps as toggleAudioSelection, on an image row's icon and itemView.
     */
    public void toggleImageSelection(ImageViewHolder imageVh, int position) {

        MMedia mediaItem = (MMedia) items.get(position);

        try {
            imageVh.selectedIcon.setVisibility(View.VISIBLE);

            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.VISIBLE);

            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                CV_Document_Activity_2_0.selectedMedia.remove(mediaItem);
                imageVh.selectedIcon.setVisibility(View.GONE);
                imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Activity_2_0.selectedMedia.add(mediaItem);
                imageVh.selectedIcon.setVisibility(View.VISIBLE);

                imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }


            if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.GONE);

                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Activity_2_0.selectedMedia.size() == itemCount) {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                    inSelectionMode = false;

                    CV_Document_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortDateMenuItem.setVisible(true);

                    imageVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Same steps as toggleAudioSelection, on a video row's icon and itemView.
     */
    public void toggleVideoSelection(VideoViewHolder videoVh, int position) {

        MMedia mediaItem = (MMedia) items.get(position);

        try {
            videoVh.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Activity_2_0.floatingMenu.setVisibility(View.GONE);

            CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.VISIBLE);

            if (CV_Document_Activity_2_0.selectedMedia.contains(mediaItem)) {
                CV_Document_Activity_2_0.selectedMedia.remove(mediaItem);
                videoVh.selectedIcon.setVisibility(View.GONE);
                videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Activity_2_0.selectedMedia.add(mediaItem);
                videoVh.selectedIcon.setVisibility(View.VISIBLE);
                videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }


            if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                CV_Document_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                CV_Document_Activity_2_0.docButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Activity_2_0.selectedMedia.size() == itemCount) {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                if (CV_Document_Activity_2_0.selectedMedia.size() == 0) {
                    inSelectionMode = false;

                    CV_Document_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Activity_2_0.sortDateMenuItem.setVisible(true);

                    videoVh.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Plays the items entry at position in a dialog. The player is prepared synchronously and
     * started before the dialog shows. A Handler on the calling thread's Looper reposts the seek
     * bar updater every second until the close, cancel or dismiss handler removes it and releases
     * the player.
     */
    public void showPlayerDialog(int position) {
        Handler handler = new Handler();
        MMedia mediaItem = (MMedia) items.get(position);

        Dialog playerDialog = new Dialog(activity);
        playerDialog.setContentView(R.layout.custom_song_play_dialog);
        Window window = playerDialog.getWindow();
        // The dialog width is 95% of the width MediaUtils reports, truncated: 1080 gives 1026. The
        // height wraps the content.
        double d = MediaUtils.updateScreenWidth(activity);
        Double.isNaN(d);
        window.setLayout((int) (d * 0.95d), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background keeps the window's default frame from showing around
        // the layout.
        playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView songName = playerDialog.findViewById(R.id.song_title_name);
        ImageView playButton = playerDialog.findViewById(R.id.play_pause_btn);
        ImageView closeDialog = playerDialog.findViewById(R.id.close_dialog);
        SeekBar seekBar = playerDialog.findViewById(R.id.song_duration);

        // Stored in the shared field, so the field names this dialog's player from now on.
        player = new MediaPlayer();


        songName.setText(mediaItem.getOldFileName());

        File file = new File(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());
        // With no file, the player gets no source and is never started, so the button starts as
        // the play icon.
        if (file.exists()) {
            try {
                player.setDataSource(mediaItem.getNewPath() + "/" + mediaItem.getNewFileName());
                player.prepare();
                player.start();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Shows a toast on a playback error. Returning false reports the error as not handled.
        player.setOnErrorListener((mediaPlayer, what, extra) -> {

            Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
            return false;
        });
        playButton.setImageResource(player.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);
        // update seek bar


        progressRunnable = new Runnable() {

            // Progress and max both come from the player in milliseconds. An exception skips the
            // repost, which ends the loop.
            @Override
            public void run() {
                try {
                    if (player != null) {
                        seekBar.setProgress(player.getCurrentPosition());
                        seekBar.setMax(player.getDuration());
                    }
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }

            }
        };
        // runOnUiThread runs the first tick at once when already on the UI thread. Later ticks
        // come from the Handler.
        activity.runOnUiThread(progressRunnable);
        // Close tears down in order: stop the updater, stop and release the player, then dismiss.
        // The dismiss listener then repeats stop and release on the released player, and its try
        // catches what that throws.
        closeDialog.setOnClickListener(view -> {
            handler.removeCallbacks(progressRunnable);
            player.stop();
            player.release();
            playerDialog.dismiss();
        });
        // Toggles playback by the player's current state and swaps the icon to match.
        playButton.setOnClickListener(view -> {
            if (!player.isPlaying()) {
                player.start();
                playButton.setImageResource(R.drawable.ic_baseline_pause_24);
            } else {
                player.pause();
                playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                seekBar.setProgress(i);
            }

            // Dragging pauses playback. When the drag ends, the player seeks to the bar's
            // millisecond value and resumes.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.pause();
                playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
                player.start();
                playButton.setImageResource(R.drawable.ic_baseline_pause_24);
            }
        });

        // A cancel is followed by a dismiss, so this teardown runs and the dismiss listener then
        // repeats it. Both are wrapped in try, so the second pass's exceptions are caught.
        playerDialog.setOnCancelListener(dialog -> {
            try {
                handler.removeCallbacks(progressRunnable);
                player.stop();
                player.release();

            } catch (Exception e) {

                e.getLocalizedMessage();
            }
        });
        // The dialog shows only while the activity is not finishing. The dismiss listener is set
        // after show, but still before any dismissal can happen.
        if (!activity.isFinishing()) {
            playerDialog.show();
        }
        playerDialog.setOnDismissListener(dialog -> {
            try {
                handler.removeCallbacks(progressRunnable);
                player.stop();
                player.release();

            } catch (Exception e) {

                e.getLocalizedMessage();
            }
        });


    }

    /**
     * ads is the adapter's items list. A slot that already holds a loaded NativeAd is bound at
     * once. Otherwise the slot holds an AdLoader.Builder: the shimmer runs while a load starts,
     * and on success the ad replaces the builder in place, so later binds take the first branch.
     * Each bind that still finds a builder starts another load. A failed load goes to
     * MediaGoogleAdListener, which fades the shimmer out.
     */
    private void bindGoogleAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, final List<Object> ads) {


        // A new NativeAdView is inflated without a parent on every bind.
        final NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_google_layout_50_dp, null);
        if (ads.get(position) instanceof NativeAd) {
            adContainer.removeAllViews();
            NativeAd ad = (NativeAd) ads.get(position);
            AdViewBinder.bindGoogleAd(ad, adView);
            adContainer.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adContainer.addView(adView);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
            ((AdLoader.Builder) ads.get(position)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                    // Removing and then adding at the same index keeps the list size and every
                    // other index unchanged. The row stays type 3 because the new object is not a
                    // Facebook NativeAd.
                    ads.remove(position);

                    ads.add(position, nativeAd);
                    AdViewBinder.bindGoogleAd((NativeAd) ads.get(position), adView);

                    shimmerLayout.setVisibility(View.GONE);

                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }).withAdListener(new MediaGoogleAdListener(this, shimmerLayout)).build().loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * The cast holds because only com.facebook.ads.NativeAd rows get type 2. A position beyond
     * lastAdIndex starts its load, and MediaFacebookAdListener fills the container when the ad
     * arrives. Any other bind redraws from the same object if isAdLoaded is true, and otherwise
     * leaves the container empty.
     */
    private void bindFacebookAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer, int position, List<Object> ads) {
        com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ads.get(position);


        MediaFacebookAdListener listener = new MediaFacebookAdListener(this, shimmer, activity, nativeAd, container);
        if (lastAdIndex < position) {
            lastAdIndex = position;

            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(listener)

                            .build());

            // The shimmer is shown and the container cleared after the load call. The listener
            // later hides the shimmer on load or fades it out on error.
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmer();
            container.removeAllViews();

        } else {
            container.removeAllViews();
            nativeAd = (com.facebook.ads.NativeAd) ads.get(position);

            // Redraws into a freshly inflated layout only when the ad has finished loading.
            if (nativeAd.isAdLoaded()) {
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
                // Add the Ad view into the ad container.

                AdViewBinder.bindFacebookAd(activity, nativeAd, adView);

                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Views of the generic file row. titleView shows the old file name, and thumbnail shows the
     * suffix icon.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;
        TextView titleView;

        public DocumentViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleView = view.findViewById(R.id.tv_doc_title);


        }
    }

    /**
     * Views of the folder row. The selection color goes on container, the is_selected view, not on
     * itemView.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedIcon;
        ImageView unselectIcon;
        ImageView moreButton;
        LinearLayout container;
        ConstraintLayout titleLayout;
        TextView titleView;
        TextView countView;

        public FolderViewHolder(@NonNull View view) {
            super(view);
            ImageView thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            moreButton = view.findViewById(R.id.more);
            container = view.findViewById(R.id.is_selected);
            titleLayout = view.findViewById(R.id.linear_folder_count);
            titleView = view.findViewById(R.id.tv_folder_title);
            countView = view.findViewById(R.id.folder_item_count);
        }
    }

    /**
     * Views of the video row. lengthView shows the duration, and sizeView shows the stored file's
     * size.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedIcon;
        ImageView unselectIcon;

        ImageView thumbnail;
        TextView lengthView;
        TextView nameView;
        TextView sizeView;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.itemThumbnail);
            lengthView = view.findViewById(R.id.itemLength);
            nameView = view.findViewById(R.id.itemDisplayName);
            sizeView = view.findViewById(R.id.itemSize);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);

        }
    }

    /**
     * Views of the image row. Its title uses the same view id as the folder row's title.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedIcon;
        ImageView unselectIcon;

        TextView titleView;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleView = view.findViewById(R.id.tv_folder_title);
        }
    }

    /**
     * Views of the audio row. thumbnail shows the album art or the color_music placeholder.
     */
    public static class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;
        TextView titleView;
        TextView lengthView;


        public AudioViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
            titleView = view.findViewById(R.id.tv_audio_title);
            lengthView = view.findViewById(R.id.tv_audio_length);

        }
    }
}
