/*
 * Drives the home grid of vault sections: each cell shows a title and icon from parallel arrays,
 * and a tap first goes through an interstitial ad whose close callback opens the screen for that
 * position. Position 4 is the camera: if CAMERA is granted, a dialog asks for photo or video,
 * otherwise permissions are requested. The dialog's Done button calls launchCapture, which makes a
 * timestamped target file in the photo or video folder, records its name and path in Pref_Manager,
 * and starts the system capture intent with a FileProvider URI. selectedOption, permissionDialog
 * and captureFile are state shared between the dialog handlers and the capture code.
 */
package app.ui.adapters;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.custom.InterstitialAds;
import app.vault.core.database.DatabaseHelper;

import belberex.videohider.calculator.Activity.Adutils.SetAdData;
import belberex.videohider.calculator.Activity.CV_Home_Activity;
import belberex.videohider.calculator.Activity.CV_Home_Password_Activity;
import belberex.videohider.calculator.Activity.VideoPlayer.FileUtils;
import belberex.videohider.calculator.Activity.encrypted.CV_Audio_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Browser_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Contact_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Document_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Note_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Photo_Folder_Activity_2_0;
import belberex.videohider.calculator.Activity.encrypted.CV_Video_Folder_Activity_2_0;
import belberex.videohider.calculator.R;
import belberex.videohider.calculator.Util.Pref_Manager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MenuItemHolder> {

    /**
     * Parallel to icons; getItemCount uses only this array's length, so icons must be at least as
     * long or binding throws ArrayIndexOutOfBoundsException.
     */
    String[] titles;
    int[] icons;
    LayoutInflater inflater;
    CV_Home_Activity activity;
    /**
     * -1 means nothing chosen, 0 means photo and 1 means video; it is reset each time the dialog
     * opens.
     */
    int selectedOption = -1;
    /**
     * Holds the result of the last CAMERA permission check made in the ad callback.
     */
    public int permissionStatus;
    InterstitialAds adHelper;
    /**
     * Replaced by a new Dialog on every showCameraDialog call; the close and Done handlers dismiss
     * whichever one is current.
     */
    public Dialog permissionDialog;


    private File storageDir;
    private String currentFilePath;
    private File captureFile;

    public HomeMenuAdapter(CV_Home_Activity activity, String[] titles, int[] icons) {
        this.activity = activity;
        new DatabaseHelper(this.activity);
        this.titles = titles;
        this.icons = icons;
        inflater = LayoutInflater.from(this.activity);
        adHelper = new InterstitialAds(activity);
        // The ad is loaded at construction so it can be ready by the first tap.
        loadInterstitialAd();
    }

    /**
     * Skips loading while an ad is already loaded; the close callback goes to a fresh
     * MenuClickListener, which reads this adapter's fields.
     */
    public void loadInterstitialAd() {
        if (adHelper != null) {
            if (!adHelper.loaded)
                adHelper.load(SetAdData.SHOW_INTER_HOME_ACTIVITY, SetAdData.KEY_GOOGLE_INTER_HOME_ACTIVITY, SetAdData.KEY_FACEBOOK_INTER_HOME_ACTIVITY, false, new MenuClickListener());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuItemHolder menuItemHolder, final int i) {
        menuItemHolder.nameView.setText(titles[i]);
        Glide.with(activity)
                .load(icons[i])
                .into(menuItemHolder.iconView);
        // The position captured at bind is passed to show and later comes back to onAdClosed as
        // its argument.
        menuItemHolder.cardLayout.setOnClickListener(v -> showAdThenHandleItem(i, v));
    }

    @NonNull
    @Override
    public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MenuItemHolder(inflater.inflate(R.layout.single_item_home, viewGroup, false));
    }


    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Maps a grid position to a screen, so its case order must match the order of titles and
     * icons. Positions above 8 do nothing.
     */
    private class MenuClickListener implements InterstitialAds.AdCallback {
        @Override
        public void onAdClosed(int position) {
            switch (position) {
                case 0:
                    activity.startActivity(new Intent(activity, CV_Video_Folder_Activity_2_0.class));
                    return;
                case 1:
                    activity.startActivity(new Intent(activity, CV_Photo_Folder_Activity_2_0.class));
                    return;
                case 2:
                    activity.startActivity(new Intent(activity, CV_Audio_Folder_Activity_2_0.class));
                    return;
                case 3:
                    activity.startActivity(new Intent(activity, CV_Document_Folder_Activity_2_0.class));
                    return;
                case 4:
                    // Only CAMERA is checked here, although RECORD_AUDIO is requested along with
                    // it below.
                    permissionStatus = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        showCameraDialog();
                        return;
                    } else if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                        // The dialog is not opened on this path, and nothing in this class reacts
                        // to the permission result; request code 110 is handed back to the
                        // activity.
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 110);
                    } else {
                        if (permissionStatus != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, 111);
                        return;
                    }
                    return;
                case 5:
                    activity.startActivity(new Intent(activity, CV_Browser_Activity_2_0.class));
                    return;
                case 6:
                    activity.startActivity(new Intent(activity, CV_Note_Activity_2_0.class));
                    return;
                case 7:
                    activity.startActivity(new Intent(activity, CV_Contact_Activity_2_0.class));
                    return;
                case 8:
                    activity.startActivity(new Intent(activity, CV_Home_Password_Activity.class));
                    return;
            }
        }
    }

    public class MenuItemHolder extends RecyclerView.ViewHolder {

        TextView nameView, countView;
        ImageView iconView;
        ConstraintLayout cardLayout;

        public MenuItemHolder(View v) {
            super(v);

            nameView = v.findViewById(R.id.tv_modual_name);
            countView = v.findViewById(R.id.tv_count);
            iconView = v.findViewById(R.id.iv_m_icon);
            cardLayout = v.findViewById(R.id.card);
        }
    }

    /**
     * Closing leaves selectedOption as it was, but showCameraDialog resets it before the next use.
     */
    private void onCloseClicked(View view) {
        permissionDialog.dismiss();
    }

    public void showCameraDialog() {
        // Resetting here means Done cannot reuse a choice made in an earlier dialog.
        selectedOption = -1;
        permissionDialog = new Dialog(activity, R.style.WideDialog);
        permissionDialog.setContentView(R.layout.custom_dialog_camera);
        // A transparent window background leaves only the layout's own drawn background visible.
        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final LinearLayout cameraLayout = permissionDialog.findViewById(R.id.dialog_camera);
        final LinearLayout videoLayout = permissionDialog.findViewById(R.id.dialog_video);
        Button doneButton = permissionDialog.findViewById(R.id.done);
        View closeButton = permissionDialog.findViewById(R.id.close);

        // Each handler closes over the layouts of this dialog instance, so the highlight changes
        // apply to the dialog that is showing.
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        cameraLayout.setOnClickListener(view -> selectCameraOption(cameraLayout, videoLayout, view));

        videoLayout.setOnClickListener(view -> selectVideoOption(videoLayout, cameraLayout, view));

        doneButton.setOnClickListener(this::onDoneClicked);

        permissionDialog.show();
        // Back presses and outside taps do not dismiss the dialog, so only the close button or a
        // valid Done closes it.
        permissionDialog.setCancelable(false);
    }

    private void onDoneClicked(View view) {
        if (selectedOption != -1) {
            // The capture starts before the dismiss; if file creation fails, the dialog still
            // closes after the error toast.
            launchCapture(selectedOption);
            permissionDialog.dismiss();
        } else {
            Toast.makeText(activity, "Select any option", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectVideoOption(LinearLayout videoLayout, LinearLayout cameraLayout, View view) {
        // Highlights the chosen card and clears the other, so exactly one shows as selected.
        videoLayout.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_border));
        cameraLayout.setBackground(null);
        selectedOption = 1;
    }

    private void selectCameraOption(LinearLayout cameraLayout, LinearLayout videoLayout, View view) {
        cameraLayout.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_border));
        videoLayout.setBackground(null);
        selectedOption = 0;
    }

    /**
     * 0 starts photo capture with request code 100 and 1 starts video capture with request code
     * 101; other values do nothing. The authority string is the package name plus ".fileProvider"
     * and must match the FileProvider declared for the app.
     */
    public void launchCapture(int selection) {
        switch (selection) {
            case 0:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    File imageFile = createMediaFile(0);
                    Uri imageUri = FileProvider.getUriForFile(activity.getApplication().getApplicationContext(), activity.getPackageName() + ".fileProvider", imageFile);
                    // EXTRA_OUTPUT makes the camera app write straight into the file created just
                    // above, through the content URI.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(takePictureIntent, 100);
                } catch (IOException error) {
                    error.printStackTrace();
                    Toast.makeText(activity, "Unable to create file", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;

            case 1:
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                try {
                    File videoFile = createMediaFile(1);
                    Uri videoUri = FileProvider.getUriForFile(activity.getApplication().getApplicationContext(), activity.getPackageName() + ".fileProvider", videoFile);
                    takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                    activity.startActivityForResult(takeVideoIntent, 101);
                } catch (IOException error) {
                    error.printStackTrace();
                    Toast.makeText(activity, "Unable to create file", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Creates the capture target file and remembers its name and path in the preferences
    private File createMediaFile(int option) throws IOException {

        // The timestamp has one-second precision; createTempFile also inserts generated digits
        // before the suffix, so two captures in the same second still get different names, such as
        // "Image_" + timestamp + digits + ".jpg".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        if (option == 0) {
            String imageFileName = "Image_" + timeStamp;
            storageDir = new File(FileUtils.PHOTO_FILE.getAbsolutePath());
            // The parent is created with mkdirs and then the folder itself with mkdir; their
            // results are ignored, so a failure surfaces as an IOException from createTempFile,
            // which launchCapture turns into a toast.
            if (!storageDir.getParentFile().exists())
                storageDir.getParentFile().mkdirs();
            if (!storageDir.exists())
                storageDir.mkdir();
            Log.e("TAG_CAMERA", "createImageFile:storageDir " + storageDir.getAbsolutePath());
            captureFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            // The preferences are written before any capture happens, so they name the file even
            // if the camera app is cancelled.
            Pref_Manager.setCoverImage(captureFile.getName());
            Pref_Manager.setCoverImagePath(captureFile.getAbsolutePath());
        } else if (option == 1) {
            String videoFileName = "Video_" + timeStamp;
            storageDir = new File(FileUtils.VIDEO_FILE.getAbsolutePath());
            if (!storageDir.getParentFile().exists())
                storageDir.getParentFile().mkdirs();
            if (!storageDir.exists())
                storageDir.mkdir();
            captureFile = File.createTempFile(videoFileName, ".mp4", storageDir);
            Pref_Manager.setRecentVideo(captureFile.getName());
            Pref_Manager.setRecentVideoPath(captureFile.getAbsolutePath());
        }
        currentFilePath = captureFile.getAbsolutePath();
        if (currentFilePath.endsWith(".mp4")) {
            Pref_Manager.setRecentVideo(captureFile.getName());
            Pref_Manager.setRecentVideoPath(captureFile.getAbsolutePath());
        } else if (currentFilePath.endsWith(".jpg")) {
            Pref_Manager.setCoverImage(captureFile.getName());
            Pref_Manager.setCoverImagePath(captureFile.getAbsolutePath());
        }
        Log.e("TAG", "file is crete");
        Log.e("TAG", "mCurrentPhotoPath " + currentFilePath);
        return captureFile;
    }

    private void showAdThenHandleItem(int i, View v) {
        // The position passed here is the one onAdClosed receives, which is how the tap reaches
        // the matching case.
        adHelper.show(i);
    }
}
