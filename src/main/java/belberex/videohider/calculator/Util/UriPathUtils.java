package belberex.videohider.calculator.Util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {

    /**
     * Turns a picked Uri into a file path. A file: Uri gives its own path. A content: Uri is looked
     * up in MediaStore's _data column, after the storage, downloads and media document providers
     * are mapped to the path or the MediaStore row behind them. A Google Drive document has no
     * local file and gives the text "Select Video Only", which the callers refuse as a drive file.
     * Anything that cannot be resolved gives null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String authority = uri.getAuthority();
        if (authority != null && authority.startsWith("com.google.android.apps.docs")) {
            return "Select Video Only";
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids read "type:id", e.g. "primary:Music/a.mp3", "video:42" or "raw:/storage/..."
            String docId = DocumentsContract.getDocumentId(uri);
            String type = docId.contains(":") ? docId.substring(0, docId.indexOf(':')) : docId;
            String id = docId.substring(docId.indexOf(':') + 1);
            if ("com.android.externalstorage.documents".equals(authority)) {
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + id;
                }
                return "/storage/" + type + "/" + id;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                if ("raw".equals(type)) {
                    return id;
                }
                if (!docId.contains(":")) {
                    return queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                }
                return queryData(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id});
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryData(context, contentUri, "_id=?", new String[]{id});
            }
        }
        return queryData(context, uri, null, null);
    }

    /**
     * The _data column of the first row, or null when there is no row or the provider has no such
     * column.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
