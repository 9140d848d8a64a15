/*
 * Drives the home RecyclerView from a single list of MyFilesEntity, choosing layout and holder
 * from each entity's fiteRecycleItemType. Header and tools buttons send numbers 0 to 5 to
 * IFirstRecycleTopViewClick, while list rows and file cells send their adapter position to
 * IRecycleViewItemClick. The header's state comes from ShearUtils.isCanFirstClean. While a clean
 * is due, tapping the image opens CleanAnimalDialog with the holder passed in. firstCleanOverBack
 * stores the time and switches the header to its clean-over state.
 */
package purify.phonecollage.moblepurify.appcleandata;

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

import purify.phonecollage.moblepurify.CleanAnimalDialog;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.interfaces.IFirstCleanOver;
import purify.phonecollage.moblepurify.interfaces.IFirstRecycleTopViewClick;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.interfaces.IRefReshFirstAnimalView;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

/**
 * Home list. The view type is the entity's fiteRecycleItemType: 0 the header with the clean image
 * and buttons 0-2, 1 a list row, 2 the tools row with buttons 3-5, 3 a file category cell.
 */
public class FirstCleanRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final IRecycleViewItemClick mIRecycleViewItemClick;
    private final Context mContext;
    /**
     * Text written into the header's hop text on every bind.
     */
    private final String showHopData;
    private final IFirstRecycleTopViewClick mTopViewClick;
    private final List<MyFilesEntity> adapterList;
    /**
     * Set each time a type-0 holder is created, so it points at the newest header; it is null
     * until the header is first created.
     */
    public TitleHolderView mTitleHolderView;

    public FirstCleanRecycleViewAdapter(IRecycleViewItemClick itemClick, Context context, String showHopData,
                                        IFirstRecycleTopViewClick topViewClick, List<MyFilesEntity> adapterList) {
        this.mIRecycleViewItemClick = itemClick;
        this.mContext = context;
        this.showHopData = showHopData;
        this.mTopViewClick = topViewClick;
        this.adapterList = adapterList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the data, so any value other than 0, 1 or 2 falls to the default
        // branch and gets the file cell layout.
        return adapterList.get(position).fiteRecycleItemType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case 0:
                mTitleHolderView = new TitleHolderView(inflater.inflate(R.layout.first_clean_title_item, parent, false));
                return mTitleHolderView;
            case 2:
                View toolsView = inflater.inflate(R.layout.first_clean_tools_item, parent, false);
                int[] toolIds = {R.id.tools_dictionary, R.id.tools_power_save, R.id.tools_battery};
                for (int i = 0; i < toolIds.length; i++) {
                    // Tools buttons continue the header's numbering: dictionary is 3, power save 4
                    // and battery 5; for example, i = 1 gives 4.
                    final int itemNumber = i + 3;
                    toolsView.findViewById(toolIds[i]).setOnClickListener(v -> mTopViewClick.recycleViewClick(itemNumber));
                }
                // A plain holder is enough because nothing in the tools row is bound per position;
                // its listeners are set once, here.
                return new RecyclerView.ViewHolder(toolsView) {
                };
            default:
                // Types 1 and 3 share ItemHolderView and differ only in layout; bind picks the
                // texts by type.
                return new ItemHolderView(inflater.inflate(viewType == 1 ? R.layout.first_clean_list_item
                        : R.layout.first_clean_file_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyFilesEntity entity = adapterList.get(position);
        // The tools row matches neither branch, so binding it does nothing.
        if (holder instanceof TitleHolderView) {
            ((TitleHolderView) holder).mHopText.setText(showHopData);
            ((TitleHolderView) holder).refReshFirstanimalView();
        } else if (holder instanceof ItemHolderView) {
            ((ItemHolderView) holder).bind(entity);
            // The position is read at tap time, not taken from the bind, so a row that has moved
            // since binding reports its current index.
            holder.itemView.setOnClickListener(v -> mIRecycleViewItemClick.recycleItemClick(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    /**
     * A list row (type 1) or a file category cell (type 3); the tabbed file grid uses it too.
     */
    public static class ItemHolderView extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mDetail;

        public ItemHolderView(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.item_icon);
            mTitle = itemView.findViewById(R.id.item_title);
            mDetail = itemView.findViewById(R.id.item_detail);
        }

        public void bind(MyFilesEntity entity) {
            // topIcon is used as a drawable resource id for both row kinds.
            mIcon.setImageResource(entity.topIcon);
            // Type 1 shows the two text fields; any other type shows the directory name and the
            // file count.
            if (entity.fiteRecycleItemType == 1) {
                mTitle.setText(entity.showTypeText);
                mDetail.setText(entity.itemDetailText);
            } else {
                mTitle.setText(entity.dirFileName);
                // The int cast makes the count display as a whole number.
                mDetail.setText(String.valueOf((int) entity.fileNumber));
            }
        }
    }

    /**
     * The header: while a clean is due its image plays the gif and a tap runs the clean animation;
     * afterwards it shows the clean-over state.
     */
    public class TitleHolderView extends RecyclerView.ViewHolder implements IRefReshFirstAnimalView, IFirstCleanOver {
        private final TextView mHopText;
        private final ImageView mCleanImage;
        private final TextView mCleanStateText;

        /**
         * As an inner class, the holder uses the adapter's mTopViewClick and mContext. The clean,
         * wx and app buttons send 0, 1 and 2.
         */
        TitleHolderView(View itemView) {
            super(itemView);
            mHopText = itemView.findViewById(R.id.hop_text);
            mCleanImage = itemView.findViewById(R.id.clean_image);
            mCleanStateText = itemView.findViewById(R.id.clean_state_text);
            int[] buttonIds = {R.id.top_btn_clean, R.id.top_btn_wx, R.id.top_btn_app};
            for (int i = 0; i < buttonIds.length; i++) {
                final int itemNumber = i;
                itemView.findViewById(buttonIds[i]).setOnClickListener(v -> mTopViewClick.recycleViewClick(itemNumber));
            }
            mCleanImage.setOnClickListener(v -> {
                // Checked again at tap time, so taps in the clean-over state do nothing until
                // ShearUtils allows another clean.
                if (ShearUtils.getShearUtils().isCanFirstClean()) {
                    // This holder, which implements both IRefReshFirstAnimalView and
                    // IFirstCleanOver, is the dialog's second argument.
                    new CleanAnimalDialog(mContext, this).show();
                }
            });
        }

        @Override
        public void refReshFirstanimalView() {
            // The flag is inverted: while a clean is allowed the gif plays, otherwise the
            // clean-over image shows.
            showCleanOverOrGif(!ShearUtils.getShearUtils().isCanFirstClean());
        }

        @Override
        public void showCleanOverOrGif(boolean isShowCleanOver) {
            if (isShowCleanOver) {
                // Glide is given the application, so the load is tied to the application's
                // lifecycle rather than to a fragment's.
                Glide.with(MyApplication.getInstance()).load(R.mipmap.oneclean_icon).into(mCleanImage);
                mCleanStateText.setText(R.string.clean_over_text);
            } else {
                Glide.with(MyApplication.getInstance()).asGif().load(R.drawable.titlecleans).into(mCleanImage);
                mCleanStateText.setText(R.string.clean_due_text);
            }
        }

        @Override
        public void firstCleanOverBack() {
            // Records the clean time, then shows the clean-over state directly instead of asking
            // isCanFirstClean again.
            ShearUtils.getShearUtils().saveFirstCleanTime(System.currentTimeMillis());
            showCleanOverOrGif(true);
        }
    }
}
