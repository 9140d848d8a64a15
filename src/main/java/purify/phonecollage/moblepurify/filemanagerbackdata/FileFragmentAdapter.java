/*
 * Shows MyFilesEntity items as file category cells by reusing
 * FirstCleanRecycleViewAdapter.ItemHolderView with the first_clean_file_item layout, and reports
 * taps as positions to IRecycleViewItemClick. Every view gets the file cell layout, but bind still
 * picks the texts by fiteRecycleItemType. An entity of type 1 would therefore show its list-row
 * texts inside the cell.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.FirstCleanRecycleViewAdapter;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

/**
 * File category cells (the home grid's cell): icon, name and file count.
 */
public class FileFragmentAdapter extends RecyclerView.Adapter<FirstCleanRecycleViewAdapter.ItemHolderView> {
    private final List<MyFilesEntity> adapterList;
    private final IRecycleViewItemClick mIRecycleViewItemClick;

    public FileFragmentAdapter(List<MyFilesEntity> adapterList, IRecycleViewItemClick iRecycleViewItemClick) {
        this.adapterList = adapterList;
        this.mIRecycleViewItemClick = iRecycleViewItemClick;
    }

    @NonNull
    @Override
    public FirstCleanRecycleViewAdapter.ItemHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FirstCleanRecycleViewAdapter.ItemHolderView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.first_clean_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FirstCleanRecycleViewAdapter.ItemHolderView holder, int position) {
        holder.bind(adapterList.get(position));
        // The listener is replaced on each bind and reads the position at tap time, so a moved
        // cell reports its current index.
        holder.itemView.setOnClickListener(v -> mIRecycleViewItemClick.recycleItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }
}
