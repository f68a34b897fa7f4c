/*
 * Lets the user pick a video and places it in the app's hidden video directory under a random
 * name, recording the change in the database. Fragment arguments choose between the top video
 * directory and a subfolder. A tap on the browse button launches a picker, and onActivityResult
 * turns the chosen Uri into a file path. hideVideo then copies or moves the file through
 * MediaUtils, renames it, stores an MMedia record and sets a refresh flag. Each path through
 * hideVideo ends by finishing the host activity.
 */
package app.browser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.UriPathUtils;
import belberex.videohider.calculator.Util.PrefHelper;

import app.vault.database.DatabaseHelper;
import app.ui.fragments.BaseFragment;

import java.io.File;

public class VideoHideFragment extends BaseFragment {

    TextView pickButton;
    /**
     * Read from the videofolderornot argument; when true, folderPath names a subfolder under the
     * video directory and folderName gives its display name.
     */
    boolean isFolderMode;
    String folderPath;
    String folderName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cv_video_browse, container, false);

        if (getArguments() != null) {
            isFolderMode = getArguments().getBoolean("videofolderornot");
            // Each string argument is copied only when present, so a missing key leaves the field
            // null.
            if (getArguments().getString("videofolderpath") != null) {
                folderPath = getArguments().getString("videofolderpath");
            }
            if (getArguments().getString("videofoldershowname") != null) {
                folderName = getArguments().getString("videofoldershowname");
            }
        }

        new DatabaseHelper(requireContext());
        pickButton = rootView.findViewById(R.id.tv_browse_video);
        pickButton.setOnClickListener(view -> pickVideo(view));
        return rootView;
    }

    /**
     * Elapsed-realtime timestamp of the last accepted tap; this clock keeps counting during deep
     * sleep and is not affected by wall-clock changes.
     */
    private long lastClickTime = 0;


    private void pickVideo(View view) {
        // Ignore repeated taps within two seconds
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_PICK);
        mIntent.setType("video/*");
        // Request code 101 is the one that onActivityResult checks for.
        startActivityForResult(Intent.createChooser(mIntent, "Select Video"), 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101 && data != null) {
                String result = UriPathUtils.getPath(getContext(), data.getData());
                // The result is checked against this exact marker string before being used as a
                // path; a null result does nothing.
                if ("Select Video Only".equals(result)) {
                    Toast.makeText(getActivity(), "You can't hide drive file", Toast.LENGTH_SHORT).show();
                } else {
                    if (!(result == null)) {
                        hideVideo(result);
                    }
                }
            }
        }
    }

    private void hideVideo(String filePath) {
        File targetDir;
        File videoFile = null;
        // Folder mode targets a directory named folderPath inside FileUtils.VIDEO_FILE; otherwise
        // the file goes straight into VIDEO_FILE.
        if (isFolderMode) {
            try {
                targetDir = new File(FileUtils.VIDEO_FILE.getAbsolutePath() + "/" + folderPath);
                videoFile = MediaUtils.copyOrMoveFile(getContext(), new File(filePath), targetDir, false);
            } catch (Exception e) {
                e.getLocalizedMessage();
                // On failure the toast is posted to the UI thread, and the activity finishes
                // without writing a record.
                requireActivity().runOnUiThread(() -> showFailedToast());
                requireActivity().finish();
                return;
            }
        } else {
            try {
                targetDir = FileUtils.VIDEO_FILE;
                videoFile = MediaUtils.copyOrMoveFile(getContext(), new File(filePath), targetDir, false);
            } catch (Exception e) {
                e.getLocalizedMessage();
                requireActivity().runOnUiThread(() -> showFailedToastOnUi());
                requireActivity().finish();
                return;
            }
        }

        // The hidden copy is stored under a random name
        String encryptedFileName = MediaUtils.randomString(35);
        // The random name replaces the placed file's name within the same directory, so renameTo
        // stays inside one parent.
        String encryptedFile = videoFile.getParentFile().getAbsolutePath() + "/" + encryptedFileName;
        boolean renameSuccess = videoFile.renameTo(new File(encryptedFile));
        if (renameSuccess) {
            MMedia media = new MMedia();
            media.setContentType(MMedia.VIDEO_CONTENT);
            media.setIsDirectory(MMedia.DIR_FILE);
            // The old path and name come from the picked file, so the record holds where the video
            // was and the random name it now has; a failed rename skips the record but still
            // finishes.
            media.setOldPath(new File(filePath).getParentFile().getAbsolutePath());
            media.setOldFileName(new File(filePath).getName());
            media.setNewPath(targetDir.getAbsolutePath());
            media.setNewFileName(encryptedFileName);
            if (isFolderMode) {
                media.setChildFolderEncryptName(folderPath);
                media.setChildFolderShowName(folderName);
            }
            hideStore.insertMedia(media);
            // The videoRefresh preference is set to 1 after hiding into a subfolder and 0 after
            // hiding into the top directory.
            if (isFolderMode) {
                PrefHelper.putInt("videoRefresh", 1);
            } else {
                PrefHelper.putInt("videoRefresh", 0);
            }
        }

        requireActivity().finish();
    }

    private void showFailedToast() {
        Toast.makeText(requireContext(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }

    private void showFailedToastOnUi() {
        Toast.makeText(requireContext(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }
}
