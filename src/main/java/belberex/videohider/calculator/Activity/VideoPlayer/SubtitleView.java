/*
 * A TextView that shows SubRip subtitles. setSource parses an SRT stream into cues keyed by start
 * time in milliseconds. Once attached to a window, the view re-runs itself every 300 ms and shows
 * the text of the cue covering position, provided subtitles are enabled, a player is set and cues
 * exist. position is a public field that other code must keep at the current playback time, since
 * run never reads the player.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SubtitleView extends AppCompatTextView implements Runnable {
    public boolean subtitlesEnabled = false;
    /**
     * Playback time in milliseconds that run looks up; nothing in this class updates it.
     */
    public int position = 0;
    private MediaPlayer mediaPlayer;
    /**
     * Sorted by start time, which lets textAt stop scanning early; null until a parse succeeds.
     */
    private TreeMap<Long, Cue> cues;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any parse exception yields null instead of propagating, and the stream is closed on every
     * path.
     */
    private TreeMap<Long, Cue> parseSafely(InputStream inputStream) {
        try {
            return parseSrt(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }


    /**
     * Walks the cues in start order, keeping the text of the last cue that has started and not yet
     * ended, and stops at the first cue that starts after time. For example, with cues 1000–3000
     * and 2500–4000, time 2800 returns the second cue's text and time 500 returns an empty string.
     */
    private String textAt(long time) {
        String str = "";
        for (Map.Entry next : cues.entrySet()) {
            if (((long) time) >= ((Long) next.getKey()).longValue()) {
                if (((long) time) < ((Cue) next.getValue()).endTime) {
                    str = ((Cue) next.getValue()).text;
                }
            } else
                return str;
        }
        return str;
    }

    /**
     * Parses HH:MM:SS,mmm into milliseconds: 01:02:03,450 gives 3600000 + 120000 + 3000 + 450 =
     * 3723450. Malformed input throws, which parseSafely turns into a null cue map.
     */
    private static long parseTimestamp(String str) {
        return (Long.parseLong(str.split(":")[0].trim()) * 60 * 60 * 1000) + (Long.parseLong(str.split(":")[1].trim()) * 60 * 1000) + (Long.parseLong(str.split(":")[2].split(",")[0].trim()) * 1000) + Long.parseLong(str.split(":")[2].split(",")[1].trim());
    }

    /**
     * Expects blocks made of an index line, a timing line of the form start --> end, and text
     * lines ending at a blank line or at end of input. The index value is never parsed, and every
     * text line keeps its trailing newline.
     */
    public static TreeMap<Long, Cue> parseSrt(InputStream inputStream) throws IOException {
        LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        TreeMap<Long, Cue> treeMap = new TreeMap<>();
        String indexLine;
        while ((indexLine = lineNumberReader.readLine()) != null) {
            // Blank lines between blocks are skipped, so extra spacing does not shift which line
            // is read as the timing line.
            if (indexLine.trim().equals("")) {
                continue;
            }
            String timingLine = lineNumberReader.readLine();
            String str = "";
            while (true) {
                String line = lineNumberReader.readLine();
                if (line == null) {
                    break;
                } else if (line.trim().equals("")) {
                    break;
                } else {
                    str = str + line + "\n";
                }
            }
            Long startTime = Long.valueOf(parseTimestamp(timingLine.split("-->")[0]));
            // Two cues with the same start time collapse into one, because the later block
            // replaces the earlier.
            treeMap.put(startTime, new Cue(startTime.longValue(), parseTimestamp(timingLine.split("-->")[1]), str));
        }
        return treeMap;
    }

    /**
     * Only the MIME type application/x-subrip is accepted and anything else throws; if the stream
     * cannot be opened, cues keeps its previous value.
     */
    public void setSource(Uri uri, String str) {
        if (str.equals("application/x-subrip")) {
            try {
                cues = parseSafely(getContext().getContentResolver().openInputStream(uri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            throw new UnsupportedOperationException("Parser only built for SRT subs");
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the 300 ms loop; run reschedules itself, so this single post keeps it going until
        // detach.
        postDelayed(this, 300);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending callback ends the loop, so a detached view stops posting.
        removeCallbacks(this);
    }

    public void run() {
        try {
            if (subtitlesEnabled && mediaPlayer != null && cues != null) {
                String textAt = textAt((long) position);
                // When no cue covers position, textAt returns an empty string, which clears the
                // displayed text.
                setText("" + textAt);
            }
        } catch (Exception unused) {
        }
        // Errors from the lookup are caught above, so this reschedule always runs.
        postDelayed(this, 300);
    }

    public void setEnabledSubtitles(boolean enabled) {
        subtitlesEnabled = enabled;
    }

    public void setPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * The start time is not stored here; the map key holds it.
     */
    public static class Cue {
        long endTime;
        String text;

        public Cue(long startTime, long endTime, String text) {
            this.endTime = endTime;
            this.text = text;
        }
    }
}
