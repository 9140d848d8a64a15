/*
 * Runs OneClickCleanActivity's scan over files written to test storage, then checks the groups,
 * the mark toggles, the selected-size header and the clean step. openScanned builds the activity,
 * idles the main looper until AppUtils.SCANNERISLOADING turns false or 500 rounds of 10 ms pass,
 * and takes the ExpandableListViewAdapter from the list. tapMark asks the adapter for a fresh
 * group row (child negative) or child row and clicks its mark icon; results are then read from the
 * adapter's entities and the header text.
 */
package purify.phonecollage.moblepurify.onclickclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImplTest.makeFile;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class OneClickCleanActivityTest {
    private OneClickCleanActivity activity;
    private ExpandableListViewAdapter adapter;

    private void openScanned() throws Exception {
        activity = Robolectric.setupActivity(OneClickCleanActivity.class);
        // The static flag is polled, so the loop ends only when the scan has finished.
        for (int i = 0; i < 500 && AppUtils.SCANNERISLOADING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ExpandableListView list = activity.findViewById(R.id.cleans_recycleview);
        adapter = (ExpandableListViewAdapter) list.getExpandableListAdapter();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.selectfilesize)).getText().toString();
    }

    private void tapMark(int group, int child) {
        // Null convertView and parent make the adapter build a new row, whose click handler works
        // on the given group or child.
        View row = child < 0 ? adapter.getGroupView(group, false, null, null) : adapter.getChildView(group, child, false, null, null);
        row.findViewById(child < 0 ? R.id.right_edit_icon : R.id.one_item_right_icon).performClick();
    }

    @Test
    public void scanListsGroupsThenCleanDeletesTheSelectedFilesAndCloses() throws Exception {
        // Four files of 400, 100, 200 and 300 bytes, one per expected group: a file under a cache
        // folder, a .log, a .tmp and an .apk.
        File[] files = {makeFile("app/cache/d", 400), makeFile("a.log", 100), makeFile("b.tmp", 200), makeFile("c.apk", 300)};
        openScanned();
        String[] names = {"缓存垃圾", "日志文件", "临时文件", "安装包"};
        String[] sizes = {"400B", "100B", "200B", "300B"};
        assertEquals(4, adapter.getGroupCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], adapter.getGroup(i).titleDefName);
            assertEquals(sizes[i], adapter.getGroup(i).titleShowSize);
            assertEquals(1, adapter.getChildrenCount(i));
            // Only the cache group's file starts selected.
            assertEquals(i == 0, ((OnClickChildEntity) adapter.getChild(i, 0)).bottomIsSelect);
        }
        assertTrue(adapter.getGroup(0).titleIsSelect);
        // The header shows the total of the selected files: only the 400-byte cache file.
        assertEquals("400B", header());

        // Robolectric's uptime advances with idleFor, so the elapsed time is measured in looper
        // time.
        long start = SystemClock.uptimeMillis();
        activity.findViewById(R.id.mastclean).performClick();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            // Each round advances 500 ms of looper time, so delayed steps of the clean run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The clean took at least 8 s of looper time before closing.
        assertTrue(SystemClock.uptimeMillis() - start >= 8000);
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            // Only the cache file at index 0 is deleted; unselected files stay.
            assertEquals(i != 0, files[i].exists());
        }
    }

    @Test
    public void marksToggleGroupsAndFilesAndTheHeaderFollows() throws Exception {
        // A 400-byte cache file and two 100-byte logs put two children in group 1.
        makeFile("app/cache/d", 400);
        makeFile("a.log", 100);
        makeFile("b.log", 100);
        openScanned();
        // Marking group 1 selects both logs: 400 + 100 + 100 = 600 B.
        tapMark(1, -1);
        assertTrue(((OnClickChildEntity) adapter.getChild(1, 0)).bottomIsSelect);
        assertTrue(((OnClickChildEntity) adapter.getChild(1, 1)).bottomIsSelect);
        assertEquals("600B", header());
        // Marking the group again clears both children: back to 400 B.
        tapMark(1, -1);
        assertEquals("400B", header());
        // Marking only child 1 leaves child 0 clear: 400 + 100 = 500 B.
        tapMark(1, 1);
        assertEquals(false, ((OnClickChildEntity) adapter.getChild(1, 0)).bottomIsSelect);
        assertEquals("500B", header());

        // Group 2 has no files in this test, so marking it only toasts.
        tapMark(2, -1);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // Clearing the cache group and child 1 leaves nothing selected, so the clean button
        // toasts.
        tapMark(0, -1);
        tapMark(1, 1);
        activity.findViewById(R.id.mastclean).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupClicksDuringTheScanToastLoading() {
        // Only create() runs, so the scan is still loading when the group is clicked.
        OneClickCleanActivity scanning = Robolectric.buildActivity(OneClickCleanActivity.class).create().get();
        ExpandableListView list = scanning.findViewById(R.id.cleans_recycleview);
        // A click on flat position 1 with no view still reaches the list's group click handling.
        list.performItemClick(null, 1, 0);
        assertEquals("正在加载数据", ShadowToast.getTextOfLatestToast());
    }
}
