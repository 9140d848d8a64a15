/*
 * Shows the activity_firstclean layout, applying AppUtils.transparencyBar first; there is no other
 * logic.
 */
package purify.phonecollage.moblepurify.firstcleandata;

import android.app.Activity;
import android.os.Bundle;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class FirstCleanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, true);
        setContentView(R.layout.activity_firstclean);
    }
}
