/*
 * Lists the device's music files from MediaStore with embedded cover art and duration, and moves
 * the selected files into the app's audio folder. onCreateView reads the folder-mode arguments,
 * and initViews then starts loadAudioFiles on a worker thread. That thread fills mediaList and
 * posts showResults back to the UI thread, which builds the list. selectedMedia and hideButton are
 * static, so code outside this fragment can add to the selection and relabel the button. A hide
 * click copies the selection, passes each file through moveFile, then clears the selection and
 * closes the activity.
 */
package app.ui.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AudioListAdapter;
import app.vault.core.database.DatabaseHelper;

import de.mrapp.android.util.ThreadUtil;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class AllAudioFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment; it is read when hide is clicked
     * and cleared once all moves have been tried.
     */
    public static ArrayList<Model_Media> selectedMedia = new ArrayList<>();
    /**
     * When true, each file goes into a subfolder named by folderPath under the audio folder;
     * otherwise it goes straight into the audio folder.
     */
    boolean isFolderMode;
    String folderPath;
    /**
     * Static and reassigned by initViews each time a view is created, so it points at the button
     * of the latest view.
     */
    public static Button hideButton;
    private RecyclerView recyclerView;
    /**
     * Reset to just "All Audio" at the start of each load.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private AudioListAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout emptyView;
    /**
     * Filled on the worker thread by loadAudioFiles and read on the UI thread by showResults only
     * after the load has posted back; the adapter shows this same list.
     */
    ArrayList<Model_Media> mediaList = new ArrayList();
    private DatabaseHelper dbHelper;
    // Taken on the UI thread, so work off that thread still has a context once the screen is left.
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragView = inflater.inflate(R.layout.fragment_allaudio, container, false);
        // Arguments are optional; without them the fragment runs in flat mode and folderPath stays
        // null.
        if (getArguments() != null) {
            isFolderMode = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                folderPath = getArguments().getString("folderpath");
            }
        }
        // initViews must run first, because bindHideButton uses the hideButton it looks up.
        initViews(myFragView);
        bindHideButton();
        return myFragView;
    }

    private void initViews(View view) {
        dbHelper = new DatabaseHelper(getActivity());
        appContext = getActivity().getApplicationContext();
        recyclerView = view.findViewById(R.id.local_audio_recyclerView);
        emptyView = view.findViewById(R.id.no_audio_folder);
        progressBar = view.findViewById(R.id.audio_progress);
        hideButton = view.findViewById(R.id.btn_audio_hide);
        // Stays visible until showResults hides it after the load.
        progressBar.setVisibility(View.VISIBLE);
        // The MediaStore query and the per-file metadata reads run off the UI thread, and the
        // results come back through ThreadUtil.runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                loadAudioFiles();
            }
        }).start();
    }

    private void bindHideButton() {
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are moved one at a time on a worker thread. A failed move is only
                // logged, and the loop carries on. A file whose target already exists is skipped.
                progressBar.setVisibility(View.VISIBLE);
                hideButton.setEnabled(false);
                // Snapshot taken on the UI thread, so later edits to selectedMedia cannot change
                // the list the worker loop walks.
                final ArrayList<Model_Media> toHide = new ArrayList<>(selectedMedia);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < toHide.size(); i++) {
                            File file = new File(toHide.get(i).getPath());
                            File newFile;
                            if (isFolderMode) {
                                // Only the file name is kept. With folderPath "Work" and source
                                // /sdcard/Music/a.mp3 the target is audiosDir + "/Work/a.mp3", so
                                // two sources with the same name map to one target, and the second
                                // is skipped.
                                newFile = new File(belberex.videohider.calculator.Util.FileUtils2.audiosDir + "/" + folderPath + "/" + file.getName());
                            } else {
                                newFile = new File(belberex.videohider.calculator.Util.FileUtils2.audiosDir + "/" + file.getName());
                            }
                            if (!newFile.exists()) {
                                moveFile(file, newFile);
                            }
                        }
                        // Posted only after every file in the snapshot has been tried.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedMedia.clear();
                                // The screen may have been left while the files were moving.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    // Moves the file into the hidden folder (copying when a rename is not possible) and records it in the database.
    private void moveFile(File sourceFile, File destinationFile) {
        // mkdirs creates every missing parent, such as the folderPath subfolder on first use.
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // A rename works only within one filesystem; when it fails, the bytes are copied
            // instead.
            if (sourceFile.renameTo(destinationFile)) {
                // The path is placed inside a quoted selection string, so the MediaStore row is
                // removed only for paths without a single quote.
                if (!sourceFile.getPath().contains("'")) {
                    appContext.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data='" + sourceFile.getPath() + "'", null);
                }
            } else {
                if (!destinationFile.exists()) {
                    destinationFile.createNewFile();
                }
                // Copy path: transferFrom copies inChannel.size() bytes from position 0, and the
                // source is deleted only after that.
                inChannel = new FileInputStream(sourceFile).getChannel();
                outChannel = new FileOutputStream(destinationFile).getChannel();
                try {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    sourceFile.delete();
                } catch (Throwable th) {
                    inChannel.close();
                    outChannel.close();
                    throw th;
                }
            }
            // The scan runs asynchronously; its listener only logs the scanned path and URI.
            MediaScannerConnection.scanFile(appContext, new String[]{destinationFile.getPath()}, (String[]) null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Scanned ");
                    stringBuilder.append(path);
                    stringBuilder.append(":");
                    stringBuilder.append(uri);
                    Log.i("ExternalStorage", stringBuilder.toString());
                }
            });
            // The channels are null on the rename path; on the copy path they are closed here.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            // The row holds the source name and path, not the destination.
            Model_Hide model_hideFile = new Model_Hide();
            model_hideFile.setName(sourceFile.getName());
            model_hideFile.setPath(sourceFile.getPath());
            dbHelper.insertHidden(model_hideFile);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on the worker thread started by initViews. Only rows flagged as music are queried, and
     * no sort order is given.
     */
    public void loadAudioFiles() {
        mediaList.clear();
        folderNames.clear();
        folderNames.add("All Audio");
        ContentResolver cr = appContext.getContentResolver();
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{android.provider.MediaStore.Audio.Media.DATA, android.provider.MediaStore.Audio.Media.TITLE, android.provider.MediaStore.Audio.Media.DATE_MODIFIED, android.provider.MediaStore.Audio.Media.DATE_ADDED};
        Cursor cur = cr.query(uri, projection, android.provider.MediaStore.Audio.Media.IS_MUSIC + " != 0 ", null, null);
        // If the query returns null, showResults is never posted and the progress bar stays
        // visible.
        if (cur != null) {
            File outFile = null;
            while (cur.moveToNext()) {
                // id holds the DATA column, the file path, read by index to match the projection
                // order.
                String id = cur.getString(0);
                String title = cur.getString(1);
                if (title == null) {
                    title = "";
                }
                String modifieddata = cur.getString(2);
                String addeddata = cur.getString(3);
                try {
                    // The path becomes a File so its existence can be checked before the row is
                    // listed.
                    outFile = new File(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap thumb = null;
                try {
                    // Embedded art is decoded when present. A file without a picture leaves thumb
                    // null, and an error while reading it falls back to the color_music drawable.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    byte[] data;
                    try {
                        mmr.setDataSource(id);
                        data = mmr.getEmbeddedPicture();
                    } finally {
                        // Released in finally, so the retriever is freed even when setDataSource
                        // throws.
                        mmr.release();
                    }
                    if (data != null) {
                        thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    thumb = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.color_music);
                }
                // Duration in milliseconds; it stays 0 when the retriever fails or extractMetadata
                // returns null, since parseInt then throws.
                int time = 0;
                try {
                    Uri contentUri = Uri.parse(id);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(appContext, contentUri);
                        time = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        retriever.release();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Rows whose file no longer exists on disk are dropped.
                if (outFile != null && outFile.exists()) {
                    Model_Media model_media = new Model_Media();
                    model_media.setThumb(thumb);
                    model_media.setName(title);
                    model_media.setPath(id);
                    // Stored as text in milliseconds, e.g. "215000" for a 3:35 track.
                    model_media.setLength(String.valueOf(time));
                    model_media.setAddeddate(addeddata);
                    model_media.setModifieddate(modifieddata);
                    mediaList.add(model_media);
                }
            }
            cur.close();
            // Views may be touched only on the main thread.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    showResults();
                }
            });
        }
    }

    /**
     * Runs on the UI thread, after mediaList is complete.
     */
    public void showResults() {
        progressBar.setVisibility(View.GONE);
        if (mediaList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        setupList(mediaList);
    }


    public void setupList(ArrayList<Model_Media> list) {
        // The load can end after the screen is left, when there is no activity to list into.
        if (getActivity() == null) {
            return;
        }
        adapter = new AudioListAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The cache size equals the list size, so each row's view is kept once built and not
        // rebound on scroll.
        recyclerView.setItemViewCacheSize(list.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
