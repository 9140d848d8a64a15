package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * What the app knows of WeChat.
 */
public class WeiXinPathUtils {
    private static final String WXPACKAGE = "com.tencent.mm";
    // Folder names of WeChat's file kinds, indexed by AppUtils.SHOWTYPE_IMAGE ... SHOWTYPE_EMOJE.
    private static final String[] WXKINDDIRS = {"image2", "video", "voice2", "Download", "emoji"};

    /**
     * WeChat's folder: tencent/MicroMsg under the external storage folder.
     */
    public static File getWxRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
    }

    /**
     * The kind (AppUtils.SHOWTYPE_...) of a file under getWxRootDir(): the first kind whose folder
     * lies, at any depth, between WeChat's folder and the file; -1 for none.
     */
    public static int getWxFileKind(File file) {
        String dirs = file.getParent().substring(getWxRootDir().getPath().length()) + "/";
        for (int kind = 0; kind < WXKINDDIRS.length; kind++) {
            if (dirs.contains("/" + WXKINDDIRS[kind] + "/")) {
                return kind;
            }
        }
        return -1;
    }

    public static boolean hasWxApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WXPACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A byte count as short text: "512B", "1.50KB", "3.20MB", "1.00GB"; zero gives "0B".
     */
    public static String byteToStringUnit(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f", value) + units[unit];
    }
}
