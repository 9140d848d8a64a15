/*
 * Adapts two parallel lists for an ExpandableListView, where group i's children are
 * mChildList.get(i). Group rows show an icon, a name, a size, a selection state and an arrow.
 * While AppUtils.SCANNERISLOADING is set they show a progress bar; otherwise they show a tappable
 * select icon. Child rows show a name, a size and a select icon. Taps go to IExpandItemSelect with
 * the group position and either the child position or -1 for the whole group. Failed lookups
 * return 0 or null, and binding errors are caught, so the view is returned partly bound.
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IExpandItemSelect;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Positions in this list index into mChildList, so the two lists must stay aligned.
     */
    private final List<OnClickGroupEntity> mGroupList;
    /**
     * An inner list can be shorter than the group list or missing; the lookups below then fall
     * back to 0 or null.
     */
    private final List<List<OnClickChildEntity>> mChildList;
    private final LayoutInflater layoutInflater;
    private final IExpandItemSelect mIExpandItemSelect;


    public ExpandableListViewAdapter(Context context, List<OnClickGroupEntity> groupList,
                                     List<List<OnClickChildEntity>> childList, IExpandItemSelect expandItemSelect) {
        layoutInflater = LayoutInflater.from(context);
        this.mGroupList = groupList;
        this.mChildList = childList;
        this.mIExpandItemSelect = expandItemSelect;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group or a null inner list gives 0 children instead of an exception.
        int size = 0;
        try {
            size = mChildList.get(groupPosition).size();
        } catch (Exception e) {
        }
        return size;
    }

    @Override
    public OnClickGroupEntity getGroup(int groupPosition) {
        // Returns null for an out-of-range position, so callers must handle null.
        OnClickGroupEntity entity = null;
        try {
            entity = mGroupList.get(groupPosition);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        OnClickChildEntity entity = null;
        try {
            // Returns null when either index is out of range.
            entity = mChildList.get(groupPosition).get(childPosition);
        } catch (Exception e) {
        }
        return entity;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, and child IDs repeat across groups. Because hasStableIds
        // returns false, the list does not rely on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // Any exception is swallowed here. If inflation itself fails, convertView stays null and
        // null is returned.
        try {
            if (convertView == null) {
                // Inflated with no parent, so layout params on the root of the layout file are not
                // applied.
                convertView = layoutInflater.inflate(R.layout.onclick_list_group_item, null);
                groupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(groupViewHolder);
            } else {
                // A recycled view carries the holder that was stored in its tag when it was
                // inflated.
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            OnClickGroupEntity groupEntity = mGroupList.get(groupPosition);
            Glide.with(MyApplication.getInstance()).load(groupEntity.titleLeftIcon).into(groupViewHolder.mTitleDefIcon);  //左侧顶部图标
            groupViewHolder.mTtileDefTypeName.setText(groupEntity.titleDefName);
            final String showTitleSize = groupEntity.titleShowSize;
            groupViewHolder.mTitleFileSize.setText(showTitleSize);   //右侧顶部的大小
            groupViewHolder.mRightSelectIcon.setSelected(groupEntity.titleIsSelect);  //右侧顶部选择图标
            // While scanning, this branch leaves the select icon's visibility and listener as the
            // recycled view last had them.
            if (AppUtils.SCANNERISLOADING) {      //如果正在扫描
                groupViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.mProgressBar.setVisibility(View.GONE);  //如果没有在扫描 隐藏那个Progressbar
                groupViewHolder.mRightSelectIcon.setVisibility(View.VISIBLE);
                // A new listener is set on every bind. It captures this group's position and size
                // text, so a recycled view reports the group it now shows.
                groupViewHolder.mRightSelectIcon.setOnClickListener(new View.OnClickListener() {  //在这里设置选择图标的点击事件
                    @Override
                    public void onClick(View v) {
                        // A group whose size text is exactly "0B" shows a toast instead of
                        // selecting. For example, "0B" shows no_data, while "12KB" calls
                        // expandItemClickSelect(groupPosition, -1).
                        if ("0B".equals(showTitleSize)) {
                            ToastView.getInstance().showUtilsToast(R.string.no_data);
                        } else {
                            if (mIExpandItemSelect != null) {
                                // A child position of -1 tells the receiver that the whole group
                                // was tapped.
                                mIExpandItemSelect.expandItemClickSelect(groupPosition, -1);
                            }
                        }
                    }
                });
            }
            // The arrow's selected state follows the expanded state on every bind.
            groupViewHolder.mTitleUpDownIcon.setSelected(isExpanded); //设置右侧向下展开的图标

        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;

        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.onclick_list_child_item, null);
                childViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            // An out-of-range child throws here and is caught, so the view comes back with its old
            // contents.
            OnClickChildEntity childEntity = mChildList.get(groupPosition).get(childPosition);
            childViewHolder.mBottomFileName.setText(childEntity.bottomFileName);   //文件名
            childViewHolder.mBottomFileSize.setText(childEntity.bottomItemShowSize);  //文件大小
            // The select icon is made visible on every bind, whatever state the recycled view was
            // in.
            childViewHolder.mBottomRightSelectIcon.setVisibility(View.VISIBLE);
            childViewHolder.mBottomRightSelectIcon.setSelected(childEntity.bottomIsSelect);
            // The lambda captures both positions, so each bind gives the recycled view the
            // positions it now shows.
            childViewHolder.mBottomRightSelectIcon.setOnClickListener(v -> {
                if (mIExpandItemSelect != null) {
                    mIExpandItemSelect.expandItemClickSelect(groupPosition, childPosition);
                }
            });
        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    /**
     * Looked up once per inflated group view and then reused through the view's tag.
     */
    static class GroupViewHolder {
        /**
         * 第一个item
         */
        private final ImageView mTitleDefIcon;       //左侧顶部图标
        private final TextView mTtileDefTypeName;      //顶部标题字
        private final ImageView mTitleUpDownIcon;    //右侧顶部向下的箭头图标
        private final TextView mTitleFileSize;      //顶部右侧文件大小
        private final ImageView mRightSelectIcon;    //右侧顶部选择图标
        private final ProgressBar mProgressBar;         //显示正在加载的Progressbar

        public GroupViewHolder(View convertView) {
            mTitleDefIcon = convertView.findViewById(R.id.title_def_icon);
            mTtileDefTypeName = convertView.findViewById(R.id.title_def_text);
            mTitleUpDownIcon = convertView.findViewById(R.id.clean_up_down_icon);
            mTitleFileSize = convertView.findViewById(R.id.title_size);
            mRightSelectIcon = convertView.findViewById(R.id.right_edit_icon);
            mProgressBar = convertView.findViewById(R.id.progress_circulars);
        }
    }

    /**
     * Looked up once per inflated child view and then reused through the view's tag.
     */
    static class ChildViewHolder {
        /*
        下方children视图
        */
        private final View mBottomMainView;      // 下方 Item   主布局
        private final ImageView mBottomLeftIcon;   //下方左侧图标
        private final TextView mBottomFileName;     //文件名称
        private final TextView mBottomFileSize;     //文件大小
        private final ImageView mBottomRightSelectIcon;  // 下方右侧选择图标

        public ChildViewHolder(View convertView) {
            mBottomMainView = convertView.findViewById(R.id.bottom_one_item);
            mBottomLeftIcon = convertView.findViewById(R.id.one_item_left_icon);
            mBottomFileName = convertView.findViewById(R.id.one_item_text);
            mBottomFileSize = convertView.findViewById(R.id.bottom_text_size);
            mBottomRightSelectIcon = convertView.findViewById(R.id.one_item_right_icon);
        }
    }
}
