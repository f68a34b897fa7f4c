/*
 * Base activity that, on creation, sets up FileUtils, the screen size in MediaUtils and a
 * DatabaseHelper for subclasses, and exports the database whenever back is pressed.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;

import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import app.vault.database.DatabaseHelper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the activity itself.
     */
    public Context context;
    public DatabaseHelper helper;


    @Override
    public void onBackPressed() {
        // The export runs before super, so it completes before the back press can finish the
        // activity.
        DatabaseHelper.exportDatabase(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // FileUtils runs before the DatabaseHelper is constructed.
        new FileUtils(this.context);
        MediaUtils.updateScreenSize(this.context);
        this.helper = new DatabaseHelper(this.context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
