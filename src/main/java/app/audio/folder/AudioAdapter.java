/*
 * Binds a list of audio media items to RecyclerView rows showing each item's name and length, and
 * lets taps add or remove items from the selection set held statically in
 * AudioListFragment.selectedItems. onBindViewHolder sizes the thumbnail, fills the texts, draws
 * the check icon from that shared set and attaches a click listener. The listener calls
 * toggleSelection, which updates the set, the row's icon and the count shown on
 * AudioListFragment.hideButton.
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

import app.ui.fragments.AudioListFragment;

import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    /**
     * Held by reference and read by position; the adapter never edits it, so whoever changes the
     * list must also notify the adapter.
     */
    ArrayList<Model_Media> items;
    Activity activity;
    LayoutInflater inflater;

    public AudioAdapter(Activity activity, ArrayList<Model_Media> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Formats milliseconds as minutes:seconds within the hour, dropping whole hours: 3,725,000 ms
     * gives 62 minutes minus 60 = 2 and 3725 seconds minus 3720 = 5, so "02:05".
     */
    public static String formatDuration(long duration) {
        return String
                .format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudioViewHolder(inflater.inflate(R.layout.single_item_audio_list, viewGroup, false));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Flips the item's membership in the shared selection set and sets the check icon to match;
     * the icon is shown first, then hidden again if the item was already selected. When the set
     * ends up empty, the row is rebound through notifyItemChanged. Any exception thrown inside is
     * swallowed.
     */
    public void toggleSelection(AudioViewHolder holder, int position) {
        try {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            if (AudioListFragment.selectedItems.contains(items.get(position))) {
                AudioListFragment.selectedItems.remove(items.get(position));
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                AudioListFragment.selectedItems.add(items.get(position));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }

            if (AudioListFragment.selectedItems.size() == 0) {
                notifyItemChanged(position);
            }

            // The label reflects the set size after the toggle, for example "Hide (3)" after three
            // different rows are tapped.
            AudioListFragment.hideButton.setText("Hide (" + (AudioListFragment.selectedItems.size() == 0 ? "0" : AudioListFragment.selectedItems.size()) + ")");
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {

        // Thumbnail height is one third of the screen width less a margin: a 1080 px screen with a
        // 24 px margin gives (1080 - 24) / 3 = 352 px.
        try {
            /*Set image layout height*/
            int coldelay = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int deviceWidth = displaymetrics.widthPixels;
            int columWidth = deviceWidth - coldelay;
            int col3width = columWidth / 3;
            holder.thumbnail.getLayoutParams().height = col3width;
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        // A null name is shown as "Unknown".
        holder.nameText.setText(items.get(position).getName() != null ? items.get(position).getName() : "Unknown");
        // getLength must hold a decimal millisecond count; this line is outside the try, so a null
        // or non-numeric length throws from bind.
        holder.lengthText.setText(formatDuration(Long.parseLong(items.get(position).getLength())));

        if (AudioListFragment.selectedItems.contains(items.get(position))) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The listener captures this holder and the bind-time position; each rebind replaces it
        // with a fresh one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(holder, position);
            }
        });

    }


    public class AudioViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectedIcon;
        TextView nameText;
        TextView lengthText;

        public AudioViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.iv_imaegs);
            selectedIcon = v.findViewById(R.id.iv_selected);
            nameText = v.findViewById(R.id.tv_audio_title);
            lengthText = v.findViewById(R.id.tv_audio_length);

        }
    }
}
