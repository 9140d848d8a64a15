/*
 * A confirmation dialog in dialog_styel that calls back through DeleteBack only when the sure
 * button is tapped. The caller supplies the action to run after confirmation.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import purify.phonecollage.moblepurify.R;

/**
 * Asks before a delete: confirming calls onDelete and closes, cancelling only closes.
 */
public class DeleteDialogView extends Dialog {
    private final DeleteBack mDeleteBack;

    public interface DeleteBack {
        void onDelete();
    }

    public DeleteDialogView(Activity activity, DeleteBack deleteBack) {
        super(activity, R.style.dialog_styel);
        mDeleteBack = deleteBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        findViewById(R.id.delete_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.delete_sure).setOnClickListener(v -> {
            // Dismissed before onDelete runs, so the dialog is already closing whatever the
            // callback then does.
            dismiss();
            mDeleteBack.onDelete();
        });
    }
}
