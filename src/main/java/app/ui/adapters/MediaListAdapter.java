/*
 * Shows a folder's hidden files in a RecyclerView, picking an image, video, audio, document or ad
 * row from each item's class and file-name suffix. Outside selection mode, a tap sets clickAction
 * and asks the InterstitialAds instance to show. Its callback, onAdClosed, then opens the image
 * viewer, the video player, the audio dialog or an app chooser. A long press turns on
 * selectionMode. After that, taps toggle entries in FolderDocList.selectedList, a static list
 * shared with the host activity along with its static menu items and views. Image and video rows
 * add themselves to imageList and videoList when bound, and those lists are passed to the viewer
 * activities.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.ads.NativeAd;

import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.FolderDocList;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Holders are recycled, so each file-row branch of onBindViewHolder sets the icons, background and
 * listeners for both the selected and the unselected case on every bind, rather than relying on
 * the inflated defaults.
 */
public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set to true by any row's long press, and set back to false only by the toggle methods once
     * selectedList becomes empty. Bind reads it to show the unselected markers, and the click
     * listeners read it to choose between toggling a row and opening it.
     */
    public boolean selectionMode = false;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Holds the current audio dialog's seek-bar updater so the close and cancel listeners can
     * remove it from the handler. Each showAudioPlayerDialog call replaces it.
     */
    Runnable progressRunnable = null;
    /**
     * These ints are returned by getItemViewType and mapped back to layouts by onCreateViewHolder.
     * No branch uses the value 4, and both ad types (5 and 6) get the same ad container layout.
     */
    public int viewTypeImage = 0;
    public int viewTypeVideo = 1;
    public int viewTypeAudio = 2;
    public int viewTypeDoc = 3;

    public int viewTypeAdShimmer = 5;
    public int viewTypeNativeAd = 6;
    /**
     * Loaded once, in the constructor. Each show(int) call made by this adapter returns its int to
     * InterstitialCallback.onAdClosed, which is the only route from a tap to opening an item.
     */
    InterstitialAds adManager;
    // What to open once the interstitial closes: 1 image, 2 video, 3 audio, 4 document, 5 folder
    int clickAction = 0;
    /**
     * Filled as image and video rows are bound, then handed whole to the viewer activities. For
     * images and videos, show gets an index into these lists rather than the adapter position.
     */
    ArrayList<Model_Media> imageList = new ArrayList<>();
    ArrayList<Model_Media> videoList = new ArrayList<>();
    /**
     * Set on every onBindViewHolder call, so it holds the last position bound, not the tapped row.
     * onAdClosed reads it for action 5.
     */
    int currentPosition = 0;
    /**
     * Holds Model_Media rows mixed with ad objects, and its indexes are the adapter positions. The
     * reference is stored as given, so the caller's later changes to the list show up here once
     * the adapter is notified.
     */
    ArrayList<Object> items;

    // Constructor
    public MediaListAdapter(Activity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        // Inflates the four file-row layouts. Ad rows are inflated from the parent's context
        // instead.
        inflater = LayoutInflater.from(activity);
        adManager = new InterstitialAds(activity);
        // The InterstitialCallback passed here is the single receiver for every later show call.
        // Because of that, clickAction must be set before show, so onAdClosed knows how to read
        // the position it gets back.
        adManager.load(
                SetAdData.SHOW_INTER_DOC_FOLDER_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY,
                false,
                new InterstitialCallback()
        );
    }


    /**
     * Drops the hours and keeps minutes within the hour and seconds within the minute. For
     * example, 3,725,000 ms is 1 h 2 min 5 s: toMinutes gives 62, minus 60 leaves 2, and toSeconds
     * gives 3725, minus 3720 leaves 5, so the result is "02:05".
     */
    public static String formatMinutesSeconds(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
    /**
     * Same arithmetic, but with the hour count in front. 3,725,000 ms gives "01:02:05". Hours are
     * not wrapped at 24, so 90,000,000 ms gives "25:00:00".
     */
    public static String formatHoursMinutesSeconds(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
    /**
     * Reads the default display's width in pixels through WindowManager. showAudioPlayerDialog
     * uses it to size the dialog.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Replaced by each showAudioPlayerDialog call. The dialog listeners read this field when they
     * run, so they act on whichever player the most recent call created.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the views of an image row. onCreateViewHolder makes it for viewTypeImage, using the
     * hide_doc_image layout.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectedIcon, unselectedIcon;
        TextView titleText;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_folder_title);
        }
    }
    /**
     * Holds the views of a video row: thumbnail, duration, name, size and the two selection
     * markers.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, selectedIcon, unselectedIcon;
        TextView lengthText;
        TextView displayNameText;
        TextView sizeText;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail);
            lengthText = itemView.findViewById(R.id.itemLength);
            displayNameText = itemView.findViewById(R.id.itemDisplayName);
            sizeText = itemView.findViewById(R.id.itemSize);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
        }
    }
    /**
     * Holds the views of an audio row: cover art, title, duration and selection markers.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, lengthText;
        ImageView thumbnail, selectedIcon, unselectedIcon;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_audio_title);
            lengthText = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    /**
     * Holds the views of a document row: a type icon, the title and selection markers.
     */
    public class DocViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView thumbnail, selectedIcon, unselectedIcon;

        public DocViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            titleText = itemView.findViewById(R.id.tv_doc_title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Classifies Model_Media rows by file-name suffix, checking image, then video, then audio,
     * with documents as the fallback. endsWith is case-sensitive, so "IMG.JPG" matches no list and
     * becomes a document row with the generic icon. ".ogg" appears only in the video list, so
     * "clip.ogg" returns viewTypeVideo.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Model_Media) {
            Model_Media row = (Model_Media)items.get(position);
            if ((row.getName() != null && row.getName().endsWith(".jpg"))
                    || (row.getName().endsWith(".png"))
                    || (row.getName().endsWith(".gif"))
                    || (row.getName().endsWith(".webp"))
                    || (row.getName().endsWith(".tiff"))
                    || (row.getName().endsWith(".psd"))
                    || (row.getName().endsWith(".raw"))
                    || (row.getName().endsWith(".bmp"))
                    || (row.getName().endsWith(".heif"))
                    || (row.getName().endsWith(".indd"))
                    || (row.getName().endsWith(".jpeg"))
                    || (row.getName().endsWith(".svg"))
                    || (row.getName().endsWith(".ai"))
            ) {
                return viewTypeImage;
            } else if ((row.getName() != null && row.getName().endsWith(".mp4"))
                    || (row.getName().endsWith(".webm"))
                    || (row.getName().endsWith(".mpg"))
                    || (row.getName().endsWith(".mp2"))
                    || (row.getName().endsWith(".mpeg"))
                    || (row.getName().endsWith(".mpe"))
                    || (row.getName().endsWith(".mpv"))
                    || (row.getName().endsWith(".ogg"))
                    || (row.getName().endsWith(".m4p"))
                    || (row.getName().endsWith(".mxf"))
                    || (row.getName().endsWith(".avi"))
                    || (row.getName().endsWith(".wmv"))
                    || (row.getName().endsWith(".flv"))
                    || (row.getName().endsWith(".mov"))
                    || (row.getName().endsWith(".qt"))
                    || (row.getName().endsWith(".swf"))
                    || (row.getName().endsWith(".avchd"))
                    || (row.getName().endsWith(".3gp"))
                    || (row.getName().endsWith(".vob"))
                    || (row.getName().endsWith(".hdv"))
                    || (row.getName().endsWith(".mkv"))
                    || (row.getName().endsWith(".m2ts"))
                    || (row.getName().endsWith(".m4v"))
                    || (row.getName().endsWith(".mts"))
            ) {
                return viewTypeVideo;
            } else if ((row.getName() != null && row.getName().endsWith(".mp3"))
                    || (row.getName().endsWith(".m4a"))
                    || (row.getName().endsWith(".wav"))
                    || (row.getName().endsWith(".wma"))
                    || (row.getName().endsWith(".aac"))
            ) {
                return viewTypeAudio;
            } else {
                return viewTypeDoc;
            }
        } else {
            // A non-Model_Media item that is a NativeAd gets type 6. Any other object, such as a
            // loading placeholder, gets type 5.
            if (items.get(position) instanceof NativeAd) {
                return viewTypeNativeAd;
            } else {
                return viewTypeAdShimmer;
            }
        }
    }
    /**
     * Lombok's SneakyThrows lets checked exceptions from the body propagate without being
     * declared. The method branches on getItemViewType, which re-runs the suffix checks for each
     * comparison.
     */
    @SneakyThrows
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is overwritten on every bind, including binds for prefetched or off-screen rows, so
        // by the time an ad closes it may point at a different row than the one tapped.
        currentPosition = position;

        if (getItemViewType(position) == viewTypeImage) {
            Model_Media medium = (Model_Media) items.get(position);
            FolderViewHolder folder = (FolderViewHolder) holder;

            // Uses the same suffix list as getItemViewType, so every image row is appended here
            // once, on its first bind.
            if ((medium.getName() != null && medium.getName().endsWith(".jpg"))
                    || (medium.getName().endsWith(".png"))
                    || (medium.getName().endsWith(".gif"))
                    || (medium.getName().endsWith(".webp"))
                    || (medium.getName().endsWith(".tiff"))
                    || (medium.getName().endsWith(".psd"))
                    || (medium.getName().endsWith(".raw"))
                    || (medium.getName().endsWith(".bmp"))
                    || (medium.getName().endsWith(".heif"))
                    || (medium.getName().endsWith(".indd"))
                    || (medium.getName().endsWith(".jpeg"))
                    || (medium.getName().endsWith(".svg"))
                    || (medium.getName().endsWith(".ai"))
            ) {
                // Duplicates are detected with Model_Media.equals, which means identity unless
                // that class overrides it. The list grows in the order rows are first bound, and
                // rows never scrolled into view are absent, so the viewer receives only images
                // bound so far.
                if (!imageList.contains(medium)) {
                    imageList.add(medium);
                }
            }

            // Glide loads the file path straight into the thumbnail, with no size or shape
            // transform, unlike video rows.
            Glide.with(activity).load(medium.getPath()).into(folder.thumbnail);
            folder.titleText.setText(medium.getName());
            folder.titleText.setVisibility(View.VISIBLE);
            // The listener captures position as it was at bind time. If items changes without a
            // rebind, the toggle acts on whatever now sits at that index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        toggleFolderSelection(folder, position);
                    } else {
                        clickAction = 1;
                        String path = medium.getPath();
                        // The loop keeps the last match and defaults to 0. For example, with
                        // imageList [a, b, c] and a tap on b, position1 is 1. If two entries share
                        // a path, the later index wins.
                        int position1 = 0;
                        for (int i = 0; i < imageList.size(); i++) {
                            if (imageList.get(i).getPath().equals(path)) {
                                position1 = i;
                            }
                        }
                        // The index into imageList, not the adapter position, goes through the ad
                        // and comes back in onAdClosed.
                        adManager.show(position1);
                    }
                }
            });


            // Enters selection mode: swaps the host toolbar to select, back, delete and unhide,
            // hides sweep and sort, and toggles this row. notifyDataSetChanged then rebinds every
            // row so each one shows its unselected marker. Returning true consumes the press so
            // the click listener does not also fire.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    folder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
                    FolderDocList.selectMenuItem.setVisible(true);
                    FolderDocList.backMenuItem.setVisible(true);
                    FolderDocList.deleteMenuItem.setVisible(true);
                    FolderDocList.unhideMenuItem.setVisible(true);
                    FolderDocList.deleteSweepMenuItem.setVisible(false);
                    FolderDocList.sortNameMenuItem.setVisible(false);
                    FolderDocList.sortSizeMenuItem.setVisible(false);
                    FolderDocList.sortDateMenuItem.setVisible(false);
                    toggleFolderSelection(folder, position);
                    notifyDataSetChanged();
                    return true;
                }
            });

            // Selected Items
            if (FolderDocList.selectedList.contains(medium)) {
                folder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }


            // This check must come after the selected-list check. Outside selection mode it forces
            // the background back to black, so a row still in selectedList shows its selected icon
            // but not its highlight.
            if (selectionMode) {
                folder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                folder.unselectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(position) == viewTypeVideo) {
            Model_Media medium = (Model_Media) items.get(position);
            // Used only to read the file size. File.length returns 0 for a missing file.
            File file = new File(medium.getPath());

            // Same suffix list as the video branch of getItemViewType, so each video row is added
            // to videoList on its first bind.
            if ((medium.getName() != null && medium.getName().endsWith(".mp4"))
                    || (medium.getName().endsWith(".webm"))
                    || (medium.getName().endsWith(".mpg"))
                    || (medium.getName().endsWith(".mp2"))
                    || (medium.getName().endsWith(".mpeg"))
                    || (medium.getName().endsWith(".mpe"))
                    || (medium.getName().endsWith(".mpv"))
                    || (medium.getName().endsWith(".ogg"))
                    || (medium.getName().endsWith(".m4p"))
                    || (medium.getName().endsWith(".mxf"))
                    || (medium.getName().endsWith(".avi"))
                    || (medium.getName().endsWith(".wmv"))
                    || (medium.getName().endsWith(".flv"))
                    || (medium.getName().endsWith(".mov"))
                    || (medium.getName().endsWith(".qt"))
                    || (medium.getName().endsWith(".swf"))
                    || (medium.getName().endsWith(".avchd"))
                    || (medium.getName().endsWith(".3gp"))
                    || (medium.getName().endsWith(".vob"))
                    || (medium.getName().endsWith(".hdv"))
                    || (medium.getName().endsWith(".mkv"))
                    || (medium.getName().endsWith(".m2ts"))
                    || (medium.getName().endsWith(".m4v"))
                    || (medium.getName().endsWith(".mts"))
            ) {
                if (!videoList.contains(medium)) {
                    videoList.add(medium);
                }
            }
            // The duration is read synchronously on each bind. A missing duration key makes
            // parseInt throw, and any failure is caught and leaves length at 0.
            int length = 0;
            try {
                Uri uri = Uri.parse(medium.getPath());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(activity, uri);
                    length = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // Placed in finally, so the retriever is released even when setDataSource or
                    // parseInt throws.
                    retriever.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoViewHolder video = (VideoViewHolder) holder;

            // CenterCrop runs first, then the cropped image gets corners rounded with a 10-pixel
            // radius.
            Glide.with(activity)
                    .load(medium.getPath())
                    .transform(new CenterCrop(), new RoundedCorners(10))
                    .into(video.thumbnail);
            if (FolderDocList.selectedList.contains(medium)) {
                video.selectedIcon.setVisibility(View.VISIBLE);
                video.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                video.selectedIcon.setVisibility(View.GONE);
                video.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            video.displayNameText.setText(medium.getName());
            video.sizeText.setText(MediaUtils.formatFileSize(file.length()));
            // Delegates to onVideoClicked, which handles both the selection toggle and the open
            // path.
            video.itemView.setOnClickListener(v -> onVideoClicked(video, position, medium, v));

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    FolderDocList.selectMenuItem.setVisible(true);
                    FolderDocList.backMenuItem.setVisible(true);
                    FolderDocList.deleteMenuItem.setVisible(true);
                    FolderDocList.unhideMenuItem.setVisible(true);
                    FolderDocList.deleteSweepMenuItem.setVisible(false);
                    FolderDocList.sortNameMenuItem.setVisible(false);
                    FolderDocList.sortSizeMenuItem.setVisible(false);
                    FolderDocList.sortDateMenuItem.setVisible(false);
                    toggleVideoSelection(video, position);
                    notifyDataSetChanged();
                    return true;
                }
            });

            if (selectionMode) {
                video.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                video.unselectedIcon.setVisibility(View.GONE);
                video.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            // Videos show hours, minutes and seconds. Audio rows use formatMinutesSeconds, which
            // has no hour field.
            if (length == 0) {
                video.lengthText.setText("00:00:00");
            } else {
                video.lengthText.setText(formatHoursMinutesSeconds(length));
            }
        } else if (getItemViewType(position) == viewTypeAudio) {
            Model_Media medium = (Model_Media) items.get(position);
            Bitmap bitmap = null;
            // The first retriever reads the embedded cover art from the raw path. Exceptions are
            // caught, so release still runs after a failed read.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            byte[] art = null;
            try {
                retriever.setDataSource(medium.getPath());
                art = retriever.getEmbeddedPicture();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever.release();
            // Only present art is decoded. When bitmap stays null, Glide gets a null model and the
            // row shows the music placeholder.
            if (art != null) {
                bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
            }


            Uri uri = Uri.parse(medium.getPath());
            // A second retriever, given a Uri parsed from the path, reads the duration. Any
            // failure leaves length at 0, which displays as "00:00".
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            int length = 0;
            try {
                mediaMetadataRetriever.setDataSource(activity, uri);
                length = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaMetadataRetriever.release();

            AudioViewHolder audio = (AudioViewHolder) holder;

            Glide.with(activity).asBitmap().load(bitmap).placeholder(R.drawable.color_music).into(audio.thumbnail);
            audio.titleText.setText(medium.getName());
            // Hours are dropped here. A 65-minute track (3,900,000 ms) shows "05:00".
            audio.lengthText.setText(formatMinutesSeconds(length));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap only toggles membership. Otherwise the ad is shown,
                    // and the audio dialog opens from onAdClosed.
                    if (selectionMode) {
                        toggleAudioSelection(audio, position);
                    } else {
                        // Audio passes its adapter position to show, and onAdClosed indexes
                        // items with it.
                        clickAction = 3;
                        adManager.show(position);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    FolderDocList.selectMenuItem.setVisible(true);
                    FolderDocList.backMenuItem.setVisible(true);
                    FolderDocList.deleteMenuItem.setVisible(true);
                    FolderDocList.unhideMenuItem.setVisible(true);
                    FolderDocList.deleteSweepMenuItem.setVisible(false);
                    FolderDocList.sortNameMenuItem.setVisible(false);
                    FolderDocList.sortSizeMenuItem.setVisible(false);
                    FolderDocList.sortDateMenuItem.setVisible(false);
                    toggleAudioSelection(audio, position);
                    notifyDataSetChanged();
                    return true;
                }
            });

            if (FolderDocList.selectedList.contains(medium)) {
                audio.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                audio.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }


            if (selectionMode) {
                audio.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                audio.unselectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(position) == viewTypeDoc) {
            Model_Media medium = (Model_Media) items.get(position);

            DocViewHolder doc = (DocViewHolder) holder;
            // Picks the icon from the first matching suffix. ".ppt" does not match "x.pptx", so
            // the order of those two checks does not matter. A name ending in ".doc" or any
            // unlisted suffix gets ic_doc.
            if (medium.getName().endsWith(".pdf")) {
                Glide.with(activity).load(R.drawable.ic_pdf).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".docx")) {
                Glide.with(activity).load(R.drawable.ic_docx).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".xlsx")) {
                Glide.with(activity).load(R.drawable.ic_xlsx).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".ppt")) {
                Glide.with(activity).load(R.drawable.ic_ppt).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".pptx")) {
                Glide.with(activity).load(R.drawable.ic_pptx).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".zip")) {
                Glide.with(activity).load(R.drawable.ic_zip).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".rar")) {
                Glide.with(activity).load(R.drawable.ic_rar).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".html")) {
                Glide.with(activity).load(R.drawable.ic_html).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".css")) {
                Glide.with(activity).load(R.drawable.ic_css).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".xml")) {
                Glide.with(activity).load(R.drawable.ic_xml).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".apk")) {
                Glide.with(activity).load(R.drawable.ic_apk).into(doc.thumbnail);
            } else if (medium.getName().endsWith(".txt")) {
                Glide.with(activity).load(R.drawable.ic_txt).into(doc.thumbnail);
            } else {
                Glide.with(activity).load(R.drawable.ic_doc).into(doc.thumbnail);
            }
            doc.titleText.setText(medium.getName());

            doc.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionMode) {
                        toggleDocSelection(doc, position);
                    } else {
                        // clickAction is set before the archive check, so a ".zip" or ".rar" tap
                        // leaves it at 4 without calling show.
                        clickAction = 4;
                        if (medium.getName().endsWith(".zip")
                                || medium.getName().endsWith(".rar")) {
                            // Archives are never opened. They get a toast, and no ad is shown.
                            Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                        } else {
                            // The adapter position is passed, and onAdClosed uses it to index
                            // items for the chooser.
                            adManager.show(position);
                        }
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    FolderDocList.selectMenuItem.setVisible(true);
                    FolderDocList.backMenuItem.setVisible(true);
                    FolderDocList.deleteMenuItem.setVisible(true);
                    FolderDocList.unhideMenuItem.setVisible(true);
                    FolderDocList.deleteSweepMenuItem.setVisible(false);
                    FolderDocList.sortNameMenuItem.setVisible(false);
                    FolderDocList.sortSizeMenuItem.setVisible(false);
                    FolderDocList.sortDateMenuItem.setVisible(false);
                    toggleDocSelection(doc, position);
                    notifyDataSetChanged();
                    return true;
                }
            });

            if (FolderDocList.selectedList.contains(medium)) {
                doc.selectedIcon.setVisibility(View.VISIBLE);
                doc.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                doc.selectedIcon.setVisibility(View.GONE);
                doc.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }


            if (selectionMode) {
                doc.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                doc.unselectedIcon.setVisibility(View.GONE);
                doc.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
        } else if (getItemViewType(position) == viewTypeNativeAd) {
            // With no active network the shimmer placeholder is hidden. With a network, this
            // method leaves the holder as it was created. The shimmer branch below does the same.
            if (!MediaUtils.hasActiveNetwork(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }

        } else if (getItemViewType(position) == viewTypeAdShimmer) {
            if (!MediaUtils.hasActiveNetwork(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                adViewHolder.shimmerLayout.setVisibility(View.GONE);
            }
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeImage) {
            return new FolderViewHolder(inflater.inflate(R.layout.hide_doc_image, parent, false));
        } else if (viewType == viewTypeVideo) {
            return new VideoViewHolder(inflater.inflate(R.layout.hide_doc_video, parent, false));
        } else if (viewType == viewTypeAudio) {
            return new AudioViewHolder(inflater.inflate(R.layout.hide_doc_audio, parent, false));
        } else if (viewType == viewTypeDoc) {
            return new DocViewHolder(inflater.inflate(R.layout.hide_doc_list, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdViewHolder(view);
        }
    }

    /**
     * Mirrors the image click: it toggles in selection mode, and otherwise finds the tapped path's
     * index in videoList, keeping the last match and defaulting to 0, then passes that index
     * through the ad. The row was added to videoList when it was bound, so the lookup normally
     * finds it.
     */
    private void onVideoClicked(VideoViewHolder video, int position, Model_Media medium, View v) {
        if (selectionMode) {
            toggleVideoSelection(video, position);
        } else {
            clickAction = 2;
            String path = medium.getPath();
            int position1 = 0;
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getPath().equals(path)) {
                    position1 = i;
                }
            }
            adManager.show(position1);
        }
    }

    /**
     * Flips the row's membership in the shared selectedList and repaints the row. It swaps the
     * host's floating menu for its button layout, then updates the select-all icon. When the list
     * becomes empty, it restores the floating menu and the normal toolbar, clears selectionMode
     * and rebinds every row so the unselected markers disappear.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        Model_Media medium = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            FolderDocList.floatingMenu.setVisibility(View.GONE);
            FolderDocList.buttonLayout.setVisibility(View.VISIBLE);
            if (FolderDocList.selectedList.contains(medium)) {
                FolderDocList.selectedList.remove(medium);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                FolderDocList.selectedList.add(medium);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // When the list empties, the icon is set to unselect here, but the count comparison
            // below sets it again in the same call.
            if (FolderDocList.selectedList.size() == 0) {
                FolderDocList.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // The all-selected icon appears only when the selection count equals the number of
            // file entries in items.
            if (FolderDocList.selectedList.size() == MediaUtils.countMediaItems(items)) {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // Leaving selection mode happens only here, when the last entry is removed.
            // notifyDataSetChanged redraws every row, including the one already refreshed by
            // notifyItemChanged above.
            if (FolderDocList.selectedList.size() == 0) {
                selectionMode = false;
                FolderDocList.selectMenuItem.setVisible(false);
                FolderDocList.backMenuItem.setVisible(false);
                FolderDocList.deleteMenuItem.setVisible(false);
                FolderDocList.unhideMenuItem.setVisible(false);
                FolderDocList.deleteSweepMenuItem.setVisible(true);
                FolderDocList.sortNameMenuItem.setVisible(true);
                FolderDocList.sortSizeMenuItem.setVisible(true);
                FolderDocList.sortDateMenuItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();

            }
        } catch (Exception exception) {
            // Any exception is caught and its message discarded, so a failure partway through
            // leaves the selection and menus in whatever state they had reached.
            exception.getMessage();
        }
    }

    /**
     * Same sequence as toggleFolderSelection for document rows. items.get(position) is the same
     * object as medium, so the contains, remove and add calls see one entry.
     */
    public void toggleDocSelection(DocViewHolder holder, int position) {
        Model_Media medium = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            FolderDocList.floatingMenu.setVisibility(View.GONE);
            FolderDocList.buttonLayout.setVisibility(View.VISIBLE);
            if (FolderDocList.selectedList.contains(items.get(position))) {
                FolderDocList.selectedList.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                FolderDocList.selectedList.add(medium);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (FolderDocList.selectedList.size() == 0) {
                FolderDocList.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == MediaUtils.countMediaItems(items)) {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == 0) {
                selectionMode = false;
                FolderDocList.selectMenuItem.setVisible(false);
                FolderDocList.backMenuItem.setVisible(false);
                FolderDocList.deleteMenuItem.setVisible(false);
                FolderDocList.unhideMenuItem.setVisible(false);
                FolderDocList.deleteSweepMenuItem.setVisible(true);
                FolderDocList.sortNameMenuItem.setVisible(true);
                FolderDocList.sortSizeMenuItem.setVisible(true);
                FolderDocList.sortDateMenuItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Same sequence as toggleFolderSelection for video rows. Selections from every row type share
     * one selectedList, so the all-selected check counts them together.
     */
    public void toggleVideoSelection(VideoViewHolder holder, int position) {
        Model_Media medium = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            FolderDocList.floatingMenu.setVisibility(View.GONE);
            FolderDocList.buttonLayout.setVisibility(View.VISIBLE);
            if (FolderDocList.selectedList.contains(medium)) {
                FolderDocList.selectedList.remove(medium);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                FolderDocList.selectedList.add(medium);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (FolderDocList.selectedList.size() == 0) {
                FolderDocList.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == MediaUtils.countMediaItems(items)) {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == 0) {
                selectionMode = false;
                FolderDocList.selectMenuItem.setVisible(false);
                FolderDocList.backMenuItem.setVisible(false);
                FolderDocList.deleteMenuItem.setVisible(false);
                FolderDocList.unhideMenuItem.setVisible(false);
                FolderDocList.deleteSweepMenuItem.setVisible(true);
                FolderDocList.sortNameMenuItem.setVisible(true);
                FolderDocList.sortSizeMenuItem.setVisible(true);
                FolderDocList.sortDateMenuItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();

            }
        } catch (Exception exception) {
            exception.getMessage();
        }

    }

    /**
     * Same sequence as toggleFolderSelection for audio rows. It runs from both the tap and the
     * long press, so the long press adds the row it was pressed on.
     */
    public void toggleAudioSelection(AudioViewHolder holder, int position) {
        Model_Media medium = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            FolderDocList.floatingMenu.setVisibility(View.GONE);
            FolderDocList.buttonLayout.setVisibility(View.VISIBLE);
            if (FolderDocList.selectedList.contains(medium)) {
                FolderDocList.selectedList.remove(medium);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                FolderDocList.selectedList.add(medium);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (FolderDocList.selectedList.size() == 0) {
                FolderDocList.floatingMenu.setVisibility(View.VISIBLE);
                FolderDocList.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == MediaUtils.countMediaItems(items)) {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                FolderDocList.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (FolderDocList.selectedList.size() == 0) {
                selectionMode = false;
                FolderDocList.selectMenuItem.setVisible(false);
                FolderDocList.backMenuItem.setVisible(false);
                FolderDocList.deleteMenuItem.setVisible(false);
                FolderDocList.unhideMenuItem.setVisible(false);
                FolderDocList.deleteSweepMenuItem.setVisible(true);
                FolderDocList.sortNameMenuItem.setVisible(true);
                FolderDocList.sortSizeMenuItem.setVisible(true);
                FolderDocList.sortDateMenuItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();

            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * position indexes items, as passed through the ad by the audio click. The dialog owns a new
     * MediaPlayer until close or cancel releases it, and a handler ticks the seek bar once a
     * second while the dialog is open.
     */
    public void showAudioPlayerDialog(int position) {
        Model_Media medium = (Model_Media) items.get(position);
        // The no-argument Handler binds to the calling thread's looper, so the progress ticks run
        // on whatever thread calls this method.
        final Handler handler = new Handler();
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.custom_song_play_dialog);
        // Sets the width to 95% of the screen. On a 1080-pixel-wide screen that is (int) 1026.0,
        // so 1026 pixels, with the height wrapping its content.
        dialog.getWindow().setLayout((int) (0.95 * (double) MediaListAdapter.getScreenWidth(activity)), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView songTitle = dialog.findViewById(R.id.song_title_name);
        ImageView playBtn = dialog.findViewById(R.id.play_pause_btn);
        ImageView close_dialog = dialog.findViewById(R.id.close_dialog);
        SeekBar song_duration = dialog.findViewById(R.id.song_duration);



        mediaPlayer = new MediaPlayer();
        songTitle.setText(medium.getName());
        File file = new File(medium.getPath());
        // When the path is null or the file is missing, the player is created but never given a
        // source, so it does not play and the play icon is shown.
        if (medium.getPath() != null && file.exists()) {
            try {
                mediaPlayer.setDataSource(medium.getPath());
                // prepare blocks until the player is ready. Playback starts immediately
                // afterwards.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        playBtn.setImageResource(mediaPlayer.isPlaying() ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24);

        // The runnable reposts itself every 1000 ms with no stop condition, so it runs until
        // removeCallbacks is called. Both the progress and the max are in milliseconds, so the
        // seek bar's range matches the track's length.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    song_duration.setProgress((int) mediaPlayer.getCurrentPosition());
                    song_duration.setMax((int) mediaPlayer.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        };

        // If called on the UI thread, the first tick runs at once. Later ticks come through
        // handler. An unprepared player gets no ticks, since it has no duration to read.
        if (mediaPlayer.isPlaying()) {
            activity.runOnUiThread(progressRunnable);
        }

        // The callbacks are removed before release so no tick reads a released player. stop is
        // called only while playing, then release frees the player.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                // dismiss() does not fire the OnCancelListener, so on this path the player is
                // released once.
                dialog.dismiss();
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playBtn.setImageResource(R.drawable.ic_baseline_pause_24);
                } else {
                    mediaPlayer.pause();
                    playBtn.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }

            }
        });

        // The seek bar's progress is in milliseconds, so letting go at 30,000 seeks to the
        // 30-second mark. Playback pauses while the thumb is dragged and resumes on release.
        song_duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                song_duration.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mediaPlayer.pause();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
            }
        });

        // Runs when the dialog is cancelled, for example by the back key or an outside touch. It
        // does the same cleanup as the close button, because that path does not run through here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.removeCallbacks(progressRunnable);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        });
        dialog.show();
    }

    /**
     * Receives back the int given to show, and its meaning depends on clickAction. For actions 1
     * and 2 it is an index into imageList or videoList, found by matching paths. For actions 3 and
     * 4 it is the adapter position, used to index items.
     */
    private class InterstitialCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            // The image viewer receives the imageList index as "pos", a fixed "type" of 0, and the
            // whole imageList. ArrayList is Serializable, so the list is sent as a Serializable
            // extra.
            if (clickAction== 1) {
                Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                intent.putExtra("photodata", imageList);
                activity.startActivity(intent);
            }else if (clickAction == 2) {
                // "position" indexes videoList. The player receives the path, the index and the
                // whole list.
                Model_Media medium1 = videoList.get(position);
                Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
                intent.putExtra("videoPath", medium1.getPath());
                intent.putExtra("position", position);
                intent.putExtra("videoDataList", videoList);
                activity.startActivity(intent);
            }else if (clickAction == 3) {
                // The dialog is built and shown from the callback, using the adapter position
                // stored at tap time.
                showAudioPlayerDialog(position);
            }else if (clickAction == 4) {
                // The chooser target gets a FileProvider content URI for the row's file.
                Model_Media med = (Model_Media) items.get(position);
                File file = new File(med.getPath());
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                // The file goes out as a content URI of the package's FileProvider, typed by its
                // extension, with a read grant for the app picked in the chooser.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileProvider", file);
                intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setDataAndType(uri, activity.getContentResolver().getType(uri));
                // The chooser asks the user which app should open the file, titled "Select
                // Application".
                Intent chooser = Intent.createChooser(intent1, "Select Application");
                activity.startActivity(chooser);
            } else if (clickAction== 5) {
                // The position argument is ignored here. The row comes from currentPosition, and
                // its name is passed as "foldername" to a new FolderDocList.
                Model_Media models =(Model_Media) items.get(currentPosition);
                Intent intent = new Intent(activity, FolderDocList.class).putExtra("foldername", models.getName());
                activity.startActivity(intent);
            }
        }
    }


}
