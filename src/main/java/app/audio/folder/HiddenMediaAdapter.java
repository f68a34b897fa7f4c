/*
 * Fills a RecyclerView with one folder's hidden entries: folders, images, videos, audio and
 * documents, mixed with Facebook and AdMob native ad slots. getItemViewType sorts each entry into
 * a row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row
 * and sets its listeners. A tap stores the wanted action in openMode and calls adManager.show;
 * ItemOpenCallback, registered through adManager.load, opens the item in onAdClosed. A long press
 * starts selection mode, and the toggle methods keep the selection and menu state that live as
 * statics on CV_Document_Folder_Activity_2_0. Audio plays in a dialog that owns a MediaPlayer and
 * a Handler-driven seekbar.
 */
package app.audio.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.custom.AdViewBinder;
import ads.custom.InterstitialAds;

import app.ui.adapters.MediaListAdapter;

import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Image_Show_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Document_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Document_Folder_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rows come from items, which holds MMedia entries and ad objects side by side. photoList and
 * videoList are separate index spaces that are handed whole to the image viewer and the video
 * player, so those screens can page through them.
 */
public class HiddenMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two ad types (FACEBOOK_AD and GOOGLE_AD), and any other value, get the shimmer ad
     * container.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == IMAGE_MODE) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.hide_doc_image, viewGroup, false));
        } else if (viewType == VIDEO_MODE) {
            return new VideoViewHolder(this.inflater.inflate(R.layout.hide_doc_video, viewGroup, false));
        } else if (viewType == AUDIO_MODE) {
            return new AudioViewHolder(this.inflater.inflate(R.layout.hide_doc_audio, viewGroup, false));
        } else if (viewType == DOC_MODE) {
            return new DocViewHolder(this.inflater.inflate(R.layout.hide_doc_list, viewGroup, false));
        } else if (viewType == FOLDER) {
            return new FolderViewHolder(this.inflater.inflate(R.layout.single_item_folder_video, viewGroup, false));
        } else {
            // Ad rows inflate through the parent's context rather than the adapter's inflater.
            // AdViewHolder supplies the adContainer and shimmerLayout that onBindViewHolder passes
            // to bindFacebookNative or bindAdMobNative.
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_container_shimmer_50dp, viewGroup, false));
        }
    }

    /**
     * ViewHolder for audio items showing title and length
     */

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;
        TextView titleView;
        TextView lengthView;

        public AudioViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            unselectIcon = v.findViewById(R.id.iv_unselect);
            titleView = v.findViewById(R.id.tv_audio_title);
            lengthView = v.findViewById(R.id.tv_audio_length);
        }

    }

    /**
     * Receives taps on a folder row's more button, with the tapped view and that row's MMedia.
     * Only folder rows wire it up in onBindViewHolder.
     */
    public interface MediaMoreListener {
        void onMediaMore(View view, MMedia mItem);
    }

    /**
     * Unlike the other holders, this one is static, and it shows selection through
     * selectedLayout's background rather than through itemView's background.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView selectedIcon;
        ImageView unselectIcon;
        ImageView moreButton;
        TextView titleView,itemCountView;
        LinearLayout selectedLayout;

        public FolderViewHolder(View v) {
            super(v);

            ImageView thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            unselectIcon = v.findViewById(R.id.iv_unselect);
            moreButton = v.findViewById(R.id.more);
            selectedLayout = v.findViewById(R.id.is_selected);
            titleView = v.findViewById(R.id.tv_folder_title);
            itemCountView = v.findViewById(R.id.folder_item_count);
            ConstraintLayout folderCountLayout = v.findViewById(R.id.linear_folder_count);

        }

    }

    /**
     * Adds or removes one folder in the activity's shared selectedItems and repaints the row, then
     * brings the activity's menu in line. The select icon shows ic_select only when the selection
     * size equals totalCount, and emptying the selection ends selection mode. Example with
     * totalCount 3: selecting the third entry sets ic_select, and deselecting it again sets
     * ic_unselect.
     */
    public void toggleFolderSelection(FolderViewHolder holder, int pos) {
        MMedia mMedia = (MMedia) items.get(pos);
        try {
            // The action menu is hidden and the button bar shown up front, so the blocks below
            // only have to undo this when the selection ends up empty.
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.GONE);
            CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.VISIBLE);

            // The entry is looked up again from items at pos, which is the position captured when
            // the row was bound.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(items.get(pos))) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(items.get(pos));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(mMedia);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // Empty selection: the action menu returns, the button bar goes, and this row is
            // rebound.
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.VISIBLE);
                CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.GONE);
                notifyItemChanged(pos);
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Reaching totalCount selected entries marks the menu item as all selected; any other
            // count, including a drop from full, shows the partial icon.
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

                if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                    // Leaving selection mode swaps the select, back, delete and unhide items back
                    // out for the sweep and sort items, reversing what a long press set.
                    // notifyDataSetChanged then rebinds every row so their unselect icons hide.
                    selectionMode = false;
                    CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                    holder.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }

            }
        } catch (Exception exp) {
            // Any exception thrown above is swallowed, and updates made before it stay in place.
            exp.getLocalizedMessage();
        }
    }

    /**
     * Follows the same steps as toggleFolderSelection. The difference is that selection is painted
     * on itemView, with black_bg for off and setting_color for on, instead of on a selectedLayout.
     */
    public void toggleImageSelection(ImageViewHolder holder, int pos) {
        MMedia mMedia = (MMedia) items.get(pos);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.GONE);
            CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.VISIBLE);

            // Membership is decided for the MMedia fetched at pos above. The same object is then
            // added or removed, so the row and selectedItems agree on one instance.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(mMedia);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(mMedia);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.VISIBLE);
                CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.GONE);
                notifyItemChanged(pos);
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                    selectionMode = false;
                    CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();

                }

            }
        } catch (Exception exp) {
            exp.getMessage();
        }

    }

    /**
     * Follows the same steps for a video row, painting itemView with black_bg or setting_color and
     * restoring the normal menu when the last entry is deselected.
     */
    public void toggleVideoSelection(VideoViewHolder holder, int pos) {
        MMedia mMedia = (MMedia) items.get(pos);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.GONE);
            CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.VISIBLE);

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(mMedia);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(mMedia);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.VISIBLE);
                CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.GONE);
                notifyItemChanged(pos);
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                    selectionMode = false;
                    CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();

                }

            }
        } catch (Exception exp) {
            exp.getMessage();
        }

    }

    /**
     * Registered as adManager's callback in loadInterstitialAd. onAdClosed reads openMode to
     * decide what its position argument indexes and what to open. Example: after an image tap that
     * resolved realPos 2, it starts CV_Image_Show_Activity with pos 2, type 0 and the whole
     * photoList.
     */
    private class ItemOpenCallback implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            Intent mediaActivity = null;
            // The image and folder branches only build the intent and fall through to the shared
            // startActivity at the end; the other branches start or show what they need and return
            // early.
            if (openMode == OPEN_IMAGE) {
                int realPos = position;

                mediaActivity = new Intent(activity, CV_Image_Show_Activity.class);
                mediaActivity.putExtra("pos", realPos);
                mediaActivity.putExtra("type", 0);
                mediaActivity.putExtra("photodata", photoList);


            } else if (openMode == OPEN_VIDEO) {
                // For OPEN_VIDEO the position indexes videoList, not items; the tap handler has
                // already converted the row position by matching stored paths.
                MMedia video = videoList.get(position);

                Intent i = new Intent(activity, CV_VideoPlayer_Activity.class);

                i.putExtra("videoPath", video.getNewPath() + "/" + video.getNewFileName());
                i.putExtra("position", position);
                i.putExtra("videoDataList", videoList);
                activity.startActivity(i);
                return;
            } else if (openMode == OPEN_AUDIO) {
                showAudioPlayerDialog(position);
                return;
            } else if (openMode == OPEN_DOC) {
                // For OPEN_DOC and OPEN_FOLDER the position is the row position in items.
                MMedia item = (MMedia) items.get(position);
                // The .apk test uses the original file name, while the archive test below uses the
                // stored new name. The tap handler has already refused archives by their original
                // name.
                if (item.getOldFileName().endsWith(".apk")) {
                    Toast.makeText(activity, "can't install app", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (item.getNewFileName().endsWith(".zip") || item.getNewFileName().endsWith(".rar")) {
                    Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The stored file is at newPath/newFileName. getUriForFile turns it into a content
                // URI under the authority packageName + ".fileProvider", and it throws
                // IllegalArgumentException when no such provider covers the file's path.
                File file = new File(item.getNewPath() + "/" + item.getNewFileName());

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The read grant lets whichever app the user picks open the content URI without
                // holding file permissions of its own.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                final Uri data = FileProvider.getUriForFile(
                        activity, activity.getApplicationContext().getPackageName() + ".fileProvider", file);
                // A wildcard type lets the chooser list any app that can view the file.
                intent.setDataAndType(data, "*/*");
                Intent chooserIntent = Intent.createChooser(intent, "Select Application");
                activity.startActivity(chooserIntent);
                return;
            } else if (openMode == OPEN_FOLDER) {
                // A folder opens another document screen, keyed by the child folder's encrypted
                // name, with its show name passed along for display.
                MMedia item = (MMedia) items.get(position);

                mediaActivity = new Intent(activity, CV_Document_Activity_2_0.class);
                mediaActivity.putExtra("foldername", item.getChildFolderEncryptName());
                mediaActivity.putExtra("folderShowName", item.getChildFolderShowName());
            } else {
                // openMode starts at 0, which matches no branch, so a callback that arrives before
                // any tap opens nothing.
                return;
            }
            activity.startActivity(mediaActivity);
        }
    }

    /**
     * The lists are kept as the same objects the caller passed, not copies, so the caller's later
     * edits reach the adapter once it is notified. totalCount is the size used for the
     * all-selected icon, and the ad load starts immediately.
     */
    public HiddenMediaAdapter(Activity act, ArrayList<MMedia> mediaList, ArrayList<MMedia> photoList, ArrayList<MMedia> videoList, ArrayList<Object> itemlist, int totalCount, MediaMoreListener listener) {
        activity = act;
        items = itemlist;
        this.totalCount = totalCount;
        this.photoList = photoList;
        this.videoList = videoList;
        inflater = LayoutInflater.from(act);
        moreListener = listener;
        adManager = new InterstitialAds(activity);
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        // The method returns early when adManager is null or its loaded flag is true, so repeated
        // calls do not start another load in that state. The SetAdData constants and false are
        // passed through unchanged.
        if (adManager == null || adManager.loaded) return;
        adManager.load(
                SetAdData.SHOW_INTER_DOC_FOLDER_ACTIVITY,
                SetAdData.KEY_GOOGLE_INTER_DOC_FOLDER_ACTIVITY,
                SetAdData.KEY_FACEBOOK_INTER_DOC_FOLDER_ACTIVITY,
                false,
                new HiddenMediaAdapter.ItemOpenCallback()
        );
    }

    /**
     * ViewHolder for photo items to show photo thumbnail
     */

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;
        TextView folderTitleView;

        public ImageViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            unselectIcon = v.findViewById(R.id.iv_unselect);
            folderTitleView = v.findViewById(R.id.tv_folder_title);
        }
    }

    public class DocViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIcon;
        ImageView unselectIcon;
        TextView titleView;

        public DocViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            unselectIcon = v.findViewById(R.id.iv_unselect);
            titleView = v.findViewById(R.id.tv_doc_title);
        }

    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView lengthView;
        TextView displayNameView;
        TextView sizeView;
        ImageView selectedIcon;
        ImageView unselectIcon;

        public VideoViewHolder(View v) {
            super(v);

            thumbnail = v.findViewById(R.id.itemThumbnail);
            lengthView = v.findViewById(R.id.itemLength);
            displayNameView = v.findViewById(R.id.itemDisplayName);
            sizeView = v.findViewById(R.id.itemSize);
            selectedIcon = v.findViewById(R.id.iv_selected);
            unselectIcon = v.findViewById(R.id.iv_unselect);
        }

    }

    /**
     * Splits millis into whole hours, the minutes left after those hours, and the seconds left
     * after whole minutes, each padded to at least two digits. Example: 3,725,000 ms gives 1 h, 62
     * − 60 = 2 min and 3725 − 3720 = 5 s, so "01:02:05". Hours are not capped, so 100 hours prints
     * "100:00:00".
     */
    public static String formatDuration(long millis) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MMedia mMedia;
        if (getItemViewType(position) == FOLDER) {

            mMedia = (MMedia) items.get(position);

            FolderViewHolder holder1 = (FolderViewHolder) holder;
            holder1.titleView.setText(mMedia.getChildFolderShowName());
            holder1.titleView.setVisibility(View.VISIBLE);


            // A folder's contents sit in a directory named by its encrypted child name under
            // FileUtils.DOCUMENT_FILE. The count covers every entry listFiles returns,
            // subdirectories included.
            File folderEncryptName = new File(FileUtils.DOCUMENT_FILE.getAbsolutePath() + "/" + mMedia.getChildFolderEncryptName());

            File[] listOfFiles = folderEncryptName.listFiles();

            // listFiles returns null when the directory is missing or unreadable. In that case the
            // count shows 0 files.
            if (listOfFiles != null) {
                try {
                    int len = listOfFiles.length;
                    holder1.itemCountView.setText(len + " files");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder1.itemCountView.setText("0 files");
            }
            // In selection mode a tap toggles this folder; otherwise it records OPEN_FOLDER and
            // asks adManager to show, with the row position that ItemOpenCallback later reads from
            // items.
            holder1.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleFolderSelection(holder1, position);
                } else {

                    openMode = OPEN_FOLDER;
                    adManager.show(position);
                }
            });

            holder1.itemView.setOnLongClickListener(v -> {
                // A long press enters selection mode: it shows the selection menu items, hides
                // sweep and sort, and toggles this row. notifyDataSetChanged then rebinds all rows
                // so each shows its unselect icon. Returning true consumes the press, so no tap
                // follows it.
                selectionMode = true;
                CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(false);
                toggleFolderSelection(holder1, position);
                notifyDataSetChanged();
                return true;
            });

            // Selection colour is set first, then the selectionMode block below overwrites the
            // background with black_bg_tras outside selection mode. A row can therefore only look
            // selected while selection mode is on.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                holder1.selectedIcon.setVisibility(View.VISIBLE);
                holder1.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                holder1.selectedIcon.setVisibility(View.GONE);
                holder1.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }

            if (selectionMode) {
                holder1.unselectIcon.setVisibility(View.VISIBLE);

            } else {
                holder1.unselectIcon.setVisibility(View.GONE);
                holder1.selectedLayout.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));

            }

            // The more button hands moreListener the MMedia captured at bind time, not a fresh
            // lookup.
            holder1.moreButton.setOnClickListener(view -> {
                moreListener.onMediaMore(view, mMedia);
            });


        } else if (getItemViewType(position) == IMAGE_MODE) {
            mMedia = (MMedia) items.get(position);

            final ImageViewHolder holder1 = (ImageViewHolder) holder;

            // Glide decodes the stored file by path, centre-crops it to the thumbnail and rounds
            // its corners with a 7 px radius.
            Glide.with(activity)
                    .load(mMedia.getNewPath() + "/" + mMedia.getNewFileName())
                    .transform(new CenterCrop(),
                            new RoundedCorners(7))
                    .into(((ImageViewHolder) holder).thumbnail);

            holder1.folderTitleView.setVisibility(View.VISIBLE);
            holder1.folderTitleView.setText(mMedia.getOldFileName());
            // Selecting the TextView is what lets a marquee scroll, if the layout sets one; the
            // video, audio and doc titles do the same.
            holder1.folderTitleView.setSelected(true);


            // Outside selection mode, the row position is turned into an index in photoList by
            // comparing full stored paths. The loop has no break, so with duplicate paths the last
            // match wins. With no match realPos stays 0, and pos 0 is what the viewer receives.
            holder1.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleImageSelection((ImageViewHolder) holder, position);

                } else {
                    openMode = OPEN_IMAGE;
                    final String PATH = mMedia.getNewPath() + "/" + mMedia.getNewFileName();
                    int realPos = 0;
                    for (int i = 0; i < photoList.size(); i++) {
                        MMedia bar = (MMedia) photoList.get(i);
                        if ((bar.getNewPath() + "/" + bar.getNewFileName()).equals(PATH)) {
                            realPos = i;
                        }
                    }
                    adManager.show(realPos);
                    return;
                }

            });
            holder1.itemView.setOnLongClickListener(v -> {
                // Unlike the other row types, an image row paints its selected colour before
                // toggling. The toggle then repaints it by the resulting state.
                selectionMode = true;
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

                CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(false);
                toggleImageSelection((ImageViewHolder) holder, position);
                notifyDataSetChanged();
                return true;
            });

            // As with folders, the selected colour set here is replaced by black_bg whenever
            // selection mode is off.
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                holder1.selectedIcon.setVisibility(View.VISIBLE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            } else {
                holder1.selectedIcon.setVisibility(View.GONE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }

            if (selectionMode) {
                holder1.unselectIcon.setVisibility(View.VISIBLE);

            } else {
                holder1.unselectIcon.setVisibility(View.GONE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }

        } else if (getItemViewType(position) == VIDEO_MODE) {
            // Duration comes from the file's metadata in milliseconds. A missing key hands null to
            // parseInt, which throws. Any failure leaves duration at 0, and 0 prints as "00:00:00"
            // below.
            mMedia = (MMedia) items.get(position);

            int duration = 0;
            final File videoFile = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName());
            try {
                Uri ur = Uri.parse(mMedia.getNewPath() + "/" + mMedia.getNewFileName());

                MediaMetadataRetriever mr = new MediaMetadataRetriever();
                try {
                    mr.setDataSource(activity, ur);
                    duration = Integer.parseInt(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    // Releasing in finally frees the retriever even when setDataSource or the
                    // parse throws.
                    mr.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Glide is given the video's path and draws a frame from it as the thumbnail, cropped
            // and rounded like the images.
            Glide.with(activity)
                    .load(mMedia.getNewPath() + "/" + mMedia.getNewFileName())
                    .transform(new CenterCrop(),
                            new RoundedCorners(7))
                    .into(((VideoViewHolder) holder).thumbnail);
            final VideoViewHolder holder1 = (VideoViewHolder) holder;
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                holder1.selectedIcon.setVisibility(View.VISIBLE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                holder1.selectedIcon.setVisibility(View.GONE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }
            holder1.displayNameView.setText(mMedia.getOldFileName());
            holder1.displayNameView.setSelected(true);
            // File.length() returns 0 for a file that no longer exists, so such a row shows the
            // size formatted from 0.
            holder1.sizeView.setText(MediaUtils.formatFileSize(videoFile.length()));
            holder1.itemView.setOnClickListener(v -> {

                // Outside selection mode, a video tap maps the row position to a videoList index
                // by path and stops at the first match; without a match realPos stays 0.
                if (selectionMode) {
                    toggleVideoSelection((VideoViewHolder) holder, position);
                } else {

                    openMode = OPEN_VIDEO;
                    final String PATH = mMedia.getNewPath() + "/" + mMedia.getNewFileName();
                    int realPos = 0;
                    for (int i = 0; i < videoList.size(); i++) {
                        MMedia bar = (MMedia) videoList.get(i);
                        if ((bar.getNewPath() + "/" + bar.getNewFileName()).equals(PATH)) {
                            realPos = i;
                            break;
                        }
                    }
                    adManager.show(realPos);

                    return;
                }

            });


            holder1.itemView.setOnLongClickListener(v -> {
                selectionMode = true;
                CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(false);
                toggleVideoSelection((VideoViewHolder) holder, position);
                notifyDataSetChanged();
                return true;
            });

            if (selectionMode) {
                holder1.unselectIcon.setVisibility(View.VISIBLE);

            } else {
                holder1.unselectIcon.setVisibility(View.GONE);
                holder1.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }

            // A zero duration means it could not be read. Other values go through
            // MediaListAdapter.formatHoursMinutesSeconds, while audio rows use formatDuration from
            // this class.
            if (duration == 0) {

                holder1.lengthView.setText("00:00:00");
            } else {
                holder1.lengthView.setText(MediaListAdapter.
                        formatHoursMinutesSeconds(duration));
            }
        } else if (getItemViewType(position) == AUDIO_MODE) {
            // Cover art is the file's embedded picture. If reading throws, the bundled color_music
            // drawable is decoded instead; if the file simply has no embedded picture, b stays
            // null.
            mMedia = (MMedia) items.get(position);

            Bitmap b = null;

            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(mMedia.getNewPath() + "/" + mMedia.getNewFileName());

                byte[] data = mmr.getEmbeddedPicture();
                mmr.release();
                if (data != null) {
                    b = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.color_music);
            }
            // Read the same way as for video; a failure leaves 0, which formatDuration prints as
            // "00:00:00".
            int duration = 0;
            try {
                Uri ur = Uri.parse(mMedia.getNewPath() + "/" + mMedia.getNewFileName());

                MediaMetadataRetriever mr = new MediaMetadataRetriever();
                try {
                    mr.setDataSource(activity, ur);
                    duration = Integer.parseInt(mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    mr.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // asBitmap lets Glide take the decoded Bitmap as its model and apply the same crop and
            // rounding; color_music is the placeholder shown until it is ready.
            Glide.with(activity).asBitmap()
                    .load(b)
                    .transform(new CenterCrop(),
                            new RoundedCorners(7))
                    .placeholder(R.drawable.color_music)
                    .into(((AudioViewHolder) holder).thumbnail);

            final AudioViewHolder holder1 = (AudioViewHolder) holder;
            holder1.titleView.setText(mMedia.getOldFileName());
            holder1.titleView.setSelected(true);
            holder1.lengthView.setText(formatDuration(duration));
            // An audio tap passes the row position itself, since showAudioPlayerDialog reads its
            // item from items.
            holder.itemView.setOnClickListener(v -> {

                if (selectionMode) {
                    toggleAudioSelection((AudioViewHolder) holder, position);
                } else {
                    openMode = OPEN_AUDIO;
                    adManager.show(position);
                }

            });

            holder.itemView.setOnLongClickListener(v -> {
                selectionMode = true;
                CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(false);
                toggleAudioSelection((AudioViewHolder) holder, position);
                notifyDataSetChanged();
                return true;
            });

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                holder1.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            } else {
                holder1.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }

            if (selectionMode) {
                holder1.unselectIcon.setVisibility(View.VISIBLE);

            } else {
                holder1.unselectIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

            }

        } else if (getItemViewType(position) == DOC_MODE) {
            mMedia = (MMedia) items.get(position);

            final DocViewHolder holder1 = (DocViewHolder) holder;
            // The icon is chosen by the original name's suffix with a case-sensitive endsWith, and
            // the first match wins. So "REPORT.PDF" and plain .txt files both get
            // icon_file_unknown, and .ppt and .pptx share one icon.
            if (mMedia.getOldFileName().endsWith(".pdf")) {
                Glide.with(activity).load(R.drawable.icon_file_pdf).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".docx")) {
                Glide.with(activity).load(R.drawable.icon_file_doc).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".xlsx")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".ppt")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".pptx")) {
                Glide.with(activity).load(R.drawable.icon_file_ppt).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".zip")) {
                Glide.with(activity).load(R.drawable.ic_zip).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".rar")) {
                Glide.with(activity).load(R.drawable.ic_rar).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".html")) {
                Glide.with(activity).load(R.drawable.ic_html).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".css")) {
                Glide.with(activity).load(R.drawable.ic_css).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            } else if (mMedia.getOldFileName().endsWith(".xml")) {
                Glide.with(activity).load(R.drawable.ic_xml).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);
            } else if (mMedia.getOldFileName().endsWith(".apk")) {
                Glide.with(activity).load(R.drawable.ic_apk).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);
            } else if (mMedia.getOldFileName().endsWith(".txt")) {
                Glide.with(activity).load(R.drawable.icon_file_unknown).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);
            } else if (mMedia.getOldFileName().endsWith(".xls")) {
                Glide.with(activity).load(R.drawable.icon_file_xls).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);
            } else {
                Glide.with(activity).load(R.drawable.icon_file_unknown).transform(new RoundedCorners(7))
                        .into(holder1.thumbnail);

            }
            // Archives are refused by original name before adManager.show is called, so only the
            // toast appears for them.
            holder.itemView.setOnClickListener(v -> {
                if (selectionMode) {
                    toggleDocSelection((DocViewHolder) holder, position);
                } else {
                    openMode = OPEN_DOC;
                    if (mMedia.getOldFileName().endsWith(".zip") || mMedia.getOldFileName().endsWith(".rar")) {
                        Toast.makeText(activity, "Can't open this file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    adManager.show(position);
                }

            });

            holder.itemView.setOnLongClickListener(v -> {
                selectionMode = true;
                CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(true);
                CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(false);
                CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(false);
                toggleDocSelection((DocViewHolder) holder, position);
                notifyDataSetChanged();
                return true;
            });
            holder1.titleView.setText(mMedia.getOldFileName());
            holder1.titleView.setSelected(true);
            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                holder1.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));

            } else {
                holder1.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            }
            if (selectionMode) {
                holder1.unselectIcon.setVisibility(View.VISIBLE);

            } else {
                holder1.unselectIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));


            }
        } else {

            // Ad rows are bound only when MediaUtils reports an active network. Offline, the
            // shimmer is hidden and the container is left as it was inflated.
            if (getItemViewType(position) == FACEBOOK_AD) {
                if (MediaUtils.hasActiveNetwork(activity)) {
                    bindFacebookNative(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);
                } else {
                    ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
                }

            } else if (getItemViewType(position) == GOOGLE_AD) {
                if (MediaUtils.hasActiveNetwork(activity)) {
                    bindAdMobNative(activity, ((AdViewHolder) holder).adContainer, ((AdViewHolder) holder).shimmerLayout, position, items);
                } else {
                    ((AdViewHolder) holder).shimmerLayout.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Folders are checked first. Next, DOCUMENT_CONTENT files are typed by their original name.
     * Any other MMedia is typed by name again, with .flv also counted as video, and everything
     * left is a document. Non-MMedia entries are ads: a Facebook NativeAd gets FACEBOOK_AD, and
     * anything else (an AdMob NativeAd or an AdLoader.Builder) gets GOOGLE_AD.
     */
    @Override
    public int getItemViewType(int pos) {
        if (items.get(pos) instanceof MMedia) {
            MMedia mMedia = (MMedia) items.get(pos);

            if (mMedia.getIsDirectory() == MMedia.DIR_FOLDER) {
                return FOLDER;
            } else if (mMedia.getIsDirectory() == MMedia.DIR_FILE &&
                    mMedia.getContentType() == MMedia.DOCUMENT_CONTENT &&
                    MediaUtils.isImageFile(mMedia.getOldFileName())) {
                return IMAGE_MODE;
            } else if (mMedia.getIsDirectory() == MMedia.DIR_FILE &&
                    mMedia.getContentType() == MMedia.DOCUMENT_CONTENT &&
                    MediaUtils.isVideoFile(mMedia.getOldFileName())) {
                return VIDEO_MODE;
            } else if (mMedia.getIsDirectory() == MMedia.DIR_FILE &&
                    mMedia.getContentType() == MMedia.DOCUMENT_CONTENT &&
                    MediaUtils.isAudioFile(mMedia.getOldFileName())) {
                return AUDIO_MODE;
            }

            File file = new File(mMedia.getNewPath() + "/" + mMedia.getNewFileName());
            if (MediaUtils.isImageFile(mMedia.getOldFileName())) {
                return IMAGE_MODE;
            }
            else if (MediaUtils.isVideoFile(mMedia.getOldFileName())
                    || mMedia.getOldFileName().endsWith(".flv")) {
                return VIDEO_MODE;
            }
            else if (MediaUtils.isAudioFile(mMedia.getOldFileName())) {
                return AUDIO_MODE;
            } else if (!MediaUtils.isApplicationFile(mMedia.getOldFileName()) && mMedia.getOldFileName().endsWith(".txt")) {
                return DOC_MODE;
            } else {
                return DOC_MODE;
            }

        } else if (items.get(pos) instanceof com.facebook.ads.NativeAd) {
            return FACEBOOK_AD;
        }
        return GOOGLE_AD;
    }

    /**
     * The count includes ad slots, since they sit in items alongside the media entries.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A mixed list: MMedia entries plus com.facebook.ads.NativeAd, AdMob NativeAd or
     * AdLoader.Builder objects in ad slots. bindAdMobNative replaces a Builder with its loaded
     * NativeAd at the same index.
     */
    ArrayList<Object> items;
    /**
     * The index space for OPEN_IMAGE: the viewer receives this list together with an index into
     * it.
     */
    ArrayList<MMedia> photoList;
    /**
     * The index space for OPEN_VIDEO: the player receives this list, its index and the chosen
     * video's path.
     */
    ArrayList<MMedia> videoList;
    LayoutInflater inflater;
    Activity activity;
    /**
     * The selection size at which the select menu item shows ic_select instead of ic_unselect.
     */
    int totalCount;
    /**
     * True from a long press until a toggle empties the selection. Every bind reads it to show or
     * hide the unselect icons, so a change only reaches visible rows after notifyDataSetChanged.
     */
    public boolean selectionMode = false;
    /**
     * The view-type codes must stay distinct, because onCreateViewHolder and onBindViewHolder
     * compare against them in turn; any unmatched code gets an ad holder.
     */
    private static final int FOLDER = 1;
    public static final int IMAGE_MODE = 4;
    public static final int VIDEO_MODE = 5;
    public static final int DOC_MODE = 7;
    public static final int AUDIO_MODE = 6;
    private static final int FACEBOOK_AD = 2;
    private static final int GOOGLE_AD = 3;

    // what to open once the interstitial ad is closed
    private static final int OPEN_IMAGE = 1;
    private static final int OPEN_VIDEO = 2;
    private static final int OPEN_AUDIO = 3;
    private static final int OPEN_DOC = 4;
    private static final int OPEN_FOLDER = 5;

    /**
     * The seekbar updater of the most recent audio dialog. Close, cancel and dismiss remove
     * whatever this field holds from their Handler.
     */
    Runnable progressTask = null;
    /**
     * Set just before show and read by ItemOpenCallback. There is a single field, so
     * only the latest request counts.
     */
    private int openMode;
    /**
     * Called only from folder rows' more buttons.
     */
    public MediaMoreListener moreListener;
    /**
     * Created in the constructor, with ItemOpenCallback registered through load; every
     * non-selection tap goes through its show method.
     */
    InterstitialAds adManager;


    /**
     * Same toggle for an audio row. The shared selectedItems, menu items and selectionMode change
     * exactly as in the other toggles, so a maintainer changing one should change all five.
     */
    public void toggleAudioSelection(AudioViewHolder holder, int pos) {
        MMedia mMedia = (MMedia) items.get(pos);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.GONE);
            CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.VISIBLE);

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(mMedia);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(mMedia);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }


            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.VISIBLE);
                CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.GONE);
                notifyItemChanged(pos);
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                    selectionMode = false;
                    CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();

                }

            }
        } catch (Exception exp) {
            exp.getMessage();
        }

    }

    /**
     * Same toggle for a document row, painting itemView with black_bg or setting_color and
     * restoring the normal menu when nothing is left selected.
     */
    public void toggleDocSelection(DocViewHolder holder, int pos) {
        MMedia mMedia = (MMedia) items.get(pos);

        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.GONE);
            CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.VISIBLE);

            if (CV_Document_Folder_Activity_2_0.selectedItems.contains(mMedia)) {
                CV_Document_Folder_Activity_2_0.selectedItems.remove(mMedia);
                holder.selectedIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Document_Folder_Activity_2_0.selectedItems.add(mMedia);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                CV_Document_Folder_Activity_2_0.docActionsMenu.setVisibility(View.VISIBLE);
                CV_Document_Folder_Activity_2_0.docButtonBar.setVisibility(View.GONE);
                notifyItemChanged(pos);
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            if (CV_Document_Folder_Activity_2_0.selectedItems.size() == totalCount) {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Document_Folder_Activity_2_0.selectMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Document_Folder_Activity_2_0.selectedItems.size() == 0) {
                    selectionMode = false;
                    CV_Document_Folder_Activity_2_0.selectMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.backMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.unhideMenuItem.setVisible(false);
                    CV_Document_Folder_Activity_2_0.deleteSweepMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortNameMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortSizeMenuItem.setVisible(true);
                    CV_Document_Folder_Activity_2_0.sortDateMenuItem.setVisible(true);
                    holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                    notifyDataSetChanged();

                }

            }
        } catch (Exception exp) {
            exp.getMessage();
        }
    }

    /**
     * The MediaPlayer of the most recent audio dialog. Each showAudioPlayerDialog replaces it, and
     * the dialog's handlers act on whatever this field holds when they run.
     */
    public MediaPlayer player;

    /**
     * Plays the entry at position in items inside a dialog with a title, play/pause button, close
     * button and seekbar. Example: if updateScreenWidth returns 1080, the dialog is (int)(0.95 ×
     * 1080) = 1026 px wide and as tall as its content.
     */
    public void showAudioPlayerDialog(int position) {
        // new Handler() binds to the calling thread's Looper, so the seekbar ticks posted through
        // it run on that thread.
        Handler mHandler = new Handler();
        final MMedia item = (MMedia) items.get(position);
        final Dialog bottomSheetDialog = new Dialog(activity);
        bottomSheetDialog.setContentView(R.layout.custom_song_play_dialog);
        bottomSheetDialog.getWindow().setLayout((int) (.95 * MediaUtils
                .updateScreenWidth(activity)), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView songtitle = bottomSheetDialog.findViewById(R.id.song_title_name);
        ImageView playPauseButton = bottomSheetDialog.findViewById(R.id.play_pause_btn);
        ImageView closeDialog = bottomSheetDialog.findViewById(R.id.close_dialog);
        SeekBar sonReadtime = bottomSheetDialog.findViewById(R.id.song_duration);
        player = new MediaPlayer();
        songtitle.setText(item.getOldFileName());

        // Playback starts only if the stored file exists. prepare() blocks until ready, and an
        // IOException leaves the player unstarted, so the button then shows play.
        if (new File(item.getNewPath() + "/" +
                item.getNewFileName()).exists()) {
            try {
                player.setDataSource(item.getNewPath() + "/" +
                        item.getNewFileName());
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returning false from an OnErrorListener tells MediaPlayer the error was not handled, so
        // it goes on to call any OnCompletionListener.
        player.setOnErrorListener((mediaPlayer, i, i1) -> {
            onAudioError(mediaPlayer, i, i1);
            return false;
        });
        playPauseButton.setImageResource(player.isPlaying() ?
                R.drawable.ic_baseline_pause_24
                : R.drawable.ic_baseline_play_arrow_24);
        // Each tick copies the player's position and duration, both in milliseconds, to the
        // seekbar, then reposts itself one second later until removeCallbacks stops it.
        progressTask = new Runnable() {

            @Override
            public void run() {
                try {
                    if (player != null) {
                        int mCurrentPosition = player.getCurrentPosition();
                        sonReadtime.setProgress(mCurrentPosition);
                        sonReadtime.setMax(player.getDuration());
                    }

                    mHandler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }


            }
        };
        // Runs the first update immediately; later updates come through mHandler. An unprepared
        // player gets no ticks, since it has no duration to read.
        if (player.isPlaying()) {
            activity.runOnUiThread(progressTask);
        }

        closeDialog.setOnClickListener(v -> {
            onPlayerCloseClick(mHandler, bottomSheetDialog, v);

        });
        playPauseButton.setOnClickListener(v -> {
            togglePlayPause(playPauseButton, v);
        });


        // Dragging pauses playback; releasing seeks to the chosen millisecond and calls start, so
        // a drag that began while paused still ends with playback running.
        sonReadtime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                sonReadtime.setProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                player.pause();
                playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar.getProgress());
                player.start();
                playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
            }
        });

        // Cancelling with back or an outside touch runs onPlayerCancel. Dialog then dismisses
        // itself, so onPlayerDismiss runs after it.
        bottomSheetDialog.setOnCancelListener(dialog -> {
            onPlayerCancel(mHandler, dialog);
        });

        bottomSheetDialog.setOnDismissListener(dialog -> {
            onPlayerDismiss(mHandler, dialog);
        });
        // A finishing activity does not get the dialog shown, so the dismiss cleanup runs directly
        // to stop the tick and free the player.
        if (!activity.isFinishing()) {
            bottomSheetDialog.show();
        } else {
            onPlayerDismiss(mHandler, bottomSheetDialog);
        }

    }

    /**
     * This only shows a toast. Its return value is dropped by the listener lambda, which returns
     * its own false.
     */
    private boolean onAudioError(MediaPlayer mediaPlayer, int i, int i1) {
        Toast.makeText(activity, "Audio not supported", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Stops the tick, stops and releases the player, then dismisses the dialog. dismiss fires the
     * dismiss listener, so onPlayerDismiss runs afterwards on the already released player, inside
     * its own try.
     */
    private void onPlayerCloseClick(Handler mHandler, Dialog bottomSheetDialog, View v) {
        try {
            mHandler.removeCallbacks(progressTask);

            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Flips between pause and start and sets the icon to the action the next tap will perform.
     */
    private void togglePlayPause(ImageView playPauseButton, View v) {
        if (player.isPlaying()) {
            player.pause();
            playPauseButton.setImageResource(R.drawable.ic_baseline_play_arrow_24);
        } else {
            player.start();
            playPauseButton.setImageResource(R.drawable.ic_baseline_pause_24);
        }
    }

    /**
     * Stops the tick and the player the same way as the close button, but leaves dismissing to the
     * dialog itself.
     */
    private void onPlayerCancel(Handler mHandler, DialogInterface dialog) {
        try {
            mHandler.removeCallbacks(progressTask);
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Unlike the other two handlers, this stops without checking isPlaying. Any exception from
     * stop or release stays inside the catch, so dismissing the dialog never throws.
     */
    private void onPlayerDismiss(Handler mHandler, DialogInterface dialog) {
        try {
            mHandler.removeCallbacks(progressTask);

            player.stop();
            player.release();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The highest position at which bindFacebookNative has started a load; -1 means no load has
     * started yet.
     */
    int lastAdPosition = -1;

    /**
     * Load Google native ad here
     */

    private void bindAdMobNative(Activity activity, final LinearLayout adLayout, final ShimmerFrameLayout shimmerLayout, final int adViewholder, final List<Object> modelArrayList) {

        // A fresh NativeAdView is inflated on every bind. If the slot already holds a loaded
        // NativeAd it is bound at once; otherwise the slot must hold an AdLoader.Builder, which
        // the cast below requires.
        final NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_google_layout_50_dp, null);

        if (modelArrayList.get(adViewholder) instanceof NativeAd) {
            adLayout.removeAllViews();
            AdViewBinder.bindGoogleAd((NativeAd) modelArrayList.get(adViewholder), adView);
            adLayout.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adLayout.addView(adView);
        } else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adLayout.removeAllViews();
            AdLoader.Builder builder = ((AdLoader.Builder) modelArrayList.get(adViewholder));
            // On success, remove then add at the same index swaps the Builder for the loaded ad
            // without changing the list size, so the next bind of this slot takes the first
            // branch. The ad fills the container captured at bind time.
            AdLoader adLoader = builder.forNativeAd(nativeAd -> {
                modelArrayList.remove(adViewholder);
                modelArrayList.add(adViewholder, nativeAd);
                AdViewBinder.bindGoogleAd((NativeAd) modelArrayList.get(adViewholder), adView);
                shimmerLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }).withAdListener(new AdMobLoadListener(this, shimmerLayout)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Load FacebookNative ad here
     */

    private void bindFacebookNative(Activity activity, final LinearLayout adLayout, final ShimmerFrameLayout shimmerLayout, final int adViewholder, final List<Object> modelArrayList) {

        // Starts a Facebook load only the first time a position beyond lastAdPosition is bound.
        // Binding it again renders the ad if it has loaded; otherwise the container stays empty.
        final com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) modelArrayList.get(adViewholder);

        // A listener is built on every bind, but it is only attached when a new load starts below.
        NativeAdListener nativeAdListener = new HiddenMediaFacebookAdListener(this, shimmerLayout, activity, nativeAd, adLayout);

        // Example: binding positions 5 then 12 loads both and leaves lastAdPosition at 12, and
        // rebinding 5 renders its ad if loaded. A position first bound after a larger one, such as
        // 8 after 12, never starts a load.
        if (lastAdPosition < adViewholder) {
            lastAdPosition = adViewholder;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adLayout.removeAllViews();
        } else {
            adLayout.removeAllViews();
            // While a load is still running the container stays empty;
            // HiddenMediaFacebookAdListener.onAdLoaded fills it.
            if (nativeAd.isAdLoaded()) {
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(activity, nativeAd, adView);
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
