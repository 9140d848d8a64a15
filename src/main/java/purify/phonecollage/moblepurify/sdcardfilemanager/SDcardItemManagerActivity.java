/*
 * Shows the files of one category taken from the "file_entity" intent extra and lets the user
 * select, share, delete or inspect them. An SdCardFileImpl presenter loads pages of FileInfo rows
 * and reports back through the IView callbacks, each of which hops to the UI thread before
 * touching views or the shared list. itemId picks either a three-column grid with
 * VideoAndImageAdapter or a vertical list with OtherFileAdapters, and both adapters and the span
 * lookup read the same mFileInfoList. Edit mode is the static FileManangerUtils.FILELISTISEDIT
 * flag, and needDoListPath holds the selected rows for the bottom bar actions.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.DeleteDialogView;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.baseviews.sdcardview.SdCardManagerRecycleView;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.IFileManagerContent;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.SdCardFileImpl;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.OpenFileUtil;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

/**
 * 文件分类列表界面：图片、视频类型使用网格适配器，其他类型使用列表适配器
 */
public class SDcardItemManagerActivity extends Activity implements IFileManagerContent.IView, View.OnClickListener, DeleteDialogView.DeleteBack {
    /**
     * Created in initData with this activity as its view, and released and nulled in onDestroy.
     */
    private IFileManagerContent.IPresenter mBackTask;
    /**
     * Shared by reference with the current adapter and the grid span lookup, so loads clear and
     * refill it in place before notifying the adapter.
     */
    private List<FileInfo> mFileInfoList;
    private MyFilesEntity mFileEntity;
    /**
     * Set true after every successful load and false after any failure, so bottom loading
     * continues until a load fails and resumes after the next success.
     */
    private boolean hasNextPage;
    private View mEmptyView, mLoadingView;
    //自定义的recycleview
    private SdCardManagerRecycleView mRecyclerView;
    //加载图片和视频的适配器
    private VideoAndImageAdapter mClassRecycleAdapter = null;
    //视频和图片的recyvleview 数据类型不相同，故进行分开进行判断
    private boolean isReshIng = false, isLoadImageAndVideoAdapter = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mRightEditBtn, mTitleTextView, mLoadingText;
    /**
     * Holds the same FileInfo objects as mFileInfoList, and each object's isSelected flag is kept
     * in step with membership here.
     */
    private List<FileInfo> needDoListPath;
    private View mBottomEditView;
    private ProgressBar mProgressBar;
    /**
     * Built lazily in onDelete and cancelled in deleteDataCallBack.
     */
    private ProgressDialog deleteDialog;
    private DeleteDialogView mDeleteDialog;
    private OtherFileAdapters mOtherFileAdapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.activity_sd_manager);
        // initView must run before initIntent, because initIntentData writes the title into the
        // view it finds, and initData must run before any load, because loading goes through
        // mBackTask.
        initView();
        initData();
        initIntent();
        // A missing entity has already triggered finish(); returning here avoids loading, which
        // would dereference mFileEntity.
        if (mFileEntity == null) {
            return;
        }
        initRecycleViewAndLoad();
        setListeners();

    }


    /**
     * init  view
     */
    private void initView() {
        mTitleTextView = findViewById(R.id.filetitle);
        mRightEditBtn = findViewById(R.id.right_edit_text);
        mSwipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        mBottomEditView = findViewById(R.id.bottom_layout);
        mLoadingView = findViewById(R.id.load_views);
        mProgressBar = mLoadingView.findViewById(R.id.load_icon);
        mLoadingText = mLoadingView.findViewById(R.id.loadtext);
        mEmptyView = mLoadingView.findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.item_recycleivews);
        findViewById(R.id.left_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pressing while editing leaves edit mode and drops the selection; otherwise it enters
        // edit mode and shows the bottom bar. Either way the live adapter is notified so its rows
        // redraw for the new mode.
        mRightEditBtn.setOnClickListener(v -> {
            if (FileManangerUtils.FILELISTISEDIT) {
                checkTitleViewStatus();
            } else {
                FileManangerUtils.FILELISTISEDIT = true;
                mRightEditBtn.setText("取消编辑");
                mBottomEditView.setVisibility(View.VISIBLE);
            }
            // Only the adapter for the current category is guaranteed to exist; the other field
            // may still be null.
            if (isLoadImageAndVideoAdapter) {
                mClassRecycleAdapter.notifyDataSetChanged();
            } else {
                mOtherFileAdapters.notifyDataSetChanged();
            }
        });
        findViewById(R.id.sheartext).setOnClickListener(this);
        findViewById(R.id.selectall).setOnClickListener(this);
        findViewById(R.id.deletetext).setOnClickListener(this);
        findViewById(R.id.detailtext).setOnClickListener(this);

    }

    /**
     * Leaves edit mode; called from the edit button, from onNewIntent and after a successful
     * delete.
     */
    private void checkTitleViewStatus() {
        FileManangerUtils.FILELISTISEDIT = false;
        mRightEditBtn.setText("编辑");
        mBottomEditView.setVisibility(View.GONE);
        clearSelection();
    }

    /**
     * Unmarks the selected rows and empties the selection.
     */
    private void clearSelection() {
        // The rows must be unmarked before the list is emptied, because the selection flag lives
        // on the FileInfo objects the adapter draws.
        for (FileInfo info : needDoListPath) {
            info.isSelected = false;
        }
        needDoListPath.clear();
    }

    /**
     * init data
     */
    private void initData() {
        needDoListPath = new ArrayList<>();
        // The presenter keeps this activity as its IView and answers every request through the
        // callbacks below.
        mBackTask = new SdCardFileImpl(this);

    }

    /**
     * init intent data
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastView. getInstance().showUtilsToast(R.string.no_data);
            finish();
            return;
        }
        initIntentData(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Leaving edit mode first keeps the old category's selection from carrying over into the
        // new one.
        checkTitleViewStatus();
        initIntentData(intent);
        // Another category may need the other adapter, and its files replace the old ones.
        if (mFileEntity == null) {
            return;
        }
        initRecycleViewAndLoad();
    }

    /**
     * Builds the grid or the list that the entity's category needs, then loads its first page.
     */
    private void initRecycleViewAndLoad() {
        if (isLoadImageAndVideoAdapter) {
            initVideoAndImageRecycleView();
        } else {
            initOtherFileRecycleView();
        }
        loadFileListData(true, false);
    }

    /**
     * initIntentData
     */
    private void initIntentData(Intent intent) {
        // The extra must be a serialized MyFilesEntity; when it is absent the screen toasts,
        // finishes and leaves mFileEntity null, which makes both callers skip loading.
        mFileEntity = (MyFilesEntity) intent.getSerializableExtra("file_entity");
        if (mFileEntity == null) {
            ToastView. getInstance().showUtilsToast(R.string.no_data);
            finish();
            return;
        }
        int class_type = mFileEntity.itemId;
        // itemId 0, 1 or 5 selects the grid; for example itemId 1 gives the three-column grid and
        // itemId 2 the plain list.
        isLoadImageAndVideoAdapter = (class_type == 0 || 1 == class_type || 5 == class_type);
        String title = "我的" + mFileEntity.dirFileName;
        mTitleTextView.setText(title);
    }


    /**
     * load datas
     */
    private void loadFileListData(boolean showView, boolean isLoadMore) {
        // Only the first load and the reload after a delete pass true; pull to refresh and
        // load-more pass false because the swipe spinner or the adapter footer already show
        // progress.
        if (showView) {
            mLoadingView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadingText.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // The entity's URI string is parsed on each call, and isLoadMore is handed back unchanged
        // in loadFileClassMessageSuccess or loadFileClassMessageFail so the result can be merged
        // correctly.
        mBackTask.loadClassFileListDataForPath(Uri.parse(mFileEntity.fileIntentForUri), mFileEntity.fileStyleType, isLoadMore);
    }

    public void setListeners() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This listener is registered once, in onCreate; onNewIntent does not add another.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull to refresh reloads from the first page, whose rows come in unselected, so the
            // selection is dropped too.
            clearSelection();
            mSwipeRefreshLayout.setRefreshing(true);
            loadFileListData(false, false);
        });
    }

    /**
     * initRecycleView
     */
    private void initOtherFileRecycleView() {
        // A fresh adapter is built over the emptied shared list each time a category is shown.
        initListData();
        mOtherFileAdapters = new OtherFileAdapters(this, mFileInfoList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mOtherFileAdapters);
        // The next page is requested only when the last load succeeded and none is pending;
        // isReshIng is set before the request so repeated bottom callbacks do nothing.
        mRecyclerView.setOnBottomCallback(() -> {
            if (hasNextPage && !isReshIng) {
                mOtherFileAdapters.loadingMore(true);
                isReshIng = true;
                loadFileListData(false, true);
            }
        });
        mOtherFileAdapters.setOnItemClickListener(new OtherFileAdapters.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In edit mode a tap toggles the row's selection; otherwise it opens the file and
                // toasts if opening throws. The outer try discards any other exception, such as
                // one from a position outside the list.
                try {
                    if (FileManangerUtils.FILELISTISEDIT) {
                        refReshAdpaterListData(mFileInfoList.get(position));
                        mOtherFileAdapters.notifyDataSetChanged();
                    } else {
                        try {
                            OpenFileUtil.openFileForFilePath(SDcardItemManagerActivity.this, mFileInfoList.get(position).filePath);
                        } catch (Exception e) {
                            ToastView.getInstance().showUtilsToast("打开文件失败");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
    }


    private void initListData() {
        if (mFileInfoList == null) {
            mFileInfoList = new ArrayList<>();
        } else {
            mFileInfoList.clear();
        }
        mRecyclerView.setHasFixedSize(true);
    }


    private void initVideoAndImageRecycleView() {
        initListData();
        // Three columns. Ordinary rows take one cell, while title and footer rows take all three.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spansizi = 1;
                // The position one past the data, where the adapter can place its loading footer,
                // also takes the full width; with 10 rows, position 10 gets span 3.
                if (mFileInfoList.size() == position) {
                    spansizi = 3;
                    return spansizi;
                }
                FileInfo data = mFileInfoList.get(position);
                if (VideoAndImageAdapter.IMAGEFILEADAPTERTITLETYPE == data.recycleViewType || VideoAndImageAdapter.FOOT_VIEW_TYPE == data.recycleViewType) {
                    spansizi = 3;
                }
                return spansizi;
            }
        });
        mClassRecycleAdapter = new VideoAndImageAdapter(this, mFileInfoList);
        mRecyclerView.setAdapter(mClassRecycleAdapter);
        mRecyclerView.setOnBottomCallback(() -> {
            if (hasNextPage && !isReshIng) {
                mClassRecycleAdapter.loadingMore(true);
                isReshIng = true;
                loadFileListData(false, true);
            }
        });
        mClassRecycleAdapter.setOnItemClickListener(new VideoAndImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (FileManangerUtils.FILELISTISEDIT) {
                        refReshAdpaterListData(mFileInfoList.get(position));
                        mClassRecycleAdapter.notifyDataSetChanged();
                    } else {
                        try {
                            OpenFileUtil.openFileForFilePath(SDcardItemManagerActivity.this, mFileInfoList.get(position).filePath);
                        } catch (Exception e) {
                            ToastView.getInstance().showUtilsToast("打开文件失败");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });
    }


    /**
     * Toggles every ordinary row whose filePath matches the tapped one, adding the tapped object
     * to needDoListPath or removing it. Title and footer rows are skipped, so their null or
     * unrelated paths are never compared.
     */
    private void refReshAdpaterListData(FileInfo fileInfo) {
        for (FileInfo info : mFileInfoList) {
            if (VideoAndImageAdapter.NORMAL_TYPE == info.recycleViewType) {
                if (info.filePath.equals(fileInfo.filePath)) {
                    //取消操作
                    if (info.isSelected) {
                        info.isSelected = false;
                        needDoListPath.remove(fileInfo);
                    } else {
                        //选中进行操作
                        info.isSelected = true;
                        needDoListPath.add(fileInfo);
                    }
                }
            }
        }
    }

    /**
     * Left empty; this screen gets its data through loadFileClassMessageSuccess and
     * loadFileClassMessageFail instead.
     */
    @Override
    public void loadFileListLoadSuccess(List<FileInfo> datas, int nextPage) {

    }


    @Override
    public void loadFileListLoadFail(int nextPage) {

    }


    @Override
    public void loadFileClassMessageSuccess(List<FileInfo> datas, boolean isLoadMore) {
        // The whole success path runs on the UI thread, because it changes views and the list the
        // adapter reads.
        runOnUiThread(() -> {
            isReshIng = false;
            hasNextPage = true;
            if (isLoadImageAndVideoAdapter) {
                mClassRecycleAdapter.loadingMore(false);
            } else {
                mOtherFileAdapters.loadingMore(false);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mLoadingText.setVisibility(View.GONE);
            // A first-page load replaces the rows and load-more appends them: 20 rows plus a
            // 20-row page gives 40, while a refresh returning 20 leaves 20.
            if (!isLoadMore) {
                mFileInfoList.clear();
            }
            mFileInfoList.addAll(datas);
            if (isLoadImageAndVideoAdapter) {
                mClassRecycleAdapter.notifyDataSetChanged();
            } else {
                mOtherFileAdapters.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadFileClassMessageFail(boolean isLoadMore) {
        // A failed first load hides the list and shows the empty view; a failed load-more only
        // hides the footer. In both cases hasNextPage turns false, which stops bottom loading
        // until a pull to refresh succeeds.
        runOnUiThread(() -> {
            hasNextPage = false;
            isReshIng = false;
            if (!isLoadMore) {
                mSwipeRefreshLayout.setRefreshing(false);
                mRecyclerView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                if (isLoadImageAndVideoAdapter) {
                    mClassRecycleAdapter.loadingMore(false);
                } else {
                    mOtherFileAdapters.loadingMore(false);
                }
            }
        });
    }

    @Override
    public void loadSearchDataSuccess(List<FileInfo> datas) {
        runOnUiThread(() -> {
            // Search results replace the rows only when non-empty; an empty or null result keeps
            // what is shown.
            if (datas != null && datas.size() > 0) {
                mFileInfoList.clear();
                mFileInfoList.addAll(datas);
                if (isLoadImageAndVideoAdapter) {
                    mClassRecycleAdapter.notifyDataSetChanged();
                } else {
                    mOtherFileAdapters.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void deleteDataCallBack(boolean success) {
        runOnUiThread(() -> {
            // onDelete showed this dialog before sending the request, so it exists whenever this
            // callback runs.
            deleteDialog.cancel();
            if (success) {
                ToastView. getInstance().showUtilsToast(R.string.delete_success);
                // Reloads the first page with the loading panel, then leaves edit mode, which also
                // empties the selection of the deleted rows.
                loadFileListData(true, false);
                checkTitleViewStatus();
            } else {
                ToastView. getInstance().showUtilsToast(R.string.delete_fial);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The flag is static, so it is reset here so that the next opening of this screen
            // starts outside edit mode.
            FileManangerUtils.FILELISTISEDIT = false;
            if (mBackTask != null) {
                // Lets the presenter stop its work; nulling the field keeps this from running
                // twice.
                mBackTask.onDestroyThread();
                mBackTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * on click
     */
    @Override
    public void onClick(View v) {
        // With nothing selected, share, delete and detail only ask for a selection.
        if (v.getId() != R.id.selectall && needDoListPath.size() == 0) {
            ToastView. getInstance().showUtilsToast(R.string.select_files);
            return;
        }
        if (v.getId() == R.id.deletetext) {
            if (mDeleteDialog == null) {
                // Built once and reused; confirming calls onDelete through the DeleteBack
                // interface.
                mDeleteDialog = new DeleteDialogView(this, this);
            }
            mDeleteDialog.show();
        } else if (v.getId() == R.id.selectall) {
            // Every file row joins the selection; title and footer rows never do.
            for (FileInfo info : mFileInfoList) {
                // Rows that are already selected are skipped so needDoListPath never holds the
                // same row twice.
                if (VideoAndImageAdapter.NORMAL_TYPE == info.recycleViewType && !info.isSelected) {
                    info.isSelected = true;
                    needDoListPath.add(info);
                }
            }
            if (isLoadImageAndVideoAdapter) {
                mClassRecycleAdapter.notifyDataSetChanged();
            } else {
                mOtherFileAdapters.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.sheartext) {
            // Only the paths are passed on, one entry per selected row, in selection order.
            List<String> paths = new ArrayList<>();
            for (FileInfo info : needDoListPath) {
                paths.add(info.filePath);
            }
            OpenFileUtil.shareFilesForFilePaths(this, paths);
        } else if (v.getId() == R.id.detailtext) {
            // Sums the selected sizes in bytes, e.g. 1024 and 2048 give 3072, which
            // byteToStringUnit formats for the message beside the selection count.
            long totalSize = 0;
            for (FileInfo info : needDoListPath) {
                totalSize += info.fileSize;
            }
            new AlertDialog.Builder(this).setTitle(R.string.filelist_detail)
                    .setMessage(getString(R.string.filelist_detail_message, needDoListPath.size(), WeiXinPathUtils.byteToStringUnit(totalSize)))
                    .setPositiveButton(R.string.filelist_detail_close, null).show();
        }
    }

    @Override
    public void onDelete() {
        if (deleteDialog == null) {
            deleteDialog = new ProgressDialog(this);
            deleteDialog.setMessage(getString(R.string.delete_fileing));
        }
        deleteDialog.show();
        // The live selection list itself is passed; the result comes back in deleteDataCallBack,
        // which empties it after a successful delete.
        mBackTask.onDeleteSelectDataForFilePathList(needDoListPath);
    }
}
