/*
 * Lists cleanable paths as groups in an expandable list, lets the user tick whole groups or single
 * entries, and hands the ticked entries to OneClickDialog for deletion. onCreate builds the header
 * and the two data lists. initViewAndDatas then wires the adapter and asks a OneClickDoImpl, with
 * this activity as callback, for the group data. initGroupViewCallBack fills the groups and starts
 * the directory scan, and refReshChildViewBack fills the children; both switch to the UI thread
 * first. The global AppUtils.SCANNERISLOADING flag blocks group clicks, child clicks and cleaning
 * while it is true. needDeleteList is the selection, kept in step with each entity's
 * bottomIsSelect flag, and its summed size is shown in the header.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IExpandItemSelect;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IOnClickCleanDao;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OneClickDoImpl;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class OneClickCleanActivity extends Activity implements View.OnClickListener, IOnClickCleanDao.CallBackView, IExpandItemSelect, OneClickDialog.dialogCallBack {
    private ExpandableListView mExpandableListView;
    private TextView mTitleSelectText, mLoadText;
    private List<OnClickGroupEntity> mGroupList;
    /**
     * Parallel to mGroupList: index i holds the children of group i, and expandItemClickSelect
     * indexes both lists with the same group position.
     */
    private List<List<OnClickChildEntity>> mChildList;
    private ExpandableListViewAdapter mExpandableListViewAdapter;
    private IOnClickCleanDao.PerTaskData mIOnClickCleanDao;
    /**
     * Holds the current selection. The same list object is handed to the dialog, so ticks made
     * after the dialog exists still reach it.
     */
    private List<OnClickChildEntity> needDeleteList;
    /**
     * Created on the first clean click that has a selection, then reused for later clicks.
     */
    private OneClickDialog mOneClickDialog;
    private ImageView mTitleLoadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.activity_onclick_layout);
        mExpandableListView = findViewById(R.id.cleans_recycleview);
        View headview = LayoutInflater.from(this).inflate(R.layout.onclick_title_item, null);
        mTitleSelectText = headview.findViewById(R.id.selectfilesize);
        mLoadText = headview.findViewById(R.id.scanch_status);
        mTitleLoadImage = headview.findViewById(R.id.onclick_icon);
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        //初始化控件和数据代码
        initViewAndDatas(headview);

    }


    //初始化数据
    private void initViewAndDatas(View headView) {
        findViewById(R.id.mastclean).setOnClickListener(this);
        headView.findViewById(R.id.left_back_view).setOnClickListener(this);
        // The adapter keeps these two list objects, so the callbacks clear and refill them in
        // place instead of replacing them.
        mExpandableListViewAdapter = new ExpandableListViewAdapter(this, mGroupList, mChildList, this);
        mExpandableListView.setAdapter(mExpandableListViewAdapter);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setChildIndicator(null);
        mExpandableListView.setDividerHeight(0);
        mExpandableListView.addHeaderView(headView);
        mIOnClickCleanDao = new OneClickDoImpl(this);
        needDeleteList = new ArrayList<>();
        //开启程序开始寻找可扫描路径
        mIOnClickCleanDao.initListViewGroputData();
        // Returning true consumes the click, so the list's default handling does not also run;
        // expansion is toggled by hand here and is refused while scanning.
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (AppUtils.SCANNERISLOADING) {
                ToastView.getInstance().showUtilsToast(R.string.loading_datas);
                return true;
            }
            //如果当前组已展开,那么点击关闭该子内容Item内容
            if (parent.isGroupExpanded(groupPosition)) {
                mExpandableListView.collapseGroup(groupPosition);
            } else {
                mExpandableListView.expandGroup(groupPosition);
            }
            return true;
        });
        mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if (AppUtils.SCANNERISLOADING) {
                ToastView.getInstance().showUtilsToast(R.string.loading_datas);
                return true;
            }
            // Once scanning has finished, returning false leaves the click unhandled here.
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_view:
                finish();
                break;
            case R.id.mastclean:
                //开始清理数据
                if (AppUtils.SCANNERISLOADING){
                    ToastView.getInstance().showUtilsToast("正在加载数据，请稍后...");
                    return;
                }
                // With nothing selected only a toast appears; no dialog is created.
                if (needDeleteList.size() == 0) {
                    ToastView.getInstance().showUtilsToast(R.string.select_files);
                } else {
                    //开始清理数据,应该开启新的对话框view
                    if (null == mOneClickDialog) {
                        mOneClickDialog = new OneClickDialog(this, this, needDeleteList);
                    }
                    mOneClickDialog.show();
                    // The time is saved right after the dialog is shown.
                    ShearUtils.getShearUtils().savePrivTime(System.currentTimeMillis());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        AppUtils.FILEEDITMODLE = false;
        // The flag is set back to true on exit, so a new instance of this screen starts blocked
        // until its own refReshChildViewBack clears it.
        AppUtils.SCANNERISLOADING = true;
        if (null != mIOnClickCleanDao) {
            // The scan or delete work owned by mIOnClickCleanDao is told to stop before the
            // activity goes away.
            mIOnClickCleanDao.destroyThread();
        }
        super.onDestroy();
    }

    @Override
    public void initGroupViewCallBack(List<OnClickGroupEntity> groupEntities) {
        //初始化组视图数据
        runOnUiThread(() -> {
            try {
                // Clicks are blocked from the moment groups arrive until the child data comes
                // back.
                AppUtils.SCANNERISLOADING = true;
                mGroupList.clear();
                mGroupList.addAll(groupEntities);
                mExpandableListViewAdapter.notifyDataSetChanged();
                //扫描文件集合
                mIOnClickCleanDao.beginScannerDirFile(groupEntities);
                // An animated header icon runs during the scan; refReshChildViewBack swaps it for
                // the static icon.
                Glide.with(MyApplication.getInstance())
                        .asGif()
                        .load(R.drawable.titlecleans)
                        .into(mTitleLoadImage);

            } catch (Exception e) {

            }
        });
    }

    @Override
    public void refReshChildViewBack(List<List<OnClickChildEntity>> childEntities) {
        //刷新ChildView的数据
        runOnUiThread(() -> {
            try {
                // The flag is cleared before the null check, so even a null or empty result
                // unblocks clicks, though the lists and header text then stay unchanged.
                AppUtils.SCANNERISLOADING = false;
                Glide.with(MyApplication.getInstance())
                        .load(R.mipmap.oneclean_icon)
                        .into(mTitleLoadImage);
                if (null != childEntities && childEntities.size() > 0) {
                    // Pre-selection is read only from the first child of the first group. If that
                    // child is ticked, every child of group 0 is added to the selection, and the
                    // header total is refreshed.
                    List<OnClickChildEntity> childEntity = childEntities.get(0);
                    if (null != childEntity && childEntity.size() > 0) {
                        OnClickChildEntity bottomEntity = childEntity.get(0);
                        if (null != bottomEntity) {
                            if (bottomEntity.bottomIsSelect) {
                                if (needDeleteList.addAll(childEntity)) updateShowSelectTitleText();
                            }
                        }
                    }
                    if (null != mChildList) {
                        mChildList.clear();
                        mChildList.addAll(childEntities);
                        // Passes the group count so each group can be expanded and collapsed once.
                        refReshListViewStatus(childEntities.size());
                    }
                    mLoadText.setText("加载完成");
                }
            } catch (Exception e) {

            }
        });
    }


    private void refReshListViewStatus(int groupSize) {
        //数据填充完毕后，开始刷新ListView
        try {
            // Each group is expanded and then collapsed, so all groupSize groups end up collapsed
            // before the adapter is told to redraw.
            for (int i = 0; i < groupSize; i++) {
                mExpandableListView.expandGroup(i);
                mExpandableListView.collapseGroup(i);
            }
            mExpandableListViewAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * 按组的选择状态设置子项选择状态
     */
    private void checkGroupForChildDataStatus(List<OnClickChildEntity> groupData, boolean is) {
        if (is) {
            for (OnClickChildEntity entity : groupData) {
                entity.bottomIsSelect = true;
                if (!needDeleteList.contains(entity)) needDeleteList.add(entity);
            }
        } else {
            for (OnClickChildEntity entity : groupData) {
                entity.bottomIsSelect = false;
                needDeleteList.remove(entity);
            }
        }
    }


    @Override
    public void expandItemClickSelect(int groupPO, int childPO) {
        // A child position of -1 means the group header itself was tapped.
        if (-1 == childPO) {
            OnClickGroupEntity entity = mGroupList.get(groupPO);
            List<OnClickChildEntity> childList = mChildList.get(groupPO);
            entity.titleIsSelect = !entity.titleIsSelect;
            // Ticking a group ticks every child and adds any that are missing from the selection;
            // unticking clears every child and removes it.
            checkGroupForChildDataStatus(childList, entity.titleIsSelect);
        } else {
            OnClickChildEntity childEntity = mChildList.get(groupPO).get(childPO);
            // Toggles one entry. It is added only when its flag was off, which keeps the list free
            // of duplicates as long as the flags and the list agree.
            if (childEntity.bottomIsSelect) {
                childEntity.bottomIsSelect = false;
                needDeleteList.remove(childEntity);
            } else {
                childEntity.bottomIsSelect = true;
                needDeleteList.add(childEntity);
            }
        }
        mExpandableListViewAdapter.notifyDataSetChanged();
        updateShowSelectTitleText();
    }

    /**
     * 更新选择路径存储大小
     */
    private void updateShowSelectTitleText() {
        // Sums the selected sizes. For example, entries of 1024 and 2048 bytes give 3072, which
        // byteToStringUnit formats for the header.
        long len = 0;
        for (OnClickChildEntity entity : needDeleteList) {
            len += entity.bottomItemSize;
        }
        mTitleSelectText.setText(WeiXinPathUtils.byteToStringUnit(len));
    }

    @Override
    public void dialogBack() {
        //dialog callback
        runOnUiThread(() -> {
            ToastView.getInstance().showUtilsToast("清理完成");
            finish();
        });
    }

    /**
     * Deletion progress and completion are handled by the dialog's own callbacks, so these are
     * left empty here.
     */
    @Override
    public void cleanProgressBarSize(long delSize, long size) {

    }

    @Override
    public void deleteDataCallBack(boolean is) {

    }
}
