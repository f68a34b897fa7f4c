/*
 * Binds Model_Media videos into grid cells with a thumbnail loaded by Glide from the file path, a
 * duration label and a selection mark. Tapping a thumbnail adds or removes that entry in the
 * shared selection and rewrites AllVideoFragment.hideButton to "Hide (n)". Binding rereads the
 * selection to set each mark, so recycled cells show the right state.
 */
package app.ui.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ui.fragments.AllVideoFragment;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

/**
 * Grid of videos to pick for hiding. The selection is the static AllVideoFragment.selectedMedia,
 * shared with that fragment and matched with Model_Media equals.
 */
public class HiddenVideoAdapter extends RecyclerView.Adapter<HiddenVideoAdapter.VideoViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied; the count and every bind index into it.
     */
    ArrayList<Model_Media> items;
    public HiddenVideoAdapter(Activity activity, ArrayList<Model_Media> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Takes the holder and position captured at bind time. Errors are logged under a tag and are
     * not thrown.
     */
    public void toggleSelection(VideoViewHolder videoViewHolder, int i) {
        try {
            // Shown first; the branch below sets the final state.
            videoViewHolder.selectedMark.setVisibility(View.VISIBLE);
            if (AllVideoFragment.selectedMedia.contains(this.items.get(i))) {
                AllVideoFragment.selectedMedia.remove(this.items.get(i));
                videoViewHolder.selectedMark.setVisibility(View.GONE);
            } else {
                AllVideoFragment.selectedMedia.add(this.items.get(i));
                videoViewHolder.selectedMark.setVisibility(View.VISIBLE);
            }
            // When the last selection is removed, the cell is rebound, and the bind rereads the
            // shared list.
            if (AllVideoFragment.selectedMedia.size() == 0) {
                notifyItemChanged(i);
            }

            if (AllVideoFragment.selectedMedia.size() == this.items.size()) {

            }
            // Shows the current count, so two selected videos give "Hide (2)".
            AllVideoFragment.hideButton.setText("Hide (" + AllVideoFragment.selectedMedia.size() + ")");
        } catch (Exception e) {
            Log.e("CV_Videos_Adapter", "addRemoveSelectionList: " + e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, final int i) {
        Model_Media model_Media = this.items.get(i);
        int dimensionPixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Three cells per screen width less an 8sdp margin. Example: 720 px wide with a 16 px
        // margin gives 704 / 3 = 234.67, truncated to 234 px.
        videoViewHolder.thumbnail.getLayoutParams().height = (int) (((float) (displayMetrics.widthPixels - dimensionPixelSize)) / 3.0f);
        Glide.with(this.activity)
                .load(model_Media.getPath()).override(100, 100).into(videoViewHolder.thumbnail);
        // The duration string is shown as stored, without formatting.
        videoViewHolder.durationView.setText(model_Media.getDuration());
        if (AllVideoFragment.selectedMedia.contains(this.items.get(i))) {
            videoViewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            videoViewHolder.selectedMark.setVisibility(View.GONE);
        }
        // Only the thumbnail takes the tap, and it uses the position fixed at bind time.
        videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSelection(videoViewHolder, i);
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this.inflater.inflate(R.layout.single_item_video, viewGroup, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView durationView;
        ImageView selectedMark;
        ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_imaegs);
            this.selectedMark = view.findViewById(R.id.iv_selected);
            this.durationView = view.findViewById(R.id.tv_duration);
        }
    }
}
