package purify.phonecollage.moblepurify.sdcardfilemanager.utils;

public class FileManangerUtils {
    /**
     * Whether the file list is in edit (selection) mode.
     */
    public static boolean FILELISTISEDIT = false;

    /**
     * The file categories, in the order of R.array.mfilemanager_data and FileMessageImpl's rows.
     */
    public enum FileType {
        IMAGE, VIDEO, AUDIO, DOC, APK, DOWNLOAD, ZIP
    }
}
