package belberex.videohider.calculator.Activity.encrypted;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;

import app.vault.core.data.DatabaseInitializer;
import app.vault.core.data.database.DatabaseHelper;

public class BaseActivity extends AppCompatActivity {

    public Context context;
    public DatabaseHelper helper;


    @Override
    public void onBackPressed() {
        // The database is exported on every back press, before the activity handles back.
        DatabaseHelper.exportDatabase(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // DatabaseInitializer runs before the DatabaseHelper is constructed.
        new DatabaseInitializer(this.context);
        MediaUtils.updateScreenSize(this.context);
        this.helper = new DatabaseHelper(this.context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
