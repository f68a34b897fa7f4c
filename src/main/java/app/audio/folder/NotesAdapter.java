/*
 * Lists secret notes as cards and runs a selection mode kept in static state: this adapter's
 * selectionMode flag, plus the selected set, buttons and menu items that CV_Note_Activity_2_0
 * exposes statically. A long press turns the mode on and selects the note. While the mode is on, a
 * tap calls toggleSelection, which keeps the set, row colors, add and delete buttons and menu
 * icons in step, and leaves the mode once the set empties. Outside the mode, a tap goes through
 * the interstitial helper, whose close callback opens the note in the editor.
 */
package app.audio.folder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.encrypted.CV_Add_Note_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Note_Activity_2_0;
import belberex.videohider.calculator.Models.encrypted.MSecretNoteDetail;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    private final InterstitialAds adHelper;

    /**
     * Static, so it is shared by every NotesAdapter instance and outlives any one of them; each
     * bind reads it to show or hide the row's unselect icon.
     */
    public static boolean selectionMode = false;
    ArrayList<MSecretNoteDetail> notes;
    CV_Note_Activity_2_0 activity;
    LayoutInflater inflater;

    public NotesAdapter(CV_Note_Activity_2_0 activity, ArrayList<MSecretNoteDetail> notes) {
        this.activity = activity;
        this.notes = notes;
        inflater = LayoutInflater.from(activity);
        this.adHelper = new InterstitialAds(this.activity);
        // Outside selection mode a tap calls adHelper.show(position). The editor opens only when
        // the helper calls EditNoteListener.onAdClosed back with that position.
        this.adHelper.load(SetAdData.SHOW_INTER_SECRET_NOTE_LIST_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SECRET_NOTE_LIST_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SECRET_NOTE_LIST_ACTIVITY, false, new EditNoteListener());
    }

    @NonNull
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteViewHolder(inflater.inflate(R.layout.single_item_note, parent, false));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Selected rows use setting_color and unselected rows use black_bg. The add button is hidden
     * and the delete button shown first, and both are restored below if the set becomes empty.
     */
    public void toggleSelection(NoteViewHolder holder, int position) {
        try {
            holder.selectIcon.setVisibility(View.VISIBLE);
            CV_Note_Activity_2_0.addNoteButton.setVisibility(View.GONE);
            CV_Note_Activity_2_0.deleteNoteButton.setVisibility(View.VISIBLE);

            if (CV_Note_Activity_2_0.selectedNotes.contains(notes.get(position))) {
                CV_Note_Activity_2_0.selectedNotes.remove(notes.get(position));
                holder.selectIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Note_Activity_2_0.selectedNotes.add(notes.get(position));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }

            if (CV_Note_Activity_2_0.selectedNotes.size() == 0) {
                notifyItemChanged(position);
                CV_Note_Activity_2_0.addNoteButton.setVisibility(View.VISIBLE);
                CV_Note_Activity_2_0.deleteNoteButton.setVisibility(View.GONE);
                CV_Note_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }

            // With every note selected, the select-all icon becomes ic_select and the method
            // returns before the exit check below. With a single note, selecting it takes this
            // path; deselecting it compares size 0 with 1, so the exit branch runs instead.
            if (CV_Note_Activity_2_0.selectedNotes.size() == notes.size()) {
                CV_Note_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
                return;
            }
            CV_Note_Activity_2_0.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));

            // The last selected note was removed: hide the selection menu items, show the sweep
            // item, leave selection mode and rebind every row so the unselect icons disappear.
            if (CV_Note_Activity_2_0.selectedNotes.size() == 0) {
                CV_Note_Activity_2_0.selectItem.setVisible(false);
                CV_Note_Activity_2_0.backItem.setVisible(false);
                CV_Note_Activity_2_0.deleteItem.setVisible(false);
                CV_Note_Activity_2_0.deleteSweepItem.setVisible(true);

                selectionMode = false;
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final NoteViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // selectionMode is checked when the tap happens, not at bind time, so the tap follows the
        // mode that is current then.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    toggleSelection(holder, position);
                } else {
                    adHelper.show(position);
                }
            }
        });

        holder.titleText.setText(notes.get(position).getTitle());
        holder.dateText.setText("Date: " + notes.get(position).getDate());

        // Background and check icon are set from the static selected set on every bind, because a
        // recycled holder may still carry another note's state.
        if (CV_Note_Activity_2_0.selectedNotes.contains(notes.get(position))) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The mode is switched on before toggling so that toggleSelection can switch it
                // off again. For example, long-pressing the only selected note removes it, empties
                // the set and clears the flag, and the check below then returns without showing
                // the menu items.
                selectionMode = true;
                toggleSelection(holder, position);
                if (!selectionMode) {
                    return false;
                }
                CV_Note_Activity_2_0.selectItem.setVisible(true);
                CV_Note_Activity_2_0.backItem.setVisible(true);
                CV_Note_Activity_2_0.deleteItem.setVisible(true);
                CV_Note_Activity_2_0.deleteSweepItem.setVisible(false);

                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
                // Rebinds every row so each one shows its unselect icon now that the mode is on.
                notifyDataSetChanged();
                return false;
            }
        });

        if (selectionMode) {
            holder.unselectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unselectIcon.setVisibility(View.GONE);
        }
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        ImageView unselectIcon;
        CardView card;
        TextView titleText;
        TextView dateText;

        public NoteViewHolder(View v) {
            super(v);

            selectIcon = v.findViewById(R.id.iv_note_select);
            titleText = v.findViewById(R.id.tv_note_title);
            dateText = v.findViewById(R.id.tv_note_date);
            card = v.findViewById(R.id.cv_note_back);
            unselectIcon = v.findViewById(R.id.iv_note_unselect);
        }
    }

    /**
     * Runs when the interstitial closes. pos is looked up in notes at that moment, so the note
     * sent is whichever one holds that index then. It goes as the "data" extra with "type" 1,
     * which requires MSecretNoteDetail to be Serializable or Parcelable for putExtra to accept it.
     */
    private class EditNoteListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int pos) {
            Intent i = new Intent(activity, CV_Add_Note_Activity_2_0.class);
            i.putExtra("type", 1);
            i.putExtra("data", notes.get(pos));
            activity.startActivity(i);
        }
    }
}
