/*
 * Shows a RecyclerView list that mixes folders, videos and native ad slots, and drives
 * multi-select on CV_Home_Video_Folder_Activity. getItemViewType classifies each entry of items,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills folder rows, video
 * rows or ad slots. Ads load lazily through the Facebook and Google helper methods. Selection
 * state is split between this adapter's selecting flag and the activity's static selectedMedia
 * collection and menu items. Opening an item goes through the interstitial, whose callback
 * OpenItemHandler.onAdClosed starts the player or the folder screen according to openMode.
 */
package app.ui.adapters;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.custom.AdViewBinder;
import ads.custom.InterstitialAds;
import belberex.videohider.calculator.Activity.Adutils.AdViewHolder;
import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Video_Folder_Activity;
import belberex.videohider.calculator.Activity.CV_Home_Videos_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.CV_VideoPlayer_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * True while multi-select mode is on; taps then toggle selection instead of opening, and bound
     * rows show the unselected marker.
     */
    public boolean selecting = false;
    /**
     * Rows by adapter position: Model_Media for files and folders, com.facebook.ads.NativeAd for
     * Facebook slots, and for Google slots either an AdLoader.Builder or, once loaded, the Google
     * NativeAd that replaces it in place.
     */
    ArrayList<Object> items;
    LayoutInflater inflater;
    public OnItemMenuClickListener itemMenuListener;
    /**
     * Highest position at which a Facebook ad load was started; starting at -1 lets the first
     * Facebook slot at any position load.
     */
    int lastAdPosition = -1;
    /**
     * List handed to the player and indexed by OpenItemHandler when openMode is 0; its indices are
     * not adapter positions, so video taps convert by matching paths.
     */
    ArrayList<Model_Media> videos = new ArrayList<>();
    //插屏广告
    InterstitialAds interstitialAd;
    /**
     * Chooses the list that OpenItemHandler indexes: 0 means videos, 1 means items. It must be set
     * before each show call because the callback reads it later.
     */
    int openMode = 0;//打开模式





    //定义一个带有TextView和ImageView的ViewHolder来展示文件夹
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,selectedIcon,unselectedIcon,moreButton;
        LinearLayout selectionContainer;
        TextView titleText,itemCountText;
        ConstraintLayout countContainer;
        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect);
            moreButton = itemView.findViewById(R.id.more);
            selectionContainer = itemView.findViewById(R.id.is_selected);
            titleText = itemView.findViewById(R.id.tv_folder_title);
            itemCountText = itemView.findViewById(R.id.folder_item_count);
            countContainer = itemView.findViewById(R.id.linear_folder_count);
        }
    }

    //定义一个带有TextView、ImageView和视频时长的ViewHolder来展示视频
    public class VideoViewHolder extends RecyclerView.ViewHolder {
       ImageView thumbnail,selectedIcon,unselectedIcon;
       TextView lengthText,nameText,sizeText;
        LinearLayout selectionContainer;
        public VideoViewHolder(View itemView) {
            super(itemView);
            RelativeLayout videoLayout =itemView.findViewById(R.id.itemVideoView);
            thumbnail = itemView.findViewById(R.id.itemThumbnail1);
            lengthText = itemView.findViewById(R.id.itemLength1);
            nameText = itemView.findViewById(R.id.itemDisplayName1);
            sizeText = itemView.findViewById(R.id.itemSize1);
            selectionContainer = itemView.findViewById(R.id.is_selected);
            selectedIcon = itemView.findViewById(R.id.iv_selected1);
            unselectedIcon = itemView.findViewById(R.id.iv_unselect1);
        }
    }
    /**
     * Keeps the given lists themselves, so later changes to them show in this adapter.
     */
    public MediaListAdapter2(Activity activity, ArrayList<Model_Media> videos_list, ArrayList<Object> items, OnItemMenuClickListener listener) {
        this.activity = activity;
        this. items = items;
        this.inflater = LayoutInflater.from(activity);
        this.itemMenuListener =listener;
        this.videos =videos_list;
        // The interstitial loads right away, with OpenItemHandler registered as the callback that
        // later opens the chosen item.
        interstitialAd = new InterstitialAds(activity);
        //初始化插屏广告
        interstitialAd.load(SetAdData.SHOW_INTER_VIDEO_FOLDER_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_VIDEO_FOLDER_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_VIDEO_FOLDER_ACTIVITY, true,new OpenItemHandler());
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 is a file row, 1 is a directory row, 2 is a Facebook slot, and 3 is anything
        // else, treated as a Google slot whether it holds a builder or a loaded ad.
        if (items.get(position) instanceof Model_Media) {

            Model_Media item = (Model_Media) items.get(position);
            // Checks the file system on every call, and onBindViewHolder calls this several times
            // per bind; a path that does not exist is not a directory, so it gets type 0.
            File file = new File(item.getPath());
            if (file.isDirectory()) {
                return 1;
            }else {
                return 0;
            }

        } else {
            if (items.get(position) instanceof com.facebook.ads.NativeAd) {
                //facebook广告
                return 2;
            } else { //google广告
                return 3;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Types 2 and 3 share one ad layout with a shimmer placeholder, and bind time decides which
       // network fills it.
       if (viewType == 1){
           View itemView = inflater.inflate(R.layout.single_item_folder_video, parent, false);
           return new FolderViewHolder(itemView);
       }if(viewType == 0){
           View itemView = inflater.inflate(R.layout.video_item_layout, parent, false);
           return new MediaListAdapter2.VideoViewHolder(itemView);
       }else {
           //创建广告布局
           return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_shimmer_50dp, parent, false));
       }
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Folder row: child count, title, tap and long-press handlers, selection visuals and the
        // more-button menu.
        if (getItemViewType(position) == 1){
            FolderViewHolder folderViewHolder = (MediaListAdapter2.FolderViewHolder) holder;
            Model_Media item = (Model_Media) items.get(position);
            File file = new File(item.getPath());//文件
            // listFiles returns direct entries only, so the count is not recursive; a folder
            // holding 3 videos and 1 subfolder shows 4.
            File[] files = file.listFiles();
            try {
                // listFiles() 返回 null 时此处抛出异常并在下方捕获
                if (files.length >= 0) {
                    int count = files.length;
                    Glide.with(activity)
                            .load(R.drawable.ic_baseline_folder_24)
                            .into(folderViewHolder.thumbnail);
                    folderViewHolder.itemCountText.setText(Integer.toString(count));
                    folderViewHolder.countContainer.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();//打印异常堆栈
            }
            // Set after the count block, so the title still shows when listing the folder fails.
            folderViewHolder.titleText.setText(((Model_Media) items.get(position)).getName()); //设置文件标题
            folderViewHolder.titleText.setVisibility(View.VISIBLE);
            // The listeners capture this bind's position, so they rely on the adapter rebinding
            // rows whenever entries of items shift.
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a tap only toggles; otherwise the interstitial is shown
                    // with the adapter position.
                    if (selecting){
                        toggleFolderSelection(folderViewHolder, position);
                    }else {
                        // Set before show so the callback reads position as an index into items.
                        openMode = 1;
                        interstitialAd.show(position);

                    }
                }
            });
            // 设置长按监听器
            folderViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press enters selection mode: the activity's menu switches to
                    // selection actions, this row is toggled, and every row is redrawn so all show
                    // the unselected marker.
                    selecting = true;
                    //更新视图
                    CV_Home_Video_Folder_Activity.selectItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.backItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.deleteItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.unhideItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.deleteSweepItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortNameItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortSizeItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortDateItem.setVisible(false);
                    toggleFolderSelection(folderViewHolder, position);
                    notifyDataSetChanged();
                    return true;

                }
            });

            // 根据选中状态更新背景颜色
            if ( CV_Home_Video_Folder_Activity.selectedMedia.contains(items.get(position))) {
                folderViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                folderViewHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                folderViewHolder.selectedIcon.setVisibility(View.GONE);
                folderViewHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // Runs after the selectedMedia check above, so outside selection mode the background
            // is reset to black_bg_tras even for an entry still in selectedMedia; both checks
            // repaint fully because recycled holders keep the previous row's state.
            if (selecting) {
                folderViewHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                folderViewHolder.unselectedIcon.setVisibility(View.GONE);
                folderViewHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            //点击图标后显示菜单事件
            folderViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the folder entry captured at bind time, not a fresh lookup by
                    // position.
                    itemMenuListener.onItemMenuClick(view, item);
                }
            });
        } else if ( getItemViewType(position) == 0) {
            Model_Media item = (Model_Media) items.get(position);
            // Video row: rounded, center-cropped thumbnail from the file path, name, length text,
            // tap handlers, selection visuals and a duration read from the file itself.
            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            //加载缩略图
            Glide.with(activity)
                    .load(item.getPath())
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new RoundedCorners(10))
                    .into(videoHolder.thumbnail);

            //设置视频标题
            videoHolder.nameText.setText(item.getName());
            //设置格式化后的长度
            String formattedSize = MediaUtils.formatDuration(Long.parseLong(item.getLength()));
            // getLength() must parse as a long, otherwise Long.parseLong throws out of
            // onBindViewHolder; the formatted value goes into sizeText.
            videoHolder.sizeText.setText(formattedSize);

            //设置点击和长按事件
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selecting){
                        toggleVideoSelection(videoHolder, position);
                    }else {
                        // Mode 0 makes OpenItemHandler index videos, so the adapter position is
                        // first converted to a videos index.
                        openMode = 0;
                        //获取path
                        String volumePath = ((Model_Media) items.get(position)).getPath();

                        //根据视频路径找到他在视频列表中的标号
                        int iii = 0;
                        // Linear search by path in which the last match wins, and with no match
                        // the index stays 0; items [folder, ad, b.mp4] with videos [a.mp4, b.mp4]
                        // gives 1.
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getPath().equals(volumePath)) {
                                iii = i;
                            }
                        }
                        interstitialAd.show(iii);
                    }
                }
            });
            videoHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Same entry into selection mode as the folder long press, using the video
                    // toggle.
                    selecting = true;
                    //更新视图
                    CV_Home_Video_Folder_Activity.selectItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.backItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.deleteItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.unhideItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.deleteSweepItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortNameItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortSizeItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.sortDateItem.setVisible(false);
                    toggleVideoSelection(videoHolder, position);
                    notifyDataSetChanged();
                    return true;

                }
            });
            // 根据选中状态更新背景颜色
            if ( CV_Home_Video_Folder_Activity.selectedMedia.contains(items.get(position))) {
                videoHolder.selectedIcon.setVisibility(View.VISIBLE);
                videoHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            } else {
                videoHolder.selectedIcon.setVisibility(View.GONE);
                videoHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            // As for folders, outside selection mode the background is forced back to
            // black_bg_tras after the selected check.
            if (selecting) {
                videoHolder.unselectedIcon.setVisibility(View.VISIBLE);
            } else {
                videoHolder.unselectedIcon.setVisibility(View.GONE);
                videoHolder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            }
            //获取视频时长
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Stays null when opening the file, setting the data source or reading the key fails,
            // so the row then shows 00:00:00.
            String time = null;
            // try-with-resources closes the stream, and finally releases the retriever even when
            // setDataSource throws.
            try (FileInputStream inputStream1 = new FileInputStream(String.valueOf(item.getPath()))) {
                mediaMetadataRetriever.setDataSource(inputStream1.getFD());
                time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }catch (Exception ex){
               ex.getMessage();
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            String result = "00:00:00";
            if (time == null){
                result ="00:00:00";
            }else {
                //格式化时长
                String formattedDuration = formatDuration(Long.parseLong(time));
                // METADATA_KEY_DURATION is in milliseconds, so "61000" formats to 00:01:01.
                result = formattedDuration;
            }
            videoHolder.lengthText.setText(result);
        } else {
            //广告
            ((AdViewHolder) holder).adContainer.setTag(items.get(position));
            // The container was just tagged with this entry so a finished Google load can tell
            // whether the recycled holder still shows the same slot.
            if (getItemViewType(position) == 2 ){
                //facebook广告
                boolean isInternet = MediaUtils.hasActiveNetwork(activity);
                // Without an active network neither loader runs, and control falls through to the
                // shimmer hiding below.
                if(isInternet){
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    //加载facebook广告
                    loadFacebookNativeAd(activity,adViewHolder.adContainer,adViewHolder.shimmerLayout,position, items);
                    // Returning skips the hiding below, because the loader and its listeners
                    // control the shimmer from here.
                    return;
                }
            }
            if (getItemViewType(position) == 3){ //google广告
                boolean isInternet = MediaUtils.hasActiveNetwork(activity);
                if (isInternet){
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    loadGoogleNativeAd(activity,adViewHolder.adContainer,adViewHolder.shimmerLayout,position, items);
                    return;
                }
            }
            //设置「Shimmer」加载动画的可见性为不可见
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Reached only without a network: the placeholder is hidden and the container's
            // contents are left unchanged.
            adViewHolder.shimmerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Ads count as rows too, since every entry of items is displayed.
        return items.size();
    }

    /**
     * Implemented by the screen; folder rows call it with the tapped more button and the row's
     * Model_Media.
     */
    public interface OnItemMenuClickListener{
        void onItemMenuClick(View view, Model_Media model_media);
    }

    //点击多选效果封装
    @SuppressLint("NotifyDataSetChanged")
    public void toggleFolderSelection(FolderViewHolder holder, int position) {
        // Adds or removes this folder in the shared selectedMedia and updates the row and the
        // activity's controls; removing the last entry ends selection mode and redraws every row.
        Model_Media item = (Model_Media) items.get(position);
        // Any exception inside is caught and ignored, which skips the remaining updates.
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // Switched as if something is selected, and restored below if this toggle leaves
            // nothing selected.
            CV_Home_Video_Folder_Activity.fabMenu.setVisibility(View.GONE);
            CV_Home_Video_Folder_Activity.photoBtnLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Video_Folder_Activity.selectedMedia.contains(items.get(position))) {
                CV_Home_Video_Folder_Activity.selectedMedia.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Home_Video_Folder_Activity.selectedMedia.add((Model_Media) item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            // Nothing is selected any more, so the floating menu returns and photoBtnLayout is
            // hidden.
            if (CV_Home_Video_Folder_Activity.selectedMedia.size() == 0) {
                CV_Home_Video_Folder_Activity.fabMenu.setVisibility(View.VISIBLE);
                CV_Home_Video_Folder_Activity.photoBtnLayout.setVisibility(View.GONE);
                // 刷新当前条目的显示
                notifyItemChanged(position);
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            //全部选中时切换图标，全部取消时关闭选择模式
            if (CV_Home_Video_Folder_Activity.selectedMedia.size() == MediaUtils.countMediaItems(items)){
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            }else {
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                // Leaving selection mode restores the normal menu items, and notifyDataSetChanged
                // redraws every row without markers.
                if (CV_Home_Video_Folder_Activity.selectedMedia.size() == 0) {
                    selecting = false;
                    CV_Home_Video_Folder_Activity.selectItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.backItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.deleteItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.unhideItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortNameItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortDateItem.setVisible(true);
                    holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception ee) {
        }
    }
    /**
     * Same steps as toggleFolderSelection for a video row, with the same shared selectedMedia and
     * menu updates.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void toggleVideoSelection(VideoViewHolder holder, int position) {
        Model_Media item = (Model_Media) items.get(position);
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            CV_Home_Video_Folder_Activity.fabMenu.setVisibility(View.GONE);
            CV_Home_Video_Folder_Activity.photoBtnLayout.setVisibility(View.VISIBLE);
            if (CV_Home_Video_Folder_Activity.selectedMedia.contains(items.get(position))) {
                CV_Home_Video_Folder_Activity.selectedMedia.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
                holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
            } else {
                CV_Home_Video_Folder_Activity.selectedMedia.add(item);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Home_Video_Folder_Activity.selectedMedia.size() == 0) {
                CV_Home_Video_Folder_Activity.fabMenu.setVisibility(View.VISIBLE);
                CV_Home_Video_Folder_Activity.photoBtnLayout.setVisibility(View.GONE);
                // 刷新当前条目的显示
                notifyItemChanged(position);
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            //全部选中时切换图标，全部取消时关闭选择模式
            if (CV_Home_Video_Folder_Activity.selectedMedia.size() == MediaUtils.countMediaItems(items)){
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            }else {
                CV_Home_Video_Folder_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
                if (CV_Home_Video_Folder_Activity.selectedMedia.size() == 0) {
                    selecting = false;
                    CV_Home_Video_Folder_Activity.selectItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.backItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.deleteItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.unhideItem.setVisible(false);
                    CV_Home_Video_Folder_Activity.deleteSweepItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortNameItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortSizeItem.setVisible(true);
                    CV_Home_Video_Folder_Activity.sortDateItem.setVisible(true);
                    holder.selectionContainer.setBackgroundColor(activity.getResources().getColor(R.color.black_bg_tras));
                    notifyDataSetChanged();
                }
            }
        } catch (Exception ee) {
            ee.getMessage();
        }
    }

    //视频时间格式化
    public static String formatDuration(long milliseconds) {
        // Splits milliseconds into whole hours, leftover minutes and leftover seconds, dropping
        // the rest; hours do not wrap at 24.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        // For 3,725,000 ms: hours 1, minutes 62 - 60 = 2, seconds 3725 - 3720 = 5, giving
        // 01:02:05; 90,000,000 ms gives 25:00:00.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));
        // %02d pads to at least two digits, so 100 hours or more prints three digits for hours.
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
    /**
     * Registered with the interstitial at construction; pos is the value passed to the last show
     * call and is read according to openMode.
     */
    private class OpenItemHandler implements InterstitialAds.AdCallback{
        @Override
        public void onAdClosed(int pos) {
            // Mode 0: pos indexes videos, and the player receives the path, that index and the
            // whole list.
            if (openMode == 0) {
                Model_Media item = videos.get(pos);
                Intent newAct = new Intent(activity, CV_VideoPlayer_Activity.class);
                newAct.putExtra("videoPath", item.getPath());
                newAct.putExtra("position",pos);
                newAct.putExtra("videoDataList",videos);
                activity.startActivity(newAct);
            }else {
                // Mode 1: pos is an adapter position, and items must still hold a Model_Media
                // there; its getName() value is sent under the folderPath key.
                Model_Media item = (Model_Media) items.get(pos); // 获取视频对象的引用
                Intent intent = new Intent(activity, CV_Home_Videos_Activity.class);
                intent.putExtra("folderPath",item.getName()); // 将文件夹名称传递给下一个活动
                activity.startActivity(intent);
            }

        }
    }
    /**
     * A slot already holding a loaded Google NativeAd is bound at once; otherwise the entry must
     * be an AdLoader.Builder, which is built and loads one ad while the shimmer runs.
     */
    private void loadGoogleNativeAd(Activity context, LinearLayout adLayout,ShimmerFrameLayout shimmerLayout, int position, List<Object> adList) {
        // 加载原生广告，并设置视图
        NativeAdView adView = (NativeAdView) context.getLayoutInflater().inflate(R.layout.ad_google_layout_50_dp, null);
        // A fresh ad view is inflated on every call and used by whichever branch runs.
        if (adList.get(position) instanceof com.google.android.gms.ads.nativead.NativeAd){
            adLayout.removeAllViews();
            AdViewBinder.bindGoogleAd((com.google.android.gms.ads.nativead.NativeAd) adList.get(position), adView);
            adLayout.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            adLayout.addView(adView);
        }else {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            adLayout.removeAllViews();
            // Kept so the callback can find this slot in the list later even if entries before it
            // shift.
            Object builder = adList.get(position);
            AdLoader adLoader = ((AdLoader.Builder) adList.get(position)).forNativeAd(
                    new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                            // Show the ad.
                            int index = adList.indexOf(builder);
                            // The builder is gone from the list, so the loaded ad is dropped;
                            // otherwise it replaces the builder so later binds take the direct
                            // branch.
                            if (index < 0) {
                                return;
                            }
                            adList.remove(index);
                            adList.add(index, unifiedNativeAd);
                            // If the container has been rebound to another entry since the load
                            // started, the list is still updated but nothing is drawn here.
                            if (adLayout.getTag() != builder) {
                                return;
                            }
                            AdViewBinder.bindGoogleAd((com.google.android.gms.ads.nativead.NativeAd) adList.get(index), adView);
                            shimmerLayout.setVisibility(View.GONE);

                            adLayout.setVisibility(View.VISIBLE);
                            adLayout.removeAllViews();
                            adLayout.addView(adView);
                        }
                    })
                    .withAdListener(new MediaList2GoogleAdListener(this,shimmerLayout))
                    .build();
            // Only failures reach MediaList2GoogleAdListener, which animates the shimmer away.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }
    /**
     * The NativeAd object stored in the list is loaded in place, and later binds at the same
     * position reuse it.
     */
    private void loadFacebookNativeAd(Activity context, LinearLayout adLayout,ShimmerFrameLayout shimmerLayout, int position, List<Object> adList) {
        // 加载原生广告，并设置视图
        com.facebook.ads.NativeAd  nativeAd = (com.facebook.ads.NativeAd) adList.get(position);
        MediaList2FacebookAdListener nativeAdListener = new MediaList2FacebookAdListener(this,shimmerLayout,context,nativeAd,adLayout);
        // A load starts only for a position beyond every earlier one; after slots 5 and 12 have
        // started, rebinding slot 5 skips loading and only shows the ad if it has arrived.
        if (lastAdPosition < position){
            //更新已加载的最后位置
            lastAdPosition = position;

            // The listener owns the result: on load it fills adLayout and hides the shimmer, and
            // on error it animates the shimmer away.
            com.facebook.ads.NativeAd.NativeLoadAdConfig loadAdConfig =nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
            //加载广告
            nativeAd.loadAd(loadAdConfig);

            //显示广告展位图
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            //清除广告容器
            adLayout.removeAllViews();
        }else {
            //清除广告容器
            adLayout.removeAllViews();
            // If the ad has not loaded, the container stays cleared and the shimmer keeps its
            // current state.
            if (nativeAd.isAdLoaded()){
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_facebook_layout_50_dp, null);
                AdViewBinder.bindFacebookAd(context,nativeAd, adView);
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
