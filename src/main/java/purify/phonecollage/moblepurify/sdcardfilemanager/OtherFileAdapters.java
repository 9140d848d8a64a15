package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/**
 * List rows with each file's name and size. In edit mode each row shows whether it is selected;
 * while loadingMore is on, a loading footer follows the rows.
 */
public class OtherFileAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOT_VIEW_TYPE = 1;
    private final Context mContext;
    private final List<FileInfo> mFileInfoList;
    private boolean isLoadingMore;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public OtherFileAdapters(Context context, List<FileInfo> fileInfoList) {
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
        return position == mFileInfoList.size() ? FOOT_VIEW_TYPE : 0;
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
        FileHolder holder = new FileHolder(inflater.inflate(R.layout.item_file_list, parent, false));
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
        if (!(holder instanceof FileHolder)) {
            return;
        }
        FileHolder fileHolder = (FileHolder) holder;
        FileInfo info = mFileInfoList.get(position);
        fileHolder.mNameView.setText(info.fileName);
        fileHolder.mSizeView.setText(WeiXinPathUtils.byteToStringUnit(info.fileSize));
        fileHolder.mSelectView.setVisibility(FileManangerUtils.FILELISTISEDIT ? View.VISIBLE : View.GONE);
        fileHolder.mSelectView.setSelected(info.isSelected);
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;
        final TextView mSizeView;
        final View mSelectView;

        FileHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(R.id.file_name);
            mSizeView = itemView.findViewById(R.id.file_size);
            mSelectView = itemView.findViewById(R.id.file_select);
        }
    }
}
