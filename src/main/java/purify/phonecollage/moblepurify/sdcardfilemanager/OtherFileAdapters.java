package purify.phonecollage.moblepurify.sdcardfilemanager;

import android.content.Context;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/**
 * List rows with each file's name and size. Edit mode, the loading footer and the clicks (its
 * OnItemClickListener) are the grid adapter's.
 */
public class OtherFileAdapters extends VideoAndImageAdapter {

    public OtherFileAdapters(Context context, List<FileInfo> fileInfoList) {
        super(context, fileInfoList);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_file_list;
    }

    @Override
    protected void bindItem(FileHolder holder, FileInfo info) {
        holder.mNameView.setText(info.fileName);
        holder.mSizeView.setText(WeiXinPathUtils.byteToStringUnit(info.fileSize));
    }
}
