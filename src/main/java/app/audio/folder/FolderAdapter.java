/*
 * Fills a list that mixes folder rows, file rows and native ad rows, all held in one items list.
 * getItemViewType picks folder, file, Facebook ad or Google ad from each entry's class,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it, loading ads
 * through the Google and Facebook listener classes. Outside select mode, a tap sets openTarget and
 * calls the interstitial helper's show, and OpenMediaCallback then starts the viewer or folder
 * screen. Selection state lives in static fields of CV_Photo_Folder_Activity_2_0 that the adapter
 * shares with that screen, and selectMode switches taps from opening a row to toggling it.
 */
package app.audio.folder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Photo_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Photos_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public. When true, row taps toggle selection instead of opening, and every folder and file
     * row shows its unselect marker at bind.
     */
    public boolean selectMode = false;
    Activity activity;
    /**
     * Selection count at which the select-all menu icon switches to ic_select. It is compared with
     * ==, so a count above it shows ic_unselect again.
     */
    int maxSelection;
    /**
     * Rows in display order: MMedia entries mixed with ad slots. The caller's list is kept by
     * reference, and Google ad slots are replaced in place once they load.
     */
    ArrayList<Object> items;
    /**
     * Files handed whole to the image viewer. A file's index here, not its position in items, is
     * what the viewer receives as pos.
     */
    ArrayList<MMedia> mediaList;
    LayoutInflater inflater;
    public OnItemMoreClickListener itemMoreListener;
    /**
     * Interstitial helper loaded once in the constructor. Every open in this adapter goes through
     * its show call, and the screen is started only from OpenMediaCallback.
     */
    InterstitialAds adManager;

    /* Target of AdCallback */
    int openTarget = 0;// 0 media, 1 folder
    /**
     * Highest Facebook ad position that has started a load. It starts at 0, so a Facebook slot at
     * position 0 never starts a load in loadFacebookAd.
     */
    int lastAdIndex = 0;

    /**
     * The slot at position is either a loaded NativeAd, which is bound at once, or an
     * AdLoader.Builder, which is loaded now. On success the builder is replaced in the list by the
     * NativeAd, so later binds of that position take the first branch and make no request.
     */
    private void loadGoogleAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> mNativeAds) {
        // Inflated before the branch so both the direct bind and the async success callback fill
        // the same view.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);
        if (mNativeAds.get(position) instanceof NativeAd) {
            adContainer.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) mNativeAds.get(position), adView);
            adContainer.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adContainer.addView(adView);
        }
        else {
            // The shimmer stays visible until the success callback hides it or
            // FolderGoogleAdListener animates it away on failure.
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
            // Until loaded, the list holds the ad's loader builder at this position
            AdLoader adLoader = ((AdLoader.Builder) mNativeAds.get(position))
                    .forNativeAd(nativeAd -> {
                        // Remove then add at the same index swaps the builder for the ad while
                        // keeping the list size and every other position unchanged.
                        mNativeAds.remove(position);
                        mNativeAds.add(position, nativeAd);
                        AdViewBinder.bindGoogleAd((NativeAd) mNativeAds.get(position), adView);
                        // Show the ad.
                        shimmerLayout.setVisibility(View.GONE);
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    })
                    .withAdListener(new FolderGoogleAdListener(this, shimmerLayout)).build();
            // A request is made on each bind while the slot still holds a builder.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * A new listener is created on each bind and captures this row's container and shimmer. Only a
     * position above lastAdIndex starts a load; any other bind shows the ad only if it has already
     * loaded.
     */
    private void loadFacebookAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> mNativeAds) {
        com.facebook.ads.NativeAd fbNativeAd = ((com.facebook.ads.NativeAd) mNativeAds.get(position));
        FolderFacebookAdListener nativeAdListener = new FolderFacebookAdListener(this, shimmerLayout, activity, fbNativeAd, adContainer);
        // Example: with lastAdIndex 0, binding 5 loads and sets it to 5. Binding 3 later only
        // reuses an already loaded ad, and binding 10 loads and sets it to 10.
        if (lastAdIndex < position) {
            lastAdIndex = position;
            // Load the ad only when a position further down is bound
            com.facebook.ads.NativeAd.NativeLoadAdConfig config = fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
            fbNativeAd.loadAd(config);
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
        } else {
            adContainer.removeAllViews();
            // If the earlier load has not finished, the row stays empty here. The listener from
            // that load fills the container it was given when it completes.
            if (fbNativeAd.isAdLoaded()) {
                LinearLayout adView;
                adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(activity, fbNativeAd, adView);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The lists are stored by reference, not copied, so changes the caller makes appear after a
     * notify call.
     */
    public FolderAdapter(Activity activity, ArrayList<MMedia> mediaList, ArrayList<Object> items, int maxSelection, OnItemMoreClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        this.maxSelection = maxSelection;
        inflater = LayoutInflater.from(activity);
        this.itemMoreListener = listener;

        // Load trước quảng cáo
        adManager = new InterstitialAds(activity);
        // The OpenMediaCallback passed here is the only place in this adapter that starts the
        // viewer or folder screens.
        adManager.load(SetAdData.SHOW_INTER_IMAGE_FOLDER_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_IMAGE_FOLDER_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_IMAGE_FOLDER_ACTIVITY, false, new OpenMediaCallback());
    }

    /**
     * The interstitial helper calls this to open what was tapped. openTarget, set just before
     * show, picks the screen.
     */
    private class OpenMediaCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int adIndex) {
            Intent i;
            // openTarget 0: adIndex is taken as a mediaList index. The whole mediaList goes to the
            // viewer as photodata, and type is fixed at 0.
            if (openTarget == 0) {
                i = new Intent(activity, CV_Image_Show_Activity.class);
                i.putExtra("pos", adIndex);
                i.putExtra("type", 0);
                i.putExtra("photodata", mediaList);
            } else {
                // openTarget 1: adIndex is taken as an items index, so that row must still be a
                // folder MMedia when the callback runs. The encrypted name is the path key and the
                // show name is the title.
                MMedia imagedir = (MMedia) items.get(adIndex);
                i = new Intent(activity, CV_Photos_Activity_2_0.class);
                i.putExtra("folderPath", imagedir.getChildFolderEncryptName());
                i.putExtra("folderShowName", imagedir.getChildFolderShowName());
            }
            activity.startActivity(i);
        }
    }

    /**
     * Folder MMedia gives 1, other MMedia 0, a Facebook NativeAd 2, and anything else 3, which
     * covers Google NativeAd and AdLoader.Builder slots. Example: items [folder, file, fbAd,
     * builder] gives 1, 0, 2, 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MMedia) {
            if (((MMedia) items.get(position)).getIsDirectory() == MMedia.DIR_FOLDER)
                return 1;
            else
                return 0;
        } else {
            if (items.get(position) instanceof com.facebook.ads.NativeAd) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 (folder) gets PhotoViewHolder with item count and more button, and type 0 (file)
        // gets FolderViewHolder with a thumbnail. Types 2 and 3 share one shimmer ad layout and
        // are told apart only at bind.
        if (viewType == 1)
            return new PhotoViewHolder(inflater.inflate(R.layout.single_item_photo, parent, false));
        else if (viewType == 0)
            return new FolderViewHolder(inflater.inflate(R.layout.imageview_folder, parent, false));
        else
            return new AdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_container_shimmer_50dp, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Click lambdas capture position as bound and read items at that index when tapped. The
        // view type is recomputed for each branch test.
        if (getItemViewType(position) == 1) {
            // Binding Folder Item
            MMedia imagedir = (MMedia) items.get(position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            photoViewHolder.titleView.setText(imagedir.getChildFolderShowName());
            photoViewHolder.titleView.setVisibility(View.VISIBLE);

            // Counts entries in the folder's directory under PHOTO_FILE, named by the encrypted
            // folder name. Subdirectories count too, so 2 files plus 1 subfolder shows "3 files".
            File dirFile = new File(FileUtils.PHOTO_FILE.getAbsolutePath() + "/" + imagedir.getChildFolderEncryptName());
            File[] files = dirFile.listFiles();
            // listFiles returns null when the path is not a readable directory. The count text is
            // then cleared.
            if (files != null) {
                try {
                    int count = files.length;
                    photoViewHolder.itemCountView.setText(count + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                photoViewHolder.itemCountView.setText("");
            }

            // Open folder
            photoViewHolder.itemView.setOnClickListener(view -> {
                onFolderClick(photoViewHolder, position, view);
            });
            photoViewHolder.itemView.setOnLongClickListener(view -> {
                return onFolderLongClick(photoViewHolder, position, view);
            });

            // set backgroud + visible icon if select mode in folder
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(imagedir)) {
                photoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {                                                                            // set backgroud + visible icon unselect if select mode in folder
                photoViewHolder.selectedIcon.setVisibility(View.GONE);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // Outside select mode the background is always reset, even for an item still in
            // selectedMedia.
            if (selectMode == true)
                photoViewHolder.unselectView.setVisibility(View.VISIBLE);
            else {
                photoViewHolder.unselectView.setVisibility(View.GONE);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }

            // The more button passes the MMedia captured at bind, while row taps read items by
            // position at tap time.
            photoViewHolder.moreButton.setOnClickListener(v -> {
                onMoreClick(imagedir, v);
            });
        } else if (getItemViewType(position) == 0) {
            // Binding Item file
            MMedia imagedir = (MMedia) items.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

            activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
            // The thumbnail is loaded from the stored location (newPath plus newFileName), then
            // center-cropped and rounded with a 5 px corner radius.
            Glide.with(activity).load(imagedir.getNewPath() + "/" + imagedir.getNewFileName())
                    .transform(new CenterCrop(),
                            new RoundedCorners(5))
                    .into(folderViewHolder.thumbView);

            // The title shows the file's old name, not the stored newFileName.
            folderViewHolder.titleView.setText(imagedir.getOldFileName());
            folderViewHolder.titleView.setVisibility(View.VISIBLE);
            folderViewHolder.titleView.setSelected(true);

            // Open file
            folderViewHolder.itemView.setOnClickListener(view -> {
                onFileClick(folderViewHolder, position, view);
            });
            // Enters select mode the same way onFolderLongClick does, then toggles this file.
            // Returning true consumes the press so no click follows.
            folderViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectMode = true;
                    CV_Photo_Folder_Activity_2_0.selectItem.setVisible(true);
                    CV_Photo_Folder_Activity_2_0.backItem.setVisible(true);
                    CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
                    CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(true);
                    CV_Photo_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
                    CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(false);
                    CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(false);
                    CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(false);

                    toggleFileSelection(folderViewHolder, position);
                    // Rebinds all rows so every row shows its unselect marker now that selectMode
                    // is on.
                    notifyDataSetChanged();
                    return true;
                }
            });

            // set backgroud + visible icon if select mode in folder
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(imagedir)) {
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {                                                                    // set backgroud + visible icon unselect if select mode in folder
                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            if (selectMode == true)
                folderViewHolder.unselectView.setVisibility(View.VISIBLE);
            else {
                folderViewHolder.unselectView.setVisibility(View.GONE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }


        } else if (getItemViewType(position) == 2) {
            // Binding Facebook Ad view
            if (MediaUtils.hasActiveNetwork(activity)) {
                // Ad slots are filled only while a network is active; otherwise only the shimmer
                // is hidden and no request is made.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                loadFacebookAd(activity, adViewHolder.adContainer, adViewHolder.shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 3) {
            // Binding Google Ad view
            if (MediaUtils.hasActiveNetwork(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                loadGoogleAd(activity, adViewHolder.adContainer, adViewHolder.shimmerLayout, position, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Ad slots count as rows, so adapter positions are items indexes, not mediaList indexes.
        return items.size();
    }

    /**
     * Holds the views of a file row (view type 0); iv_imaegs receives the Glide thumbnail.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView, selectedIcon, unselectView;
        TextView titleView;
        LinearLayout selectedContainer;

        public FolderViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectView = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            selectedContainer = itemView.findViewById(R.id.is_selected);
        }
    }

    /**
     * Holds the views of a folder row (view type 1), including the item count and the more button.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView itemCountView;
        ImageView moreButton, selectedIcon, unselectView;
        LinearLayout selectedContainer;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ImageView photoThumb = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectView = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            selectedContainer = itemView.findViewById(R.id.is_selected);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            itemCountView = itemView.findViewById(R.id.folder_item_count);
        }
    }

    /**
     * Adds or removes the file at position in the shared static selectedMedia, then updates icon,
     * bars and menu. selectedMedia.contains relies on MMedia equality.
     */
    public void toggleFileSelection(FolderViewHolder folderViewHolder, int position) {
        MMedia imagedir = (MMedia) items.get(position);
        try {
            // Shows the icon and swaps the FAB for the button bar first; the branches below then
            // set the icon for the actual outcome.
            folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Photo_Folder_Activity_2_0.fabMenu.setVisibility(View.GONE);
            CV_Photo_Folder_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(imagedir)) {
                CV_Photo_Folder_Activity_2_0.selectedMedia.remove(imagedir);
                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Photo_Folder_Activity_2_0.selectedMedia.add(imagedir);
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            // An emptied selection brings the FAB back and hides the bar before the select-mode
            // exit below.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Photo_Folder_Activity_2_0.fabMenu.setVisibility(View.VISIBLE);
                CV_Photo_Folder_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Example with maxSelection 4: the 4th selection shows ic_select and returns, skipping
            // the exit check. A 3rd or 5th selection shows ic_unselect.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == maxSelection) {
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            } else {
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // The last item was deselected: leave select mode, restore the normal menu set and
            // rebind every row to drop the markers.
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectMode = false;
                CV_Photo_Folder_Activity_2_0.selectItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.backItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(true);
                folderViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * In select mode a tap only toggles. Otherwise the file's mediaList index is found by
     * comparing full paths, because items also holds folders and ads.
     */
    private void onFileClick(FolderViewHolder folderViewHolder, int position, View v) {
        if (selectMode) {
            toggleFileSelection(folderViewHolder, position);
            return;
        }
        openTarget = 0;
        /* Gọi hàm hiển thị quảng cáo*/
        /* Tìm vị trí file mở*/
        String clickedFilePath = ((MMedia) items.get(position)).getNewPath() + "/" + ((MMedia) items.get(position)).getNewFileName();
        int infoID = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            String filePath = mediaList.get(i).getNewPath() + "/" + mediaList.get(i).getNewFileName();
            if (filePath.equals(clickedFilePath))
                infoID = i;
        }
        // openTarget was set just above, so the callback opens the viewer with this mediaList
        // index.
        adManager.show(infoID);
    }

    /**
     * Shows select, back, delete and unhide, hides sweep and the sort items on the activity's
     * static menu, toggles the folder, and rebinds so every row shows its marker. Returning true
     * consumes the press.
     */
    private boolean onFolderLongClick(PhotoViewHolder photoViewHolder, int position, View v){
        selectMode = true;
        CV_Photo_Folder_Activity_2_0.selectItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.backItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(true);
        CV_Photo_Folder_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(false);

        toggleFolderSelection(photoViewHolder, position);
        notifyDataSetChanged();
        return true;
    }

    private void onFolderClick(PhotoViewHolder photoViewHolder, int position, View v){
        if (selectMode) {
            toggleFolderSelection(photoViewHolder, position);
            return;
        }
        // Open folder
        openTarget = 1;
        // show receives the items position, which OpenMediaCallback reads back from items because
        // openTarget is 1.
        adManager.show(position);
    }

    /**
     * Follows the same steps as toggleFileSelection, using a folder row's holder views.
     */
    public void toggleFolderSelection(PhotoViewHolder photoViewHolder, int position) {

        MMedia imagedir = (MMedia) items.get(position);
        try {
            photoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Photo_Folder_Activity_2_0.fabMenu.setVisibility(View.GONE);
            CV_Photo_Folder_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.contains(items.get(position))) {
                CV_Photo_Folder_Activity_2_0.selectedMedia.remove(items.get(position));
                photoViewHolder.selectedIcon.setVisibility(View.GONE);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Photo_Folder_Activity_2_0.selectedMedia.add(imagedir);
                photoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                CV_Photo_Folder_Activity_2_0.fabMenu.setVisibility(View.VISIBLE);
                CV_Photo_Folder_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == maxSelection) {
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            } else {
                CV_Photo_Folder_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Photo_Folder_Activity_2_0.selectedMedia.size() == 0) {
                selectMode = false;
                CV_Photo_Folder_Activity_2_0.selectItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.backItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.deleteItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.unhideItem.setVisible(false);
                CV_Photo_Folder_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photo_Folder_Activity_2_0.sortDateItem.setVisible(true);
                photoViewHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

    }

    /**
     * Implemented by the host to act on a folder row's more button; it receives the tapped button
     * and the folder bound to that row.
     */
    public interface OnItemMoreClickListener {
        void onItemMoreClick(View anchor, MMedia item);
    }

    private void onMoreClick(MMedia item, View view) {
        itemMoreListener.onItemMoreClick(view, item);
    }
}
