/*
 * Lets the user pick an image with the system chooser and moves it into the app's photos
 * directory, recording it in the database. onCreateView reads the optional folder arguments and,
 * on a tap, opens the chooser with request code 101. onActivityResult resolves the picked Uri to a
 * file path, builds the target path and calls moveFile, inserting a Model_Hide record only when
 * the move returns true. moveFile tries a rename first and otherwise copies through file channels.
 * In both cases it asks the media scanner to scan the new path.
 */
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

public class ImageBrowseFragment extends Fragment
{
    TextView browseButton;
    /**
     * When true, files go into the subfolder folderPath under the photos directory instead of its
     * root.
     */
    boolean isFolder;
    String folderPath;
    DatabaseHelper database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_imagebrowse,container,false);

        // Without arguments isFolder stays false and folderPath null, so the target is the photos
        // directory root.
        if (getArguments() != null) {
            isFolder = getArguments().getBoolean("folderornot");
            if (getArguments().getString("folderpath") != null) {
                folderPath = getArguments().getString("folderpath");
            }
        }

        database=new DatabaseHelper(getActivity());
        browseButton=view.findViewById(R.id.tv_browse_video);
        browseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 101 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Image"),101);
            }
        });
        return view;
    }

    /**
     * Moves file to the path dir, renaming when possible and falling back to copy-then-delete. All
     * errors are caught and printed, and false is returned when the move failed.
     */
    public boolean moveFile(File file, File dir)
    {
        // Missing parent directories of the target are created; the mkdirs result is not checked,
        // so a failure shows up as a failed rename or copy.
        if (!dir.getParentFile().exists())
            dir.getParentFile().mkdirs();
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try
        {

            // renameTo returns false instead of throwing, and that result picks the copy branch.
            Boolean b=file.renameTo(dir);
            if(b)
            {
                // The path is placed between single quotes in the selection, so a path containing
                // an apostrophe skips the media store delete.
                if(!file.getPath().contains("'"))
                {
                    getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data='"+file.getPath()+"'",null);
                }
            }
            else {
                // Rename failed, so copy the contents and delete the source
                if (!dir.exists())
                    dir.createNewFile();

                inChannel = new FileInputStream(file).getChannel();
                outChannel = new FileOutputStream(dir).getChannel();

                try
                {
                    // One transferFrom call of inChannel.size() bytes, written from position 0 of
                    // the target.
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                    inChannel.close();
                    if(file.delete())
                    {
                        // The path is passed as a selection argument here, so no quote check is
                        // needed; the entry is removed only if the source was deleted.
                        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{file.getPath()});
                    }
                } catch (Throwable e)
                {
                    if (inChannel != null)
                        inChannel.close();
                    if (outChannel != null)
                        outChannel.close();
                    throw e;
                }
            }

            // Runs after both the rename and the copy, so the file at its new path gets scanned;
            // the callback only logs the path and Uri.
            MediaScannerConnection.scanFile(getActivity(),new String[]{dir.getPath()},null,new MediaScannerConnection.OnScanCompletedListener()
            {
                @Override
                public void onScanCompleted(String path, Uri uri)
                {
                    Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
                }
            });
            // Only the copy branch opens channels; after a rename both are still null.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
            return true;
        } catch (Throwable e)
        {
            // Rethrowing and catching again only prints the stack trace before false is returned.
            try {
                throw e;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK)
        {
            if (requestCode == 101) {
                if (data != null) {
                    String filePath = UriPathUtils.getPath(getActivity(), data.getData());
                    // A pick that resolves to no path is ignored: nothing is moved or recorded.
                    if (filePath != null) {
                        File videoFile = new File(filePath);
                        // With isFolder true, folderPath "Trips" and a file a.jpg, the target is
                        // photosDir + "/Trips/a.jpg"; with isFolder false it is photosDir +
                        // "/a.jpg".
                        File privateFile = new File(((isFolder) ? FileUtils2.photosDir + "/" + folderPath : FileUtils2.photosDir) + "/" + videoFile.getName());
                        Model_Hide model=new Model_Hide();
                        model.setName(videoFile.getName());
                        model.setPath(videoFile.getPath());
                        // The record keeps the original name and path. It is inserted only once
                        // the move has succeeded. A hidden file of the same name is kept, and then
                        // nothing is recorded or moved.
                        if (!privateFile.exists() && this.moveFile(videoFile, privateFile)) {
                            database.insertHidden(model);
                            Toast.makeText(getActivity(), "Successful Added", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

}
