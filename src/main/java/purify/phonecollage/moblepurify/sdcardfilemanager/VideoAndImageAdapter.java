/*
 * Adapts a FileInfo list to RecyclerView rows: positions 0 to size-1 are files and, while loading
 * more, position size is the footer. Subclasses change the row layout and how a row is filled
 * through itemLayout and bindItem, while this class sets the select mark from the static edit flag
 * and each file's isSelected. Clicks and long clicks go to the listener with the holder's position
 * at click time. The list is held by reference, so the caller changes it and then notifies.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;

/**
 * Grid of image and video thumbnails. In edit mode each cell shows whether it is selected; while
 * loadingMore is on, a loading footer follows the rows.
 */
public class VideoAndImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int NORMAL_TYPE = 0;
    public static final int IMAGEFILEADAPTERTITLETYPE = 1;
    public static final int FOOT_VIEW_TYPE = 2;
    private final Context mContext;
    /**
     * Shared with the caller; a change must be followed by a notify call before the next layout.
     */
    private final List<FileInfo> mFileInfoList;
    private boolean isLoadingMore;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public VideoAndImageAdapter(Context context, List<FileInfo> fileInfoList) {
        mContext = context;
        mFileInfoList = fileInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A full refresh, since the count changes by one and the footer appears or goes.
     */
    public void loadingMore(boolean loading) {
        isLoadingMore = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last file is the footer: with 30 files and loading on, position
        // 30 is FOOT_VIEW_TYPE.
        return position == mFileInfoList.size() ? FOOT_VIEW_TYPE : NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        // For example, 30 files give 31 items while loading and 30 otherwise.
        return mFileInfoList.size() + (isLoadingMore ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (FOOT_VIEW_TYPE == viewType) {
            // An empty anonymous subclass, since ViewHolder is abstract; onBindViewHolder leaves
            // it alone.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) {
            };
        }
        FileHolder holder = new FileHolder(inflater.inflate(itemLayout(), parent, false));
        // The position is read at click time, since one holder is reused for many positions; with
        // no listener set, the click is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FileHolder)) {
            return;
        }
        FileHolder fileHolder = (FileHolder) holder;
        FileInfo info = mFileInfoList.get(position);
        bindItem(fileHolder, info);
        // Follows the static flag on each bind, so a change of edit mode shows only after the rows
        // are bound again; each row layout needs a file_select view.
        fileHolder.mSelectView.setVisibility(FileManangerUtils.FILELISTISEDIT ? View.VISIBLE : View.GONE);
        fileHolder.mSelectView.setSelected(info.isSelected);
    }

    protected int itemLayout() {
        return R.layout.item_file_grid;
    }

    protected void bindItem(FileHolder holder, FileInfo info) {
        // Loads the thumbnail from the file path; this path needs the layout's file_image view.
        Glide.with(mContext).load(info.filePath).into(holder.mImageView);
    }

    /**
     * A grid cell (thumbnail) or a list row (name and size); the views a layout lacks are null.
     */
    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final TextView mNameView;
        final TextView mSizeView;
        final View mSelectView;

        FileHolder(View itemView) {
            super(itemView);
            // findViewById gives null for an id the inflated layout lacks.
            mImageView = itemView.findViewById(R.id.file_image);
            mNameView = itemView.findViewById(R.id.file_name);
            mSizeView = itemView.findViewById(R.id.file_size);
            mSelectView = itemView.findViewById(R.id.file_select);
        }
    }
}
