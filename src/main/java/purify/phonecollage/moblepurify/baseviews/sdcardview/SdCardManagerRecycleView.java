package purify.phonecollage.moblepurify.baseviews.sdcardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that reports when a downward scroll has reached the end of the list.
 */
public class SdCardManagerRecycleView extends RecyclerView {
    private OnBottomCallback mOnBottomCallback;

    public interface OnBottomCallback {
        void onBottom();
    }

    public SdCardManagerRecycleView(Context context) {
        super(context);
    }

    public SdCardManagerRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SdCardManagerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomCallback(OnBottomCallback callback) {
        mOnBottomCallback = callback;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only real scrolls count: layout passes report dy 0 and may not change the adapter.
        if (dy > 0 && !canScrollVertically(1) && mOnBottomCallback != null) {
            mOnBottomCallback.onBottom();
        }
    }
}
