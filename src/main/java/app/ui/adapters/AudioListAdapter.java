/*
 * Binds a list of Model_Media audio entries to rows that show a thumbnail, a title, an mm:ss
 * length and a selection mark. A click on a row adds or removes that entry in the shared selection
 * and rewrites the text of the static AllAudioFragment.hideButton. Binding rereads the shared
 * selection to set each mark, so the selection outlives row recycling. Both static fragment fields
 * are used directly, so they must exist before rows are bound or clicked.
 */
package app.ui.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.ui.fragments.AllAudioFragment;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * List of device audio files to pick for hiding. The selection is the static
 * AllAudioFragment.selectedMedia, matched with Model_Media equals.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioListViewHolder> {

    /**
     * Held by reference, not copied, and indexed by every bind, so changes made to this list
     * elsewhere need a notify call to show.
     */
    ArrayList<Model_Media> items;
    LayoutInflater inflater;
    Activity activity;

    /**
     * Subtracts whole hours from the minute count and whole minutes from the second count, which
     * gives minutes within the hour and seconds within the minute; hours are not shown. Example:
     * 3,725,000 ms is 62 minutes and 3725 seconds, so 62 - 60 = 2 and 3725 - 3720 = 5, giving
     * "02:05".
     */
    public static String formatDuration(long j) {
        return String.format("%02d:%02d", new Object[]{Long.valueOf((TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j))) + 0), Long.valueOf((TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j))) + 0)});
    }

    public AudioListAdapter(Activity activity, ArrayList<Model_Media> items) {
        this.activity = activity;
        this.items = items;
        // Created once from the activity and reused for every row.
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public AudioListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioListViewHolder(inflater.inflate(R.layout.single_item_audio_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Takes the holder and the position captured when the row was bound. Any exception in these
     * steps is caught and dropped, which leaves the label unchanged.
     */
    public void toggleSelection(AudioListViewHolder holder, int position) {
        try {
            // Shown first; the branch below sets the final state.
            holder.selectedMark.setVisibility(View.VISIBLE);
            if (AllAudioFragment.selectedMedia.contains(this.items.get(position))) {
                AllAudioFragment.selectedMedia.remove(this.items.get(position));
                holder.selectedMark.setVisibility(View.GONE);
            } else {
                AllAudioFragment.selectedMedia.add(this.items.get(position));
                holder.selectedMark.setVisibility(View.VISIBLE);
            }
            // When the last selection is removed, the row is rebound, and the bind rereads the
            // shared list.
            if (AllAudioFragment.selectedMedia.size() == 0) {
                notifyItemChanged(position);
            }
            Button button = AllAudioFragment.hideButton;
            StringBuilder sb = new StringBuilder();
            sb.append("Hide (");
            // Both branches write the count, so 3 selections give "Hide (3)" and none gives "Hide
            // (0)".
            if (AllAudioFragment.selectedMedia.size() != 0) {
                sb.append(AllAudioFragment.selectedMedia.size());
            } else {
                sb.append("0");
            }
            sb.append(")");
            button.setText(sb.toString());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onBindViewHolder(final AudioListViewHolder holder, final int position) {
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Three cells per screen width less an 8sdp margin. Example: 1080 px wide with a 21 px
        // margin gives 1059 / 3 = 353 px.
        holder.thumbnail.getLayoutParams().height = (int) (((float) (displayMetrics.widthPixels - dimensionPixelSize)) / 3.0f);
        Glide.with(this.activity)
                .load(items.get(position).getThumb()).transform(new CenterCrop(), new RoundedCorners(7))
                .placeholder(R.drawable.color_music).into(holder.thumbnail);
        // A null name shows "Unknown".
        if (items.get(position).getName() != null) {
            holder.titleView.setText(items.get(position).getName());
        } else {
            holder.titleView.setText("Unknown");
        }
        // The length must be a decimal millisecond string, because Long.parseLong throws on null
        // or on other text.
        holder.lengthView.setText(formatDuration(Long.parseLong(items.get(position).getLength())));


        // Set on every bind, so a recycled holder does not keep the mark of the row it showed
        // before.
        if (AllAudioFragment.selectedMedia.contains(this.items.get(position))) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The position is fixed when the row is bound and is passed unchanged on each click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toggleSelection(holder, position);
            }
        });

    }

    /**
     * Looks up the four child views once, so binds do not search the layout again.
     */
    public class AudioListViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView, lengthView;
        ImageView selectedMark;

        public AudioListViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_imaegs);
            selectedMark = itemView.findViewById(R.id.iv_selected);
            titleView = itemView.findViewById(R.id.tv_audio_title);
            lengthView = itemView.findViewById(R.id.tv_audio_length);
        }


    }
}
