/*
 * A consent dialog in dialog_styel that can be left only through its two buttons. Each button
 * closes the dialog and then reports the choice through IFirstdialogBack.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.interfaces.IFirstdialogBack;

/**
 * First-run consent: agree calls firstCallBack(true), decline firstCallBack(false). Back and
 * outside taps do not close it.
 */
public class FirstDefDialog extends Dialog {
    private final IFirstdialogBack mIFirstdialogBack;

    public FirstDefDialog(Activity activity, IFirstdialogBack iFirstdialogBack) {
        super(activity, R.style.dialog_styel);
        mIFirstdialogBack = iFirstdialogBack;
        // Both calls are needed: the first covers the back key and the second covers taps outside
        // the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_def);
        findViewById(R.id.first_agree).setOnClickListener(v -> {
            // Dismissed before the callback, so the dialog is already closing whatever the
            // callback does next.
            dismiss();
            mIFirstdialogBack.firstCallBack(true);
        });
        findViewById(R.id.first_decline).setOnClickListener(v -> {
            dismiss();
            mIFirstdialogBack.firstCallBack(false);
        });
    }
}
