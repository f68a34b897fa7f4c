/*
 * Runs UriPathUtils.getPath under Robolectric with a bare Application and checks two cases: a file
 * Uri gives back the file's own path, and a Drive storage document Uri gives a fixed marker string
 * instead of a path.
 */
package belberex.videohider.calculator.Util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UriPathUtilsTest {

    @Test
    public void fileUriGivesItsPath() {
        // The space in the name is percent-encoded by Uri.fromFile, so the match shows getPath
        // hands back the decoded path.
        File file = new File("/storage/emulated/0/Movies/clip one.mp4");
        assertEquals(file.getPath(), UriPathUtils.getPath(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));
    }

    @Test
    public void driveDocumentIsRefusedWithTheCallersMarker() {
        Uri drive = Uri.parse("content://com.google.android.apps.docs.storage/document/acc%3D1%3Bdoc%3D7");
        assertEquals("Select Video Only", UriPathUtils.getPath(RuntimeEnvironment.getApplication(), drive));
    }
}
