/*
 * Builds the junk groups on the caller's thread, then runs the storage scan and the delete as
 * tasks on a single-thread executor, so a delete asked for after a scan waits until the scan ends.
 * The scan fills one file list per group, indexed like the group list, writes each group's size
 * text and the first group's mark, and hands the lists to the view. The delete reports progress
 * after each removed file and ends with whether every file went. destroyThread interrupts the
 * running task; the scan checks that flag between files.
 */
package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/**
 * Scans the external storage folder for junk and deletes the chosen files, both on one worker
 * thread; the view is called from that thread.
 */
public class OneClickDoImpl implements IOnClickCleanDao.PerTaskData {

    /**
     * Gets the group list, the file lists, the delete progress and the delete result.
     */
    private final IOnClickCleanDao.CallBackView mBackView;
    /**
     * Runs one task at a time, in the order they were submitted.
     */
    private final ExecutorService mExecutorService;

    public OneClickDoImpl(IOnClickCleanDao.CallBackView backView) {
        this.mBackView = backView;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void initListViewGroputData() {
        // Group i takes the i-th name and icon: cache, log, temporary, installation packages.
        String[] dataArray = MyApplication.getInstance().getResources().getStringArray(R.array.oneclick_group_data);
        // Indexed like the names; with four icons, a string array longer than four would throw at
        // defTopImg[i].
        int[] defTopImg = new int[]{R.mipmap.sd_file_type_downloads, R.mipmap.sd_file_type_files,
                R.mipmap.sd_file_type_zip, R.mipmap.sd_file_type_app};
        List<OnClickGroupEntity> groupList = new ArrayList<>();
        for (int i = 0; i < dataArray.length; i++) {
            OnClickGroupEntity entity = new OnClickGroupEntity();
            entity.titleLeftIcon = defTopImg[i];
            entity.titleDefName = dataArray[i];
            groupList.add(entity);
        }
        mBackView.initGroupViewCallBack(groupList);
    }

    @Override
    public void beginScannerDirFile(List<OnClickGroupEntity> groupList) {
        mExecutorService.execute(() -> {
            // One list per group, so childList.get(i) belongs to groupList.get(i); the scan writes
            // to indexes 0 to 3, so groupList needs at least four groups, and get(0) below needs
            // it non-empty.
            List<List<OnClickChildEntity>> childList = new ArrayList<>();
            for (int i = 0; i < groupList.size(); i++) {
                childList.add(new ArrayList<>());
            }
            scanDirFile(Environment.getExternalStorageDirectory(), false, childList);
            // After shutdownNow the scan may have stopped partway, and returning here keeps those
            // partial lists from the view.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // The first group's files start selected, and so does its mark when it has any.
            for (int i = 0; i < groupList.size(); i++) {
                long len = 0;
                for (OnClickChildEntity entity : childList.get(i)) {
                    len += entity.bottomItemSize;
                    entity.bottomIsSelect = i == 0;
                }
                // For example, files of 1024 and 512 bytes sum to 1536, shown as "1.50KB".
                groupList.get(i).titleShowSize = WeiXinPathUtils.byteToStringUnit(len);
            }
            groupList.get(0).titleIsSelect = childList.get(0).size() > 0;
            mBackView.refReshChildViewBack(childList);
        });
    }

    /**
     * Adds each file to the first group it matches: inside a "cache" folder, *.log, *.tmp, *.apk.
     */
    private void scanDirFile(File dir, boolean inCache, List<List<OnClickChildEntity>> childList) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            String name = file.getName();
            if (file.isDirectory()) {
                // inCache passes down, so every file at any depth below a folder named exactly
                // "cache" goes to group 0 whatever its extension, e.g. x/cache/y/a.apk; the name
                // check is case-sensitive.
                scanDirFile(file, inCache || "cache".equals(name), childList);
                continue;
            }
            // Checked in order, so a.log outside a cache folder is group 1 and a file matching
            // none is skipped.
            int group = inCache ? 0 : name.endsWith(".log") ? 1 : name.endsWith(".tmp") ? 2 : name.endsWith(".apk") ? 3 : -1;
            if (group >= 0) {
                OnClickChildEntity entity = new OnClickChildEntity();
                entity.bottomFileName = name;
                // Size as read at scan time; the delete totals use this value, not the file's size
                // when it is removed.
                entity.bottomItemSize = file.length();
                entity.bottomItemShowSize = WeiXinPathUtils.byteToStringUnit(entity.bottomItemSize);
                entity.bottomFilePath = file.getAbsolutePath();
                childList.get(group).add(entity);
            }
        }
    }

    @Override
    public void beginDeleteListData(List<OnClickChildEntity> deleteList) {
        mExecutorService.execute(() -> {
            long size = 0, delSize = 0;
            boolean isAll = true;
            for (OnClickChildEntity entity : deleteList) {
                size += entity.bottomItemSize;
            }
            // Sends 0 of the total first. A failed delete does not add to delSize, so for files of
            // 100, 200 and 300 bytes with the second failing, progress goes 0/600, 100/600,
            // 400/600 and the result is false.
            mBackView.cleanProgressBarSize(0, size);
            for (OnClickChildEntity entity : deleteList) {
                if (new File(entity.bottomFilePath).delete()) {
                    delSize += entity.bottomItemSize;
                    mBackView.cleanProgressBarSize(delSize, size);
                } else {
                    isAll = false;
                }
            }
            // An empty list reports true.
            mBackView.deleteDataCallBack(isAll);
        });
    }

    //停止后台线程
    @Override
    public void destroyThread() {
        // Drops queued tasks and interrupts the running one; the delete loop has no interrupt
        // check, so a running delete goes on to its end.
        mExecutorService.shutdownNow();
    }
}
