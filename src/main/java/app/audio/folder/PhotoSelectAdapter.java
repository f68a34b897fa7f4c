/*
 * Shows the stored photos as a three-column grid and lets the user open one or pick several. A tap
 * outside selection mode shows an interstitial ad, and closing it opens the image viewer for that
 * position. A long press turns on selectionMode, swaps the host screen's menu items and selects
 * the pressed photo. Later taps add or remove photos until the set is empty, which ends selection
 * mode. The selection set, menu items, fab menu and button bar are static fields on
 * CV_Photos_Activity_2_0, shared between this adapter and that screen.
 */
package app.audio.folder;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.encrypted.CV_Photos_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoViewHolder> {

    /**
     * Held by reference and never copied. It backs getItemCount and every bind, and the whole list
     * goes to the viewer as an extra.
     */
    ArrayList<MMedia> mediaList;
    Activity activity;
    /**
     * Set true only by onLongPress and false only by toggleSelection when the selection empties.
     * Each bind reads it to show the unselect icon and pick the background.
     */
    public boolean selectionMode = false;
    /**
     * Loaded once in the constructor with OpenImageCallback, so the position given to show() comes
     * back in onAdClosed.
     */
    InterstitialAds interstitialAd;
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedIcon;
        ImageView unselectIcon;
        ImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);
        }
    }

    public PhotoSelectAdapter(CV_Photos_Activity_2_0 activity, ArrayList<MMedia> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
        interstitialAd = new InterstitialAds(activity);
        interstitialAd.load(
                SetAdData.SHOW_INTER_IMAGE_LIST_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_IMAGE_LIST_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_IMAGE_LIST_ACTIVITY,
                false,
                new OpenImageCallback()
        );
    }

    // Opens the image viewer at the given position with the whole list
    private class OpenImageCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            // The viewer gets the tapped index as "pos", type 0 and the whole list, so it can page
            // through every photo from that index.
            Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
            intent.putExtra("pos", position);
            intent.putExtra("type", 0);
            intent.putExtra("photodata",mediaList);
            activity.startActivity(intent);
        }
    }
    /**
     * Always enters selection mode. It shows select, unhide, delete and back, and hides sweep and
     * the three sort items. Returning true consumes the long press, so the click listener does not
     * also fire.
     */
    private boolean onLongPress(PhotoViewHolder holder, int position, View v) {
        selectionMode = true;
        CV_Photos_Activity_2_0.selectItem.setVisible(true);
        CV_Photos_Activity_2_0.unhideItem.setVisible(true);
        CV_Photos_Activity_2_0.deleteItem.setVisible(true);
        CV_Photos_Activity_2_0.backItem.setVisible(true);
        CV_Photos_Activity_2_0.deleteSweepItem.setVisible(false);
        CV_Photos_Activity_2_0.sortNameItem.setVisible(false);
        CV_Photos_Activity_2_0.sortSizeItem.setVisible(false);
        CV_Photos_Activity_2_0.sortDateItem.setVisible(false);
        toggleSelection(holder, position);
        // Rebinds every cell so all of them pick up the unselect icon now that selectionMode is
        // true.
        notifyDataSetChanged();
        return true;
    }

    private void onItemClick(PhotoViewHolder holder, int position, View v) {
            if (selectionMode) {
                toggleSelection(holder, position);
            } else {
                // No viewer is opened here; it opens from OpenImageCallback.onAdClosed once the ad
                // is dismissed.
                interstitialAd.show(position);
            }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        MMedia music = mediaList.get(position);
        // Example: a 1080 px wide screen with a 24 px padding dimension gives (1080 - 24) / 3 =
        // 352 px per thumbnail.
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Thumbnail height is a third of the screen width minus the padding
        holder.thumbnail.getLayoutParams().height = (displayMetrics.widthPixels - dimensionPixelSize) / 3;

        // The file is loaded from its new folder and new file name, joined with "/", then
        // center-cropped with corners of radius 5.
        Glide.with(activity)
                .load(music.getNewPath() + "/" + music.getNewFileName())
                .transform(new CenterCrop(), new RoundedCorners(5))
                .into(holder.thumbnail);

        // The checkmark is read from selectedItems on every bind, so recycled cells show the right
        // state.
        if (CV_Photos_Activity_2_0.selectedItems.contains(music)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        if (selectionMode) {
            holder.unselectIcon.setVisibility(View.VISIBLE);
            // Selected photos get setting_color and the rest get black_bg, matching what
            // toggleSelection paints on a tap.
            holder.itemView.setBackgroundColor(activity.getResources().getColor(CV_Photos_Activity_2_0.selectedItems.contains(music) ? R.color.setting_color : R.color.black_bg));
        } else {
            holder.unselectIcon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
        }

        // Both listeners capture the position of this bind, so any change to mediaList must be
        // followed by a notify call to refresh them.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
        holder.itemView.setOnLongClickListener(v -> onLongPress(holder, position, v));
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_item_folder_image, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }



    public void toggleSelection(PhotoViewHolder holder, int position) {
        // Any exception thrown inside is caught and dropped, so the caller never sees a failure.
        try {

            MMedia music = mediaList.get(position);
            // Set before the branch, but each branch then sets the icon's final visibility.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Photos_Activity_2_0.fabMenu.setVisibility(View.GONE);
            CV_Photos_Activity_2_0.buttonLayout.setVisibility(View.VISIBLE);

            // Whether the item is already in selectedItems decides the toggle: if it is there, it
            // is deselected, otherwise it is selected.
            if (CV_Photos_Activity_2_0.selectedItems.contains(mediaList.get(position))) {
                CV_Photos_Activity_2_0.selectedItems.remove(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Photos_Activity_2_0.selectedItems.add(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            // When the last photo is removed, the fab menu comes back and the button bar hides
            // again.
            if (CV_Photos_Activity_2_0.selectedItems.size() == 0) {
                CV_Photos_Activity_2_0.fabMenu.setVisibility(View.VISIBLE);
                CV_Photos_Activity_2_0.buttonLayout.setVisibility(View.GONE);
                notifyItemChanged(position);
                CV_Photos_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // Example: with 5 of 5 photos selected the icon shows ic_select, and with 4 of 5 it
            // shows ic_unselect.
            if (CV_Photos_Activity_2_0.selectedItems.size() == mediaList.size()) {
                CV_Photos_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Photos_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // Leaving selection mode restores the normal menu. notifyDataSetChanged then rebinds
            // every cell so the unselect icons hide.
            if (CV_Photos_Activity_2_0.selectedItems.size() == 0) {
                selectionMode = false;
                CV_Photos_Activity_2_0.selectItem.setVisible(false);
                CV_Photos_Activity_2_0.unhideItem.setVisible(false);
                CV_Photos_Activity_2_0.deleteItem.setVisible(false);
                CV_Photos_Activity_2_0.backItem.setVisible(false);
                CV_Photos_Activity_2_0.deleteSweepItem.setVisible(true);
                CV_Photos_Activity_2_0.sortNameItem.setVisible(true);
                CV_Photos_Activity_2_0.sortSizeItem.setVisible(true);
                CV_Photos_Activity_2_0.sortDateItem.setVisible(true);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }
}
