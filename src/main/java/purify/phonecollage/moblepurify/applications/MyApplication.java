/*
 * Keeps itself in a static field at startup so other classes can reach the application context
 * through getInstance. Saves the current time as the first install time whenever ShearUtils still
 * reports -1 for it.
 */
package purify.phonecollage.moblepurify.applications;

import android.app.Application;

import purify.phonecollage.moblepurify.utils.ShearUtils;

public class MyApplication extends Application {
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The home screens count the days since this time.
        if (ShearUtils.getShearUtils().getFirstInstallTime() == -1) {
            ShearUtils.getShearUtils().saveFirstInstallTime(System.currentTimeMillis());
        }
    }
}
