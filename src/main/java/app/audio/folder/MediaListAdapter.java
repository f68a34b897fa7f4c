/*
 * Feeds a RecyclerView that mixes folder rows, video rows and native ad rows, all drawn from one
 * list called items, plus a separate mediaList of videos used for playback. getItemViewType picks
 * the row kind from the object at each position, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it, loading ads only when a network is active. A tap outside
 * selection mode goes through an interstitial ad step, and its close callback opens the player or
 * the folder screen. A long press enters selection mode, which shares its selected set and toolbar
 * menu items with CV_Video_Folder_Activity_2_0 through that class's static fields.
 */
package app.audio.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Video_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import app.ui.adapters.VideoAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("NotifyDataSetChanged")
public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True while rows show their unselect icons and taps toggle selection instead of opening the
     * item. A long press sets it, and emptying the selection clears it.
     */
    public boolean selectionMode = false;

    /**
     * Holds the videos handed to the player. onVideoClick maps a tapped row to an index here, and
     * VideoItemClickListener sends the whole list along with that index.
     */
    ArrayList<MMedia> mediaList = new ArrayList<>();

    Activity activity;
    /**
     * Rows in display order: MMedia entries for folders and videos, Facebook NativeAd objects,
     * and, for Google ads, either an AdLoader.Builder or the Google NativeAd that replaces it once
     * loaded.
     */
    ArrayList<Object> items;
    /**
     * The selection size at which the select menu icon switches to its selected form. It is
     * compared with the shared selected set after every toggle.
     */
    int selectAllCount;
    LayoutInflater inflater;
    public MediaActionListener mediaActionListener;
    /**
     * The highest Facebook ad position that has already started a load. Rows at or below it reuse
     * their NativeAd instead of requesting a new one.
     */
    int lastAdIndex =-1;
    /**
     * Created and loaded once, in the constructor. Its show(int) hands the same int back to
     * VideoItemClickListener.onAdClosed.
     */
    InterstitialAds adManager;
    /**
     * Tells VideoItemClickListener what the pending tap was: 0 for a video, 1 for a folder. Set it
     * before show, because the callback gets only an int, and this flag decides which
     * list it indexes: mediaList for videos, items for folders.
     */
    int folderClickState=0;


    /**
     * Loads the interstitial straight away. One VideoItemClickListener serves as the callback for
     * every later show on this adapter.
     */
    public MediaListAdapter(Activity activity, ArrayList<MMedia> mediaList, ArrayList<Object> items, int selectAllCount, MediaActionListener mediaActionListener) {
        this.activity = activity;
        this.items = items;
        this.mediaList=mediaList;
        this.selectAllCount = selectAllCount;
        inflater = LayoutInflater.from(activity);
        this.mediaActionListener = mediaActionListener;
        adManager=new InterstitialAds(activity);
        adManager.load(SetAdData.SHOW_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_AUDIO_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_AUDIO_ACTIVITY, false, new VideoItemClickListener());
    }

    @Override
    public int getItemCount() {
        // Counts ads and folders as well as videos, because every row comes from items.
        return items.size();
    }

    /**
     * Maps the object at a position to a view type: 1 for an MMedia folder, 0 for any other
     * MMedia, 2 for a Facebook NativeAd and 3 for anything else. The Google ad path expects type 3
     * entries to be a Google NativeAd or an AdLoader.Builder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MMedia) {
            if (((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER) {
                return 1;
            } else {
                return 0;
            }
        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return 2;
        } else {
            return 3;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 2 and 3 both use AdViewHolder and differ only in which ad library fills it.
        if (getItemViewType(position) == 1) {
            MMedia media = (MMedia) items.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.folderTitle.setText(media.getChildFolderShowName());
            folderViewHolder.folderTitle.setVisibility(View.VISIBLE);
            int fileCount = 0;

            // Counts entries directly inside the folder named by its encrypted name, so three
            // entries show "3 files". If listFiles returns null, it shows "0 files".
            File f = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + media.getChildFolderEncryptName());
            File[] files = f.listFiles();
            if (files != null) {
                try {
                    fileCount = files.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            folderViewHolder.itemCount.setText(fileCount + " files");

            // Each click lambda captures the position of this bind, so a row acts on the index it
            // was last bound at.
            folderViewHolder.itemView.setOnClickListener(view -> onFolderClick(folderViewHolder, position, view));
            folderViewHolder.itemView.setOnLongClickListener(view -> onFolderLongClick(folderViewHolder, position, view));

            // The highlight is recomputed on every bind from the shared static selected set, not
            // from the holder, so a selected row still shows as selected when it is rebound while
            // scrolling.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            } else {
                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // Outside selection mode, the background is reset to the unselected colour even when
            // the item is still in the set, which overrides the highlight chosen above.
            if (selectionMode) {
                folderViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                folderViewHolder.unselectIcon.setVisibility(View.GONE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // The more button passes the folder and the tapped view to mediaActionListener in
            // either mode.
            folderViewHolder.moreButton.setOnClickListener(view -> onMoreClick(media, view));

        } else if (getItemViewType(position) == 0) {
            MMedia media = (MMedia) items.get(position);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // Glide loads the thumbnail from the stored file path, centre-cropped with rounded
            // corners of radius 5.
            Glide.with(activity).load(media.getNewPath() + "/" + media.getNewFileName()).transform(new CenterCrop(), new RoundedCorners(5)).into(videoViewHolder.thumbnail);

            videoViewHolder.nameText.setText(media.getOldFileName());
            videoViewHolder.nameText.setSelected(true);
            File file = new File(media.getNewPath() + "/" + media.getNewFileName());
            // The size is read from the file on disk; File.length() returns 0 for a missing file.
            videoViewHolder.sizeText.setText(VideoAdapter.formatSize(file.length()));

            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(media)) {
                videoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            } else {
                videoViewHolder.selectedIcon.setVisibility(View.GONE);
                videoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            if (selectionMode) {
                videoViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.unselectIcon.setVisibility(View.GONE);
                videoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }

            // The duration is read through the file's descriptor. Any failure leaves
            // videoDurationString null, and the finally block releases the retriever on both
            // paths.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String videoDurationString = null;
            // try-with-resources closes the stream after the metadata is read, even when
            // setDataSource throws.
            try (FileInputStream inputStream = new FileInputStream(media.getNewPath() + "/" + media.getNewFileName())) {
                retriever.setDataSource(inputStream.getFD());
                videoDurationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // Duration in milliseconds
            } catch (Exception e) {
                e.getMessage();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // A null duration shows 00:00:00. Otherwise the millisecond string is parsed and
            // formatted, so "65000" shows 00:01:05.
            if (videoDurationString != null) {
                long videoDurationMillis = Long.parseLong(videoDurationString);
                String formattedDuration = formatDuration(videoDurationMillis);
                videoViewHolder.lengthText.setText(formattedDuration);
            } else {
                videoViewHolder.lengthText.setText("00:00:00");
            }

            videoViewHolder.itemView.setOnClickListener(view -> onVideoClick(videoViewHolder, position, view));
            videoViewHolder.itemView.setOnLongClickListener(view -> onVideoLongClick(videoViewHolder, position, view));
        } else if (getItemViewType(position) == 2) {
            // Ads load only when a network is active. Offline, the shimmer is hidden and no load
            // is started.
            if(MediaUtils.hasActiveNetwork(activity)) {
                loadFacebookAd(
                        activity,
                        ((AdViewHolder) holder).adContainer,
                        ((AdViewHolder) holder).shimmerLayout,
                        position,
                        items
                );
            }else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 3) {
            if(MediaUtils.hasActiveNetwork(activity)) {
                loadGoogleAd(
                        activity,
                        ((AdViewHolder) holder).adContainer,
                        ((AdViewHolder) holder).shimmerLayout,
                        position,
                        items
                );
            }else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Types 1 and 0 get the folder and video layouts. Every other type, which covers both ad
     * types, gets the 50 dp shimmer ad container wrapped in an AdViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View folderView = inflater.inflate(R.layout.single_item_folder_video, parent, false);
            return new FolderViewHolder(folderView);
        } else if (viewType == 0) {
            View videoView = inflater.inflate(R.layout.video_item_layout, parent, false);
            return new VideoViewHolder(videoView);
        } else {
            LayoutInflater inflaterr = LayoutInflater.from(parent.getContext());
            View adLayout = inflaterr.inflate(R.layout.ad_container_shimmer_50dp, parent, false);
            return new AdViewHolder(adLayout);

        }
    }

    /**
     * Outside selection mode, the folder's row position goes through the interstitial step.
     * Setting folderClickState to 1 before show makes the close callback read items at that
     * position.
     */
    private void onFolderClick(FolderViewHolder holder, int position, View view) {
        if (selectionMode) {
            toggleFolderSelection(holder, position);
        } else {
            folderClickState=1;
            adManager.show(position);
        }

    }

    /**
     * Enters selection mode by showing the select, back, delete and unhide menu items and hiding
     * the sweep item and the three sort items, then toggles the pressed folder.
     * notifyDataSetChanged redraws every row so that each one shows its unselect icon. Returning
     * true consumes the long press, so no click follows it.
     */
    private boolean onFolderLongClick(FolderViewHolder holder, int position, View view) {
        selectionMode = true;
        CV_Video_Folder_Activity_2_0.selectItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.backItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(false);
        toggleFolderSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Forwards the folder and the tapped view to the listener supplied to the constructor.
     */
    private void onMoreClick(MMedia media, View v) {
        mediaActionListener.onMediaAction(v, media);
    }


    /**
     * Translates the tapped row position, which also counts folders and ads, into the video's
     * index in mediaList by comparing full file paths. For example, a video at row 5 whose path
     * matches mediaList entry 2 makes show receive 2. With no match, the index stays 0.
     */
    private void onVideoClick(VideoViewHolder holder, int position, View view) {
        if (selectionMode) {
            toggleVideoSelection(holder, position);
        } else {
            folderClickState=0;
            MMedia media = (MMedia) items.get(position);
            String currentPath=media.getNewPath() + "/" + media.getNewFileName();
            // Find this video's index in the full video list
            int index=0;
            // The loop does not break, so if several entries share the path, the last one wins.
            for (int i=0; i<mediaList.size();i++) {
                String oldPath =mediaList.get(i).getNewPath() +"/"+mediaList.get(i).getNewFileName();
                if(oldPath.equals(currentPath)){
                    index=i;
                }
            }
            adManager.show(index);
        }
    }

    /**
     * Makes the same menu switch as the folder long press, then toggles the pressed video's
     * selection.
     */
    private boolean onVideoLongClick(VideoViewHolder holder, int position, View view) {
        selectionMode = true;
        CV_Video_Folder_Activity_2_0.selectItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.backItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.unhideItem.setVisible(true);
        CV_Video_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(false);
        toggleVideoSelection(holder, position);
        notifyDataSetChanged();
        return true;
    }

    /**
     * Holds the views of one inflated folder row, looked up once when the row is created.
     */
    public static class  FolderViewHolder  extends RecyclerView.ViewHolder {
        ImageView imagesView;
        ImageView selectedIcon, unselectIcon;
        ImageView moreButton;
        LinearLayout selectedContainer;
        TextView folderTitle;
        TextView itemCount;
        ConstraintLayout countFileLayout;


        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            imagesView = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            selectedContainer = itemView.findViewById(R.id.is_selected);
            folderTitle = itemView.findViewById(R.id.tv_folder_title);
            itemCount = itemView.findViewById(R.id.folder_item_count);
           countFileLayout = itemView.findViewById(R.id.linear_folder_count);
        }
    }

    /**
     * Holds the views of one inflated video row. As a non-static inner class, each holder keeps a
     * reference to its adapter.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout videoItemView;
        ImageView thumbnail;
        TextView lengthText;
        TextView nameText;
        TextView sizeText;
        LinearLayout selectedContainer;
        ImageView selectedIcon, unselectIcon;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoItemView = itemView.findViewById(R.id.itemVideoView);

            thumbnail = itemView.findViewById(R.id.itemThumbnail1);
            lengthText = itemView.findViewById(R.id.itemLength1);
            nameText = itemView.findViewById(R.id.itemDisplayName1);
            sizeText = itemView.findViewById(R.id.itemSize1);
            selectedContainer = itemView.findViewById(R.id.is_selected);
            selectedIcon = itemView.findViewById(R.id.iv_selected1);
            unselectIcon = itemView.findViewById(R.id.iv_unselect1);
        }
    }


    /**
     * Formats milliseconds as HH:MM:SS from whole hours, then minutes minus those already in the
     * hours, then seconds minus those already in the minutes; 3725000 gives 01:02:05. Hours are
     * not capped, so 90000000 gives 25:00:00.
     */
    public static String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Callback for a folder row's more button, given the tapped view and the folder's MMedia.
     */
    public interface MediaActionListener {
        void onMediaAction(View v, MMedia media);
    }

    /**
     * Adds the folder at position to the shared selected set, or removes it if already there, and
     * recolours its row. While anything is selected, the floating menu is hidden and the photo
     * button layout shown. An empty set restores both, turns off selection mode, restores the
     * normal menu items and redraws all rows. Any exception in the body is caught and dropped.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        MMedia media = (MMedia) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Video_Folder_Activity_2_0.floatingActionsMenu.setVisibility(View.GONE);
            CV_Video_Folder_Activity_2_0.photoBtnLayout.setVisibility(View.VISIBLE);
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                CV_Video_Folder_Activity_2_0.selectedMedia.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Video_Folder_Activity_2_0.selectedMedia.add(media);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            }

            // The set can only be empty here after a removal, since an add always leaves at least
            // one entry.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Video_Folder_Activity_2_0.floatingActionsMenu.setVisibility(View.VISIBLE);
                CV_Video_Folder_Activity_2_0.photoBtnLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // The select icon shows its selected form only when the set size equals
            // selectAllCount. If selectAllCount is 0, an empty set matches this branch, so
            // selection mode stays on.
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == selectAllCount) {
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));

            } else {
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                    selectionMode = false;
                    CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.backItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(true);
                    holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Does the same steps as toggleFolderSelection for a video row, keyed by the MMedia object
     * itself.
     */
    public void toggleVideoSelection(VideoViewHolder holder, int position) {
        MMedia media = (MMedia) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Video_Folder_Activity_2_0.floatingActionsMenu.setVisibility(View.GONE);
            CV_Video_Folder_Activity_2_0.photoBtnLayout.setVisibility(View.VISIBLE);
            if (CV_Video_Folder_Activity_2_0.selectedMedia.contains(media)) {
                CV_Video_Folder_Activity_2_0.selectedMedia.remove(media);

                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

            } else {
                CV_Video_Folder_Activity_2_0.selectedMedia.add(media);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            }
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Video_Folder_Activity_2_0.floatingActionsMenu.setVisibility(View.VISIBLE);
                CV_Video_Folder_Activity_2_0.photoBtnLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == selectAllCount) {
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));

            } else {
                CV_Video_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Video_Folder_Activity_2_0.selectedMedia.size() == 0) {
                    selectionMode = false;
                    CV_Video_Folder_Activity_2_0.selectItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.backItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.deleteItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.unhideItem.setVisible(false);
                    CV_Video_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortNameItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                    CV_Video_Folder_Activity_2_0.sortDateItem.setVisible(true);
                    holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fills an ad row from items. A Google NativeAd already at the position is bound at once.
     * Otherwise the entry is taken to be an AdLoader.Builder: the shimmer runs and a load starts.
     * On success, the loaded ad replaces the builder at that position, so later binds of the row
     * take the fast path. On failure, GoogleAdListener fades the shimmer away.
     */
    private void loadGoogleAd(Activity activity,LinearLayout adContainer,
                              final ShimmerFrameLayout shimmerLayout, int position, List<Object> ads) {
        // A fresh ad view is inflated with no parent on every bind, and it is added to the
        // container only after binding.
        @SuppressLint("InflateParams") final NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_google_layout_50_dp, null);
        if (ads.get(position) instanceof NativeAd) {
            // Cleared before adding, so a recycled container shows only this ad.
            adContainer.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) ads.get(position), adView);
            adContainer.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adContainer.addView(adView);

        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
            ((AdLoader.Builder) ads.get(position)).forNativeAd(unifiedNativeAd -> {
                // Removing and adding at the same index keeps items the same length, so no row
                // position shifts.
                ads.remove(position);
                ads.add(position, unifiedNativeAd);
                AdViewBinder.bindGoogleAd((NativeAd) ads.get(position), adView);
                shimmerLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }).withAdListener(new GoogleAdListener(this,shimmerLayout)).build().loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Starts a Facebook load only when a position above lastAdIndex is bound. Binding that
     * position again, or any lower one, shows the ad only if it has finished loading, and
     * otherwise leaves the container empty. For example, binding 4 and then 9 starts two loads,
     * and scrolling back to 4 reuses the NativeAd already stored in items.
     */
    private void loadFacebookAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> ads) {
        final com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) ads.get(position);
        // A listener is built on every bind, but it is attached only when a load starts.
        final FacebookAdListener fbNativeListner = new FacebookAdListener(this,shimmerLayout,activity,nativeAd,adContainer);

        if (lastAdIndex < position) {
            // Recorded before the load, so later binds of this position take the reuse branch.
            lastAdIndex = position;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(fbNativeListner).build());
            // The shimmer runs until the listener's success or error callback removes it.
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
        } else {
            adContainer.removeAllViews();
            // An ad that has not finished loading leaves the container empty on this bind.
            if (nativeAd.isAdLoaded()) {
                final LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Runs after the interstitial step with the position passed to show.
     */
    private class VideoItemClickListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            Intent intent;
            // For a video, the position indexes mediaList, and the player gets the file path, that
            // index and the full list. For a folder, it indexes items, and the next screen gets
            // the folder's encrypted name and display name.
            if (folderClickState == 0) {
                MMedia media = mediaList.get(position);
                intent = new Intent(activity, CV_VideoPlayer_Activity.class);
                intent.putExtra("videoPath", media.getNewPath() + "/" + media.getNewFileName());
                intent.putExtra("position", position);
                intent.putExtra("videoDataList", mediaList);
            } else {
                MMedia media = (MMedia) items.get(position);
                intent = new Intent(activity, CV_Videos_Activity_2_0.class);
                intent.putExtra("folderPath", media.getChildFolderEncryptName());
                intent.putExtra("folderShowName", media.getChildFolderShowName());
            }
            // Starts the chosen screen from the adapter's activity once the interstitial step has
            // finished.
            activity.startActivity(intent);
        }
    }

}
