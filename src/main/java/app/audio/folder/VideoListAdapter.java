/*
 * Feeds a RecyclerView from one mixed list of MMedia videos and native ad slots, choosing each
 * row's view type from the runtime class of its entry. Video rows get a Glide thumbnail, a size
 * read from the file and a duration read with MediaMetadataRetriever, all from the path newPath +
 * "/" + newFileName. Selection state lives in static members of CV_Videos_Activity_2_0: a long
 * press starts selection mode, later taps toggle items, and a tap outside that mode goes through
 * the interstitial helper, whose close callback opens the player. Ad slots show a shimmer until
 * their ad is ready.
 */
package app.audio.folder;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Holds only videos; it is passed whole to the player, and its size is compared with the
     * selection to choose the select-all icon.
     */
    ArrayList<MMedia> mediaList;
    /**
     * Highest adapter position for which a Facebook ad load was started; bindFacebookNativeAd
     * loads only for positions above it.
     */
    int lastAdIndex = 0;
    int boundCount = -1;
    /**
     * Entries are MMedia, Facebook NativeAd, or anything else taken as an AdMob entry;
     * bindAdMobNativeAd writes into this list, replacing a builder with its loaded ad at the same
     * index.
     */
    ArrayList<Object> items;
    /**
     * While true, taps toggle selection instead of opening the player, and every video row shows
     * its unselect icon.
     */
    public boolean selectionMode = false;
    /**
     * Created and loaded in the constructor, so the first tap can already show an interstitial;
     * its callback is VideoOpenListener.
     */
    InterstitialAds interAdHelper;

    /**
     * Caches the child views of ly_single_item_video so each bind reuses them rather than looking
     * them up again.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView unselectIcon;
        TextView nameText;
        TextView sizeText;
        ImageView thumbnail;
        ImageView selectedIcon;
        LinearLayout selectedLayout;
        TextView durationText;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.itemThumbnail);
            this.durationText = view.findViewById(R.id.itemLength);
            this.nameText = view.findViewById(R.id.itemDisplayName);
            this.sizeText = view.findViewById(R.id.itemSize);
            this.selectedIcon = view.findViewById(R.id.iv_selected);
            this.unselectIcon = view.findViewById(R.id.iv_unselect);
            this.selectedLayout = view.findViewById(R.id.is_selected);
        }
    }

    /**
     * Switches the activity's menu to selection actions (select, delete, unhide, back) and hides
     * the sort and sweep items before toggling the pressed video. The toggle can end selection
     * mode again at once: if the pressed item was the only one selected, it is removed and
     * toggleItemSelection restores the normal menu.
     */
    private boolean onItemLongClick(VideoViewHolder viewHolder, int pos, View view) {
        selectionMode = true;
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.selectItem.setVisible(true);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.deleteItem.setVisible(true);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.unhideItem.setVisible(true);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.backItem.setVisible(true);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortNameItem.setVisible(false);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortDateItem.setVisible(false);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortSizeItem.setVisible(false);
        belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.deleteSweepItem.setVisible(false);
        toggleItemSelection(viewHolder, pos);
        // Redraws every row, because all video rows must now show or hide their unselect icon, not
        // only the pressed one.
        notifyDataSetChanged();
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints it with two decimals. For
     * example, 1536 bytes gives kb = 1.5, so the result is "1.50 KB"; 1048576 bytes gives mb =
     * 1.0, which is not above 1, so it falls to "1024.00 KB"; 0 gives "0.00 Bytes".
     */
    public static String formatFileSize(long bytes) {
        double size = bytes;
        double kb = size / 1024.0; /* Get size and convert bytes into KB. */
        double mb = kb / 1024.0; /* Get size and convert KB into MB. */
        double gb = mb / 1024.0; /* Get size and convert MB into GB. */
        double tb = gb / 1024.0;
        // DecimalFormat uses the default locale, so the decimal separator can be a comma.
        DecimalFormat format = new DecimalFormat("0.00");
        if (tb > 1.0) {
            return format.format(tb) + " TB";
        } else if (gb > 1.0) {
            return format.format(gb) + " GB";
        } else if (mb > 1.0) {
            return format.format(mb) + " MB";
        } else if (kb > 1.0) {
            return format.format(kb) + " KB";
        }
        return format.format(size) + " Bytes";
    }

    /**
     * Runs when the interstitial shown by onItemClick closes, and receives the same items index
     * that was passed to show.
     */
    private class VideoOpenListener implements InterstitialAds.AdCallback {
        VideoOpenListener() {
        }

        @Override
        public void onAdClosed(int pos) {
            Intent openVideoPlayer = new Intent(activity, CV_VideoPlayer_Activity.class);
            // The path is built the same way onBindViewHolder builds it, so the player opens the
            // same file the row showed.
            openVideoPlayer.putExtra("videoPath", ((MMedia) items.get(pos)).getNewPath() + "/" + ((MMedia) items.get(pos)).getNewFileName());
            openVideoPlayer.putExtra("position", pos);
            openVideoPlayer.putExtra("videoDataList", mediaList);
            activity.startActivity(openVideoPlayer);
        }
    }


    /**
     * Fills one AdMob slot. A slot that already holds a NativeAd is bound at once. A slot that
     * holds an AdLoader.Builder shows the shimmer and starts a request; the callback binds the ad,
     * and on failure AdMobListener animates the shimmer away. Until the callback runs, the entry
     * stays a builder, so a rebind before then starts another request.
     */
    private void bindAdMobNativeAd(Activity activity, LinearLayout layout, ShimmerFrameLayout shimmer, int position, List<Object> ads) {
        // A fresh NativeAdView is inflated on every bind, so no ad view is shared between rows.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_mob_layout_150, null);
        if (ads.get(position) instanceof NativeAd) {
            layout.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) ads.get(position), adView);
            layout.setVisibility(View.VISIBLE);
            layout.addView(adView);
        } else {
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmer();
            layout.removeAllViews();
            // the list holds a loader until the ad arrives, then the ad replaces it
            ((AdLoader.Builder) ads.get(position)).forNativeAd(unifiedNativeAd -> {

                // Removing and then adding at the same index keeps the list's size and the
                // positions of the other entries unchanged.
                ads.remove(position);
                ads.add(position, unifiedNativeAd);

                AdViewBinder.bindGoogleAd((NativeAd) ads.get(position), adView);
                shimmer.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout.removeAllViews();
                layout.addView(adView);
            }).withAdListener(new AdMobListener(VideoListAdapter.this, shimmer)).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Fills one Facebook slot. A position above lastAdIndex starts a load, and FbAdListener fills
     * the container when it arrives; a lower or equal position rebinds the existing ad object if
     * it has loaded. For example, with ads at positions 5 and 12, binding 5 and then 12 loads both
     * and sets lastAdIndex to 12; scrolling back to 5 takes the rebind branch.
     */
    private void bindFacebookNativeAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer, int position, List<Object> ads) {
        com.facebook.ads.NativeAd fb_ad_view = (com.facebook.ads.NativeAd) ads.get(position);
        FbAdListener adListener = new FbAdListener(this, shimmer, activity, fb_ad_view, container);
        if (lastAdIndex < position) {
            // load new ad's
            lastAdIndex = position;
            fb_ad_view.loadAd(fb_ad_view.buildLoadAdConfig().withAdListener(adListener).build());
            // show dummy layout until ad loaded
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmer();
            container.removeAllViews();
        } else {
            // A slot whose ad has not loaded yet stays empty here; its shimmer visibility is left
            // unchanged.
            container.removeAllViews();
            if (fb_ad_view.isAdLoaded()) {
                LinearLayout fb_add_item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ad_layout_150dp, null);
                AdViewBinder.bindFacebookAd(activity, fb_ad_view, fb_add_item);
                container.addView(fb_add_item);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The items list is kept as the same reference, so changes made here, such as AdMob ad
     * replacement, are visible to its owner and the reverse.
     */
    public VideoListAdapter(Activity activity, ArrayList<Object> items, ArrayList<MMedia> mediaList) {
        this.activity = activity;
        this.items = items;
        this.mediaList = mediaList;
        interAdHelper = new InterstitialAds(activity);
        loadInterAd();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Type 0 is a video, 1 is a Facebook ad, and 2 is any other entry, which bindAdMobNativeAd
     * treats as an AdMob builder or ad.
     */
    @Override
    public int getItemViewType(int i) {
        if (this.items.get(i) instanceof MMedia) {
            return 0;
        }
        if (this.items.get(i) instanceof com.facebook.ads.NativeAd) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The file path is rebuilt three times below, for the thumbnail, the size and the
        // duration, always as newPath + "/" + newFileName.
        if (getItemViewType(i) == 0) {
            MMedia mMedia = (MMedia) this.items.get(i);
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            Glide.with(this.activity)
                    .load(mMedia.getNewPath() + "/" + mMedia.getNewFileName())
                    .transform(new CenterCrop(), new RoundedCorners(7))
                    .into(videoViewHolder.thumbnail);


            // Selection is read from the activity's static collection, so a recycled holder always
            // shows the state of the item now bound to it.
            if (CV_Videos_Activity_2_0.selectedItems.contains(mMedia)) {
                videoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoViewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.setting_color));
            } else {
                videoViewHolder.selectedIcon.setVisibility(View.GONE);
                videoViewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg_tras));
            }


            videoViewHolder.nameText.setText(mMedia.getOldFileName());
            videoViewHolder.nameText.setSelected(true);
            long length = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName()).length();
            videoViewHolder.sizeText.setText(formatFileSize(length));
            // Outside selection mode the background is reset even for an item in the selection,
            // overriding the highlight set above.
            if (selectionMode) {
                videoViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.unselectIcon.setVisibility(View.GONE);
                videoViewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg_tras));
            }
            boundCount += 1;
            // Both listeners capture the position at bind time; it stays right only as long as the
            // list is not changed without rebinding.
            videoViewHolder.itemView.setOnClickListener(view -> onItemClick(videoViewHolder, i, view));
            videoViewHolder.itemView.setOnLongClickListener(view -> onItemLongClick(videoViewHolder, i, view));
            // The retriever reads the duration from the file's descriptor; if opening or reading
            // fails, str stays null and the row shows "00:00:00". The stream is closed by
            // try-with-resources, and the retriever is released in finally on every path.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String str = null;
            try (FileInputStream fileInputStream = new FileInputStream(new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName()))) {
                mediaMetadataRetriever.setDataSource(fileInputStream.getFD());
                str = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
            TextView textView = videoViewHolder.durationText;
            // METADATA_KEY_DURATION is given in milliseconds as a string, which is parsed before
            // formatting.
            textView.setText(str == null ? "00:00:00" : MediaUtils.formatDuration(Long.parseLong(str)));
            return;
        }
        if (getItemViewType(i) == 1) {
            // Ads are bound only while a network is connected; offline only the shimmer is hidden,
            // and the container keeps whatever the recycled holder had.
            if (MediaUtils.isNetworkConnected(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                bindFacebookNativeAd(activity, adViewHolder.adContainer, adViewHolder.shimmerLayout, i, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(i) == 2) {
            if (MediaUtils.isNetworkConnected(activity)) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                bindAdMobNativeAd(activity, adViewHolder.adContainer, adViewHolder.shimmerLayout, i, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only type 0 gets the video layout; both ad types share ad_container_videos and AdViewHolder,
     * and the bind step tells them apart.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ly_single_item_video, viewGroup, false);
            return new VideoViewHolder(view);
        }
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container_videos, viewGroup, false);
        return new AdViewHolder(view);
    }

    /**
     * Outside selection mode the tap goes through the interstitial helper. The player is then
     * opened from VideoOpenListener.onAdClosed with this position.
     */
    private void onItemClick(VideoViewHolder viewHolder, int pos, View view) {
        if (selectionMode) {
            toggleItemSelection(viewHolder, pos);
        } else {
            interAdHelper.show(pos);
        }
    }

    /**
     * Loads only when the helper exists and holds no loaded ad, so repeated calls do not start a
     * second load.
     */
    public void loadInterAd() {
        if (interAdHelper != null && !interAdHelper.loaded) {
            interAdHelper.load(SetAdData.SHOW_INTER_VIDEO_LIST_ACTIVITY,
                    SetAdData.KEY_GOOGLE_INTER_VIDEO_LIST_ACTIVITY,
                    SetAdData.KEY_FACEBOOK_INTER_VIDEO_LIST_ACTIVITY,
                    false,
                    new VideoOpenListener());
        }
    }

    /**
     * Flips the membership of the video at position i in the activity's selection and recolours
     * the row to match. It then syncs the screen: the button layout replaces the floating menu
     * while anything is selected, the select icon shows ic_select only when every video in
     * mediaList is selected, and an empty selection ends selection mode. For example, with three
     * videos and two selected, selecting the third gives size 3 == 3 and the icon becomes
     * ic_select. Any exception ends the method where it was thrown, leaving the steps already done
     * in place.
     */
    public void toggleItemSelection(VideoViewHolder viewHolder, int i) {
        try {
            MMedia mMedia = (MMedia) this.items.get(i);
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            // Set on every toggle; the empty-selection branch below reverses it.
            belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.floatingMenu.setVisibility(View.GONE);
            belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Videos_Activity_2_0.selectedItems.contains(mMedia)) {
                CV_Videos_Activity_2_0.selectedItems.remove(mMedia);
                viewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg_tras));
                viewHolder.selectedIcon.setVisibility(View.GONE);
            } else {
                CV_Videos_Activity_2_0.selectedItems.add(mMedia);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.setting_color));
            }
            // An empty selection brings back the floating menu and hides the button layout.
            if (CV_Videos_Activity_2_0.selectedItems.size() == 0) {
                belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.floatingMenu.setVisibility(View.VISIBLE);
                belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(i);
               belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Videos_Activity_2_0.selectedItems.size() == mediaList.size()) {
                belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.selectItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_unselect));
                // Leaving selection mode restores the sort and sweep menu items and hides the
                // selection actions, the reverse of onItemLongClick.
                if (CV_Videos_Activity_2_0.selectedItems.size() == 0) {
                    selectionMode = false;
                    belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.selectItem.setVisible(false);
                   belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.deleteItem.setVisible(false);
                   belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.unhideItem.setVisible(false);
                   belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.backItem.setVisible(false);
                   belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortNameItem.setVisible(true);
                    belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortDateItem.setVisible(true);
                    belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.sortSizeItem.setVisible(true);
                    belberex.videohider.calculator.Activity.encrypted.CV_Videos_Activity_2_0.deleteSweepItem.setVisible(true);
                    viewHolder.selectedLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.black_bg_tras));
                    // A full refresh is needed so every video row hides its unselect icon and
                    // resets its background.
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
