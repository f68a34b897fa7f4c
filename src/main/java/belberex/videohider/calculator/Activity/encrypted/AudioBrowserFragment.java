/*
 * Lets the user pick one audio file through the system chooser and hides it in the app's audio
 * folder on a background thread. A tap on the browse view opens an ACTION_GET_CONTENT chooser with
 * request code 101. onActivityResult turns the returned Uri into a file path and passes it to
 * hideFileAsync. The worker thread copies or moves the file, optionally into a subfolder named by
 * the fragment arguments, renames it randomly, inserts an MMedia record through hideStore, sets a
 * refresh flag, then finishes the host activity on the UI thread. Each failure posts a toast on
 * the UI thread and stops.
 */
package belberex.videohider.calculator.Activity.encrypted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belberex.videohider.calculator.Util.UriPathUtils;

import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.VideoPlayer.MediaUtils;
import belberex.videohider.calculator.Models.encrypted.MMedia;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.PrefHelper;

import app.ui.fragments.BaseFragment;

import java.io.File;

public class AudioBrowserFragment extends BaseFragment {
    TextView browseView;
    /**
     * Read from the "folderornot" argument. When true, the file goes into a subfolder of the audio
     * folder and the record also stores both folder names.
     */
    boolean isFolder;
    /**
     * Time of the last accepted browse tap, in elapsedRealtime milliseconds.
     */
    private long lastClickTime = 0;
    /**
     * The subfolder name on disk, taken from "folderpath". childFolderShowName comes from
     * "audiofoldershowname" and is only written into the record.
     */
    String childFolderEncryptName;
    private String childFolderShowName;

    /**
     * Keeps the copy and database insert off the UI thread, so every UI call inside hideAudioFile
     * goes back through runOnUiThread.
     */
    private void hideFileAsync(String filePath) {
        new Thread(() -> hideAudioFile(filePath)).start();
    }

    private void hideAudioFile(String filePath) {
        try {
            // An empty audio-folder path, or any exception while reading it, shows a toast and
            // returns before any file is touched.
            if (FileUtils.AUDIO_FILE.getAbsolutePath() == null ||
                    FileUtils.AUDIO_FILE.getAbsolutePath().equals("")) {
                requireActivity().runOnUiThread(this::showPathErrorToast);
                return;
            }
        } catch (Exception ex) {
            requireActivity().runOnUiThread(this::showExceptionToast);
            ex.getLocalizedMessage();
            return;
        }

        // Place the file in the hidden audio folder
        File destWithSubfolder;
        File newFile;
        if (isFolder) {
            try {
                // For example, with AUDIO_FILE at /x/audio and childFolderEncryptName "abc", the
                // destination is /x/audio/abc.
                destWithSubfolder = new File(FileUtils.AUDIO_FILE.getAbsolutePath() + "/" + childFolderEncryptName);
                newFile = MediaUtils.copyOrMoveFile(getContext(), new File(filePath), destWithSubfolder, false);
            } catch (Exception ex) {
                ex.getLocalizedMessage();
                requireActivity().runOnUiThread(this::showFolderHideErrorToast);
                return;
            }
        } else {

            try {
                destWithSubfolder = FileUtils.AUDIO_FILE;
                newFile = MediaUtils.copyOrMoveFile(getContext(), new File(filePath), destWithSubfolder, false);
            } catch (Exception ex) {
                ex.getLocalizedMessage();
                requireActivity().runOnUiThread(this::showFileHideErrorToast);
                return;
            }
        }

        // Give the hidden file a random name and record it
        String name = MediaUtils.randomString(35);
        // The rename stays in whatever directory the file landed in, so only the name changes.
        String path = newFile.getParentFile().getAbsolutePath();
        // If the rename fails, the record keeps the moved file's current name.
        if (!newFile.renameTo(new File(path + "/" + name))) {
            name = newFile.getName();
        }
        MMedia mFiles = new MMedia();
        mFiles.setContentType(MMedia.AUDIO_CONTENT);
        mFiles.setIsDirectory(MMedia.DIR_FILE);
        // The original folder and name come from the picked path itself, not from the copied file.
        mFiles.setOldPath(new File(filePath).getParentFile().getAbsolutePath());
        mFiles.setOldFileName(new File(filePath).getName());
        // The stored path is the destination folder. Together with the stored name it points at
        // the hidden file.
        mFiles.setNewPath(destWithSubfolder.getAbsolutePath());
        mFiles.setNewFileName(name);
        if (isFolder) {
            mFiles.setChildFolderEncryptName(childFolderEncryptName);
            mFiles.setChildFolderShowName(childFolderShowName);
        }
        hideStore.insertMedia(mFiles);
        // Set only after the record has been inserted.
        PrefHelper.putInt("audioRefresh", 1);

        // getActivity is null if the fragment was detached while the worker ran; finishing is then
        // skipped.
        Activity host = getActivity();
        if (host != null) host.runOnUiThread(() -> finishActivity());
    }

    private void showPathErrorToast() {
        Toast.makeText(getActivity(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }

    private void showExceptionToast() {
        Toast.makeText(getActivity(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }

    private void showFolderHideErrorToast() {
        Toast.makeText(getActivity(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }

    private void showFileHideErrorToast() {
        Toast.makeText(getActivity(), "failed to hide file", Toast.LENGTH_SHORT).show();
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    private void openAudioPicker(View view) {
        // Taps within 2000 ms of the last accepted one are ignored. For example, with the last tap
        // at 10000 ms, a tap at 11500 is dropped and one at 12100 opens the chooser.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 101 must match the request code checked in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Audio "), 101);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cv_audio_browser, container, false);
        if (getArguments() != null) {
            isFolder = getArguments().getBoolean("folderornot");
            // A null argument leaves the field unchanged rather than clearing it.
            if (getArguments().getString("folderpath") != null) {
                childFolderEncryptName = getArguments().getString("folderpath");
            }
            if (getArguments().getString("audiofoldershowname") != null) {
                childFolderShowName = getArguments().getString("audiofoldershowname");
            }
        }
        // The instance is discarded right away, so only the constructor's effects matter here.
        new FileUtils(getActivity());
        browseView = view.findViewById(R.id.tv_browse_video);
        browseView.setOnClickListener(this::openAudioPicker);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            String filePath = null;
            try {
                filePath = UriPathUtils.getPath(requireContext(), data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A path that cannot be resolved, whether null or thrown, gets the not-found
            // message below.

            if (filePath != null && filePath.equals("Select Video Only")) {
                Toast.makeText(getActivity(), "You can't hide drive file", Toast.LENGTH_SHORT).show();
            } else {
                if (filePath != null) {
                    // File found
                    hideFileAsync(filePath);
                } else {
                    Toast.makeText(getActivity(), "Sorry could not found file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
