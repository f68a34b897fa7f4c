/*
 * Lists notes by title and date and supports multi-select. The static selectionMode flag, along
 * with the static selectedNotes list, buttons and menu items on CV_Home_Note_Activity, is state
 * shared with that screen. A long press turns on selection mode and toggles the row; a tap toggles
 * the row in selection mode, and otherwise shows an interstitial whose close callback opens
 * CV_Add_Note_Activity for that note. toggleSelection keeps the selection, the highlight, the
 * buttons and the select-all icon consistent, and turns selection mode off when nothing is left
 * selected.
 */
package app.ui.adapters;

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
import belberex.videohider.calculator.Activity.CV_Add_Note_Activity;
import belberex.videohider.calculator.Activity.CV_Home_Note_Activity;
import belberex.videohider.calculator.Models.Model_Note;
import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteItemHolder> {
    ArrayList<Model_Note> notes;
    LayoutInflater inflater;
    CV_Home_Note_Activity activity;
    InterstitialAds adHelper;

    /**
     * Static, so the flag is shared by every NoteAdapter instance and outlives any one adapter;
     * only onLongClick turns it on, and only toggleSelection turns it off.
     */
    public static boolean selectionMode = false;

    public NoteAdapter(CV_Home_Note_Activity activity, ArrayList<Model_Note> noteList) {
        this.activity = activity;
        this.notes = noteList;
        inflater = LayoutInflater.from(this.activity);
        adHelper = new InterstitialAds(activity);
        // The close callback receives the position given to show, and uses it to pick the note to
        // open.
        adHelper.load(SetAdData.SHOW_INTER_SECRET_NOTE_LIST_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_SECRET_NOTE_LIST_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_SECRET_NOTE_LIST_ACTIVITY, true, new NoteAddListener());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NoteItemHolder noteItemHolder, int i) {
        noteItemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    // The bind position i is captured, so this relies on the list being rebound
                    // after any change to notes.
                    toggleSelection(noteItemHolder,i);
                } else {
                    adHelper.show(i);
                }
            }
        });

        noteItemHolder.titleView.setText(notes.get(i).getTitle());
        noteItemHolder.dateView.setText("Date: " + notes.get(i).getDate());

        // The highlight is restored from the shared selection on each bind, so recycled rows show
        // the right state; the check relies on Model_Note's equals.
        if (CV_Home_Note_Activity.selectedNotes.contains(notes.get(i))) {
            noteItemHolder.selectIcon.setVisibility(View.VISIBLE);
            noteItemHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
        } else {
            noteItemHolder.selectIcon.setVisibility(View.GONE);
            noteItemHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
        }
        noteItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag is set before toggling because toggleSelection may clear it again, for
                // example when the long press deselects the only selected note; the check below
                // then stops the menu from being shown.
                selectionMode = true;
                toggleSelection(noteItemHolder,i);
                if (!selectionMode) {
                    return false;
                }
                CV_Home_Note_Activity.selectItem.setVisible(true);
                CV_Home_Note_Activity.backItem.setVisible(true);
                CV_Home_Note_Activity.deleteItem.setVisible(true);
                CV_Home_Note_Activity.deleteSweepItem.setVisible(false);
                noteItemHolder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
                // A full refresh makes every row rebind, and the check at the end of bind then
                // shows the unselect icon on all rows.
                notifyDataSetChanged();
                return false;
            }
        });
        if (selectionMode) {
            noteItemHolder.unselectIcon.setVisibility(View.VISIBLE);
        } else {
            noteItemHolder.unselectIcon.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public NoteItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NoteItemHolder(inflater.inflate(R.layout.single_item_note, viewGroup, false));
    }

    public class NoteItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        CardView cardView;
        ImageView selectIcon, unselectIcon;

        public NoteItemHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_note_select);
            titleView = itemView.findViewById(R.id.tv_note_title);
            dateView = itemView.findViewById(R.id.tv_note_date);
            cardView = itemView.findViewById(R.id.cv_note_back);
            unselectIcon = itemView.findViewById(R.id.iv_note_unselect);
        }
    }

    /**
     * Flips one note in or out of the shared selection, then updates the icon from the new count.
     * For example, with 3 notes and 2 selected, toggling the third makes the count 3, which equals
     * notes.size(), so the icon becomes ic_select; toggling it again drops the count to 2 and the
     * icon returns to ic_unselect.
     */
    public void toggleSelection(NoteItemHolder holder, int position) {
        try {
            // The add and delete buttons are first switched for selection mode; the
            // empty-selection branch below switches them back.
            holder.selectIcon.setVisibility(View.VISIBLE);
            CV_Home_Note_Activity.addButton.setVisibility(View.GONE);
            CV_Home_Note_Activity.deleteButton.setVisibility(View.VISIBLE);
            if (CV_Home_Note_Activity.selectedNotes.contains(notes.get(position))) {
                CV_Home_Note_Activity.selectedNotes.remove(notes.get(position));
                holder.selectIcon.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));
            } else {
                CV_Home_Note_Activity.selectedNotes.add(notes.get(position));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.setting_color));
            }
            if (CV_Home_Note_Activity.selectedNotes.size() == 0) {
                notifyItemChanged(position);
                CV_Home_Note_Activity.addButton.setVisibility(View.VISIBLE);
                CV_Home_Note_Activity.deleteButton.setVisibility(View.GONE);
                CV_Home_Note_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            } else if (CV_Home_Note_Activity.selectedNotes.size() == notes.size()) {
                CV_Home_Note_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_select));
            } else {
                CV_Home_Note_Activity.selectItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_unselect));
            }
            // Nothing left selected: leave selection mode
            if (CV_Home_Note_Activity.selectedNotes.size() == 0) {
                CV_Home_Note_Activity.selectItem.setVisible(false);
                CV_Home_Note_Activity.backItem.setVisible(false);
                CV_Home_Note_Activity.deleteItem.setVisible(false);
                CV_Home_Note_Activity.deleteSweepItem.setVisible(true);
                selectionMode = false;
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.black_bg));

                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    private class NoteAddListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            Intent intent = new Intent(activity, CV_Add_Note_Activity.class);
            intent.putExtra("type", 1);
            // The note travels as an Intent extra, which works only through the Serializable or
            // Parcelable overload of putExtra; "type" 1 goes along with it.
            intent.putExtra("data", notes.get(position));
            activity.startActivity(intent);
        }
    }
}
