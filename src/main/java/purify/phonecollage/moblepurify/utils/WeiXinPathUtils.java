package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * What the app knows of WeChat.
 */
public class WeiXinPathUtils {
    private static final String WXPACKAGE = "com.tencent.mm";

    public static boolean haiWxApp(Context context) {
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
