/*
 * Shows the privacy statement layout under a transparent bar. The back view's click finishes the
 * activity and returns to the previous screen.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.os.Bundle;

import purify.phonecollage.moblepurify.utils.AppUtils;

/**
 * The privacy statement.
 */
public class MyPrivateServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, true);
        setContentView(R.layout.activity_private_service);
        findViewById(R.id.left_back_view).setOnClickListener(v -> finish());
    }
}
