/*
 * Lazily created singleton over one private SharedPreferences file named after the package. It
 * holds two cooldown timestamps, a first-install time and a one-way dialog flag. Each save method
 * writes one key with apply, and the matching check reads that key back.
 */
package purify.phonecollage.moblepurify.utils;

import android.content.Context;
import android.content.SharedPreferences;

import purify.phonecollage.moblepurify.applications.MyApplication;

public class ShearUtils {
    private static ShearUtils mShearUtils = null;
    private final String FIRSTSAVETIME = "first_show_dilaog";
    private final String FIRSTINSTALLTIME = "first_install_time";
    private final String CLEANTIME = "clean_time";
    private final String firstcleanTime = "clean_time_first";
    private final SharedPreferences sharedPreferences;

    private ShearUtils() {
        sharedPreferences = MyApplication.getInstance().getSharedPreferences(MyApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The lazy creation is unsynchronized, so simultaneous first calls may each build an instance;
     * both read the same preferences file.
     */
    public static ShearUtils getShearUtils() {
        if (mShearUtils == null)
            mShearUtils = new ShearUtils();
        return mShearUtils;
    }

    public void savePrivTime(long cleanTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(CLEANTIME, cleanTime);
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    public void saveFirstCleanTime(long cleanTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(firstcleanTime, cleanTime);
        editor.apply();
    }

    public boolean isCanFirstClean() {
        long setTime = sharedPreferences.getLong(firstcleanTime, 0);
        long nowTime = System.currentTimeMillis();
        // The cooldown is 61000 ms, and a never-saved key reads as 0, so the first check passes.
        // Example: saved at 1000000, it is true from 1061000. A clock set back gives a negative
        // difference, and the check returns false.
        if (nowTime - setTime >= 1000 + 60 * 1000) {
            return true;
        }
        return false;
    }

    public boolean isCanCleanForTime() {
        long setTime = sharedPreferences.getLong(CLEANTIME, 0);
        long nowTime = System.currentTimeMillis();
        // Same check on CLEANTIME with a 68000 ms window.
        if (nowTime - setTime >= 3000 + 65000) {
            return true;
        }
        return false;
    }

    public void saveNoShowFirstDialog() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRSTSAVETIME, true);
        editor.apply();
    }

    public boolean getIsShowFirstDialog() {
        // Stays false until saveNoShowFirstDialog runs, and nothing here sets it back to false.
        return sharedPreferences.getBoolean(FIRSTSAVETIME, false);
    }

    public void saveFirstInstallTime(long initTime) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(FIRSTINSTALLTIME, initTime);
        editor.apply();
    }

    public long getFirstInstallTime() {
        // -1 means no install time has been saved yet.
        return sharedPreferences.getLong(FIRSTINSTALLTIME, -1);
    }
}
