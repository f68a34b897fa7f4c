package app.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import belberex.videohider.calculator.Models.Model_Hide;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.FileUtils2;
import belberex.videohider.calculator.Util.UriPathUtils;

import app.vault.core.database.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class BrowseAudioFragment extends Fragment {
    TextView browseView;
    DatabaseHelper hideDatabase;
    /**
     * Set from the folderornot argument. Together with folderpath, it selects audiosDir/folderPath
     * as the target directory.
     */
    boolean isFolder;
    String folderPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audiobrowser, container, false);
        if (getArguments() != null) {
            this.isFolder = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                this.folderPath = getArguments().getString("folderpath");
            }
        }
        hideDatabase = new DatabaseHelper(getActivity());
        browseView = view.findViewById(R.id.tv_browse_video);
        browseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // 101 is the request code that onActivityResult checks for.
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), 101);
            }
        });
        return view;
    }

    /**
     * Tries a rename first and falls back to copying the bytes and deleting the source. Only the
     * rename branch removes the MediaStore audio row, and both branches then ask the media scanner
     * to index the new path. An existing target is not checked first, and in the copy branch
     * FileOutputStream overwrites it.
     */
    public void moveToHidden(File file, File file2) {
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        try {
            FileChannel fileChannel = null;
            FileChannel fileChannel2 = null;
            if (file.renameTo(file2)) {
                // Paths with a quote are skipped because they would break the selection string
                if (!file.getPath().contains("'")) {
                    getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data='" + file.getPath() + "'", null);
                }
            } else {
                if (!file2.exists()) {
                    file2.createNewFile();
                }
                fileChannel = new FileInputStream(file).getChannel();
                try {
                    fileChannel2 = new FileOutputStream(file2).getChannel();
                    // The whole source is written from position 0. The source is closed before it
                    // is deleted, and the later closes do nothing on channels already closed.
                    fileChannel2.transferFrom(fileChannel, 0, fileChannel.size());
                    fileChannel.close();
                    file.delete();
                } finally {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (fileChannel2 != null) {
                        fileChannel2.close();
                    }
                }
            }
            // The scan callback only logs the path and Uri it got back.
            MediaScannerConnection.scanFile(getActivity(), new String[]{file2.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (fileChannel2 != null) {
                fileChannel2.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && intent != null) {
            // If the Uri cannot be resolved to a path, the result is null and nothing is recorded,
            // moved or toasted.
            String c = UriPathUtils.getPath(getActivity(), intent.getData());
            if (c != null) {
                File file = new File(c);
                StringBuilder sb = new StringBuilder();
                sb.append(this.isFolder ? FileUtils2.audiosDir + "/" + this.folderPath : FileUtils2.audiosDir);
                sb.append("/");
                sb.append(file.getName());
                // With isFolder true, folderPath music and a picked file song.mp3, the target is
                // audiosDir/music/song.mp3.
                File file2 = new File(sb.toString());
                Model_Hide hide = new Model_Hide();
                hide.setName(file.getName());
                hide.setPath(file.getPath());
                hideDatabase.insertHidden(hide);
                moveToHidden(file, file2);
                Toast.makeText(getActivity(), "Successful Added", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
