/*
 * Drives SDcardItemManagerActivity for a category passed as a MyFilesEntity under "file_entity":
 * listing, paging, edit-mode selection, delete, share, details, new intents and opening a file.
 * open registers the media provider and builds an entity whose type is FileType.values()[itemId];
 * start builds the activity through an ActivityController kept in mController, so close can pause,
 * stop and destroy it after each test. rows polls the main looper until the list's count equals
 * the wanted number and asserts it; cell advances 100 ms of looper time so a view holder reflects
 * the latest data.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import media.MediaStoreProvider;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

@RunWith(RobolectricTestRunner.class)
public class SDcardItemManagerActivityTest {
    private static final Uri IMAGES = MediaStore.Images.Media.getContentUri("external");
    private ActivityController<SDcardItemManagerActivity> mController;

    /**
     * Writes an empty file with the given modification time in milliseconds since the epoch, so
     * tests control the row order.
     */
    private static File makeFile(String path, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private SDcardItemManagerActivity open(int itemId, Uri uri) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MyFilesEntity entity = new MyFilesEntity();
        entity.itemId = itemId;
        // itemId is used as the FileType ordinal: 0 is the image type, and 3 is paired with DOC
        // below.
        entity.fileStyleType = FileManangerUtils.FileType.values()[itemId];
        entity.fileIntentForUri = uri.toString();
        return start(new Intent().putExtra("file_entity", entity));
    }

    private SDcardItemManagerActivity start(Intent intent) {
        // setup() runs create, start and resume, so the list starts loading at once.
        mController = Robolectric.buildActivity(SDcardItemManagerActivity.class, intent).setup();
        return mController.get();
    }

    /**
     * Edit mode is static: onDestroy resets it for the next test. FileProvider keeps its roots in a
     * static cache, and each test has its own storage folder.
     */
    @After
    public void close() throws Exception {
        mController.pause().stop().destroy();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Idles the main looper until the list holds count rows. */
    private static RecyclerView rows(SDcardItemManagerActivity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.item_recycleivews);
        // != rather than < also waits for the count to drop, as after a delete or when a paging
        // footer goes away.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if 500 rounds of 20 ms pass without reaching the count.
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** The row's view, laid out with the list's latest data. */
    private static View cell(RecyclerView list, int position) {
        // the next frame would lay it out; run it now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void imageGridDeletesTheSelectedFileAndReloads() throws Exception {
        // a.jpg has the later modification time, so it is row 0, which is tapped and then expected
        // to be gone.
        File newest = makeFile("DCIM/a.jpg", 2_000_000_000_000L);
        makeFile("DCIM/b.png", 1_000_000_000_000L);
        // The video is not in the image category, so the grid holds two rows.
        makeFile("Movies/c.mp4", 1_000_000_000_000L);
        SDcardItemManagerActivity activity = open(0, IMAGES);
        RecyclerView list = rows(activity, 2);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // Edit mode makes a cell tap select the file instead of opening it.
        activity.findViewById(R.id.right_edit_text).performClick();
        cell(list, 0).performClick();
        // Delete with a selection shows a confirmation dialog; its delete_sure button performs the
        // delete.
        activity.findViewById(R.id.deletetext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sure).performClick();

        // The list reloads after deleting and holds only the remaining image.
        rows(activity, 1);
        assertFalse(newest.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAnEmptyOne() throws Exception {
        // Thirty-two files with distinct times, one second apart, give a first page of 30 and a
        // second of 2.
        for (int i = 0; i < 32; i++) {
            makeFile("DCIM/p" + i + ".jpg", 1_000_000_000_000L + i * 1000L);
        }
        SDcardItemManagerActivity activity = open(0, IMAGES);
        RecyclerView list = rows(activity, 30);
        // Scrolling past the end asks for the next page and appends a footer row: 30 + 1 = 31.
        list.scrollBy(0, 100000);
        // the footer row shows until the next page is appended
        assertEquals(31, list.getAdapter().getItemCount());
        // The two-row second page replaces the footer: 32 rows.
        rows(activity, 32);
        list.scrollBy(0, 100000);
        // A further scroll adds the footer again while the third, empty page loads.
        assertEquals(33, list.getAdapter().getItemCount());
        // the empty page hides the footer and keeps the rows
        rows(activity, 32);
    }

    @Test
    public void leavingEditModeOrRefreshingClearsTheSelection() throws Exception {
        makeFile("DCIM/a.jpg", 1_000_000_000_000L);
        SDcardItemManagerActivity activity = open(0, IMAGES);
        RecyclerView list = rows(activity, 1);
        View edit = activity.findViewById(R.id.right_edit_text);
        // Enter edit mode and select the only file.
        edit.performClick();
        cell(list, 0).performClick();
        // Waiting on rows lets the selection's rebind run before the mark is checked.
        rows(activity, 1);
        assertTrue(cell(list, 0).findViewById(R.id.file_select).isSelected());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.layout_swipe_refresh);
        // The refresh listener is read from SwipeRefreshLayout's field, so onRefresh runs as a
        // swipe would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waits until the refresh ends, at most 500 rounds.
        for (int i = 0; i < 500 && refresh.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cell(list, 0).findViewById(R.id.file_select).isSelected());
        // With the selection cleared, delete only toasts.
        activity.findViewById(R.id.deletetext).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        // Edit mode survives the refresh, so a tap selects the file again.
        cell(list, 0).performClick();
        assertTrue(cell(list, 0).findViewById(R.id.file_select).isSelected());

        // Leaving and re-entering edit mode also clears the selection.
        edit.performClick();
        edit.performClick();
        rows(activity, 1);
        assertFalse(cell(list, 0).findViewById(R.id.file_select).isSelected());
        activity.findViewById(R.id.deletetext).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        // The empty-selection delete showed no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void selectAllThenSharesAndDetailsEveryFile() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Each file holds 512 zero bytes, so three make 1536 B, shown as 1.50KB since 1536 /
            // 1024 = 1.5.
            Files.write(makeFile("DCIM/s" + i + ".jpg", 1_000_000_000_000L).toPath(), new byte[512]);
        }
        SDcardItemManagerActivity activity = open(0, IMAGES);
        rows(activity, 3);
        activity.findViewById(R.id.right_edit_text).performClick();
        activity.findViewById(R.id.selectall).performClick();

        // Sharing wraps an ACTION_SEND_MULTIPLE intent in a chooser with one stream URI per
        // selected file.
        activity.findViewById(R.id.sheartext).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        // Files are shared as content URIs rather than file paths.
        assertEquals("content", uris.get(0).getScheme());

        // Details shows an AlertDialog with the selected count and total size.
        activity.findViewById(R.id.detailtext).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已选择 3 个文件，共 1.50KB", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void newIntentForAnotherCategoryShowsItsFiles() throws Exception {
        makeFile("DCIM/a.jpg", 1_000_000_000_000L);
        makeFile("Documents/d.txt", 1_000_000_000_000L);
        SDcardItemManagerActivity activity = open(0, IMAGES);
        rows(activity, 1);
        // A documents entity: itemId 3 with DOC and the external files URI.
        MyFilesEntity documents = new MyFilesEntity();
        documents.itemId = 3;
        documents.fileStyleType = FileManangerUtils.FileType.DOC;
        documents.fileIntentForUri = MediaStore.Files.getContentUri("external").toString();
        // newIntent goes to the same activity, which then loads the new category.
        mController.newIntent(new Intent().putExtra("file_entity", documents));

        RecyclerView list = rows(activity, 1);
        // Non-image categories use OtherFileAdapters instead of the image grid's adapter.
        assertTrue(list.getAdapter() instanceof OtherFileAdapters);
        activity.findViewById(R.id.right_edit_text).performClick();
        cell(list, 0).performClick();
        activity.findViewById(R.id.sheartext).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URI ends with the document's file name.
        assertTrue(send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).toString().endsWith("d.txt"));
    }

    @Test
    public void missingEntityToastsNoDataAndCloses() {
        // An intent without the entity extra makes the activity toast and finish during setup.
        SDcardItemManagerActivity activity = start(new Intent());
        assertTrue(activity.isFinishing());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentListOpensATappedFile() throws Exception {
        makeFile("Documents/d.txt", 1_000_000_000_000L);
        SDcardItemManagerActivity activity = open(3, MediaStore.Files.getContentUri("external"));
        RecyclerView list = rows(activity, 1);
        assertTrue(list.getAdapter() instanceof OtherFileAdapters);

        cell(list, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals("content", started.getData().getScheme());
    }
}
