/*
 * Lists the device's music files from the media store and moves the ones the user selects into the
 * hidden audio folder. Loading runs on a background thread: loadAudioFiles queries the store,
 * builds a Model_Media for each existing file with cover art and duration, then posts
 * updateAudioViews to the UI thread, which hands the list to an AudioAdapter. Pressing the hide
 * button starts a second thread that walks the static selectedItems list through hideFromIndex,
 * one item per recursive call, and passes a record for each moved file to hideStore. After the
 * last item the audioRefresh preference is set and the hosting activity is finished from the UI
 * thread.
 */
package app.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.Model_Media;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import app.audio.folder.AudioAdapter;
import app.vault.database.DatabaseHelper;
import de.mrapp.android.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioListFragment extends BaseFragment {
    private LinearLayout noAudioLayout;
    /**
     * Static, so the selection outlives any one instance of the fragment; onViewCreated swaps in a
     * new empty list each time the view is built, and the hide chain works directly on this list.
     */
    public static ArrayList<Model_Media> selectedItems = new ArrayList<>();
    ArrayList<String> folderNames = new ArrayList<>();
    private AudioAdapter audioAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Static and only assigned in initViews, so setHideClickListener must run after initViews or
     * it would find no button.
     */
    public static Button hideButton;
    ArrayList<Model_Media> audioList = new ArrayList<>();
    private void setHideClickListener() {
        hideButton.setOnClickListener(view -> onHideClicked(view));
    }
    private void initViews(View view) {
        new DatabaseHelper(getActivity());
        recyclerView = view.findViewById(R.id.local_audio_recyclerView);
        noAudioLayout = view.findViewById(R.id.no_audio_folder);
        progressBar = view.findViewById(R.id.audio_progress);
        hideButton = view.findViewById(R.id.btn_audio_hide);
        // The spinner stays up until updateAudioViews hides it; if the media query returns no
        // cursor, that call is never posted and the spinner stays visible.
        progressBar.setVisibility(View.VISIBLE);
        // Scanning the media store and reading tags from every file is slow, so it runs off the UI
        // thread; folderMode and the folder names are already set by onCreateView at this point.
        Thread thread=new Thread(this::loadAudioFiles);
        thread.start();

    }
    /**
     * Starts the recursive chain at the first selected item; an empty or null list does nothing
     * and posts no completion callback.
     */
    private void startHiding() {
        if (selectedItems != null) {
            if (selectedItems.size() != 0) {
                hideFromIndex(selectedItems, selectedItems.get(0));
            }
        }
    }
    private void onHideClicked(View view) {
        if (selectedItems.isEmpty()) {
            Toast.makeText(getContext(), "Please select audio", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Moving files and writing records happen on a worker thread; the UI is only touched
            // again through the callbacks that hideFromIndex posts.
            Thread thread = new Thread(this::startHiding);
            thread.start();
        }
    }

    /**
     * Runs on the UI thread when the last item failed to move; it ends the same way as onHideDone,
     * so whether earlier items succeeded does not change the outcome.
     */
    private void onHideFailedDone() {
        progressBar.setVisibility(View.GONE);
        requireActivity().finish();
    }

    private void onHideDone() {
        progressBar.setVisibility(View.GONE);
        requireActivity().finish();
    }

    /**
     * Set from the fragment arguments; in folder mode files go into a named child folder under the
     * audio folder and the record carries both folder names.
     */
    boolean folderMode;
    String childFolderName,folderShowName;
    // Moves the item into the hidden audio folder, records it, then continues with the next item of the list.
    private void hideFromIndex(ArrayList<Model_Media> arrayList, Model_Media item) {
        // Finds the position of the item by comparing paths, taking the first match; the position
        // decides whether this is the last item or which one comes next.
        int currentIndex = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPath().equals(item.getPath())) {
                currentIndex = i;
                break;
            }
        }
        String s = item.getPath();
        File movedFile = null;
        File targetFile = null;
        try {
            // For example, with childFolderName "abc" the target is the audio folder path followed
            // by "/abc"; otherwise files go straight into the audio folder.
            if (folderMode) {
                targetFile = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + childFolderName);
                movedFile = MediaUtils.copyOrMoveFile(getContext(), new File(s), targetFile, false);
            } else {
                targetFile = FileUtils.AUDIO_FILE;
                movedFile = MediaUtils.copyOrMoveFile(getContext(), new File(s), targetFile, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        if (movedFile != null && targetFile != null) {
            int index=currentIndex;
            try {
                // The moved file gets a random 35-character name in the same directory, and that
                // name is what the record stores as the new file name.
                String newFileName = MediaUtils.randomString(35);
                String newfilepath = movedFile.getParentFile().getAbsolutePath() + "/" + newFileName;
                // A database row is written either way; if the rename fails, the row keeps the
                // moved file's current name. The chain then goes on to the next item.
                if (!movedFile.renameTo(new File(newfilepath))) {
                    newFileName = movedFile.getName();
                }
                    MMedia mFileHidden = new MMedia();
                    mFileHidden.setContentType(MMedia.AUDIO_CONTENT);
                    mFileHidden.setIsDirectory(MMedia.DIR_FILE);
                    // The original directory and file name come from the selected path, not from
                    // the moved file, so the record keeps where the audio was before it was
                    // hidden.
                    mFileHidden.setOldPath(new File(item.getPath()).getParentFile().getAbsolutePath());
                    mFileHidden.setOldFileName(new File(item.getPath()).getName());
                    mFileHidden.setNewPath(targetFile.getAbsolutePath());
                    mFileHidden.setNewFileName(newFileName);
                    if (folderMode) {
                        mFileHidden.setChildFolderEncryptName(childFolderName);
                        mFileHidden.setChildFolderShowName(folderShowName);
                    }
                    // A failure while building or storing the record is caught here, so the chain
                    // still goes on to the next item.
                    hideStore.insertMedia(mFileHidden);
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
                // For a list of three items, calls for positions 0 and 1 recurse, and only the
                // call for position 2 writes the preference and posts completion.
                if (arrayList.size() - 1 == index) {
                    if (folderMode) {
                        PrefHelper.putInt("audioRefresh", 1);
                    } else {
                        PrefHelper.putInt("audioRefresh", 0);
                    }
                    // arrayList is the static selectedItems passed in by startHiding, so clearing
                    // it also empties the selection the button checks.
                    arrayList.clear();
                    ThreadUtil.runOnUiThread( this::onHideDone);
                    return;
                }
            // Each item adds one level of recursion, so the stack depth grows with the number of
            // selected files.
            hideFromIndex(arrayList, arrayList.get(index+1));
        } else {
            int index=currentIndex;
            // A failed move still moves on to the next item; only when the failed item is the last
            // one is onHideFailedDone posted instead of onHideDone.
            if (arrayList.size() - 1 == index) {
                if (folderMode) {
                    PrefHelper.putInt("audioRefresh", 1);
                } else {
                    PrefHelper.putInt("audioRefresh", 0);
                }
                arrayList.clear();
                ThreadUtil.runOnUiThread( this::onHideFailedDone);
            } else {
                hideFromIndex(arrayList, arrayList.get(index+1));
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_cvallaudio, viewGroup, false);
        if (getArguments() != null) {
            // The argument keys say whether hiding targets a child folder, and give the encrypted
            // folder name and the name shown for it; missing strings leave the fields null.
            folderMode = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                childFolderName = getArguments().getString("folderpath");
            }
            if (getArguments().getString("audiofoldershowname") != null) {
                folderShowName = getArguments().getString("audiofoldershowname");
            }
        }
        // initViews must come first because it assigns hideButton, which setHideClickListener then
        // uses.
        initViews(view);
        setHideClickListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The check always passes because the field starts as a list, so each new view begins with
        // an empty selection.
        if (selectedItems != null) {
            selectedItems = new ArrayList<>();
        }
    }

    /**
     * Runs on the worker thread started in initViews; it fills audioList and folderNames and posts
     * updateAudioViews only when the cursor was obtained.
     */
    public void loadAudioFiles() {
        audioList.clear();
        folderNames.clear();
        folderNames.add("All Audio");
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DATE_ADDED};
        // Nothing is loaded once the screen has been left before this thread runs.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The selection keeps only rows flagged as music; the projection order makes column 0 the
        // path, 1 the title, 2 the modified date and 3 the added date.
        Cursor query = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0 ", null, null);
        if (query != null) {
            while (query.moveToNext()) {
                String path = query.getString(0);
                String title = query.getString(1);
                if (title == null) {
                    title = "";
                }
                String dateModified = query.getString(2);
                String dateAdded = query.getString(3);
                File file = null;
                try {
                    file = new File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cover comes from the art embedded in the file; a file without art keeps a
                // null bitmap, while an error while reading uses the bundled music drawable
                // instead.
                Bitmap bitmap = null;
                try {
                    byte[] embeddedPicture;
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        mediaMetadataRetriever.setDataSource(path);
                        embeddedPicture = mediaMetadataRetriever.getEmbeddedPicture();
                    } finally {
                        mediaMetadataRetriever.release();
                    }
                    if (embeddedPicture != null) {
                        bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_music);
                }
                // Duration is stored in milliseconds as text, for example "183000" for a
                // three-minute track; an unreadable or missing value leaves it at 0.
                int duration = 0;
                try {
                    Uri uri = Uri.parse(path);
                    MediaMetadataRetriever durationRetriever = new MediaMetadataRetriever();
                    try {
                        durationRetriever.setDataSource(context, uri);
                        duration = Integer.parseInt(durationRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } finally {
                        durationRetriever.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows whose file no longer exists on disk are dropped, so the list holds only
                // files that can be moved.
                if (file != null && file.exists()) {
                    Model_Media media = new Model_Media();
                    media.setThumb(bitmap);
                    media.setName(title);
                    media.setPath(path);
                    media.setLength(String.valueOf(duration));
                    media.setAddeddate(dateAdded);
                    media.setModifieddate(dateModified);
                    audioList.add(media);
                }
            }
            query.close();
            // The adapter and views may only be touched on the UI thread, so the finished list is
            // handed over there.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AudioListFragment.this.updateAudioViews();
                }
            });
        }
    }
    /**
     * Runs on the UI thread after loading; the empty-state layout is shown only when no music file
     * was found.
     */
    public void updateAudioViews() {
        progressBar.setVisibility(View.GONE);
        if (audioList.size() > 0) {
            noAudioLayout.setVisibility(View.GONE);
        } else {
            noAudioLayout.setVisibility(View.VISIBLE);
        }
        showAudios(audioList);
    }
    public void showAudios(ArrayList<Model_Media> arrayList) {
        // The load can end after the screen is left, when there is no activity to list into.
        if (getActivity() == null) {
            return;
        }
        audioAdapter = new AudioAdapter(requireActivity(), arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(audioAdapter);
        // The view cache is sized to the full list, so every row stays built once it has been
        // shown.
        recyclerView.setItemViewCacheSize(arrayList.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
