/*
 * Robolectric test of the video player's next button, started from an intent carrying a two-item
 * MMedia list, the current video's path and a position extra. It checks that the player finds the
 * current item by the videoPath extra, moves to the following item, shows its old file name as the
 * title, and hides next on the last item.
 */
package belberex.videohider.calculator.Activity.VideoPlayer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;

/**
 * Uses the plain Application class so the app's own Application subclass is not started for this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CV_VideoPlayer_ActivityTest {

    /**
     * Builds a list item whose vault file would be /vault/videos/<newName>; the file never exists
     * here, only the names matter.
     */
    private static MMedia video(String oldName, String newName) {
        MMedia media = new MMedia();
        media.setOldFileName(oldName);
        media.setNewPath("/vault/videos");
        media.setNewFileName(newName);
        return media;
    }

    @Test
    public void nextMovesToTheFollowingVideoOfTheList() {
        ArrayList<MMedia> list = new ArrayList<>();
        list.add(video("first.mp4", "a1"));
        list.add(video("second.mp4", "b2"));
        // The caller counts an ad row, so "position" is off by one; the path decides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CV_VideoPlayer_Activity.class)
                .putExtra("videoPath", "/vault/videos/a1")
                .putExtra("position", 1)
                .putExtra("videoDataList", list);
        CV_VideoPlayer_Activity activity = Robolectric.buildActivity(CV_VideoPlayer_Activity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.player_title);
        // The title shows the old file name, not the vault name a1.
        assertEquals("first.mp4", title.getText().toString());

        activity.findViewById(R.id.player_next).performClick();

        // After next the title is the second item's old name.
        assertEquals("second.mp4", title.getText().toString());
        // position now holds the real list index, 1, even though the extra passed in was 1 before
        // the move.
        assertEquals(1, activity.position);
        // The second item is the last in the list, so next is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.player_next).getVisibility());
    }
}
