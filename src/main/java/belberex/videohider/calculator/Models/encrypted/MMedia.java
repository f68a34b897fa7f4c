/*
 * Records one media entry: its content kind, whether it is a folder or a file, its old and new
 * path and file name, and a pair of child-folder names. Static int codes give the values expected
 * for the kind and the folder-or-file fields.
 */
package belberex.videohider.calculator.Models.encrypted;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MMedia implements Serializable {
    /**
     * Compared against the *_CONTENT codes 1 to 4.
     */
    int contentType;
    /**
     * Compared against DIR_FOLDER (1) or DIR_FILE (2). The no-arg constructor leaves this field
     * and contentType at 0, which matches none of the codes until a value is set.
     */
    int isDirectory;
    String oldPath;
    String oldFileName;
    String newPath;
    String newFileName;
    /**
     * These two start as empty strings only under the no-arg constructor; the full constructor
     * copies whatever is passed, including null.
     */
    String childFolderShowName = "";
    String childFolderEncryptName = "";

    public static int VIDEO_CONTENT = 1;
    public static int PHOTO_CONTENT = 2;
    public static int AUDIO_CONTENT = 3;
    public static int DOCUMENT_CONTENT = 4;

    public static int DIR_FOLDER = 1;
    public static int DIR_FILE = 2;

    public MMedia() {
    }

    /**
     * Six String arguments sit next to each other and are taken by position, so the compiler
     * cannot catch oldPath and newPath passed in swapped order.
     */
    public MMedia(int contentType, int isDirectory, String oldPath, String oldFileName, String newPath, String newFileName, String childFolderShowName, String childFolderEncryptName) {
        this.contentType = contentType;
        this.isDirectory = isDirectory;
        this.oldPath = oldPath;
        this.oldFileName = oldFileName;
        this.newPath = newPath;
        this.newFileName = newFileName;
        this.childFolderShowName = childFolderShowName;
        this.childFolderEncryptName = childFolderEncryptName;
    }

    public int getContentType() {
        return contentType;
    }

    public int getIsDirectory() {
        return isDirectory;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public String getNewPath() {
        return newPath;
    }

    public String getOldFileName() {
        return oldFileName;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getChildFolderEncryptName() {
        return childFolderEncryptName;
    }

    public String getChildFolderShowName() {
        return childFolderShowName;
    }

    public void setChildFolderEncryptName(String childFolderEncryptName) {
        this.childFolderEncryptName = childFolderEncryptName;
    }

    public void setChildFolderShowName(String childFolderShowName) {
        this.childFolderShowName = childFolderShowName;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setIsDirectory(int isDirectory) {
        this.isDirectory = isDirectory;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public void setOldFileName(String oldFileName) {
        this.oldFileName = oldFileName;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }
}
