/*
 * Hosts the four tab fragments and switches between them. onCreate builds the fragment array,
 * wires each tab view's click to showTab with its index, and shows tab 0. showTab hides the
 * current fragment and shows or adds the chosen one in a single transaction that is applied at
 * once, then recolours the tab labels from the updated index. The storage permission check and
 * request live here; a granted result for AppUtils.REQUESTTOWPERMISS is passed on to the fourth
 * tab through the kept mFourScdardClean reference.
 */
package purify.phonecollage.moblepurify;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import purify.phonecollage.moblepurify.allfragments.FirstCleanFragment;
import purify.phonecollage.moblepurify.allfragments.FourScdardClean;
import purify.phonecollage.moblepurify.allfragments.SceondMessageFragment;
import purify.phonecollage.moblepurify.allfragments.ThreeVideoFragment;
import purify.phonecollage.moblepurify.utils.AppUtils;

/**
 * Tabbed entry: four fragments, one shown at a time.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Tab view ids in the same order as mFragments, so index i of each array belongs to the same
     * tab.
     */
    private final int[] tabIds = {R.id.tab_first, R.id.tab_second, R.id.tab_three, R.id.tab_four};
    private Fragment[] mFragments;
    /**
     * Kept apart from the array so onRequestPermissionsResult can reach the fourth fragment
     * without a cast.
     */
    private FourScdardClean mFourScdardClean;
    /**
     * Index of the fragment now shown. It starts at 0, so the first showTab(0) finds nothing added
     * and only adds.
     */
    private int showTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, true);
        setContentView(R.layout.activity_main);
        FirstCleanFragment firstCleanFragment = new FirstCleanFragment();
        firstCleanFragment.initCleanData(getString(R.string.app_name));
        mFourScdardClean = new FourScdardClean();
        mFragments = new Fragment[]{firstCleanFragment, new SceondMessageFragment(), new ThreeVideoFragment(), mFourScdardClean};
        for (int i = 0; i < tabIds.length; i++) {
            // Copied into a final local because the lambda needs an effectively final value.
            final int tab = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(tab));
        }
        showTab(0);
    }

    /**
     * Hides the shown fragment and shows the tab's one, added the first time it is shown.
     */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The guard is needed because the previous fragment may never have been added, as on the
        // very first call.
        if (mFragments[showTab].isAdded()) {
            transaction.hide(mFragments[showTab]);
        }
        if (mFragments[tab].isAdded()) {
            transaction.show(mFragments[tab]);
        } else {
            // A fragment is added only once and afterwards only hidden and shown, so its views and
            // state survive tab switches.
            transaction.add(R.id.main_fragment_container, mFragments[tab]);
        }
        // commitNow applies the change synchronously, so isAdded() is already true for this
        // fragment on the next call.
        transaction.commitNow();
        showTab = tab;
        // The selected tab's label gets #1976D2 and every other label gets #757575.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(i == showTab ? Color.parseColor("#1976D2") : Color.parseColor("#757575"));
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked.
     */
    public boolean hasSdCardPermiss() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void checkSdCardPermiss() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppUtils.REQUESTTOWPERMISS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which matches the single permission requested in
        // checkSdCardPermiss.
        if (requestCode == AppUtils.REQUESTTOWPERMISS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mFourScdardClean.requestSdCardPermissSuccess();
        }
    }
}
