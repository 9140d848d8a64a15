/*
 * Builds AppEntity items for the installed packages off the main thread and delivers the finished
 * list once through IAppDataCallBack. Each call to loadOtherAppList starts its own thread, so the
 * callback runs on that thread. A receiver that updates views has to post back to the main thread.
 */
package purify.phonecollage.moblepurify.appcleandata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed apps on a worker thread and hands them to the callback from that thread.
 */
public class CleanAppBackData {
    private final IAppDataCallBack mIAppDataCallBack;

    public CleanAppBackData(IAppDataCallBack appDataCallBack) {
        this.mIAppDataCallBack = appDataCallBack;
    }

    /**
     * Every installed package except this app itself.
     */
    public void loadOtherAppList(Context context) {
        // The package manager and this app's package name are read before the thread starts, and
        // the lambda captures them.
        PackageManager packageManager = context.getPackageManager();
        String selfName = context.getPackageName();
        new Thread(() -> {
            List<AppEntity> list = new ArrayList<>();
            for (PackageInfo info : packageManager.getInstalledPackages(0)) {
                if (selfName.equals(info.packageName)) {
                    continue;
                }
                ApplicationInfo appInfo = info.applicationInfo;
                AppEntity entity = new AppEntity();
                entity.appName = appInfo.loadLabel(packageManager).toString();
                entity.appIcon = appInfo.loadIcon(packageManager);
                entity.packagerName = info.packageName;
                // Bit test on the flags: an app with FLAG_SYSTEM set counts as a system app, and
                // every other app as a user app.
                entity.isSystemapp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                list.add(entity);
            }
            // Called once with the whole list, even when the list is empty.
            mIAppDataCallBack.callBackListData(list);
        }).start();
    }
}
