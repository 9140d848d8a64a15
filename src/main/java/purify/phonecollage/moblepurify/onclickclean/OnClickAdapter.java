/*
 * RecyclerView adapter over a list of OneClickExpandEndity items, where each item's
 * recycleViewItemType picks the layout. head_type items get a title layout that is never bound.
 * All other types get a row with a header and one bottom file line. Select icons show only in
 * AppUtils.FILEEDITMODLE, and a progress bar shows while AppUtils.SCANNERISLOADING. Tapping a
 * header toggles the row through a KeepOneHolder shared from ExpandableViewHoldersUtil, which is
 * told of every bound row. Through Expandable, the row supplies its bottom part and rotates its
 * arrow.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.onclickclean.expandableview.ExpandableViewHoldersUtil;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class OnClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final List<OneClickExpandEndity> mAdapterList;
    private final LayoutInflater layoutInflater;
    /**
     * Obtained once from the ExpandableViewHoldersUtil singleton; onBindViewHolder calls bind for
     * every bound row and toggle on header taps.
     */
    private final ExpandableViewHoldersUtil.KeepOneHolder<RecycleHolderView> mKeepOne;

    /**
     * Only head_type is tested anywhere, so def_title_type (1) and chlid_content_type (2) both get
     * the onclick_recycle_item layout and the same binding.
     */
    public final static int head_type = 0;
    public final static int def_title_type = 1;
    public final static int chlid_content_type = 2;


    public OnClickAdapter(Context context, List<OneClickExpandEndity> list) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mAdapterList = list;
        mKeepOne = ExpandableViewHoldersUtil.getInstance().getKeepOneHolder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is the item's recycleViewItemType.
        if (viewType == head_type) {
            // Inflated with no parent, so the root layout params from the file are not applied.
            View headView = layoutInflater.inflate(R.layout.onclick_title_item, null);
            return new RcycleTitleHolderView(headView);
        } else {
            View adapterView = layoutInflater.inflate(R.layout.onclick_recycle_item, null);
            return new RecycleHolderView(adapterView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneClickExpandEndity itemEntity = mAdapterList.get(position);
        // Head items are left unbound.
        if (itemEntity.recycleViewItemType == head_type) {
        } else {
            // The cast holds because onCreateViewHolder built a RecycleHolderView for every type
            // other than head_type, and both checks read the same item's type.
            RecycleHolderView recycleHolderView = (RecycleHolderView) holder;
            Glide.with(MyApplication.getInstance()).load(itemEntity.titleLeftIcon).into(recycleHolderView.mTitleDefIcon);  //左侧顶部图标
            recycleHolderView.mTtileDefTypeName.setText(itemEntity.titleDefName);           //右侧顶部标题
            recycleHolderView.mTitleFileSize.setText(itemEntity.titleShowSize);            //右侧顶部文件大小

            // Outside edit mode the icon is INVISIBLE rather than GONE, so the row keeps its
            // layout space.
            if (AppUtils.FILEEDITMODLE) {
                recycleHolderView.mRightSelectIcon.setVisibility(View.VISIBLE);
                recycleHolderView.mRightSelectIcon.setSelected(itemEntity.titleIsSelect);      //顶部右侧选择图标
            } else {
                recycleHolderView.mRightSelectIcon.setVisibility(View.INVISIBLE);
            }

            Glide.with(MyApplication.getInstance()).load(itemEntity.bottomIcon).into(recycleHolderView.mBottomLeftIcon);  //底部左侧图标
            recycleHolderView.mBottomFileName.setText(itemEntity.bottomFileName);       //底部文件名称
            recycleHolderView.mBottomFileSize.setText(itemEntity.bottomItemShowSize);      //底部文件大小
            if (AppUtils.FILEEDITMODLE) {
                recycleHolderView.mBottomRightSelectIcon.setVisibility(View.VISIBLE);      //右侧选择图标
                recycleHolderView.mBottomRightSelectIcon.setSelected(itemEntity.bottomIsSelect);
            } else {
                recycleHolderView.mBottomRightSelectIcon.setVisibility(View.INVISIBLE);
            }

            // GONE, unlike the select icons above, removes the progress bar's space when no scan
            // is running.
            if (AppUtils.SCANNERISLOADING) {     //判断当前是否正在扫描
                recycleHolderView.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                recycleHolderView.mProgressBar.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled holder toggles itself and not
            // the row it last showed.
            recycleHolderView.mTitleRootView.setOnClickListener(v -> mKeepOne.toggle(recycleHolderView));
            // Passes this holder and its current position to the shared helper on every bind.
            mKeepOne.bind(recycleHolderView, position);
            // The tag holds the position from the latest bind.
            recycleHolderView.itemView.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapterList.get(position).recycleViewItemType;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public void onClick(View v) {

    }

    static class RcycleTitleHolderView extends RecyclerView.ViewHolder {

        public RcycleTitleHolderView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implements Expandable: getExpandView returns the bottom part, and doCustomAnim turns the
     * header arrow.
     */
    public static class RecycleHolderView extends RecyclerView.ViewHolder implements ExpandableViewHoldersUtil.Expandable {

        //--------------------------itemView1-----------------------------//
        private final View mTitleRootView;    //整个顶部
        private final ImageView mTitleDefIcon;    //整个顶部的左侧图标
        private final TextView mTtileDefTypeName;    //整个顶部的 标题
        private final ImageView mTitleUpDownIcon;   //整个顶部的 标题文字右侧图标
        private final TextView mTitleFileSize;    //右侧顶部的文件大小
        private final ImageView mRightSelectIcon;   //整个顶部的右侧选择图标
        private final ProgressBar mProgressBar;       //正在扫描的Progressbar
        //--------------------------itemView2-----------------------------//
        private final View mBottomMainView;   //下方Item主布局
        private final ImageView mBottomLeftIcon;   //下方左侧图标
        private final TextView mBottomFileName;  //底部文件名称
        private final TextView mBottomFileSize; //底部文件大小
        private final ImageView mBottomRightSelectIcon; //底部选择按钮

        public RecycleHolderView(View itemView) {
            super(itemView);
            mTitleRootView = itemView.findViewById(R.id.top_view);
            mTitleDefIcon = itemView.findViewById(R.id.title_def_icon);
            mTtileDefTypeName = itemView.findViewById(R.id.title_def_text);
            mTitleUpDownIcon = itemView.findViewById(R.id.clean_up_down_icon);
            mTitleFileSize = itemView.findViewById(R.id.title_size);
            mRightSelectIcon = itemView.findViewById(R.id.right_edit_icon);
            mProgressBar = itemView.findViewById(R.id.progress_circulars);

            mBottomMainView = itemView.findViewById(R.id.bottom_one_item);
            mBottomLeftIcon = itemView.findViewById(R.id.one_item_left_icon);
            mBottomFileName = itemView.findViewById(R.id.one_item_text);
            mBottomFileSize = itemView.findViewById(R.id.bottom_text_size);
            mBottomRightSelectIcon = itemView.findViewById(R.id.one_item_right_icon);

        }

        @Override
        public View getExpandView() {
            return mBottomMainView;
        }

        @Override
        public void doCustomAnim(boolean isExpand) {
            // The two angle arguments are swapped between the expand case (180, 0) and the
            // collapse case (0, 180).
            if (isExpand) {
                ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(mTitleUpDownIcon, 180, 0);   //翻转 图标 上下
            } else {
                ExpandableViewHoldersUtil.getInstance().rotateExpandIcon(mTitleUpDownIcon, 0, 180);   //翻转 图标 上下
            }
        }
    }

    public static class ChildHolderView extends RecyclerView.ViewHolder {


        public ChildHolderView(View itemView) {
            super(itemView);

        }
    }
}
