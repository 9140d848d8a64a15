package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

    public void loadingMore(boolean loading) {
        isLoadingMore = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == mFileInfoList.size() ? FOOT_VIEW_TYPE : NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        return mFileInfoList.size() + (isLoadingMore ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (FOOT_VIEW_TYPE == viewType) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) {
            };
        }
        ImageHolder holder = new ImageHolder(inflater.inflate(R.layout.item_file_grid, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onLongClick(v, holder.getAdapterPosition());
            }
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ImageHolder)) {
            return;
        }
        ImageHolder imageHolder = (ImageHolder) holder;
        FileInfo info = mFileInfoList.get(position);
        Glide.with(mContext).load(info.filePath).into(imageHolder.mImageView);
        imageHolder.mSelectView.setVisibility(FileManangerUtils.FILELISTISEDIT ? View.VISIBLE : View.GONE);
        imageHolder.mSelectView.setSelected(info.isSelected);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView mImageView;
        final View mSelectView;

        ImageHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.file_image);
            mSelectView = itemView.findViewById(R.id.file_select);
        }
    }
}
