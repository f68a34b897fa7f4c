/*
 * RecyclerView adapter for one folder's entries. Entries whose names end in an image extension
 * show as square thumbnails, and a tap opens the image viewer after an interstitial. Other entries
 * show as folder tiles with a title and a count of their directory entries. Selection state lives
 * in static fields of CV_Home_Photos_ChildFile_Activity: the shared selectedMedia list and the
 * toolbar items and layouts that the long-press handler and toggleSelection show or hide. These
 * fields are read on every bind and click, so they must be set before the list binds. A long press
 * sets selectionMode, after which taps toggle membership instead of opening the viewer; the mode
 * clears when the last entry is deselected.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.custom.InterstitialAds;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Photos_ChildFile_Activity;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Set by a long press on an image tile and cleared by toggleSelection when selectedMedia
     * becomes empty. While true, taps toggle selection and every bound tile shows its unselect
     * icon.
     */
    public boolean selectionMode = false;
    Activity activity;
    /**
     * Entries in display order, images and folders alike. The click index i points into this list,
     * and the whole list is what the viewer receives.
     */
    ArrayList<Model_Media> mediaList;
    LayoutInflater inflater;
    InterstitialAds adHelper;

    public FolderAdapter(Activity activity, ArrayList<Model_Media> list) {
        this.activity = activity;
        this.mediaList = list;
        inflater = LayoutInflater.from(activity);

        // The interstitial is loaded once per adapter. An image tap calls adHelper.show(i), and
        // the viewer opens only from FolderClickListener.onAdClosed with that same index.
        adHelper = new InterstitialAds(activity);
        adHelper.load(
                SetAdData.SHOW_INTER_IMAGE_LIST_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_IMAGE_LIST_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_IMAGE_LIST_ACTIVITY,
                true,
                new FolderAdapter.FolderClickListener()
        );

    }

    /**
     * Receives the position given to show. It passes the whole list with that index,
     * so the viewer can page through the folder.
     */
    private class FolderClickListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int i) {
            Intent intent = new Intent(activity, CV_Image_Show_Activity.class);
            intent.putExtra("pos", i);
            intent.putExtra("type", 0);
            intent.putExtra("photodata", mediaList);
            activity.startActivity(intent);
        }
    };
    @Override
    public int getItemCount() {
        // Counts folder entries as well as images, since both kinds share one list and one layout.
        return mediaList.size();
    }


/**
 * One holder type serves both image and folder tiles; onBindViewHolder hides the parts that the
 * current branch does not use.
 */
