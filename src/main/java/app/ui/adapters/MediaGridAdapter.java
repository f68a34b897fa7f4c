/*
 * Shows a RecyclerView grid that mixes hidden photos, folders and native ad slots from one items
 * list, and picks a holder by what each entry is. Photo and folder taps go through one
 * InterstitialAds helper. The click records clickedType and passes a position to show, and
 * PhotoClickHandler opens the image viewer or the folder screen afterwards. Long presses enter a
 * selection mode whose chosen entries live in the static CV_Home_Photos_Activity.selectedMedia
 * list, which binding reads to draw the marks. Toggling a selection also switches that activity's
 * menu items and buttons. Ad slots hold either a Facebook NativeAd or a Google AdLoader.Builder,
 * and the builder is swapped in place for its loaded NativeAd.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import belberex.videohider.calculator.Activity.CV_Home_Photos_Activity;
import belberex.videohider.calculator.Activity.CV_Home_Photos_ChildFile_Activity;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on a folder row's more button, together with that folder's Model_Media.
     */
    public ItemActionListener itemListener;
    /**
     * Grid contents in display order: Model_Media for photos and folders,
     * com.facebook.ads.NativeAd for Facebook slots, and an AdLoader.Builder or a loaded Google
     * NativeAd for Google slots. RecyclerView positions index straight into this list.
     */
    ArrayList<Object> items;
    /**
     * Runs after the interstitial flow with the position that was passed to show. For photos
     * that position is an index into mediaList. For folders it is a grid position in items.
     */
    private class PhotoClickHandler implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            Intent intent;

            // clickedType was set by whichever tap last called show, so the branch taken follows
            // the latest click.
            if (clickedType == 0) {
                intent = new Intent(activity, CV_Image_Show_Activity.class);
                intent.putExtra("pos", position);
                intent.putExtra("type", 0);
                // The viewer gets the whole photo list plus an index into it, so position has to
                // be a mediaList index and not a grid position.
                intent.putExtra("photodata", mediaList);
            } else {
                // Here position is a grid index, so items must still hold this folder at that
                // index when the callback runs.
                Model_Media selectedFolder = (Model_Media) items.get(position);
                intent = new Intent(activity, CV_Home_Photos_ChildFile_Activity.class);
                intent.putExtra("folderPath", selectedFolder.getName());
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Binds a Google slot. While the entry is still an AdLoader.Builder, it shows the shimmer and
     * starts a load, and the builder stays in items until the ad arrives, so each bind before then
     * starts another request. On failure AdMobErrorListener fades the shimmer out and the
     * container stays empty. Once the entry is a NativeAd, it is bound at once with no request.
     */
    private void bindGoogleAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> items) {
        // A new ad view is inflated on every bind in both branches, and it is added only after the
        // ad is bound to it.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);
        if (!(items.get(position) instanceof NativeAd)) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();

            // The list holds the loader until the ad arrives, then the loaded ad replaces it
            ((AdLoader.Builder) items.get(position)).forNativeAd(googleNativeAd -> {
                // Removing and then adding at the same index keeps the list size and every other
                // position unchanged. The index is the position captured when this bind ran.
                items.remove(position);
                items.add(position, googleNativeAd);
                AdViewBinder.bindGoogleAd((NativeAd) items.get(position), adView);
                shimmerLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }).withAdListener(new AdMobErrorListener(shimmerLayout)).build().loadAd(new AdRequest.Builder().build());
        } else {
            // Clearing first stops a recycled container from holding two ad views.
            adContainer.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) items.get(position), adView);
            adContainer.setVisibility((View.VISIBLE));
            shimmerLayout.setVisibility(View.GONE);
            adContainer.addView(adView);
        }
    }
    /**
     * Highest Facebook slot position whose load has been started. It starts at 0, so an entry at
     * position 0 always takes the no-load branch.
     */
    int maxAdIndex = 0;
    /**
     * Used for inflation, resources, Glide and starting the next screens.
     */
    Activity activity;

    /**
     * Binds a Facebook slot, starting a load only when the position passes every position loaded
     * before. For example, binding 5 and then 12 starts two loads and leaves maxAdIndex at 12.
     * Rebinding 5 later reuses the ad object already stored in items.
     */
    private void bindFacebookAd(Activity activity, LinearLayout adContainer, ShimmerFrameLayout shimmerLayout, int position, List<Object> items) {
        com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) items.get(position);

            if (maxAdIndex < position) {
                maxAdIndex = position;


                // The listener captures this holder's shimmer and container, so the loaded ad
                // lands in whatever that holder shows when the load ends.
                ad.loadAd(ad.buildLoadAdConfig().withAdListener(new MediaGridFacebookAdListener(shimmerLayout,activity,ad,adContainer)).build());
                shimmerLayout.setVisibility(View.VISIBLE);
                shimmerLayout.startShimmer();
                adContainer.removeAllViews();
            } else {
                adContainer.removeAllViews();
                // An ad still loading leaves the container empty here, and MediaGridFacebookAdListener
                // fills it when the load finishes.
                if (ad.isAdLoaded()) {
                    // The ad is bound into a new inflated view on each rebind, not into the view
                    // from the first load.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(activity)
                            .inflate(R.layout.ad_facebook_layout_50_dp, null);
                    AdViewBinder.bindFacebookAd(activity, ad, adView);
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }


    }


    LayoutInflater inflater;
    /**
     * Photos only, in the order the viewer pages through them. Photo taps map grid positions into
     * this list by path.
     */
    ArrayList<Model_Media> mediaList = new ArrayList<>();
    /**
     * Set true by any long press and set false when the last selection is removed. It is read
     * during bind and on every tap.
     */
    public boolean selectionMode = false;
    // 0 = photo, 1 = folder; read when the interstitial callback opens the next screen
    int clickedType = 0;
    /**
     * Loaded once in the constructor and shown on each photo or folder tap outside selection mode.
     */
    InterstitialAds adHelper;


    /**
     * One interstitial helper serves every item. Each click only sets clickedType and calls
     * show, and PhotoClickHandler opens the screen.
     */
    public MediaGridAdapter(Activity activity, ArrayList<Model_Media> mediaList, ArrayList<Object> items, ItemActionListener listener) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.itemListener = listener;
        // Both lists are stored by reference, so changes the caller makes to them show up on the
        // next bind.
        this.mediaList = mediaList;
        adHelper = new InterstitialAds(activity);
        adHelper.load(
                SetAdData.SHOW_INTER_IMAGE_FOLDER_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_IMAGE_FOLDER_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_IMAGE_FOLDER_ACTIVITY,
                true,
                new PhotoClickHandler()
        );
    }

    @Override
    public int getItemCount() {
        // Counts ad slots as well as media, since items holds both.
        return items.size();
    }


    /**
     * Type codes: 0 for a photo file, 3 for a directory, 1 for a Facebook ad, and 2 for any other
     * entry, whether a Google builder or a loaded ad. onCreateViewHolder and onBindViewHolder
     * branch on the same codes.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof Model_Media) {
            Model_Media media =
                    (Model_Media) items.get(position);
            // The file system is checked on every call, so a path that is not an existing
            // directory counts as a photo.
            File file = new File(media.getPath());
            return file.isDirectory() ? 3 /* FOLDER */ : 0;
        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return 1;
        }

        return 2;
    }

    /**
     * Branches on the type code, recomputed for each test. Each branch sets every visual state it
     * handles, because holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 3) {
            Model_Media folder = (Model_Media) items.get(position);
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            int padding = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);

            File file = new File(folder.getPath());
            // listFiles gives null for a path it cannot list. The length read then throws, and the
            // catch leaves the icon and count as the reused holder had them.
            File[] files = file.listFiles();
            try {

                if (files.length >= 0) {
                    // The count covers every entry that listFiles returns, both files and
                    // subfolders.
                    int itemCount = files.length;

                    Glide.with(activity)
                            .load(R.drawable.ic_baseline_folder_24)
                            .into(folderHolder.thumbnail);

                    folderHolder.itemCount.setText(Integer.toString(itemCount));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            folderHolder.folderName.setText(folder.getName());
            folderHolder.folderName.setVisibility(View.VISIBLE);

            // position is captured at bind time and the listener keeps using it until the holder
            // is rebound.
            folderHolder.itemView.setOnClickListener(view -> {


                // In selection mode a tap only toggles membership and opens nothing.
                if (selectionMode) {
                    toggleFolderSelection(folderHolder, position);
                } else {

                    // Set before show so PhotoClickHandler takes the folder branch with this grid
                    // position.
                    clickedType = 1;

                    adHelper.show(position);
                }
            });

            // A long press enters selection mode, switches the activity menu to selection actions
            // and selects this folder. It then rebinds every row so all of them show their
            // unselect icons.
            folderHolder.itemView.setOnLongClickListener(v -> {
                selectionMode = true;
                CV_Home_Photos_Activity.selectItem.setVisible(true);
                CV_Home_Photos_Activity.backItem.setVisible(true);
                CV_Home_Photos_Activity.deleteItem.setVisible(true);
                CV_Home_Photos_Activity.unhideItem.setVisible(true);
                CV_Home_Photos_Activity.deleteSweepItem.setVisible(false);
                CV_Home_Photos_Activity.sortNameItem.setVisible(false);
                CV_Home_Photos_Activity.sortSizeItem.setVisible(false);
                CV_Home_Photos_Activity.sortDateItem.setVisible(false);
                toggleFolderSelection(folderHolder, position);
                notifyDataSetChanged();
                return true;
            });

            // The more button works in either mode and hands the folder object itself to the
            // listener.
            folderHolder.moreButton.setOnClickListener(view -> {
                itemListener.onItemAction(view, folder);

            });

            // Marks come from the shared selectedMedia list, and contains relies on Model_Media
            // equality.
            if (CV_Home_Photos_Activity.selectedMedia.contains((folder))) {
                folderHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folderHolder.selectedIcon.setVisibility(View.GONE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // Outside selection mode the background is reset even when the folder is in
            // selectedMedia, which overrides the colour set just above.
            if (selectionMode) {
                folderHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {

                folderHolder.unselectIcon.setVisibility(View.GONE);
                folderHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }


        } else if (getItemViewType(position) == 1) {

            // Without a network the slot only hides its shimmer and binds nothing, so the
            // container keeps whatever the reused holder showed.
            if (MediaUtils.hasActiveNetwork(activity)) {
                bindFacebookAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);

            } else {

                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 2) {

            // Same network gate as the Facebook branch, here for Google slots.
            if (MediaUtils.hasActiveNetwork(activity)) {
                bindGoogleAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);

            } else {

                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 0) {

            Model_Media media = (Model_Media) items.get(position);
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            int padding = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);


            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image.
            Glide.with(activity)
                    .load(media.getPath())
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(5))
                    .into(photoHolder.thumbnail);


            photoHolder.titleView.setText(media.getName());
            photoHolder.titleView.setVisibility(View.VISIBLE);

            photoHolder.itemView.setOnClickListener(view -> {

                if (selectionMode) {

                    togglePhotoSelection(photoHolder, position);
                } else {

                    // Type 0 makes PhotoClickHandler open the viewer with the mapped index.
                    clickedType = 0;
                    Model_Media selectedFolder = (Model_Media) items.get(position);
                    String selectedPath = selectedFolder.getPath();
                    // Map the grid position to the index in the photo-only list
                    int mappedPosition = 0;
                    // Linear scan by path in which the last match wins, and 0 is used when no path
                    // matches. For example, with grid [folder, ad, photoA, photoB] and mediaList
                    // [photoA, photoB], tapping grid position 3 finds photoB at index 1.
                    for (int k = 0; k < mediaList.size(); k++) {
                        if (mediaList.get(k).getPath().equals(selectedPath)) {
                            mappedPosition = k;
                        }
                    }
                    adHelper.show(mappedPosition);
                }
            });

            // Enters selection mode the same way as the folder long press.
            photoHolder.itemView.setOnLongClickListener(v -> {
                selectionMode = true;
                CV_Home_Photos_Activity.selectItem.setVisible(true);
                CV_Home_Photos_Activity.backItem.setVisible(true);
                CV_Home_Photos_Activity.deleteItem.setVisible(true);
                CV_Home_Photos_Activity.unhideItem.setVisible(true);
                CV_Home_Photos_Activity.deleteSweepItem.setVisible(false);
                CV_Home_Photos_Activity.sortNameItem.setVisible(false);
                CV_Home_Photos_Activity.sortSizeItem.setVisible(false);
                CV_Home_Photos_Activity.sortDateItem.setVisible(false);
                togglePhotoSelection(photoHolder, position);
                notifyDataSetChanged();
                return true;
            });

            // Same selection drawing as for folders, including the reset outside selection mode.
            if (CV_Home_Photos_Activity.selectedMedia.contains((media))) {
                photoHolder.selectedIcon.setVisibility(View.VISIBLE);
                photoHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                photoHolder.selectedIcon.setVisibility(View.GONE);
                photoHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            if (selectionMode) {
                photoHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {

                photoHolder.unselectIcon.setVisibility(View.GONE);
                photoHolder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 3 each get their own layout and holder, while types 1 and 2 share the
        // shimmer ad container.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.imageview_folder, parent, false);
            return new PhotoViewHolder(view);
        } else if (viewType == 3) { //Folder
            View view = inflater.inflate(R.layout.single_item_photo, parent, false);
            return new FolderViewHolder(view);
        } else {

            // Inflates the ad container from the parent's context, not from the stored inflater.
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
        }

    }

    /**
     * Holder for photo rows; its views are looked up once for each inflated item view.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        LinearLayout selectedContainer;
        ImageView selectedIcon;
        ImageView unselectIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            titleView = itemView.findViewById(R.id.tv_folder_title);
            selectedContainer = itemView.findViewById(R.id.is_selected);
        }
    }

    /**
     * Holder for directory rows, which adds the more button and the item count.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView moreButton;
        TextView folderName;
        TextView itemCount;
        LinearLayout selectedContainer;
        ImageView selectedIcon;
        ImageView unselectIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            folderName = itemView.findViewById(R.id.tv_folder_title);
            itemCount = itemView.findViewById(R.id.folder_item_count);
            ConstraintLayout countLayout = itemView.findViewById(R.id.linear_folder_count);
            selectedContainer = itemView.findViewById(R.id.is_selected);

        }
    }


    /**
     * Callback for the more button on a folder row.
     */
    public interface ItemActionListener {
        void onItemAction(View view, Model_Media media);
    }

    /**
     * Flips one folder's membership in selectedMedia and updates this row and the activity's
     * controls. Every call first swaps the floating menu for the button bar. If the count falls to
     * 0, it swaps them back, leaves selection mode and restores the normal menu. For example, with
     * 2 selected, deselecting one leaves 1 and stays in selection mode.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        Model_Media media = (Model_Media) items.get(position);
        try {
            // Shown first, then hidden again below when the folder turns out to be deselected.
            holder.selectedIcon.setVisibility(android.view.View.VISIBLE);
            CV_Home_Photos_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Home_Photos_Activity.photoButtonLayout.setVisibility(View.VISIBLE);

            if (CV_Home_Photos_Activity.selectedMedia.contains(media)) {
                CV_Home_Photos_Activity.selectedMedia.remove(media);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                CV_Home_Photos_Activity.selectedMedia.add(media);

                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            // Empty selection: put the floating menu back and rebind this row.
            if (CV_Home_Photos_Activity.selectedMedia.size() == 0) {
                CV_Home_Photos_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Home_Photos_Activity.photoButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // The select-all icon appears only when selectedMedia holds as many entries as items.
            if (CV_Home_Photos_Activity.selectedMedia.size() == items.size()) {

                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Home_Photos_Activity.selectedMedia.size() == 0) {
                    // Ends selection mode; notifyDataSetChanged rebinds all rows so the unselect
                    // icons go away.
                    selectionMode = false;
                    CV_Home_Photos_Activity.selectItem.setVisible(false);
                    CV_Home_Photos_Activity.backItem.setVisible(false);
                    CV_Home_Photos_Activity.deleteItem.setVisible(false);
                    CV_Home_Photos_Activity.unhideItem.setVisible(false);
                    CV_Home_Photos_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Photos_Activity.sortNameItem.setVisible(true);
                    CV_Home_Photos_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Photos_Activity.sortDateItem.setVisible(true);
                    holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

                    notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Same steps as toggleFolderSelection, applied to a photo row's holder.
     */
    public void togglePhotoSelection(PhotoViewHolder holder, int position) {

        Model_Media media = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(android.view.View.VISIBLE);
            CV_Home_Photos_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Home_Photos_Activity.photoButtonLayout.setVisibility(View.VISIBLE);

            if (CV_Home_Photos_Activity.selectedMedia.contains(media)) {
                CV_Home_Photos_Activity.selectedMedia.remove(media);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                CV_Home_Photos_Activity.selectedMedia.add(media);

                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (CV_Home_Photos_Activity.selectedMedia.size() == 0) {
                CV_Home_Photos_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Home_Photos_Activity.photoButtonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Home_Photos_Activity.selectedMedia.size() == items.size()) {

                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Photos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Home_Photos_Activity.selectedMedia.size() == 0) {
                    selectionMode = false;
                    CV_Home_Photos_Activity.selectItem.setVisible(false);
                    CV_Home_Photos_Activity.backItem.setVisible(false);
                    CV_Home_Photos_Activity.deleteItem.setVisible(false);
                    CV_Home_Photos_Activity.unhideItem.setVisible(false);
                    CV_Home_Photos_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Photos_Activity.sortNameItem.setVisible(true);
                    CV_Home_Photos_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Photos_Activity.sortDateItem.setVisible(true);
                    holder.selectedContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

                    notifyDataSetChanged();
                }
            }

        } catch (Exception e) {

        }
    }


}
