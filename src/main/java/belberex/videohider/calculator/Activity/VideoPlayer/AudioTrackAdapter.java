/*
 * Lists a video's audio tracks in a RecyclerView, shows each track's language code as a readable
 * name, and checks the row whose code equals the currently selected one. Tapping a row or its
 * radio button stores that track's code as the selection, reports the track to the listener, and
 * rebinds every row so the checked marks follow the new code. The track list and listener come
 * from the constructor, and the adapter reads the list without changing it.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.R;

import java.util.ArrayList;

public class AudioTrackAdapter extends RecyclerView.Adapter<AudioTrackAdapter.AudioTrackViewHolder> {
    /**
     * Raw language code of the selected track, compared with equals against every row's code, so
     * it must not be null when rows bind; two tracks with the same code both appear checked.
     */
    String lang;
    /**
     * Called on each row tap, after lang is updated and before the rows are rebound.
     */
    AudioTrackAdapter.OnTrackSelectedListener listener;
    ArrayList<AudioTrackEntry> list;

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Receives the tapped entry and its raw language code, the same value the adapter stores in
     * lang.
     */
    public interface OnTrackSelectedListener {
        void onTrackSelected(AudioTrackEntry track, String lang);
    }

    @Override
    public void onBindViewHolder(AudioTrackAdapter.AudioTrackViewHolder holder, final int position) {
        AudioTrackEntry info = this.list.get(position);
        // The checked state comes only from code equality with lang, so the selection survives
        // rebinds and view recycling without any per-row flag.
        holder.radioButton.setChecked(this.lang.equals(info.getTrackInfo().getLanguage()));

        // getLanguage must not return null here, because trim is called on the result before any
        // other check.
        String language = info.getTrackInfo().getLanguage();
        // A blank or all-whitespace code becomes a label built from the zero-based position, so
        // the third row reads "Audio Track #2".
        if (language.trim().equals("") || language.trim() == null)
            language = "Audio Track #" + position;

        // Each check below compares the whole code exactly and with case, so "EN" or "eng-US" are
        // shown unchanged, as is any unlisted code such as "spa"; none of the display names equals
        // a code, so at most one branch renames the text.
        if (language.equals("en") || language.equals("eng")) {
            language = "" + "English";
        }

        if (language.equals("hi") || language.equals("hin")) {
            language = "" + "Hindi";
        }

        if (language.equals("ara") || language.equals("ar")) {
            language = "" + "Arabic";
        }

        if (language.equals("bal")) {
            language = "" + "Baluchi";
        }

        if (language.equals("ben") || language.equals("bn")) {
            language = "" + "Bengali";
        }

        if (language.equals("bho")) {
            language = "" + "Bhojpuri";
        }

        if (language.equals("bih") || language.equals("bh")) {
            language = "" + "Bihari";
        }

        // All listed Chinese regional tags collapse to one name, while "de-at" below keeps its
        // region in the label.
        if (language.equals("zh-hk")
                || language.equals("zh")
                || language.equals("zh-cn")
                || language.equals("zh-sg")
                || language.equals("zh-tw")) {
            language = "" + "Chinese";
        }

        if (language.equals("de")) {
            language = "" + "German";
        }

        if (language.equals("de-at")) {
            language = "" + "German (Austria)";
        }

        if (language.equals("el")) {
            language = "" + "Greek";
        }

        if (language.equals("fr")) {
            language = "" + "French";
        }

        if (language.equals("ita") || language.equals("it")) {
            language = "" + "Italian";
        }

        if (language.equals("jpn") || language.equals("ja")) {
            language = "" + "Japanese";
        }

        if (language.equals("kas") || language.equals("ks")) {
            language = "" + "Kashmiri";
        }

        if (language.equals("kor") || language.equals("ko")) {
            language = "" + "Korean";
        }

        if (language.equals("mar") || language.equals("mr")) {
            language = "" + "Marathi";
        }

        if (language.equals("mis")) {
            language = "" + "Uncoded languages";
        }

        if (language.equals("mul")) {
            language = "" + "Multiple languages";
        }

        if (language.equals("nep") || language.equals("ne")) {
            language = "" + "Nepali";
        }

        if (language.equals("pan") || language.equals("pa")) {
            language = "" + "Punjabi";
        }

        if (language.equals("tam") || language.equals("ta")) {
            language = "" + "Tamil";
        }

        if (language.equals("tel") || language.equals("te")) {
            language = "" + "Telugu";
        }


        // Only the label changes; lang and the listener still work with the raw code.
        holder.languageText.setText(language);
    }

    @Override
    public AudioTrackAdapter.AudioTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new AudioTrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false));
    }

    /**
     * The list is stored by reference, so later changes to it need a notify call before the rows
     * reflect them.
     */
    public AudioTrackAdapter(Context context, ArrayList<AudioTrackEntry> list, String lang, AudioTrackAdapter.OnTrackSelectedListener listener) {
        this.list = list;
        this.lang = lang;
        this.listener = listener;
    }

    /**
     * An inner class so its click handlers can assign lang, read list and call
     * notifyDataSetChanged on the owning adapter.
     */
    public class AudioTrackViewHolder extends RecyclerView.ViewHolder {
        TextView languageText;
        RadioButton radioButton;
        ConstraintLayout radioCell;

        public AudioTrackViewHolder(View itemView) {
            super(itemView);
            languageText = itemView.findViewById(R.id.audioLanguageTextView);
            radioButton = itemView.findViewById(R.id.radioAudio);
            radioCell = itemView.findViewById(R.id.radioCell);

            // The whole cell is the tap target, so touches outside the radio button still select
            // the track.
            radioCell.setOnClickListener(v -> onCellClicked(v));

            radioButton.setOnClickListener(v -> onRadioClicked(v));
        }

        private void onCellClicked(View view) {
            // Passes the raw language code, not the display name. lang is set to that code, so
            // after the rebind below the checked row follows the selected track.
            lang = list.get(getAdapterPosition()).getTrackInfo().getLanguage();
            listener.onTrackSelected(list.get(getAdapterPosition()), list.get(getAdapterPosition()).getTrackInfo().getLanguage());
            // Rebinds every row so the previously checked row is cleared and the tapped row's code
            // now matches lang.
            notifyDataSetChanged();
        }

        private void onRadioClicked(View view) {
            // Routes a radio tap through the cell's listener so both paths run the same selection
            // code; the button's own toggle is then reset by the rebind.
            radioCell.performClick();
        }
    }
}
