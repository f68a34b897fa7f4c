/*
 * Shows a grid of media thumbnails and lets the user toggle each one in or out of a selection held
 * as a static field on the folder photo activity. Binding sizes each tile from the screen width,
 * loads the item's path with Glide, and shows the check mark if the item is already selected. A
 * tap calls toggleSelection, which updates the shared selection, the mark, the menu icon when
 * nothing is left selected, and the count on the hide button.
 */
package app.ui.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import belberex.videohider.calculator.Activity.encrypted.CV_Folder_Photo_Activity_2_0;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class FolderImageAdapter extends RecyclerView.Adapter<FolderImageAdapter.ImageViewHolder> {
    Activity activity;
    ArrayList<Model_Media> images;
    LayoutInflater inflater;

    public FolderImageAdapter(Activity activity, ArrayList<Model_Media> arrayList) {
        this.activity = activity;
        this.images = arrayList;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * Membership is decided by selectedMedia.contains, so the same item added or removed here and
     * elsewhere stays consistent with what binding shows. Any exception, such as an unset static
     * view on the activity, is caught and the rest of the update is skipped.
     */
    public void toggleSelection(ImageViewHolder holder, int i) {
        try {
            holder.selectedMark.setVisibility(View.VISIBLE);
            if (CV_Folder_Photo_Activity_2_0.selectedMedia.contains(this.images.get(i))) {
                CV_Folder_Photo_Activity_2_0.selectedMedia.remove(this.images.get(i));
                holder.selectedMark.setVisibility(View.GONE);
            } else {
                CV_Folder_Photo_Activity_2_0.selectedMedia.add(this.images.get(i));
                holder.selectedMark.setVisibility(View.VISIBLE);
            }
            // Only when the last item is deselected is the row rebound and the menu item switched
            // to the unselect icon; otherwise the icon is left as it was.
            if (CV_Folder_Photo_Activity_2_0.selectedMedia.size() == 0) {
                notifyItemChanged(i);
                CV_Folder_Photo_Activity_2_0.selectMenuItem.setIcon(this.activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            CV_Folder_Photo_Activity_2_0.selectedMedia.size();
            this.images.size();
            // The label always carries the current count, so two selected items give "Hide (2)".
            CV_Folder_Photo_Activity_2_0.hideButton.setText("Hide (" + CV_Folder_Photo_Activity_2_0.selectedMedia.size() + ")");
        } catch (Exception unused) {
        }
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int i) {
        // Tile height is the screen width minus this margin, split in three: on a 1080 px screen
        // with a 24 px margin, each tile is (1080 - 24) / 3 = 352 px tall.
        int dpToPx = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Three square-ish tiles per row
        holder.imageView.getLayoutParams().height = (displayMetrics.widthPixels - dpToPx) / 3;
        Glide
                .with(this.activity)
                .load(this.images.get(i).getPath())
                .override(1080, 600)
                .into(holder.imageView);
        // Views are recycled, so the mark must be set both ways on every bind, or a reused tile
        // would keep the previous item's state.
        if (CV_Folder_Photo_Activity_2_0.selectedMedia.contains(this.images.get(i))) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The listener captures the bind-time position i, so a tap toggles that index until the
        // tile is bound again.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(holder, i);
            }
        });

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(this.inflater.inflate(R.layout.single_item_folder_image, viewGroup, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectedMark;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_imaegs);
            selectedMark = view.findViewById(R.id.iv_selected);
        }
    }
}
