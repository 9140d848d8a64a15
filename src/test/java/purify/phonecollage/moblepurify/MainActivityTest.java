/*
 * Exercises MainActivity's tabs: the clean tab's first list, the file tab's category list and the
 * app tab, plus the storage-permission prompts shown without the grant. The h1000dp qualifier
 * gives a tall screen, so every expected row is laid out and has a view holder. waitForRows
 * advances the main looper clock by 100 ms each round instead of only running due work, so delayed
 * posts from the tabs and loaders also fire. A MediaStoreProvider is registered under "media"
 * before each test, so category counts come from files the test writes.
 */
package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import org.robolectric.annotation.Config;

import java.time.Duration;

import media.MediaStoreProvider;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImplTest;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Lets the main looper and the loaders' threads run until the list holds the rows. */
    private static RecyclerView waitForRows(MainActivity activity, int listId, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // The adapter is checked for null first, since a tab's list may not have one until its
        // data loads.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < rows); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One more 100 ms step after the rows arrive lets the list lay them out, so
        // findViewHolderForAdapterPosition finds them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Test
    public void opensOnTheCleanTabAndTheFileTabShowsTheCategories() throws Exception {
        // One video file in Movies gives the video category the count "1" checked on the file tab.
        FileMessageImplTest.makeFile("Movies/a.mp4", 10);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The clean tab is shown on start; its list holds five rows with the header at 0.
        RecyclerView first = waitForRows(activity, R.id.first_clean_recycleview, 5);
        assertEquals(5, first.getAdapter().getItemCount());
        TextView hop = first.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hop_text);
        assertEquals("手机清理已守护您的手机01天", hop.getText().toString());

        // Row 4 opens SDcardItemManagerActivity for videos, passing VIDEO as the type and the
        // external video content URI as a string.
        first.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDcardItemManagerActivity.class.getName(), started.getComponent().getClassName());
        MyFilesEntity video = (MyFilesEntity) started.getSerializableExtra("file_entity");
        assertEquals(FileManangerUtils.FileType.VIDEO, video.fileStyleType);
        assertEquals("content://media/external/video/media", video.fileIntentForUri);

        // tab_four switches to the file tab, which loads its own seven-row list.
        activity.findViewById(R.id.tab_four).performClick();
        RecyclerView files = waitForRows(activity, R.id.file_recycleview, 7);
        assertEquals(7, files.getAdapter().getItemCount());
        TextView videos = files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_detail);
        assertEquals("1", videos.getText().toString());
        // The clean tab's list is hidden once the file tab is selected.
        assertFalse(first.isShown());
    }

    @Test
    public void withoutPermissionTheFileTabAndTheWeChatRowAskForIt() throws Exception {
        // No permission is granted, so rows and the file tab that need storage ask for it.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView first = waitForRows(activity, R.id.first_clean_recycleview, 5);
        // Tapping row 1 without the permission starts a request for WRITE_EXTERNAL_STORAGE.
        first.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.findViewById(R.id.tab_four).performClick();
        // 500 ms of looper time lets the tab switch and its hint settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView hint = activity.findViewById(R.id.def_text);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(app.getString(R.string.no_base_permiss_click), hint.getText().toString());
        // The earlier request is kept so the check below can tell a new one was made;
        // assertNotSame compares identity.
        Object rowRequest = shadowOf(activity).getLastRequestedPermission();
        hint.performClick();
        assertNotSame(rowRequest, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theAppTabListsTheAppsThenBurstsTheirIcons() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.notes";
        // applicationInfo is filled in as well, so the app list has application data to read for
        // this package.
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_second).performClick();
        RecyclerView apps = waitForRows(activity, R.id.recycleviews, 1);
        assertEquals(1, apps.getAdapter().getItemCount());
        View cell = apps.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(cell.isShown());
        // After 1100 ms of looper time the delayed burst has run and the cell is left INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, cell.getVisibility());
    }
}
