/*
 * Checks FileMessageImpl's category scan against files written to the Robolectric external storage
 * directory. makeFile, shared by other test classes, writes a file of the given size filled with
 * zero bytes and creates missing parent folders. The scan reports through the view callback, so
 * the test waits on a latch counted down there before reading the rows. Each of the seven category
 * rows is checked for item type, name, icon, file type and count, then the last row for its own
 * type.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import media.MediaStoreProvider;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

@RunWith(RobolectricTestRunner.class)
public class FileMessageImplTest {

    public static File makeFile(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs returns false when the folders already exist; the result is ignored and the write
        // below proceeds.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The array is all zeros, so the file's length equals size bytes.
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void categoryScanCountsEachCategoryThenAddsTheToolsRow() throws Exception {
        // The provider is registered before the scan starts, so the scan's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Expected counts: two images, one video, no audio, one document, one apk, two files in
        // Download and one zip.
        makeFile("DCIM/a.jpg", 10);
        makeFile("DCIM/b.png", 10);
        makeFile("Movies/c.mp4", 10);
        makeFile("Documents/d.pdf", 10);
        makeFile("Download/e.apk", 10);
        makeFile("Download/f.zip", 10);
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array holds the result because the anonymous callback can only capture
        // effectively final locals.
        final List<MyFilesEntity>[] rows = new List[1];
        new FileMessageImpl(new IFileManagerBack.FileMsgView() {
            // Only the first-page callback matters here; the other two are left empty.
            @Override
            public void backForClassFileListData(List<FileInfo> fileList, boolean isAdd) {
            }

            @Override
            public void firstInitCallBack(List<MyFilesEntity> list) {
            }

            @Override
            public void initFirstPagerDirMessgeViewBack(List<MyFilesEntity> list) {
                rows[0] = list;
                done.countDown();
            }
        }).initFirstPagerDirMessage();
        // await returns false after 10 s if the callback never runs, which fails this assertion.
        assertEquals(true, done.await(10, TimeUnit.SECONDS));

        List<MyFilesEntity> list = rows[0];
        // Eight rows: the seven categories plus the tools row at the end.
        assertEquals(8, list.size());
        // images, videos, audio, documents, apks, downloads (the Download folder), zips
        float[] counts = {2, 1, 0, 1, 1, 2, 1};
        int[] icons = {R.mipmap.sd_file_type_image, R.mipmap.sd_file_type_video, R.mipmap.sd_file_type_audio,
                R.mipmap.sd_file_type_files, R.mipmap.sd_file_type_app, R.mipmap.sd_file_type_downloads,
                R.mipmap.sd_file_type_zip};
        String[] names = {"图片", "视频", "音频", "文档", "安装包", "下载", "压缩包"};
        for (int i = 0; i < 7; i++) {
            MyFilesEntity entity = list.get(i);
            // Category rows use item type 3, unlike the tools row's 2.
            assertEquals(3, entity.fiteRecycleItemType);
            assertEquals(names[i], entity.dirFileName);
            assertEquals(icons[i], entity.topIcon);
            // The row index equals the FileType ordinal, so FileType's declaration order is the
            // row order.
            assertEquals(FileManangerUtils.FileType.values()[i], entity.fileStyleType);
            // Counts are compared as floats with zero tolerance; the message names the failing
            // index.
            assertEquals("category " + i, counts[i], entity.fileNumber, 0f);
        }
        assertEquals(2, list.get(7).fiteRecycleItemType);
    }
}
