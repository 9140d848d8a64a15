package purify.phonecollage.moblepurify.sdcardfilemanager.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImpl;
import purify.phonecollage.moblepurify.sdcardfilemanager.VideoAndImageAdapter;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;

/**
 * Loads a category's files page by page, newest first, and deletes selected files. All work runs
 * on one worker thread, so loads and deletes run in the order they were asked for.
 */
public class SdCardFileImpl implements IFileManagerContent.IPresenter {
    // Rows per page
    private static final int PAGE_SIZE = 30;
    private static final String[] PROJECTION = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
    private IFileManagerContent.IView mView;
    private ExecutorService mExecutorService;
    // Only the category selection is used from it.
    private final FileMessageImpl mSelectionBuilder = new FileMessageImpl(null);
    // The page a load-more reads; only the worker thread touches it.
    private int mNextPage;

    public SdCardFileImpl(IFileManagerContent.IView view) {
        mView = view;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void loadClassFileListDataForPath(Uri uri, FileManangerUtils.FileType fileType, boolean isLoadMore) {
        mExecutorService.execute(() -> {
            int page = isLoadMore ? mNextPage : 0;
            List<FileInfo> list = new ArrayList<>();
            String selection = mSelectionBuilder.getBuildForSelection(fileType.ordinal());
            // The page is read by cursor position, which every API level the app runs on has.
            try (Cursor cursor = MyApplication.getInstance().getContentResolver().query(uri, PROJECTION, selection,
                    null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                boolean hasRow = cursor.moveToPosition(page * PAGE_SIZE);
                while (hasRow && list.size() < PAGE_SIZE) {
                    FileInfo info = new FileInfo();
                    info.filePath = cursor.getString(0);
                    info.fileName = new File(info.filePath).getName();
                    info.fileSize = cursor.getLong(1);
                    info.recycleViewType = VideoAndImageAdapter.NORMAL_TYPE;
                    list.add(info);
                    hasRow = cursor.moveToNext();
                }
            } catch (Exception e) {
                // A failed query is reported like an empty page.
                list.clear();
            }
            if (list.isEmpty()) {
                mView.loadFileClassMessageFail(isLoadMore);
            } else {
                mNextPage = page + 1;
                mView.loadFileClassMessageSuccess(list, isLoadMore);
            }
        });
    }

    @Override
    public void onDeleteSelectDataForFilePathList(List<FileInfo> fileList) {
        mExecutorService.execute(() -> {
            boolean allDeleted = true;
            try {
                ContentResolver resolver = MyApplication.getInstance().getContentResolver();
                for (FileInfo info : fileList) {
                    File file = new File(info.filePath);
                    file.delete();
                    resolver.delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.DATA + "=?", new String[]{info.filePath});
                    if (file.exists()) {
                        allDeleted = false;
                    }
                }
            } catch (Exception e) {
                allDeleted = false;
            }
            mView.deleteDataCallBack(allDeleted);
        });
    }

    @Override
    public void onDestroyThread() {
        mExecutorService.shutdownNow();
    }
}
