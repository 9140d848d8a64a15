package purify.phonecollage.moblepurify.appcleandata;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app lists show it.
 */
public class AppEntity {
    public String appName;
    public Drawable appIcon;
    public String packagerName;
    public boolean isSystemapp;
    public boolean isSelect;
}
