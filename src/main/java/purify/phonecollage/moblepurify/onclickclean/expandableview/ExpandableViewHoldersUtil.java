/*
 * Hands out one lazily made shared instance, KeepOneHolder trackers and a 200 ms arrow rotation. A
 * holder type implementing Expandable supplies the view to show or hide and its own animation. An
 * adapter calls bind from each bind and toggle from a click, and the tracker remembers the one
 * open adapter position so recycled holders get the right visibility.
 */
package purify.phonecollage.moblepurify.onclickclean.expandableview;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Opens and closes the expand views of RecyclerView holders.
 */
public class ExpandableViewHoldersUtil {
    /**
     * Made on the first getInstance call.
     */
    private static ExpandableViewHoldersUtil mInstance;

    public static ExpandableViewHoldersUtil getInstance() {
        if (mInstance == null)
            mInstance = new ExpandableViewHoldersUtil();
        return mInstance;
    }

    /**
     * Each call makes a new tracker with its own open position, so an adapter keeps one for its
     * lifetime.
     */
    public <H extends RecyclerView.ViewHolder & Expandable> KeepOneHolder<H> getKeepOneHolder() {
        return new KeepOneHolder<>();
    }

    /**
     * Turns the arrow from one angle to the other.
     */
    public void rotateExpandIcon(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, View.ROTATION, from, to).setDuration(200).start();
    }

    /**
     * Keeps at most one position open; -1 means none.
     */
    public static class KeepOneHolder<H extends RecyclerView.ViewHolder & Expandable> {
        private int mOpenPosition = -1;

        /**
         * Needed on every bind: a holder recycled from the open position would otherwise stay open
         * at a new position.
         */
        public void bind(H holder, int position) {
            holder.getExpandView().setVisibility(position == mOpenPosition ? View.VISIBLE : View.GONE);
        }

        @SuppressWarnings("unchecked")
        public void toggle(H holder) {
            int position = holder.getAdapterPosition();
            if (position == mOpenPosition) {
                mOpenPosition = -1;
                openClose(holder, false);
                return;
            }
            // The card open before is closed if it is on screen; off screen, bind closes it.
            int before = mOpenPosition;
            mOpenPosition = position;
            openClose(holder, true);
            if (before != -1) {
                // Needs the holder's item view to sit directly in the RecyclerView; the lookup is
                // null when the earlier position is not laid out.
                H beforeHolder = (H) ((RecyclerView) holder.itemView.getParent()).findViewHolderForAdapterPosition(before);
                if (beforeHolder != null) {
                    openClose(beforeHolder, false);
                }
            }
        }

        private void openClose(H holder, boolean isExpand) {
            holder.getExpandView().setVisibility(isExpand ? View.VISIBLE : View.GONE);
            // The custom animation starts after the visibility change.
            holder.doCustomAnim(isExpand);
        }
    }

    public interface Expandable {
        View getExpandView();

        void doCustomAnim(boolean isExpand);
    }
}
