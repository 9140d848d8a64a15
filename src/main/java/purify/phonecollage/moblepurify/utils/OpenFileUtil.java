package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

import purify.phonecollage.moblepurify.BuildConfig;

/**
 * Opens a file in another app.
 */
public class OpenFileUtil {

    /**
     * Shares the file through the app's FileProvider (file:// uris are refused from targetSdk 24),
     * typed by its extension. Throws ActivityNotFoundException when no app can open it.
     */
    public static void openFileForFilePath(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", new File(path));
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
