/*
 * Shows a three-column grid of file categories and opens the file list of the category that is
 * tapped. A FileMessageImpl built with this fragment as its view loads the data through
 * initFirstPagerDirMessage and returns it through initFirstPagerDirMessgeViewBack. That callback
 * posts to the main-thread handler before touching the list. bind waits 400 ms, then either shows
 * a permission hint or loads the grid. onResume asks the loader again, and if permission is held
 * and the grid is still empty it schedules loadDirData after 500 ms. unBind stops the loader's
 * background threads.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.MainActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileFragmentAdapter;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImpl;
import purify.phonecollage.moblepurify.filemanagerbackdata.IFileManagerBack;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class FourScdardClean extends BaseFragment implements IRecycleViewItemClick, IFileManagerBack.FileMsgView {
    private RecyclerView mFileRecycleView =null;
    /**
     * This list is handed to the adapter when the field is initialised. Only the main-thread
     * callback clears and refills it.
     */
    private final List<MyFilesEntity> adapterList = new ArrayList<>();
    private TextView mDefaultText;

    private Handler handler = new Handler(Looper.getMainLooper());
    private IFileManagerBack.FileMsgPerBackData fileBackData = new FileMessageImpl(this);
    private final FileFragmentAdapter mFileFragmentAdapter = new FileFragmentAdapter(adapterList, this);

    private Intent mItemFileIntent;
    private MainActivity mainActivity;

    @Override
    public void initView(View view) {
        mFileRecycleView = view.findViewById(R.id.file_recycleview);
        mDefaultText = view.findViewById(R.id.def_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fileBackData != null) {
            fileBackData.initFirstPagerDirMessage();
        }
        // Relies on bind having already set mainActivity.
        if (mainActivity.hasSdCardPermiss()) {
            if (adapterList!=null&&adapterList.size()==0){
                handler.postDelayed(() -> {
                    loadDirData();
                }, 500);
            }
        }
    }

    @Override
    public void bind() {
        mainActivity = (MainActivity) getActivity();
        mItemFileIntent = new Intent(mainActivity, SDcardItemManagerActivity.class);
        // With no activity, nothing is scheduled, so neither the hint nor the grid appears.
        if (mainActivity==null){
            return;
        }
        // The lambda reads mainActivity and mDefaultText when it runs, which is 400 ms later.
        handler.postDelayed(() -> {
            if (!mainActivity.hasSdCardPermiss()) {
                mDefaultText.setVisibility(View.VISIBLE);
                mDefaultText.setText(R.string.no_base_permiss_click);
                // Tapping the hint asks for permission. requestSdCardPermissSuccess then loads the
                // grid.
                mDefaultText.setOnClickListener(v -> {
                    mainActivity.checkSdCardPermiss();
                });
            } else {

                loadDirData();
            }
        }, 400);
    }

    private void loadDirData() {
       // Loads nothing until initView has found the RecyclerView.
       if (mFileRecycleView==null){
           return;
       }
        //设置listview样式布局
        mFileRecycleView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        mFileRecycleView.setAdapter(mFileFragmentAdapter);
        // Rebuilds the handler and the loader only when the loader is missing. Either way, loading
        // starts right after.
        if (fileBackData == null) {
            handler = new Handler(Looper.getMainLooper());
            fileBackData = new FileMessageImpl(this);
        }
        fileBackData.initFirstPagerDirMessage();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_card_four;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public void unBind() {
        // The pool's threads end with the view; onResume's initFirstPagerDirMessage builds a new one.
        fileBackData.removeAllBackThread();
    }

    /**
     * recyclerView的Item项的点击事件
     *
     * @param position 点击的位置
     */
    @Override
    public void recycleItemClick(int position) {
        // position indexes adapterList directly, so it refers to the filtered entries, not to the
        // loader's full list.
        MyFilesEntity entity = adapterList.get(position);
        if (entity == null) return;
        // fileNumber is the category's file count. Zero means an empty folder.
        if (0 == entity.fileNumber) {
            ToastView.getInstance().showUtilsToast("文件夹为空");
            return;
        }
        mItemFileIntent.putExtra("file_entity", entity);
        startActivity(mItemFileIntent);

    }

    @Override
    public void initFirstPagerDirMessgeViewBack(List<MyFilesEntity> list) {
        // Called on a pool thread: the grid's list changes on the main thread only.
        handler.post(() -> {
            adapterList.clear();
            for (MyFilesEntity entity : list) {
                // Keeps only the entries whose item type is 3. For example, a list of five entries
                // with two of type 3 shows two cells.
                if (entity.fiteRecycleItemType == 3) {
                    adapterList.add(entity);
                }
            }
            mFileFragmentAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void backForClassFileListData(List<FileInfo> data, boolean isAdd) {

    }

    //onRequestPermissionsCallBack
    public void requestSdCardPermissSuccess() {
        // Called after permission is granted and loads the grid right away, with no delay.
        loadDirData();
    }

    @Override
    public void firstInitCallBack(List<MyFilesEntity> myFilesEntityList) {

    }
}