public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedIcon, unselectIcon, thumbnail;

        TextView titleText, countText;
        ConstraintLayout countLayout;
        public FolderViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_imaegs);
            selectedIcon = view.findViewById(R.id.iv_selected);
            unselectIcon = view.findViewById(R.id.iv_unselect);

            titleText = view.findViewById(R.id.tv_folder_title);
            countText = view.findViewById(R.id.folder_item_count);
            countLayout = view.findViewById(R.id.linear_folder_count);

        }
    }
    /**
     * There is no getItemViewType override, so every entry uses this layout and each bind branch
     * must reset the views that the other branch may have changed on a recycled holder.
     */
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(this.inflater.inflate(R.layout.single_item_folder_image, parent, false));
    }


    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int i) {
        // Sizes the thumbnail for a three-column grid: the screen width minus one _8sdp margin,
        // integer-divided by three. For example, a 1080 px screen and a 16 px margin give (1080 -
        // 16) / 3 = 354 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();

        int itemsPerRow = 3; // Number of items per row
        int margin = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);

        int availableWidth = displayMetrics.widthPixels - margin; // Available width for items

        int itemWidth = availableWidth / itemsPerRow; // Width of each item

        // Only the height is assigned, set to the column width, so the tile is square when its
        // width fills one column.
        layoutParams.height = itemWidth;
        // A null name never matches an extension, so it falls through to the folder branch.
        String sourceFile_name = mediaList.get(i).getName() == null ? null : mediaList.get(i).getName().toLowerCase(Locale.ROOT);
        // The extension match ignores case, so a name ending in ".JPG" takes the image branch.
        if (sourceFile_name != null && (sourceFile_name.endsWith(".jpg")
                || sourceFile_name.endsWith(".png") || sourceFile_name.endsWith(".gif") || sourceFile_name.endsWith(".webp") || sourceFile_name.endsWith(".tiff") || sourceFile_name.endsWith(".psd")
                || sourceFile_name.endsWith(".raw") || sourceFile_name.endsWith(".bmp") || sourceFile_name.endsWith(".heif") || sourceFile_name.endsWith(".indd") || sourceFile_name.endsWith(".jpeg")
                || sourceFile_name.endsWith(".svg") || sourceFile_name.endsWith(".ai")))
        {
            // Image tiles hide the folder title and count, which a recycled folder tile may have
            // left visible.
            holder.countLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(mediaList.get(i).getPath())
                    .into(holder.thumbnail);


            // The listener captures i at bind time, so mediaList changes must be followed by a
            // notify call to keep the clicked index correct.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap only toggles this entry; otherwise the interstitial
                    // is shown, and the viewer opens when it closes.
                    if (FolderAdapter.this.selectionMode) {
                        toggleSelection(holder,i);
                    }else {
                        adHelper.show(i);

                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Entering selection mode shows the select, back, delete and unhide items and
                    // hides sweep and the three sort items. notifyDataSetChanged then rebinds
                    // every tile so each shows its unselect icon.
                    FolderAdapter.this.selectionMode = true;
                    CV_Home_Photos_ChildFile_Activity.selectItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.backItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.deleteItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.unhideItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.deleteSweepItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.sortNameItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.sortSizeItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.sortAdateItem.setVisible(false);
                    FolderAdapter.this.toggleSelection(holder,i);
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        else {
            // Clears any Glide image or request left from a recycled image tile and removes both
            // listeners, so folder tiles ignore taps and long presses.
            Glide.with(activity).clear(holder.thumbnail);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            File fdfile = new File(mediaList.get(i).getPath());
            // listFiles returns null when the path is not a readable directory, leaving size at 0.
            // Otherwise every entry counts, files and subfolders alike.
            File[] fListAll = fdfile.listFiles();
            Log.e("TAG", "onBindViewHolder: " + mediaList.get(i).getPath());
            Log.e("TAG", "onBindViewHolder: " + fdfile.listFiles());
            int size = 0;
            if (fListAll != null && fListAll.length > 0) {
                size = fListAll.length;
            }

            holder.countText.setText(Integer.toString(size));
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.titleText.setText(mediaList.get(i).getName());
            holder.titleText.setVisibility(View.VISIBLE);
        }


        // The check icon follows membership in the shared selectedMedia, not anything stored in
        // the holder, so it stays correct after recycling.
        if(CV_Home_Photos_ChildFile_Activity.selectedMedia.contains(mediaList.get(i))){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Outside selection mode the background is reset to black_bg_tras, clearing any highlight
        // set by toggleSelection.
        if (this.selectionMode) {
            holder.unselectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unselectIcon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
        }
    }

    /**
     * Flips membership of mediaList[i] in the shared selectedMedia and repaints this holder
     * directly, then syncs the activity's toolbar. The select-all item shows ic_select only when
     * the selected count equals mediaList's size. For example, with 3 entries and 2 selected,
     * selecting the third sets ic_select, while deselecting the only selected entry leaves
     * selection mode.
     */
    public void toggleSelection(FolderAdapter.FolderViewHolder holder, int i) {
        try {
            // floatingMenu is hidden and photoBtnLayout shown up front; the size-zero check below
            // puts them back if this toggle empties the selection.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Home_Photos_ChildFile_Activity.floatingMenu.setVisibility(View.GONE);
            CV_Home_Photos_ChildFile_Activity.photoBtnLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Photos_ChildFile_Activity.selectedMedia.contains(this.mediaList.get(i))) {
                CV_Home_Photos_ChildFile_Activity.selectedMedia.remove(this.mediaList.get(i));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Home_Photos_ChildFile_Activity.selectedMedia.add(this.mediaList.get(i));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // An empty selection restores the floating menu and rebinds this tile with
            // notifyItemChanged.
            if (CV_Home_Photos_ChildFile_Activity.selectedMedia.size() == 0) {
                CV_Home_Photos_ChildFile_Activity.floatingMenu.setVisibility(View.VISIBLE);
                CV_Home_Photos_ChildFile_Activity.photoBtnLayout.setVisibility(View.GONE);
                notifyItemChanged(i);
                CV_Home_Photos_ChildFile_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // The comparison uses mediaList's full size, so folder entries count toward "all
            // selected".
            if (CV_Home_Photos_ChildFile_Activity.selectedMedia.size() == this.mediaList.size()) {
                CV_Home_Photos_ChildFile_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Photos_ChildFile_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                // Removing the last selection leaves the mode and swaps the toolbar back to sweep
                // and sort. A full rebind then hides every unselect icon.
                if (CV_Home_Photos_ChildFile_Activity.selectedMedia.size() == 0) {
                    this.selectionMode = false;
                    CV_Home_Photos_ChildFile_Activity.selectItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.backItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.deleteItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.unhideItem.setVisible(false);
                    CV_Home_Photos_ChildFile_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.sortNameItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Photos_ChildFile_Activity.sortAdateItem.setVisible(true);
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
