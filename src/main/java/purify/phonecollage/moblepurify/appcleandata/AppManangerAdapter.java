/*
 * Binds AppEntity rows into RecyclerView rows and forwards row taps, as positions, to an
 * IRecycleViewItemClick. The adapter itself is the click listener for every row view it creates.
 * onBindViewHolder writes the row's position into the view's tag, and onClick reads it back. The
 * list is kept by reference, so changes the owner makes appear once it notifies the adapter.
 */
package purify.phonecollage.moblepurify.appcleandata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;

/**
 * App rows: icon, label, package name and a select mark. The row position travels in the item
 * view's tag.
 */
public class AppManangerAdapter extends RecyclerView.Adapter<AppManangerAdapter.AppHolderView> implements View.OnClickListener {
    private final List<AppEntity> adapterList;
    private final IRecycleViewItemClick mIRecycleViewItemClick;

    public AppManangerAdapter(List<AppEntity> adapterList, IRecycleViewItemClick mIRecycleViewItemClick) {
        this.adapterList = adapterList;
        this.mIRecycleViewItemClick = mIRecycleViewItemClick;
    }

    @NonNull
    @Override
    public AppHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_item, parent, false);
        // Set once per created view rather than on every bind; the tag tells which row was tapped.
        contentView.setOnClickListener(this);
        return new AppHolderView(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolderView holder, int position) {
        AppEntity entity = adapterList.get(position);
        holder.mAppIcon.setImageDrawable(entity.appIcon);
        holder.mAppName.setText(entity.appName);
        holder.mPackageName.setText(entity.packagerName);
        // The mark's look follows its selected state, which isSelect drives.
        holder.mSelectMark.setSelected(entity.isSelect);
        // Rewritten on every bind because recycled views move to new positions; for example, a
        // view first bound at 0 and later reused at 7 reports 7.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer that onBindViewHolder stored in the tag.
        mIRecycleViewItemClick.recycleItemClick((int) v.getTag());
    }

    public static class AppHolderView extends RecyclerView.ViewHolder {
        private final ImageView mAppIcon;
        private final TextView mAppName;
        private final TextView mPackageName;
        private final View mSelectMark;

        public AppHolderView(View contentView) {
            super(contentView);
            mAppIcon = contentView.findViewById(R.id.app_icon);
            mAppName = contentView.findViewById(R.id.app_name);
            mPackageName = contentView.findViewById(R.id.app_package);
            mSelectMark = contentView.findViewById(R.id.select_mark);
        }
    }
}
