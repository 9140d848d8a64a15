/*
 * Drives the WeChat cleaning screen under Robolectric against files laid out under
 * tencent/MicroMsg/. It checks the five kind rows (count and size). It then checks that confirming
 * a delete on one row removes only that kind's files and refreshes that row. Finally it checks
 * that tapping an empty row gives a toast and no dialog.
 */
package purify.phonecollage.moblepurify.wxclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImplTest.makeFile;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import purify.phonecollage.moblepurify.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // all five rows on screen
public class WeiXinCleanActivityTest {
    private static final String WX = "tencent/MicroMsg/";

    /**
     * Up to 250 rounds of 20 ms, about 5 s, each running what is queued on the main looper and
     * then sleeping, until five rows are laid out. The assert fails if they never appear.
     */
    private static RecyclerView openList() throws InterruptedException {
        WeiXinCleanActivity activity = Robolectric.setupActivity(WeiXinCleanActivity.class);
        RecyclerView list = activity.findViewById(R.id.wx_recycleview);
        for (int i = 0; i < 250 && list.getChildCount() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, list.getChildCount());
        return list;
    }

    /**
     * Joins a row's kind label and detail text with one space. Child index equals adapter position
     * only because every row fits on the tall screen.
     */
    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.title_typetext)).getText() + " "
                + ((TextView) list.getChildAt(position).findViewById(R.id.title_detail)).getText();
    }

    @Test
    public void listsKindsAndCleansTheTappedOne() throws Exception {
        // Image row: 100 + 2048 = 2148 bytes, and 2148 / 1024 ≈ 2.098, shown as 2.10KB.
        File image1 = makeFile(WX + "a1b2/image2/3f/aa.jpg", 100);
        File image2 = makeFile(WX + "a1b2/image2/bb.jpg", 2048);
        File voice = makeFile(WX + "a1b2/voice2/9c/v.amr", 30);
        File download = makeFile(WX + "Download/doc.pdf", 40);
        // The expected rows count none of these three: the sns image, the extensionless file named
        // image2, and the mp4 outside the WX folder, which leaves the video row at 0.
        makeFile(WX + "a1b2/sns/image2x/s.jpg", 50);
        makeFile(WX + "a1b2/sns/image2", 60);
        makeFile("Download/video/other.mp4", 70);

        RecyclerView list = openList();
        String[] rows = {"图片 2个文件，2.10KB", "视频 0个文件，0B", "语音 1个文件，30B", "文件 1个文件，40B", "表情 0个文件，0B"};
        for (int i = 0; i < 5; i++) {
            assertEquals(rows[i], row(list, i));
        }

        // Tapping the image row opens a confirm dialog, and delete_sure accepts it.
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sure).performClick();
        // Deletion ends in a toast, so polling waits for it with the same 5 s bound as openList.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever was queued after the toast before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the image kind is gone; voice and download files and their rows stay as before.
        assertFalse(image1.exists() || image2.exists());
        assertTrue(voice.exists() && download.exists());
        assertEquals("图片 0个文件，0B", row(list, 0));
        assertEquals(rows[2], row(list, 2));
        assertEquals(rows[3], row(list, 3));
    }

    @Test
    public void emptyKindToastsNoDataAndAsksNothing() throws Exception {
        // A single image file is enough for the screen to open. The video row, tapped below, has
        // no files.
        makeFile(WX + "a1b2/image2/aa.jpg", 10);
        RecyclerView list = openList();
        list.getChildAt(1).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // Robolectric resets the latest dialog between tests, so null means none was shown in this
        // test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
