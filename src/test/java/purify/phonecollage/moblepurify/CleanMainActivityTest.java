/*
 * Drives CleanMainActivity under Robolectric through its consent dialog, storage-permission
 * handling, category grid, header buttons and clean animation. setUp registers MediaStoreProvider
 * under the "media" authority, so category counts come from files the tests write; tearDown clears
 * ShearUtils' static instance through reflection, so saved flags do not carry into the next test.
 * waitForRows idles the main looper and sleeps until the grid's adapter reaches a row count, then
 * lays the list out so view holders exist. click performs a click and drains queued main-thread
 * work, so the dialogs, toasts and started activities it causes can be asserted at once.
 */
package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import media.MediaStoreProvider;
import purify.phonecollage.moblepurify.baseviews.FirstDefDialog;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImplTest;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.wxclean.WeiXinCleanActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

@RunWith(RobolectricTestRunner.class)
public class CleanMainActivityTest {
    /**
     * The Robolectric application; its shadow grants permissions, installs packages and records
     * activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        // The preferences singleton would outlive this test's application: the next one starts anew.
        Field instance = ShearUtils.class.getDeclaredField("mShearUtils");
        // Access checks are lifted before the field is written, since getDeclaredField also
        // returns non-public fields.
        instance.setAccessible(true);
        // A static field takes null as its target object; the second null is the value stored.
        instance.set(null, null);
    }

    /**
     * Polls at most 100 rounds of 20 ms plus idling and returns even if the rows never arrive, so
     * each caller asserts the count itself.
     */
    private static RecyclerView waitForRows(CleanMainActivity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.main_recycleview);
        // The count is read again each round because the rows are added by work the looper idling
        // lets run.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work off the main thread time to post its results before the next
            // idle.
            Thread.sleep(20);
        }
        // A measure spec of 0 is UNSPECIFIED with size 0; the list then takes a 1080 by 6000
        // layout, tall enough for all nine rows to be bound so findViewHolderForAdapterPosition
        // finds each of them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    private static void click(View view) {
        view.performClick();
        // Idling right after the click runs anything the click posted, such as showing a dialog or
        // starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartAsksConsentThenShowsTheGridAndOpensACategory() throws Exception {
        // Two image files in DCIM give the image category the count "2" checked below.
        FileMessageImplTest.makeFile("DCIM/a.jpg", 10);
        FileMessageImplTest.makeFile("DCIM/b.jpg", 10);
        // The permission is granted before the activity exists, so the no-permission hint stays
        // hidden.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanMainActivity activity = Robolectric.setupActivity(CleanMainActivity.class);
        // Preferences start empty after tearDown, so this is a first start and the consent dialog
        // is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstDefDialog);
        click(dialog.findViewById(R.id.first_agree));
        assertTrue(ShearUtils.getShearUtils().getIsShowFirstDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.no_prission_text).getVisibility());

        // Nine rows: the header at 0, seven categories at 1 to 7, and the tools row at 8, matching
        // the eight-entry list FileMessageImplTest expects from the category scan plus the header.
        RecyclerView list = waitForRows(activity, 9);
        assertEquals(9, list.getAdapter().getItemCount());
        TextView hop = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hop_text);
        // On a first start the header's day count reads 01.
        assertEquals("手机清理已守护您的手机01天", hop.getText().toString());
        View images = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("图片", ((TextView) images.findViewById(R.id.item_title)).getText().toString());
        assertEquals("2", ((TextView) images.findViewById(R.id.item_detail)).getText().toString());
        // View type 2 at position 8 is the same type FileMessageImplTest expects for the last
        // entry of the scan.
        assertEquals(2, list.getAdapter().getItemViewType(8));

        // Tapping the image category starts SDcardItemManagerActivity with that row's entity under
        // "file_entity".
        click(images);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDcardItemManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("图片", ((MyFilesEntity) started.getSerializableExtra("file_entity")).dirFileName);
    }

    @Test
    public void consentIsAskedOnceAndDeclineCloses() {
        // No flag is saved and no permission is granted, so the consent dialog appears.
        CleanMainActivity first = Robolectric.setupActivity(CleanMainActivity.class);
        // Declining finishes the activity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.first_decline));
        assertTrue(first.isFinishing());

        // Saving the flag directly stands in for a past agreement, so the next instance skips the
        // dialog.
        ShearUtils.getShearUtils().saveNoShowFirstDialog();
        // Clears recorded dialogs so getLatestDialog only sees ones the second activity shows.
        ShadowDialog.reset();
        CleanMainActivity later = Robolectric.setupActivity(CleanMainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // Without the permission the hint shows and the request is made.
        assertEquals(View.VISIBLE, later.findViewById(R.id.no_prission_text).getVisibility());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(later).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedPermissionToastsAndOpensTheAppSettings() {
        ShearUtils.getShearUtils().saveNoShowFirstDialog();
        CleanMainActivity activity = Robolectric.setupActivity(CleanMainActivity.class);
        // The permission callback is called directly with a denied result; no real request needs
        // to be pending.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.no_base_permiss), ShadowToast.getTextOfLatestToast());
        // The settings intent is read from the application's shadow rather than the activity's.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's own package, so the details screen of this app is opened.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void weChatButtonNeedsWeChatAndAnEmptyCategoryToasts() throws Exception {
        ShearUtils.getShearUtils().saveNoShowFirstDialog();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanMainActivity activity = Robolectric.setupActivity(CleanMainActivity.class);
        // Nine rows are awaited so both the header and position 3 have bound views.
        RecyclerView list = waitForRows(activity, 9);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // With no package installed under the name the button checks, it only toasts and starts
        // nothing.
        click(header.findViewById(R.id.top_btn_wx));
        assertEquals(app.getString(R.string.no_install_wx), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A bare PackageInfo with that package name is enough for the button to open
        // WeiXinCleanActivity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(header.findViewById(R.id.top_btn_wx));
        assertEquals(WeiXinCleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Position 3 holds the third category, and this test writes no files, so the category is
        // empty and tapping it toasts instead of opening it.
        click(list.findViewHolderForAdapterPosition(3).itemView);
        assertEquals("文件夹为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void headerCleanRunsTheAnimationOnceThenShowsCleanOver() throws Exception {
        ShearUtils.getShearUtils().saveNoShowFirstDialog();
        CleanMainActivity activity = Robolectric.setupActivity(CleanMainActivity.class);
        // Only the header row is needed here, so the wait ends once one row exists.
        RecyclerView list = waitForRows(activity, 1);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView state = header.findViewById(R.id.clean_state_text);
        // Before any clean the header shows clean_due_text.
        assertEquals(app.getString(R.string.clean_due_text), state.getText().toString());

        // Tapping the clean image shows CleanAnimalDialog, which dismisses itself when its
        // animation ends.
        click(header.findViewById(R.id.clean_image));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CleanAnimalDialog);
        // Polls at most 150 rounds of 50 ms, about 7.5 s, for the dialog to close.
        for (int i = 0; i < 150 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After the dialog closes the header switches to clean_over_text.
        assertEquals(app.getString(R.string.clean_over_text), state.getText().toString());

        // After a reset, a second tap showing no dialog proves the animation runs only once per
        // activity.
        ShadowDialog.reset();
        click(header.findViewById(R.id.clean_image));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
