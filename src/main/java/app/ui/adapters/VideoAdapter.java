/*
 * RecyclerView adapter for the video list with native ads mixed in. items holds Model_Media
 * videos, Audience Network NativeAd slots, and AdMob slots that hold an AdLoader.Builder until
 * loaded and a NativeAd afterward; getItemViewType returns 0, 1 or 2 by that class. videoList
 * holds only the videos and is what the player receives, so item positions are mapped into it with
 * indexOf. Ad slots load lazily on bind, and only while a network is active. pendingGoogleAds and
 * maxLoadedAdPosition keep repeated binds from starting duplicate loads. Selection state lives in
 * static fields of CV_Home_Videos_Activity: a long press sets selectionMode, taps then toggle
 * entries in the shared selectedMedia, and the last deselection leaves the mode.
 */
package app.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.custom.AdViewBinder;
import ads.custom.InterstitialAds;
import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Videos_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by a long press and cleared by toggleSelection when selectedMedia empties. While true,
     * taps toggle selection instead of showing the interstitial.
     */
    public boolean selectionMode = false;
    /**
     * Highest Audience Network slot position that has started a load. A slot starts loading only
     * when its position is greater than this, so scrolling down loads each ad once and later binds
     * reuse it.
     */
    int maxLoadedAdPosition = 0;
    Activity activity;
    /**
     * Videos only, without ad slots; it sizes the "all selected" check and is the list handed to
     * the player.
     */
    ArrayList<Model_Media> videoList;
    LayoutInflater inflater;
    /**
     * What the list displays. AdMob slots are replaced in place by their loaded NativeAd, so the
     * size and every other position stay unchanged.
     */
    ArrayList<Object> items;
    InterstitialAds adHelper;
    /**
     * Positions with an AdMob request in flight. A position is removed only on failure; on success
     * the Builder is replaced by the NativeAd, and later binds take the loaded branch instead.
     */
    private final Set<Integer> pendingGoogleAds = new HashSet<>();

    public VideoAdapter(Activity activity, ArrayList<Object> items, ArrayList<Model_Media> list) {
        this.activity = activity;
        this.videoList = list;
        inflater = LayoutInflater.from(activity);
        this.items = items;

        // The interstitial is loaded once per adapter; VideoClickListener opens the player after
        // the ad closes.
        adHelper = new InterstitialAds(activity);
        adHelper.load(
                SetAdData.SHOW_INTER_VIDEO_LIST_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_VIDEO_LIST_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_VIDEO_LIST_ACTIVITY,
                true,
                new VideoAdapter.VideoClickListener()
        );
    }


    /**
     * Binds an AdMob slot. A slot already holding a NativeAd is shown at once. Otherwise the slot
     * must hold an AdLoader.Builder, and a request starts, unless one is already pending for the
     * slot, with the shimmer placeholder visible.
     */
    private void loadGoogleAd(final Activity activity,
                              final LinearLayout adContainer,
                              final ShimmerFrameLayout shimmerLayout, final int position, final List<Object> items) {
        // A fresh NativeAdView is inflated on every bind, and the load callback below captures
        // this one together with the container.
        @SuppressLint("InflateParams")
        final NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_mob_layout_150, null);


        // Loaded slot: the container is cleared and refilled, so a recycled holder never keeps an
        // earlier slot's ad.
        if (items.get(position) instanceof NativeAd) {
            adContainer.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) items.get(position), adView);
            adContainer.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adContainer.addView(adView);

        } else {
            // The shimmer is shown and the container cleared before the pending check, so
            // rebinding a slot while its load runs still shows the placeholder.
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
            // Set.add returns false for a position that is already pending, so no second request
            // starts.
            if (!pendingGoogleAds.add(position)) {
                return;
            }

            AdLoader.Builder builder = ((AdLoader.Builder) items.get(position)).forNativeAd(
                    nativeAd -> {
                        // replace the loader placeholder with the loaded ad
                        items.remove(position);
                        items.add(position, nativeAd);
                        // onBindViewHolder tags each ad container with its current position. If
                        // this container now shows another slot, notifyItemChanged rebinds this
                        // position, and the rebind takes the NativeAd branch.
                        if (!Integer.valueOf(position).equals(adContainer.getTag())) {
                            notifyItemChanged(position);
                            return;
                        }

                        // Binds into the adView inflated by the bind that started this request.
                        AdViewBinder.bindGoogleAd((NativeAd) items.get(position), adView);
                        shimmerLayout.setVisibility(View.GONE);

                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    });

            // On failure, AdMobAdListener fades the shimmer out, and the slot may request again.
            AdLoader loader = builder.withAdListener(new AdMobAdListener(this, shimmerLayout) {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Cleared first, so the next bind of this position passes the pendingGoogleAds
                    // check and builds a new loader.
                    pendingGoogleAds.remove(position);
                    super.onAdFailedToLoad(loadAdError);
                }
            }).build();
            // A default AdRequest with no extra targeting.
            loader.loadAd(new AdRequest.Builder().build());

        }
    }

    /**
     * Binds an Audience Network slot. The first bind past maxLoadedAdPosition starts the load;
     * VideoFacebookAdListener fills the container once the ad arrives.
     */
    private void loadFacebookAd(final Activity activity,
                                final LinearLayout adContainer,
                                final ShimmerFrameLayout shimmerLayout, int position, final List<Object> items
    ) {

        // View type 1 guarantees this item is an Audience Network NativeAd.
        final com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) items.get(position);
        // A new listener is built on every bind but used only when a load starts; it captures this
        // bind's shimmer and container.
        VideoFacebookAdListener adListener = new VideoFacebookAdListener(this, shimmerLayout, activity, ad, adContainer);

        // only positions past the furthest one seen so far start a new load
        if (maxLoadedAdPosition < position) {
            // Recorded before the load starts, so a rebind of this position during the load takes
            // the else branch.
            maxLoadedAdPosition = position;
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(adListener).build());
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adContainer.removeAllViews();
        } else {
            // Rebinding an earlier slot refills from the already-loaded ad without a new request.
            // For example, scrolling back to position 8 after a load at 16 binds position 8's ad
            // directly. If that ad has not finished loading, the container stays empty and the
            // shimmer is left as it was.
            adContainer.removeAllViews();
            if(ad.isAdLoaded()) {
                LinearLayout adLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_ad_layout_150dp, null);
                AdViewBinder.bindFacebookAd(activity, ad, adLayout);
                adContainer.addView(adLayout);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Divides by 1024 up to four times and picks the largest unit whose value is strictly above 1,
     * with two decimals. For example, 1572864 bytes gives 1536 KB, then 1.5 MB, and prints "1.50
     * MB". Because the comparisons are strict, exactly 1024 bytes prints "1024.00 Bytes".
     * DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatSize(long j) {
        double d = (double) j;
        Double.isNaN(d);
        double d2 = d / 1024.0d;
        double d3 = d2 / 1024.0d;
        double d4 = d3 / 1024.0d;
        double d5 = d4 / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (d5 > 1.0d) {
            return decimalFormat.format(d5).concat(" TB");
        } else if (d4 > 1.0d) {
            return decimalFormat.format(d4).concat(" GB");
        } else if (d3 > 1.0d) {
            return decimalFormat.format(d3).concat(" MB");
        } else if (d2 > 1.0d) {
            return decimalFormat.format(d2).concat(" KB");
        }
        return decimalFormat.format(d).concat(" Bytes");
    }

    /**
     * The "position" extra indexes videoDataList, the videos-only list the player receives.
     */
    private class VideoClickListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int i) {
            // i is the adapter position passed to adHelper.show, so it indexes items and must
            // point at a video.
            Model_Media model_media = (Model_Media) items.get(i);

            Intent intent = new Intent(activity, CV_VideoPlayer_Activity.class);
            intent.putExtra("videoPath", model_media.getPath());
            // For example, with items [v0, v1, v2, ad, v3], tapping position 4 sends v3, which
            // indexOf finds at 3 in videoList.
            intent.putExtra("position", videoList.indexOf(model_media));
            intent.putExtra("videoDataList", videoList);
            activity.startActivity(intent);


        }
    }

    private void handleClick(VideoAdapter.VideoViewHolder holder, int i, View view) {
        if (VideoAdapter.this.selectionMode) {
            toggleSelection(holder, i);
        } else {
            // Outside selection mode the tap only shows the interstitial;
            // VideoClickListener.onAdClosed opens the player with the same i.
            adHelper.show(i);
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad slots as well as videos.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a video, 1 an Audience Network slot, and 2 anything else, which loadGoogleAd treats
        // as an AdMob Builder or a loaded NativeAd.
        if (items.get(position) instanceof Model_Media) {
            return 0;
        } else if (items.get(position) instanceof com.facebook.ads.NativeAd) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        if (getItemViewType(i) == 0) {
            Model_Media model_media = (Model_Media) items.get(i);
            VideoAdapter.VideoViewHolder videoViewHolder = (VideoAdapter.VideoViewHolder) holder;


            // The thumbnail is center-cropped with 10 px rounded corners.
            Glide.with(this.activity).load(model_media.getPath())
                    .transform(new CenterCrop(),
                            new RoundedCorners(10)).into(videoViewHolder.thumbnail);

            // The highlight follows membership in the shared selectedMedia, so it survives
            // recycling.
            if (CV_Home_Videos_Activity.selectedMedia.contains(model_media)) {
                videoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                videoViewHolder.selectedIcon.setVisibility(View.GONE);
                videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            videoViewHolder.displayNameText.setText(model_media.getName());

            // getLength must hold a decimal long, or parseLong throws; formatSize turns the byte
            // count into a unit string.
            videoViewHolder.sizeText.setText(formatSize(Long.parseLong(model_media.getLength())));
            // Outside selection mode the background is reset, which overrides the setting_color
            // applied just above to selected videos.
            if (this.selectionMode) {
                videoViewHolder.unselectIcon.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.unselectIcon.setVisibility(View.GONE);
                videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // The lambda captures i at bind time; toggling and showing the ad both use that
            // position.
            videoViewHolder.itemView.setOnClickListener((vv) ->  handleClick(videoViewHolder, i, vv));



            videoViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Entering selection mode shows the select, back, delete and unhide items and
                    // hides sweep and the three sort items. It toggles this video, then rebinds
                    // all rows so each shows its unselect icon.
                    VideoAdapter.this.selectionMode = true;
                    CV_Home_Videos_Activity.selectItem.setVisible(true);
                    CV_Home_Videos_Activity.backItem.setVisible(true);
                    CV_Home_Videos_Activity.deleteItem.setVisible(true);
                    CV_Home_Videos_Activity.unhideItem.setVisible(true);
                    CV_Home_Videos_Activity.deleteSweepItem.setVisible(false);
                    CV_Home_Videos_Activity.sortNameItem.setVisible(false);
                    CV_Home_Videos_Activity.sortSizeItem.setVisible(false);
                    CV_Home_Videos_Activity.sortDateItem.setVisible(false);
                    VideoAdapter.this.toggleSelection(videoViewHolder, i);
                    notifyDataSetChanged();
                    return true;
                }
            });


            // A missing duration shows as "00:00:00"; otherwise the stored string is shown
            // unchanged.
            String duration = model_media.getDuration();
            if (duration == null) {
                videoViewHolder.lengthText.setText("00:00:00");
            } else {
                videoViewHolder.lengthText.setText(model_media.getDuration());
            }
        } else if (getItemViewType(i) == 1) {

            // Without a network only the shimmer is hidden, and maxLoadedAdPosition is left
            // unchanged, so a later bind can still start this slot's load.
            if (MediaUtils.hasActiveNetwork(activity)) {
                loadFacebookAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, i, items);
            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(i) == 2) {
            ((AdViewHolder) holder).adContainer.setTag(i);
            // The tag set just above lets the AdMob load callback tell whether this container
            // still shows position i.
            if (MediaUtils.hasActiveNetwork(activity)) {
                loadGoogleAd(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, i, items);

            } else {
                ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 share AdViewHolder and ad_container_videos; each branch of
        // onBindViewHolder fills it differently.
        if (viewType == 0) {
            return new VideoAdapter.VideoViewHolder(this.inflater.inflate(R.layout.ly_single_item_video, parent, false));
        } else {
            View adsMobHolderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_container_videos, parent, false);
            return new AdViewHolder(adsMobHolderView);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout selectedLayout;
        TextView lengthText;
        TextView displayNameText;
        TextView sizeText;
        ImageView selectedIcon, unselectIcon;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.itemThumbnail);
            this.lengthText = view.findViewById(R.id.itemLength);
            this.displayNameText = view.findViewById(R.id.itemDisplayName);
            this.sizeText = view.findViewById(R.id.itemSize);
            this.selectedIcon = view.findViewById(R.id.iv_selected);
            this.selectedLayout = view.findViewById(R.id.is_selected);
            this.unselectIcon = view.findViewById(R.id.iv_unselect);
        }
    }

    /**
     * Flips membership of the video at items[i] in the shared selectedMedia and repaints this
     * holder directly, then syncs the toolbar. i must be a video position, since the cast fails on
     * an ad slot.
     */
    public void toggleSelection(VideoAdapter.VideoViewHolder videoViewHolder, int i) {
        try {
            Model_Media model_media = (Model_Media) this.items.get(i);
            videoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Home_Videos_Activity.floatingMenu.setVisibility(View.GONE);
            // floatingMenu is hidden and buttonLayout shown up front; the size-zero check below
            // restores them if this toggle empties the selection.
            CV_Home_Videos_Activity.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Videos_Activity.selectedMedia.contains(model_media)) {
                CV_Home_Videos_Activity.selectedMedia.remove(model_media);
                videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                videoViewHolder.selectedIcon.setVisibility(View.GONE);
            } else {
                CV_Home_Videos_Activity.selectedMedia.add(model_media);
                videoViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // An empty selection restores the floating menu and rebinds this row with
            // notifyItemChanged.
            if (CV_Home_Videos_Activity.selectedMedia.size() == 0) {
                CV_Home_Videos_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Home_Videos_Activity.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(i);
                CV_Home_Videos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Compares with videoList, which counts only videos.
            if (CV_Home_Videos_Activity.selectedMedia.size() == this.videoList.size()) {
                // For example, with 10 videos and 2 ad slots, ic_select appears once all 10 videos
                // are selected.
                CV_Home_Videos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Videos_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                // Removing the last selection leaves the mode and swaps the toolbar back to sweep
                // and sort. A full rebind then hides every unselect icon.
                if (CV_Home_Videos_Activity.selectedMedia.size() == 0) {
                    this.selectionMode = false;
                    CV_Home_Videos_Activity.selectItem.setVisible(false);
                    CV_Home_Videos_Activity.backItem.setVisible(false);
                    CV_Home_Videos_Activity.deleteItem.setVisible(false);
                    CV_Home_Videos_Activity.unhideItem.setVisible(false);
                    CV_Home_Videos_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Videos_Activity.sortNameItem.setVisible(true);
                    CV_Home_Videos_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Videos_Activity.sortDateItem.setVisible(true);
                    videoViewHolder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
