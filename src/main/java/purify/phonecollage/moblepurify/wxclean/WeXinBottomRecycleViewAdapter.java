/*
 * RecyclerView adapter that shows a caption and a detail line for each MyFilesEntity in a list it
 * holds by reference, so the caller must notify the adapter after changing that list. The adapter
 * itself is the click listener for every row. Each bind stores the row position in the view tag,
 * and a click forwards that index to the callback.
 */
package purify.phonecollage.moblepurify.wxclean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class WeXinBottomRecycleViewAdapter extends RecyclerView.Adapter<WeXinBottomRecycleViewAdapter.WeiXinRecycleHolderView> implements View.OnClickListener {
    private final IRecycleViewItemClick mIRecycleViewItemClick;
    private final List<MyFilesEntity> adapterList;

    public WeXinBottomRecycleViewAdapter(IRecycleViewItemClick mIRecycleViewItemClick, List<MyFilesEntity> adapterList) {
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
        this.adapterList = adapterList;
    }

    @Override
    public WeiXinRecycleHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the RecyclerView
        // supplies default ones for each row.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wx_clean_item, null);
        contentView.setOnClickListener(this);
        return new WeiXinRecycleHolderView(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull WeiXinRecycleHolderView holder, int position) {
        MyFilesEntity mMyFilesEntity = adapterList.get(position);
        holder.mTitleTypeText.setText(mMyFilesEntity.showTypeText);
        holder.mTitleDetailText.setText(mMyFilesEntity.itemDetailText);
        // The tag is rewritten on every bind so a recycled view reports its current position, not
        // the one it had before reuse.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public void onClick(View v) {
        if (mIRecycleViewItemClick != null) {
            // Passes the index stored at bind time. With a null callback, clicks are ignored.
            mIRecycleViewItemClick.recycleItemClick((int) v.getTag());
        }
    }

    public static class WeiXinRecycleHolderView extends RecyclerView.ViewHolder {
        private final TextView mTitleTypeText;
        private final TextView mTitleDetailText;
        public WeiXinRecycleHolderView(View contentView) {
            super(contentView);
            mTitleTypeText = contentView.findViewById(R.id.title_typetext);
            mTitleDetailText = contentView.findViewById(R.id.title_detail);
        }
    }
}
