/*
 * Shows recycle-bin media full screen in a pager, starting from a serialized list and position
 * passed in the intent. The user can restore the current item to the intruder, restored-photos or
 * restored-videos folder, or delete it for good. Both actions remove the item from the database's
 * bin and from the list, then update the static views of CV_Home_Recyclebin_Activity and either
 * rebuild the pager or finish once the list is empty. The current index lives in a static field
 * that the scroll callback writes and the menu handlers read. Back pauses playback and shows an
 * interstitial; its close callback opens the bin list screen and finishes this one.
 */
package belberex.videohider.calculator.Activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.custom.InterstitialAds;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Custom.Custom_ViewPager;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;

import app.ui.adapters.VideoPagerAdapter2;
import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CV_Recyclebin_Show_Activity extends AppCompatActivity {
    public static Toolbar toolbar;
    public static Custom_ViewPager viewPager;
    /**
     * Shared state: the pager scroll callback updates it, and the restore and delete handlers use
     * it to pick the item to act on.
     */
    public static int currentPosition;
    public DatabaseHelper dbHelper;
    InterstitialAds adManager;
    /**
     * Filled from the "videodata" extra and changed in place as items are restored or deleted.
     */
    public ArrayList<Model_Media> mediaList;
    private VideoPagerAdapter2 videoPackerAdapter;

    // Renames the file, or copies it and deletes the source when renaming fails, then rescans it.
    private void moveFile(File source, final File target) throws IOException {
        // Creates the parent folders first so both the rename and the copy have a folder to write
        // into.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            // On a successful rename the old path's image row is removed from MediaStore. The path
            // sits between single quotes in the selection string, so paths that contain a quote
            // skip this removal.
            if (source.renameTo(target)) {
                if (!source.getPath().contains("'")) {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data='" + source.getPath() + "'", null);
                }
            } else {
                // Copy fallback: the whole source is copied into the target with one transferFrom
                // call.
                if (!target.exists()) {
                    target.createNewFile();
                }
                inChannel = new FileInputStream(source).getChannel();
                try {
                    outChannel = new FileOutputStream(target).getChannel();
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    // The source is deleted only after the transfer returns, so a failed copy
                    // leaves the original in place.
                    source.delete();
                } catch (Throwable th) {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                    // Both channels are closed before the error is passed on to the outer handler.
                    throw th;
                }
            }
            // Scans the new path so the media index picks up the moved file; the callback only
            // logs the result.
            MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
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
        } catch (Throwable th) {
            th.printStackTrace();
            // Any other Throwable is wrapped, so callers only need to catch IOException.
            throw th instanceof IOException ? (IOException) th : new IOException(th);
        }
    }

    private void setImmersiveMode() {
        // Called from onWindowFocusChanged, so the flags are applied again each time the window
        // regains focus.
        getWindow().getDecorView().setSystemUiVisibility(5126);
    }

    private void initViews() {
        viewPager = findViewById(R.id.recycle_viewpager);
        toolbar = findViewById(R.id.toolbar);
        this.dbHelper = new DatabaseHelper(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Any MIME type containing "image" passes, because the last check covers the exact matches
     * before it; "image/webp", for example, returns true.
     */
    public static boolean isImageFile(File str) {
        return FileUtils2.getMimeType(str).equals("image/*") || FileUtils2.getMimeType(str).equals("image/png") || FileUtils2.getMimeType(str).equals("image/jpg") || FileUtils2.getMimeType(str).equals("image/jpeg") || FileUtils2.getMimeType(str).equals("image/bmp") || FileUtils2.getMimeType(str).equals("image/gif") || FileUtils2.getMimeType(str).contains("image");
    }

    /**
     * Rebuilds the adapter on every call, including after a restore or delete, and jumps to
     * currentPosition. An empty list is skipped here because callers finish instead.
     */
    public void setupViewPager() {
        if (this.mediaList.size() > 0) {
            this.videoPackerAdapter = new VideoPagerAdapter2(this, this.mediaList);
            viewPager.setAdapter(this.videoPackerAdapter);
            viewPager.setOffscreenPageLimit(0);
            viewPager.setCurrentItem(currentPosition);
            viewPager.setOnPageChangeListener(new Custom_ViewPager.PageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    toolbar.setVisibility(View.VISIBLE);
                    setTitle(mediaList.get(position).getName());
                    currentPosition = position;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is paused before leaving. super.onBackPressed is not called; AdCloseHandler
        // finishes the screen once the interstitial closes.
        this.videoPackerAdapter.pauseIfPlaying();
        if (getResources().getConfiguration().orientation == 2) {
            setRequestedOrientation(1);
        }
        adManager.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, as the framework requires.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cv_activity_recyclebin_show);
        // The position and list are read before setupViewPager and the title line, both of which
        // index the list; the position defaults to 0.
        currentPosition = getIntent().getIntExtra("pos", 0);
        this.mediaList = (ArrayList) getIntent().getSerializableExtra("videodata");
        SetAdData.getAdDataFromConfig(this, false);
        this.adManager = new InterstitialAds(this);
        // Loaded up front so onBackPressed can show it, with AdCloseHandler handling the
        // navigation after it closes.
        this.adManager.load(SetAdData.SHOW_INTER_RECYCLE_BIN_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_RECYCLE_BIN_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_RECYCLE_BIN_ACTIVITY, false, new AdCloseHandler());
        initViews();
        setupViewPager();
        setTitle(this.mediaList.get(currentPosition).getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide_item, menu);
        // Reuses the hide-item menu and relabels its unhide entry as "Restore" for this screen.
        menu.findItem(R.id.menu_unhide).setTitle("Restore");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        String absolutePath;
        StringBuilder sb;
        int itemId = menuItem.getItemId();
        // unhide runs the restore branch, delete opens a confirmation dialog, and the action-bar
        // back item goes to onBackPressed.
        if (itemId != R.id.menu_unhide) {
            if (itemId != R.id.menu_delete) {
                if (itemId == 16908332) {
                    onBackPressed();
                }
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.custom_dialog_delete);
                // The dialog takes 95% of the screen width, for example 1080 px gives 1026 px.
                dialog.getWindow().setLayout((int) (((double) CV_Home_Photos_Activity.getScreenWidth(this)) * 0.95d), WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawableResource(17170445);
                Button button = dialog.findViewById(R.id.cancel);
                final Button button2 = dialog.findViewById(R.id.done);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Permanent delete, keyed on the item name throughout: the file in the bin
                        // folder, the hidden record and the bin record are all removed before the
                        // list entry.
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + mediaList.get(currentPosition).getName()).delete();
                        dbHelper.deleteHiddenByName(mediaList.get(currentPosition).getName());
                        dbHelper.removeFromRecycleBin(mediaList.get(currentPosition).getName());
                        // Removes by object, which takes out the first list element equal to the
                        // current item.
                        mediaList.remove(mediaList.get(currentPosition));
                        // A non-empty list rebuilds the pager. An empty one shows the empty layout
                        // on the list screen and finishes; both paths need that screen's static
                        // views to be set.
                        if (mediaList.size() > 0) {
                            CV_Home_Recyclebin_Activity.recyclerView.setVisibility(View.VISIBLE);
                            CV_Home_Recyclebin_Activity.noRecyclerLayout.setVisibility(View.GONE);
                            setupViewPager();
                        } else {
                            CV_Home_Recyclebin_Activity.recyclerView.setVisibility(View.GONE);
                            CV_Home_Recyclebin_Activity.noRecyclerLayout.setVisibility(View.VISIBLE);
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            // The source is always the name inside the bin folder; only the destination depends on
            // the name and the type.
            File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/.Calculator Lock/Recyclebin/" + ((Model_Media) this.mediaList.get(currentPosition)).getName());
            // Names containing "Intruder_" return to the intruder folder whatever their type.
            // Other files go to restored photos when isImageFile matches and to restored videos
            // otherwise.
            if (((Model_Media) this.mediaList.get(currentPosition)).getName().contains("Intruder_")) {
                absolutePath = FileUtils2.intruderDir + "/" + ((Model_Media) this.mediaList.get(currentPosition)).getName();
                try {
                    moveFile(file2, new File(absolutePath));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed move returns before any database or list change, so the item stays
                    // in the bin.
                    return false;
                }
            } else {
                if (isImageFile(file2)) {
                    sb = new StringBuilder();
                    sb.append(FileUtils2.photosDir + "/Restored Photos/");
                    sb.append("/");
                    sb.append(((Model_Media) this.mediaList.get(currentPosition)).getName());
                    absolutePath = sb.toString();
                    try {
                        moveFile(file2, new File(absolutePath));
                        Toast.makeText(this, "File Restored in Restored Photos Folder", Toast.LENGTH_SHORT).show();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return false;
                    }
                } else {
                    sb = new StringBuilder();
                    sb.append(FileUtils2.videosDir + "/Restored Videos/");
                    sb.append("/");
                    sb.append(((Model_Media) this.mediaList.get(currentPosition)).getName());
                    absolutePath = sb.toString();
                    try {
                        moveFile(file2, new File(absolutePath));
                        Toast.makeText(CV_Recyclebin_Show_Activity.this, "File Restored in Restored Videos Folder", Toast.LENGTH_SHORT).show();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                        return false;
                    }
                }
            }
            // The bin entry and list item are dropped after a successful move, followed by the same
            // empty-list handling as delete.
            this.dbHelper.removeFromRecycleBin(((Model_Media) this.mediaList.get(currentPosition)).getName());
            // Unlike delete, restore leaves the hidden record in place and only drops the bin
            // entry and the list item.
            this.mediaList.remove(this.mediaList.get(currentPosition));
            if (this.mediaList.size() > 0) {
                CV_Home_Recyclebin_Activity.recyclerView.setVisibility(View.VISIBLE);
                CV_Home_Recyclebin_Activity.noRecyclerLayout.setVisibility(View.GONE);
                setupViewPager();
            } else {
                CV_Home_Recyclebin_Activity.recyclerView.setVisibility(View.GONE);
                CV_Home_Recyclebin_Activity.noRecyclerLayout.setVisibility(View.VISIBLE);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Immersive mode is applied only when focus is gained, such as after a dialog or the
        // interstitial closes.
        if (z) {
            setImmersiveMode();
        }
    }

    /**
     * Closing the interstitial starts a new bin list screen and finishes this viewer, so leaving
     * through back always goes through here.
     */
    private class AdCloseHandler implements InterstitialAds.DismissListener {
        private AdCloseHandler() {
        }

        @Override
        public void onClosed() {
            CV_Recyclebin_Show_Activity.this.startActivity(new Intent(CV_Recyclebin_Show_Activity.this, CV_Home_Recyclebin_Activity.class));
            CV_Recyclebin_Show_Activity.this.finish();
        }
    }
}
