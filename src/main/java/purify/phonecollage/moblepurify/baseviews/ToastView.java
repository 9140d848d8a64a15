/*
 * Lazily created singleton that shows short toasts on the application from
 * MyApplication.getInstance. It needs no activity but works only after the application's onCreate
 * has set that instance.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.widget.Toast;

import purify.phonecollage.moblepurify.applications.MyApplication;

/**
 * Short toasts on the application context.
 */
public class ToastView {
    private static ToastView mToastView;

    public static ToastView getInstance() {
        if (mToastView == null)
            mToastView = new ToastView();
        return mToastView;
    }

    public void showUtilsToast(int resId) {
        // Resolves the string id on the application context and hands the text to the other
        // overload.
        showUtilsToast(MyApplication.getInstance().getString(resId));
    }

    public void showUtilsToast(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
