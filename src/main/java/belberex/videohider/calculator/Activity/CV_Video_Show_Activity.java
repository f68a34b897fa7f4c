/*
 * Shows the serialized media list from the intent in a swipeable pager, starting at the "pos"
 * index. For type 0 the menu offers delete and unhide. Delete moves the current file into the
 * recycle bin folder and records it in the database. Unhide moves the file back to the path stored
 * for a hidden record with the same file name, or into the public Pictures folder when no record
 * matches. After either action the item is removed from the list, and the pager is rebuilt or the
 * screen closes once the list is empty. The page index and views are static fields shared with the
 * pager listener.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.adapters.VideoPagerAdapter;

import belberex.videohider.calculator.Custom.Custom_ViewPager;
import belberex.videohider.calculator.Models.Model_Delete;
import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CV_Video_Show_Activity extends AppCompatActivity {
    /**
     * Starts from the "pos" extra and is updated from the pager's scroll callbacks. setupViewPager
     * reopens the pager at this index.
     */
    public static int currentPosition = 0;
    public static Toolbar toolbar;
    public static Custom_ViewPager viewPager;
    /**
     * Reset to false at the start of each unhide. It records whether any hidden record matched,
     * even if the move then failed.
     */
    Boolean fileFound = false;
    public DatabaseHelper hideDatabase;
    /**
     * Reused buffer that is cleared and refilled from the database on every unhide.
     */
    ArrayList<Model_Hide> hiddenList = new ArrayList<>();
    public ArrayList<Model_Media> mediaList;
    /**
     * Taken from the "type" extra. 0 shows the delete and unhide actions, 1 hides them, and any
     * other value leaves the menu as inflated.
     */
    private int mediaType;


    /**
     * Must run before setupViewPager, because it assigns the static viewPager that setupViewPager
     * uses.
     */
    private void initViews() {
        viewPager = findViewById(R.id.video_viewpager);
        hideDatabase = new DatabaseHelper(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);


    }

    // Moves a file by renaming it, or by copying and deleting when renaming fails; false when the move failed
    public boolean moveFile(File oldFile, File newFile) {
        // Missing parent folders are created first, so both the rename and the copy have a target
        // folder.
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // On a successful rename the old path's MediaStore video row is removed, so galleries
            // no longer list the file at its old path.
            if (oldFile.renameTo(newFile)) {
                // The path is placed inside single quotes in the selection string, so a path
                // containing a quote is skipped rather than breaking the where clause.
                if (!oldFile.getPath().contains("'")) {
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data='" + oldFile.getPath() + "'", null);
                }
            } else {
                // Rename can fail, for example when the source and target are on different file
                // systems. The fallback copies the bytes through file channels and then deletes
                // the source.
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
                inChannel = new FileInputStream(oldFile).getChannel();
                FileChannel outChannel2 = new FileOutputStream(newFile).getChannel();
                try {
                    outChannel2.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    oldFile.delete();
                    outChannel = outChannel2;
                } catch (Throwable th) {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel2 != null) {
                        outChannel2.close();
                    }
                    throw th;
                }
            }
            // The scan runs after either kind of move so the media index picks up the file at its
            // new path.
            MediaScannerConnection.scanFile(this, new String[]{newFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            return true;
        } catch (Throwable th2) {
            th2.printStackTrace();
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
            } catch (Throwable th3) {
                th3.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a new adapter over the current list on each call. This is how the pager refreshes
     * after an item is removed.
     */
    public void setupViewPager() {
        VideoPagerAdapter videoPagerAdapter = new VideoPagerAdapter(this, this.mediaList);
        viewPager.setAdapter(videoPagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        // After a removal this reopens at the last recorded index. If that index was the last
        // item, it now points one past the end of the shorter list.
        viewPager.setCurrentItem(currentPosition);
        viewPager.setOnPageChangeListener(new Custom_ViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CV_Video_Show_Activity.toolbar.setVisibility(View.VISIBLE);
                CV_Video_Show_Activity.currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A window feature has to be requested before setContentView adds the content.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cv_activity_video_show);
        currentPosition = getIntent().getIntExtra("pos", 0);
        // The list must be non-empty and "pos" must be a valid index, because the title is read
        // from that element right after the pager is built.
        this.mediaList = (ArrayList) getIntent().getSerializableExtra("videodata");
        this.mediaType = getIntent().getIntExtra("type", 0);

        initViews();
        setupViewPager();
        setTitle(((Model_Media) this.mediaList.get(currentPosition)).getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide_item, menu);
        int i = this.mediaType;
        if (i == 0) {
            menu.findItem(R.id.menu_unhide).setVisible(true);
            menu.findItem(R.id.menu_delete).setVisible(true);
        } else if (i == 1) {
            menu.findItem(R.id.menu_unhide).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 16908332) {
            super.onBackPressed();
        } else if (itemId == R.id.menu_delete) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_dialog_delete);
            // The dialog is 95% of the screen width, so a 1080-pixel-wide screen gives a
            // 1026-pixel dialog.
            dialog.getWindow().setLayout((int) (((double) CV_Home_Photos_Activity.getScreenWidth(this)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(17170445);
            Button button = dialog.findViewById(R.id.cancel);
            Button button2 = dialog.findViewById(R.id.done);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every lookup uses the pager's current page, so the moved file, the recorded
                    // name and the removed list item all refer to the same element.
                    File file = new File(CV_Video_Show_Activity.this.mediaList.get(CV_Video_Show_Activity.viewPager.getCurrentItem()).getPath());
                    StringBuilder sb = new StringBuilder();
                    sb.append(FileUtils2.recycleBinDir);
                    sb.append("/");
                    sb.append((CV_Video_Show_Activity.this.mediaList.get(CV_Video_Show_Activity.viewPager.getCurrentItem())).getName());
                    // The recycle bin path uses the file name, with a time prefix when that name is
                    // already taken there.
                    File file2 = new File(sb.toString());
                    if (file2.exists()) {
                        file2 = new File(file2.getParent(), System.currentTimeMillis() + "_" + file2.getName());
                    }
                    // A video that cannot be moved into the bin stays in place and gets no bin record.
                    if (!CV_Video_Show_Activity.this.moveFile(file, file2)) {
                        dialog.dismiss();
                        return;
                    }
                    Model_Delete model_Delete = new Model_Delete();
                    Calendar instance = Calendar.getInstance();
                    model_Delete.setName((CV_Video_Show_Activity.this.mediaList.get(CV_Video_Show_Activity.viewPager.getCurrentItem())).getName());
                    // The recycle bin lists, deletes and purges an entry by the path of its file there.
                    model_Delete.setPath(file2.getPath());
                    // The deletion day is stored as zero-padded day, month and four-digit year
                    // separated by slashes.
                    model_Delete.setDate(String.valueOf(new SimpleDateFormat("dd/MM/yyyy").format(instance.getTime())));
                    CV_Video_Show_Activity.this.hideDatabase.addDeleteItem(model_Delete);
                    ArrayList<Model_Media> arrayList = CV_Video_Show_Activity.this.mediaList;
                    // Removes that element by object, which shortens the list that the rebuilt
                    // adapter will show.
                    arrayList.remove(arrayList.get(CV_Video_Show_Activity.viewPager.getCurrentItem()));
                    // When the list becomes empty the screen closes instead of rebuilding the
                    // pager with no pages; the pager is told its list emptied, or its next layout throws.
                    if (CV_Video_Show_Activity.this.mediaList.size() == 0) {
                        CV_Video_Show_Activity.viewPager.getAdapter().notifyDataSetChanged();
                        CV_Video_Show_Activity.this.finish();
                    } else {
                        CV_Video_Show_Activity.this.setupViewPager();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (itemId == R.id.menu_unhide) {
            // Hidden records are reread on each unhide so that matches reflect the current
            // database.
            this.hiddenList.clear();
            this.hiddenList.addAll(this.hideDatabase.getAllHidden());
            File file = new File(((Model_Media) this.mediaList.get(viewPager.getCurrentItem())).getPath());
            this.fileFound = Boolean.valueOf(false);
            int i = 0;
            while (true) {
                if (i >= this.hiddenList.size()) {
                    break;
                } else if (file.getName().equals(((Model_Hide) this.hiddenList.get(i)).getName())) {
                    this.fileFound = Boolean.valueOf(true);
                    // The hidden record and the list item are removed only after the move back
                    // succeeds. If the move fails, both stay, and because fileFound is true the
                    // Pictures fallback is skipped.
                    if (moveFile(file, new File(((Model_Hide) this.hiddenList.get(i)).getPath()))) {
                        this.hideDatabase.deleteHiddenByName(((Model_Hide) this.hiddenList.get(i)).getName());
                        ArrayList<Model_Media> arrayList2 = this.mediaList;
                        arrayList2.remove(arrayList2.get(viewPager.getCurrentItem()));
                    }
                    break;
                } else {
                    i++;
                }
            }
            // With no matching record, the file goes to the public Pictures folder under its own
            // name.
            if (!this.fileFound.booleanValue()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
                sb2.append("/");
                sb2.append(file.getName());
                if (moveFile(file, new File(sb2.toString()))) {
                    ArrayList<Model_Media> arrayList3 = this.mediaList;
                    arrayList3.remove(arrayList3.get(viewPager.getCurrentItem()));
                }
            }
            // This runs even when no move succeeded, so the pager is rebuilt with the unchanged
            // list in that case.
            if (this.mediaList.size() == 0) {
                viewPager.getAdapter().notifyDataSetChanged();
                finish();
            } else {
                this.setupViewPager();
            }
        }
        return false;
    }


}
