/*
 * onCreate sets up the list and starts a background scan whose rows replace the adapter's list on
 * the UI thread. Tapping a row that has files opens a shared delete dialog and remembers the row.
 * onDelete removes that row's files on a new thread, then on the UI thread sets the row's list to
 * the files that are left and recounts its size. Entities are built on worker threads, but
 * mWxFileList itself is changed only on the UI thread.
 */
package purify.phonecollage.moblepurify.wxclean;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.DeleteDialogView;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

/**
 * 微信清理界面：按类型列出微信文件的数量和大小，点击一类确认后删除
 */
public class WeiXinCleanActivity extends Activity implements IRecycleViewItemClick, DeleteDialogView.DeleteBack {
    /**
     * The adapter holds this same list, so it is changed only on the UI thread and then notified.
     */
    private final List<MyFilesEntity> mWxFileList = new ArrayList<>();
    private WeXinBottomRecycleViewAdapter mWxAdapter;
    private DeleteDialogView mDeleteDialog;
    /**
     * The row waiting for confirmation, set on the tap and read in onDelete.
     */
    private int mDeletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, true);
        setContentView(R.layout.activity_wx_clean);
        findViewById(R.id.left_back_view).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.wx_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWxAdapter = new WeXinBottomRecycleViewAdapter(this, mWxFileList);
        recyclerView.setAdapter(mWxAdapter);
        loadWxFiles();
    }

    /**
     * Scans WeChat's folder on a worker thread; one row per kind, in SHOWTYPE order.
     */
    private void loadWxFiles() {
        new Thread(() -> {
            // The number of names sets the number of rows; getWxFileKind returns kinds 0 to 4, so
            // the array needs at least five names or kindPaths.get throws.
            String[] typeNames = getResources().getStringArray(R.array.wx_file_types);
            List<List<String>> kindPaths = new ArrayList<>();
            for (String ignored : typeNames) {
                kindPaths.add(new ArrayList<>());
            }
            // When the folder is missing or unreadable, listFiles gives null and every row shows
            // zero files.
            scanWxDir(WeiXinPathUtils.getWxRootDir(), kindPaths);
            List<MyFilesEntity> dataList = new ArrayList<>();
            for (int kind = 0; kind < typeNames.length; kind++) {
                MyFilesEntity entity = new MyFilesEntity();
                entity.fileType = kind;
                entity.showTypeText = typeNames[kind];
                setKindFiles(entity, kindPaths.get(kind));
                dataList.add(entity);
            }
            runOnUiThread(() -> {
                mWxFileList.clear();
                mWxFileList.addAll(dataList);
                mWxAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void scanWxDir(File dir, List<List<String>> kindPaths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Every folder is searched; a file's kind comes from any kind folder between WeChat's
            // folder and the file.
            if (file.isDirectory()) {
                scanWxDir(file, kindPaths);
            } else {
                int kind = WeiXinPathUtils.getWxFileKind(file);
                if (kind >= 0) {
                    kindPaths.get(kind).add(file.getPath());
                }
            }
        }
    }

    private void setKindFiles(MyFilesEntity entity, List<String> paths) {
        entity.fileItemPathList = paths;
        // Reset first, because onDelete reuses this method on an entity that already has a size.
        entity.fileSize = 0;
        for (String path : paths) {
            entity.fileSize += new File(path).length();
        }
        // For example, three files totalling 1536 bytes pass 3 and "1.50KB".
        entity.itemDetailText = getString(R.string.wx_kind_detail, paths.size(), WeiXinPathUtils.byteToStringUnit(entity.fileSize));
    }

    @Override
    public void recycleItemClick(int itemNumber) {
        // Rows with no files show a toast instead of the dialog.
        if (mWxFileList.get(itemNumber).fileItemPathList.isEmpty()) {
            ToastView.getInstance().showUtilsToast(R.string.no_data);
            return;
        }
        mDeletePosition = itemNumber;
        // Made once and reused; it gets this activity as its DeleteBack.
        if (mDeleteDialog == null) {
            mDeleteDialog = new DeleteDialogView(this, this);
        }
        mDeleteDialog.show();
    }

    @Override
    public void onDelete() {
        // Copied so that the result goes to the confirmed row even if another tap changes
        // mDeletePosition meanwhile.
        int position = mDeletePosition;
        MyFilesEntity entity = mWxFileList.get(position);
        // setKindFiles later swaps in a new list rather than changing this one, so the worker
        // reads a list nothing else changes.
        List<String> deletePaths = entity.fileItemPathList;
        new Thread(() -> {
            // Files that could not be deleted stay in the row.
            List<String> leftPaths = new ArrayList<>();
            for (String path : deletePaths) {
                if (!new File(path).delete()) {
                    leftPaths.add(path);
                }
            }
            runOnUiThread(() -> {
                setKindFiles(entity, leftPaths);
                mWxAdapter.notifyItemChanged(position);
                // Success only when no file is left in the row.
                ToastView.getInstance().showUtilsToast(leftPaths.isEmpty() ? R.string.delete_success : R.string.delete_fial);
            });
        }).start();
    }
}
