package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import purify.phonecollage.moblepurify.BuildConfig;

/**
 * Opens or shares files with other apps.
 */
public class OpenFileUtil {

    /**
     * Opens the file by its FileProvider uri, typed by its extension. Throws
     * ActivityNotFoundException when no app can open it.
     */
    public static void openFileForFilePath(Context context, String path) {
        Uri uri = getUriForFilePath(context, path);
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Sends the files to another app in one ACTION_SEND_MULTIPLE intent, through the app chooser.
     */
    public static void shareFilesForFilePaths(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getUriForFilePath(context, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * The file's content uri from the app's FileProvider (file:// uris are refused from targetSdk 24).
     */
    private static Uri getUriForFilePath(Context context, String path) {
        return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", new File(path));
    }
}
