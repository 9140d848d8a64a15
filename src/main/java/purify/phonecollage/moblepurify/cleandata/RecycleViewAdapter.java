/*
 * Binds AppEntity icons and names into grid cells, and for every cell view it creates, appends a
 * new ExplosionAnimator to SaveAnimalData's shared list. Animators are added per created view, not
 * per item, so the list grows with the views the RecyclerView inflates. The list keeps holding
 * them after the adapter is gone. Binding never touches the list.
 */
package purify.phonecollage.moblepurify.cleandata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.AppEntity;
import purify.phonecollage.moblepurify.appcleandata.SaveAnimalData;
import purify.phonecollage.moblepurify.baseviews.ExplosionAnimator;

/**
 * App grid cells: icon and label. Each cell's view gets one ExplosionAnimator, kept in
 * SaveAnimalData's list.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.AppHolderView> {
    private final List<AppEntity> adapterList;

    public RecycleViewAdapter(List<AppEntity> adapterList) {
        this.adapterList = adapterList;
    }

    @NonNull
    @Override
    public AppHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_grid_item, parent, false);
        // The animator belongs to the view, not the item, so after recycling it bursts whatever
        // item the view now shows.
        SaveAnimalData.getSaveAnimalData().getList().add(new ExplosionAnimator(view));
        return new AppHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolderView holder, int position) {
        AppEntity entity = adapterList.get(position);
        holder.mIcon.setImageDrawable(entity.appIcon);
        holder.mName.setText(entity.appName);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    static class AppHolderView extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mName;

        AppHolderView(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.app_icon);
            mName = itemView.findViewById(R.id.app_name);
        }
    }
}
