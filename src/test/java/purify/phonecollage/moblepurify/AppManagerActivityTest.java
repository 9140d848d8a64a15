/*
 * Robolectric tests that put two user packages and one system package into the shadow package
 * manager, start AppManagerActivity and wait for its list to load. The helpers lay the list out so
 * its rows exist as children, find a row by its package text and tap it with the main looper idled
 * afterwards. The tests check which packages are listed, the selection marks, the delete intent
 * for the chosen package, the toasts for a system app and for an empty selection, and that an
 * ACTION_PACKAGE_REMOVED broadcast removes a row and its selection.
 */
package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
    private AppManagerActivity activity;
    private RecyclerView list;

    private static void install(String name, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // FLAG_SYSTEM is what marks the third package as a system app.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void open() throws Exception {
        install("com.example.user1", false);
        install("com.example.user2", false);
        install("com.example.system", true);
        activity = Robolectric.setupActivity(AppManagerActivity.class);
        list = activity.findViewById(R.id.applist_recycleview);
        View loadText = activity.findViewById(R.id.load_text);
        // Loading is asynchronous: the loop sleeps 20 ms and idles the main looper up to 100
        // times, about 2 seconds, and the assert fails the setup if the load text is still shown.
        for (int i = 0; i < 100 && loadText.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loadText.getVisibility());
    }

    private String rows() {
        // RecyclerView makes its child rows only after measure and layout; a 2000 px height fits
        // all the few rows.
        relayout();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each name is followed by a space, so contains(name + " ") matches a whole package
            // name and not a longer one that starts with it.
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.app_package)).getText()).append(' ');
        }
        return names.toString();
    }

    private View row(String name) {
        relayout();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.app_package)).getText())) {
                return row;
            }
        }
        // The failure message lists the rows that were shown.
        throw new AssertionError(name + " not listed in " + rows());
    }

    private void relayout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private void tap(String name) {
        row(name).performClick();
        // Runs the work the click posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOtherAppsAndUninstallsTheSelectedOne() {
        String shown = rows();
        assertTrue(shown, shown.contains("com.example.user1") && shown.contains("com.example.system"));
        // The app under test must not list its own package.
        assertTrue(shown, !shown.contains(activity.getPackageName() + " "));
        tap("com.example.user2");
        assertTrue(row("com.example.user2").findViewById(R.id.select_mark).isSelected());
        activity.findViewById(R.id.uninstall_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals(Uri.parse("package:com.example.user2"), started.getData());
        // Only the one delete intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void systemAppIsRefusedAndSecondTapUnselects() {
        tap("com.example.system");
        // A system app is refused with a toast and does not become selected.
        assertEquals("系统应用无法卸载", ShadowToast.getTextOfLatestToast());
        assertTrue(!row("com.example.system").findViewById(R.id.select_mark).isSelected());
        tap("com.example.user1");
        // A second tap on the same row clears its mark, so the uninstall button finds nothing
        // selected.
        tap("com.example.user1");
        assertTrue(!row("com.example.user1").findViewById(R.id.select_mark).isSelected());
        activity.findViewById(R.id.uninstall_btn).performClick();
        assertEquals(activity.getString(R.string.select_files), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void removedPackageLosesItsRowAndItsSelection() {
        tap("com.example.user1");
        // rows() idles the looper before laying out, so the receiver has run by the time the rows
        // are read.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.user1")));
        String shown = rows();
        assertTrue(shown, !shown.contains("com.example.user1") && shown.contains("com.example.user2"));
        activity.findViewById(R.id.uninstall_btn).performClick();
        // The removed package's selection was dropped with its row, so nothing is left to
        // uninstall.
        assertEquals(activity.getString(R.string.select_files), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
