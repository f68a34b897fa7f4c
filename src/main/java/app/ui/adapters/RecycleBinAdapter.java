/*
 * Shows recycle-bin entries in a RecyclerView as either media tiles or folder rows, choosing the
 * row kind from the file extension of the entry's name. Media tiles load their picture with Glide
 * from the recycle-bin folder under the public Pictures directory and, for video extensions, read
 * and format the duration. Taps and long presses drive a selection mode held in the static
 * inSelectionMode flag together with the activity's static selectedMedia list and menu items;
 * every toggle updates these and rebinds rows to match. Outside selection mode a media tap goes
 * through the interstitial helper, whose callback opens the viewer activity, while a folder tap
 * goes to the supplied MediaClickListener.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.custom.InterstitialAds;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Recyclebin_Activity;
import belberex.videohider.calculator.Activity.CV_Recyclebin_Show_Activity;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class RecycleBinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every adapter instance shares the mode and it outlives this one; long presses set
     * it, and a toggle that empties selectedMedia clears it.
     */
    public static boolean inSelectionMode;
    public RecycleBinAdapter.MediaClickListener clickListener;
    /**
     * The two view-type codes: getItemViewType returns one of them and onCreateViewHolder compares
     * against itemViewType to pick the layout, so the two values must differ.
     */
    public int itemViewType = 1;
    public int folderViewType = 0;
    Activity activity;
    ArrayList<Model_Media> mediaList;
    LayoutInflater inflater;
    /**
     * Holds the last duration string read during binding; it is a field rather than a local, so
     * all rows share it.
     */
    String duration = null;
    /**
     * Created and loaded once in the constructor and reused for every tap.
     */
    InterstitialAds adHelper;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up on the
     * next bind or notify call.
     */
    public RecycleBinAdapter(Activity context, ArrayList<Model_Media> medias, RecycleBinAdapter.MediaClickListener clickListener2) {
        activity = context;
        mediaList = medias;
        inflater = LayoutInflater.from(context);
        clickListener = clickListener2;

        adHelper = new InterstitialAds(context);
        // The last argument receives the position passed to show once the interstitial step
        // finishes.
        adHelper.load(SetAdData.SHOW_INTER_RECYCLE_ITEM_VIEW_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_RECYCLE_ITEM_VIEW_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_RECYCLE_ITEM_VIEW_ACTIVITY, true, new ShowItemListener());
    }

    /**
     * The position is the one captured when the row was last bound.
     */
    private void onItemClick(ItemViewHolder holder, int position, View v) {
        if (inSelectionMode) {
            toggleItemSelection(holder, position);
        }else{
            // A plain tap opens nothing directly. The helper calls ShowItemListener.onAdClosed
            // with this position, and that callback starts the viewer.
            adHelper.show(position);
        }
    }

    /**
     * Enters selection mode, toggles the pressed item, then swaps the activity's menu from the
     * sweep action to the select, delete, back and restore actions. The full rebind makes every
     * row show its unselected marker. Returning true consumes the press so no click follows it.
     */
    private boolean onItemLongClick(ItemViewHolder holder, int position, View v) {
        inSelectionMode = true;
        toggleItemSelection(holder, position);
        CV_Home_Recyclebin_Activity.deleteSweepItem.setVisible(false);
        CV_Home_Recyclebin_Activity.selectItem.setVisible(true);
        CV_Home_Recyclebin_Activity.deleteItem.setVisible(true);
        CV_Home_Recyclebin_Activity.backItem.setVisible(true);
        CV_Home_Recyclebin_Activity.restoreItem.setVisible(true);
        notifyDataSetChanged();
        return true;
    }


    /**
     * Splits milliseconds into hours, the minutes left after whole hours, and the seconds left
     * after whole minutes, each padded to two digits. For 3,725,000 ms: hours 1, minutes 62 - 60 =
     * 2, seconds 3725 - 3720 = 5, giving 01:02:05. Hours are not capped, so 360,000,000 ms prints
     * 100:00:00.
     */
    public static String formatDuration(long durationMillis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(durationMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis)));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Returns itemViewType only when the name is non-null and ends with one of the listed image or
     * video extensions; a null name or any other ending gives folderViewType. endsWith is
     * case-sensitive, so a name ending in .JPG becomes a folder row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mediaList.get(position).getName() == null || !mediaList.get(position).getName().endsWith(".jpg") && !mediaList.get(position).getName().endsWith(".png") && !mediaList.get(position).getName().endsWith(".gif") && !mediaList.get(position).getName().endsWith(".webp") && !mediaList.get(position).getName().endsWith(".tiff") && !mediaList.get(position).getName().endsWith(".psd") && !mediaList.get(position).getName().endsWith(".raw") && !mediaList.get(position).getName().endsWith(".bmp") && !mediaList.get(position).getName().endsWith(".heif") && !mediaList.get(position).getName().endsWith(".indd") && !mediaList.get(position).getName().endsWith(".jpeg") && !mediaList.get(position).getName().endsWith(".svg") && !mediaList.get(position).getName().endsWith(".ai") && (mediaList.get(position).getName() == null || !mediaList.get(position).getName().endsWith(".mp4")) && !mediaList.get(position).getName().endsWith(".webm") && !mediaList.get(position).getName().endsWith(".mpg") && !mediaList.get(position).getName().endsWith(".mp2") && !mediaList.get(position).getName().endsWith(".mpeg") && !mediaList.get(position).getName().endsWith(".mpe") && !mediaList.get(position).getName().endsWith(".mpv") && !mediaList.get(position).getName().endsWith(".ogg") && !mediaList.get(position).getName().endsWith(".m4p") && !mediaList.get(position).getName().endsWith(".mxf") && !mediaList.get(position).getName().endsWith(".avi") && !mediaList.get(position).getName().endsWith(".wmv") && !mediaList.get(position).getName().endsWith(".flv") && !mediaList.get(position).getName().endsWith(".mov") && !mediaList.get(position).getName().endsWith(".qt") && !mediaList.get(position).getName().endsWith(".swf") && !mediaList.get(position).getName().endsWith(".avchd") && !mediaList.get(position).getName().endsWith(".3gp") && !mediaList.get(position).getName().endsWith(".vob") && !mediaList.get(position).getName().endsWith(".hdv") && !mediaList.get(position).getName().endsWith(".mkv") && !mediaList.get(position).getName().endsWith(".m2ts") && !mediaList.get(position).getName().endsWith(".m4v") && !mediaList.get(position).getName().endsWith(".mts")) {
            return folderViewType;
        }
        return itemViewType;
    }

    @SneakyThrows
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows are only produced for names that passed the extension check, so the name is
        // non-null here and the later endsWith chains, which guard only their first test, never
        // see null.
        if (getItemViewType(position) == itemViewType) {
            FileInputStream inputStream = null;
            RecycleBinAdapter.ItemViewHolder holder2 = (RecycleBinAdapter.ItemViewHolder) holder;
            int spacing = this.activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Sets the tile height to a third of the screen width after taking off one spacing;
            // with a 1080-pixel width and 24-pixel spacing the height is (1080 - 24) / 3 = 352.
            holder2.thumbnail.getLayoutParams().height = (displayMetrics.widthPixels - spacing) / 3;
            // The path is the public Pictures directory plus the recycle-bin subfolder plus the
            // entry name; the duration code below rebuilds the same path.
            Glide.with(this.activity).load(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + this.mediaList.get(position).getName()).into(holder2.thumbnail);
            // Only video extensions read a duration; image tiles go straight to the selection
            // markers.
            if ((this.mediaList.get(position).getName() != null && this.mediaList.get(position).getName().endsWith(".mp4")) || this.mediaList.get(position).getName().endsWith(".webm") || this.mediaList.get(position).getName().endsWith(".mpg") || this.mediaList.get(position).getName().endsWith(".mp2") || this.mediaList.get(position).getName().endsWith(".mpeg") || this.mediaList.get(position).getName().endsWith(".mpe") || this.mediaList.get(position).getName().endsWith(".mpv") || this.mediaList.get(position).getName().endsWith(".ogg") || this.mediaList.get(position).getName().endsWith(".m4p") || this.mediaList.get(position).getName().endsWith(".mxf") || this.mediaList.get(position).getName().endsWith(".avi") || this.mediaList.get(position).getName().endsWith(".wmv") || this.mediaList.get(position).getName().endsWith(".flv") || this.mediaList.get(position).getName().endsWith(".mov") || this.mediaList.get(position).getName().endsWith(".qt") || this.mediaList.get(position).getName().endsWith(".swf") || this.mediaList.get(position).getName().endsWith(".avchd") || this.mediaList.get(position).getName().endsWith(".3gp") || this.mediaList.get(position).getName().endsWith(".vob") || this.mediaList.get(position).getName().endsWith(".hdv") || this.mediaList.get(position).getName().endsWith(".mkv") || this.mediaList.get(position).getName().endsWith(".m2ts") || this.mediaList.get(position).getName().endsWith(".m4v") || this.mediaList.get(position).getName().endsWith(".mts")) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                    sb.append("/.Calculator Lock/Recyclebin/");
                    sb.append(this.mediaList.get(position).getName());
                    // If the file can't be opened the stream stays null, and the getFD call below
                    // then throws a NullPointerException inside the try, which lands in the
                    // RuntimeException branch.
                    inputStream = new FileInputStream(sb.toString());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // Metadata is read through the open file descriptor; extractMetadata returns
                    // the duration as a string of milliseconds, or null when it is absent.
                    mediaMetadataRetriever.setDataSource(inputStream.getFD());
                    this.duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IOException e4) {
                    e4.printStackTrace();
                } catch (RuntimeException e5) {
                    e5.printStackTrace();
                } catch (Throwable th) {
                    mediaMetadataRetriever.release();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e7) {
                            e7.printStackTrace();
                        }
                    }
                    throw th;
                }
                // The three handled exceptions fall through to here, so the retriever is released
                // and the stream closed both on success and on a handled failure.
                mediaMetadataRetriever.release();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                    }
                }
                String str = this.duration;
                // Only a non-null duration is formatted; text that isn't a whole number would make
                // parseLong throw.
                if (str != null) {
                    holder2.durationView.setText(formatDuration(Long.parseLong(str)));
                }
            }
            // Membership uses the contains method of the activity's shared selectedMedia list, so
            // it depends on how Model_Media defines equals.
            if (CV_Home_Recyclebin_Activity.selectedMedia.contains(this.mediaList.get(position))) {
                holder2.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder2.selectedIcon.setVisibility(View.GONE);
            }
            // Outside selection mode both markers are hidden, even for items still in
            // selectedMedia.
            if (inSelectionMode) {
                holder2.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder2.unselectedIcon.setVisibility(View.GONE);
                holder2.selectedIcon.setVisibility(View.GONE);
            }
            // The listeners are set on every bind because they capture this bind's position, and a
            // recycled holder needs that new position.
            holder2.itemView.setOnClickListener(v -> {
                onItemClick(holder2, position, v);
            });
            holder2.itemView.setOnLongClickListener(v -> {
                return onItemLongClick(holder2, position, v);
            });

            // Images hide the duration text and videos show it. Item rows only arise from these
            // two extension lists, so exactly one branch runs, and it resets visibility that a
            // recycled holder may carry.
            if ((this.mediaList.get(position).getName() != null && this.mediaList.get(position).getName().endsWith(".jpg")) || this.mediaList.get(position).getName().endsWith(".png") || this.mediaList.get(position).getName().endsWith(".gif") || this.mediaList.get(position).getName().endsWith(".webp") || this.mediaList.get(position).getName().endsWith(".tiff") || this.mediaList.get(position).getName().endsWith(".psd") || this.mediaList.get(position).getName().endsWith(".raw") || this.mediaList.get(position).getName().endsWith(".bmp") || this.mediaList.get(position).getName().endsWith(".heif") || this.mediaList.get(position).getName().endsWith(".indd") || this.mediaList.get(position).getName().endsWith(".jpeg") || this.mediaList.get(position).getName().endsWith(".svg") || this.mediaList.get(position).getName().endsWith(".ai")) {
                holder2.durationView.setVisibility(View.GONE);
            } else if ((this.mediaList.get(position).getName() != null && this.mediaList.get(position).getName().endsWith(".mp4")) || this.mediaList.get(position).getName().endsWith(".webm") || this.mediaList.get(position).getName().endsWith(".mpg") || this.mediaList.get(position).getName().endsWith(".mp2") || this.mediaList.get(position).getName().endsWith(".mpeg") || this.mediaList.get(position).getName().endsWith(".mpe") || this.mediaList.get(position).getName().endsWith(".mpv") || this.mediaList.get(position).getName().endsWith(".ogg") || this.mediaList.get(position).getName().endsWith(".m4p") || this.mediaList.get(position).getName().endsWith(".mxf") || this.mediaList.get(position).getName().endsWith(".avi") || this.mediaList.get(position).getName().endsWith(".wmv") || this.mediaList.get(position).getName().endsWith(".flv") || this.mediaList.get(position).getName().endsWith(".mov") || this.mediaList.get(position).getName().endsWith(".qt") || this.mediaList.get(position).getName().endsWith(".swf") || this.mediaList.get(position).getName().endsWith(".avchd") || this.mediaList.get(position).getName().endsWith(".3gp") || this.mediaList.get(position).getName().endsWith(".vob") || this.mediaList.get(position).getName().endsWith(".hdv") || this.mediaList.get(position).getName().endsWith(".mkv") || this.mediaList.get(position).getName().endsWith(".m2ts") || this.mediaList.get(position).getName().endsWith(".m4v") || this.mediaList.get(position).getName().endsWith(".mts")) {
                holder2.durationView.setVisibility(View.VISIBLE);
            }
        } else {
            // Folder rows show the entry's folder value rather than its name.
            RecycleBinAdapter.FolderViewHolder holder3 = (RecycleBinAdapter.FolderViewHolder) holder;
            Log.e("TAG", "onBindViewHolder: " + this.mediaList.get(position).getName());
            holder3.folderNameView.setText(this.mediaList.get(position).getFolder());
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (RecycleBinAdapter.inSelectionMode) {
                        RecycleBinAdapter.this.toggleFolderSelection(holder3, position);
                        return;
                    }
                    RecycleBinAdapter folderAdapter = RecycleBinAdapter.this;
                    // Outside selection mode, the entry's path and position go to the listener
                    // supplied to the constructor.
                    folderAdapter.clickListener.onMediaClick(v, RecycleBinAdapter.this.mediaList.get(position).getPath(), position);
                }
            });
            if (CV_Home_Recyclebin_Activity.selectedMedia.contains(this.mediaList.get(position))) {
                holder3.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder3.selectedIcon.setVisibility(View.GONE);
            }
            if (inSelectionMode) {
                holder3.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder3.unselectedIcon.setVisibility(View.GONE);
            }
            // Mirrors onItemLongClick, but toggles through the folder variant.
            holder3.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    RecycleBinAdapter.inSelectionMode = true;
                    RecycleBinAdapter.this.toggleFolderSelection(holder3, position);
                    CV_Home_Recyclebin_Activity.deleteSweepItem.setVisible(false);
                    CV_Home_Recyclebin_Activity.selectItem.setVisible(true);
                    CV_Home_Recyclebin_Activity.deleteItem.setVisible(true);
                    CV_Home_Recyclebin_Activity.backItem.setVisible(true);
                    CV_Home_Recyclebin_Activity.restoreItem.setVisible(true);
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    /**
     * viewType comes from getItemViewType; any value other than itemViewType inflates the folder
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemViewType) {
            return new RecycleBinAdapter.ItemViewHolder(inflater.inflate(R.layout.single_item_recycler, parent, false));
        }
        return new RecycleBinAdapter.FolderViewHolder(inflater.inflate(R.layout.folder_view, parent, false));
    }

    /**
     * Adds the item to the shared selectedMedia list if it is absent, otherwise removes it, and
     * flips the two markers to match. When the list ends up empty, selection mode ends, the sweep
     * menu comes back and all rows rebind. When the list holds as many entries as mediaList, the
     * select icon shows; otherwise the unselect icon shows. Any exception inside is caught and
     * ignored, so the steps after it are skipped.
     */
    public void toggleItemSelection(RecycleBinAdapter.ItemViewHolder holder, int position) {
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // The action button layout is shown first and hidden again below if this toggle
            // emptied the selection.
            CV_Home_Recyclebin_Activity.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Recyclebin_Activity.selectedMedia.contains(mediaList.get(position))) {
                CV_Home_Recyclebin_Activity.selectedMedia.remove(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Home_Recyclebin_Activity.selectedMedia.add(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == 0) {
                notifyItemChanged(position);
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                CV_Home_Recyclebin_Activity.buttonLayout.setVisibility(View.GONE);
            }
            // Compares counts only: with three rows, selecting the third gives 3 == 3 and the
            // select icon.
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == mediaList.size()) {
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Emptying the selection ends selection mode; the full rebind then hides the markers
            // on every row.
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == 0) {
                inSelectionMode = false;
                CV_Home_Recyclebin_Activity.selectItem.setVisible(false);
                CV_Home_Recyclebin_Activity.deleteSweepItem.setVisible(true);
                CV_Home_Recyclebin_Activity.deleteItem.setVisible(false);
                CV_Home_Recyclebin_Activity.backItem.setVisible(false);
                CV_Home_Recyclebin_Activity.restoreItem.setVisible(false);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same steps as toggleItemSelection, applied to a folder row's markers.
     */
    public void toggleFolderSelection(RecycleBinAdapter.FolderViewHolder holder, int position) {
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Home_Recyclebin_Activity.buttonLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Recyclebin_Activity.selectedMedia.contains(mediaList.get(position))) {
                CV_Home_Recyclebin_Activity.selectedMedia.remove(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                CV_Home_Recyclebin_Activity.selectedMedia.add(mediaList.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.GONE);
            }
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == 0) {
                notifyItemChanged(position);
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                CV_Home_Recyclebin_Activity.buttonLayout.setVisibility(View.GONE);
            }
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == mediaList.size()) {
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Recyclebin_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Home_Recyclebin_Activity.selectedMedia.size() == 0) {
                inSelectionMode = false;
                CV_Home_Recyclebin_Activity.selectItem.setVisible(false);
                CV_Home_Recyclebin_Activity.deleteSweepItem.setVisible(true);
                CV_Home_Recyclebin_Activity.deleteItem.setVisible(false);
                CV_Home_Recyclebin_Activity.backItem.setVisible(false);
                CV_Home_Recyclebin_Activity.restoreItem.setVisible(false);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * For folder taps, receives the clicked view, the entry's path and its adapter position.
     */
    public interface MediaClickListener {
        void onMediaClick(View view, String str, int i);
    }

    /**
     * Holds the folder row's label and its two selection markers, looked up once per holder.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderNameView;
        ImageView unselectedIcon;
        ImageView selectedIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderNameView = itemView.findViewById(R.id.folder_name);
            unselectedIcon = itemView.findViewById(R.id.iv_unselected);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Holds the media tile's image, selection markers and duration text, looked up once per holder
     * rather than on every bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectedIcon;
        TextView durationView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselected);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }

    // Opens the clicked item once the interstitial step is done
    private class ShowItemListener implements InterstitialAds.AdCallback {
        /**
         * Starts the viewer with the tapped position and the whole current list as extras, then
         * finishes the host activity.
         */
        @Override
        public void onAdClosed(int position) {
            Intent intent1 = new Intent(activity, CV_Recyclebin_Show_Activity.class);
            intent1.putExtra("pos", position);
            // The ArrayList travels as a Serializable extra, so its elements must be serializable
            // for the activity to start.
            intent1.putExtra("videodata", mediaList);
            activity.startActivity(intent1);
            activity.finish();
        }
    }

}
