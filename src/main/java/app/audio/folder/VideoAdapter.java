/*
 * Binds video media items to thumbnail cells with duration text, using the same selection flow as
 * the audio list. Each bind sizes the cell, loads the thumbnail from the item's path with Glide
 * and draws the check icon from the static VideoListFragment.selectedItems set. A tap goes through
 * onItemClick to toggleSelection, which updates that set, the icon and the count on
 * VideoListFragment.hideButton.
 */
package app.audio.folder;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.fragments.VideoListFragment;

import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    ArrayList<Model_Media> items;
    Activity activity;
    LayoutInflater inflater;

    public VideoAdapter(Activity activity, ArrayList<Model_Media> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(inflater.inflate(R.layout.single_item_video, viewGroup, false));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The icon is shown first, then set from the toggled membership. Exceptions from the static
     * fields or the lookups are swallowed, which leaves the label unchanged.
     */
    public void toggleSelection(VideoViewHolder holder, int position) {
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if (VideoListFragment.selectedItems.contains(items.get(position))) {
                VideoListFragment.selectedItems.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                VideoListFragment.selectedItems.add(items.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }

            if (VideoListFragment.selectedItems.size() == 0) {
                notifyItemChanged(position);
            }

            VideoListFragment.selectedItems.size();
            items.size();

            // Shows the count after the toggle, for example "Hide (0)" once the last item is
            // deselected.
            VideoListFragment.hideButton.setText("Hide (" + VideoListFragment.selectedItems.size() + ")");
        } catch (Exception e) {
        }
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Model_Media item = items.get(position);

        /*Set image layout height*/
        int coldelay = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        // The height is one third of the screen width minus the margin, for example (720 - 24) / 3
        // = 232 px. Unlike the audio list, this sizing has no try around it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        int columWidth = deviceWidth - coldelay;
        int col3width = columWidth / 3;
        holder.thumbnail.getLayoutParams().height = col3width;
        // override(100, 100) makes Glide decode the image at 100 by 100 pixels, whatever height
        // the cell was given above.
        Glide.with(activity).load(item.getPath()).override(100, 100).into(holder.thumbnail);

        // getDuration is shown as given, since it is already a string; the audio list instead
        // formats a millisecond count.
        holder.durationText.setText(item.getDuration());

        if (VideoListFragment.selectedItems.contains(items.get(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The lambda captures this holder and the bind-time position; each rebind replaces it.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));


    }

    private void onItemClick(VideoViewHolder holder, int position, View view) {
        toggleSelection(holder, position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectedIcon;
        TextView durationText;

        public VideoViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            durationText = v.findViewById(R.id.tv_duration);

        }
    }
}
