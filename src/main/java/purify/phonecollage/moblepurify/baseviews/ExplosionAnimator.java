/*
 * A ValueAnimator running from 0 to 1 over 800 ms that drives a drawable placed in the parent's
 * overlay. start() snapshots the view into a bitmap, wraps it in PiecesDrawable at the view's left
 * and top, adds that to the overlay and hides the view, then starts the animation. Each update
 * copies the fraction into the drawable's progress and redraws it, and the end listener removes
 * the drawable. The view stays INVISIBLE after the end; nothing here makes it visible again.
 */
package purify.phonecollage.moblepurify.baseviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bursts one view: start() takes the view's picture, hides the view and draws the picture's pieces
 * flying apart and fading in the parent's overlay, removed at the end.
 */
public class ExplosionAnimator extends ValueAnimator {
    /**
     * Pieces per side, so the picture is cut into 4 × 4 = 16 pieces.
     */
    private static final int PIECES = 4;
    private final View mView;
    private PiecesDrawable mPieces;

    public ExplosionAnimator(View view) {
        mView = view;
        setFloatValues(0f, 1f);
        setDuration(800);
        addUpdateListener(animation -> {
            // Updates begin only after super.start(), which start() reaches only after mPieces has
            // been set.
            mPieces.progress = (float) animation.getAnimatedValue();
            mPieces.invalidateSelf();
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) mView.getParent()).getOverlay().remove(mPieces);
            }
        });
    }

    @Override
    public void start() {
        // A view that is not laid out or not attached has no picture to burst.
        if (mView.getWidth() == 0 || mView.getHeight() == 0 || !(mView.getParent() instanceof ViewGroup)) {
            return;
        }
        // The bitmap has the view's full size; for example, a 200 × 120 view gives pieces of 50 ×
        // 30.
        Bitmap bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        // Left and top are in the parent's coordinates, the same space the parent's overlay draws
        // in.
        mPieces = new PiecesDrawable(bitmap, mView.getLeft(), mView.getTop());
        ((ViewGroup) mView.getParent()).getOverlay().add(mPieces);
        // Hidden only after drawing into the bitmap, so the snapshot still holds the view's
        // content.
        mView.setVisibility(View.INVISIBLE);
        super.start();
    }

    private static class PiecesDrawable extends Drawable {
        private final Bitmap mBitmap;
        private final int mLeft, mTop;
        private final Paint mPaint = new Paint();
        private final Rect mSrc = new Rect();
        private final Rect mDst = new Rect();
        float progress;

        PiecesDrawable(Bitmap bitmap, int left, int top) {
            mBitmap = bitmap;
            mLeft = left;
            mTop = top;
            // Bounds reach one view size past each side. For example, a corner piece of a 200-wide
            // view moves 150 px out at progress 1, which stays inside the 200 px margin.
            setBounds(left - bitmap.getWidth(), top - bitmap.getHeight(), left + 2 * bitmap.getWidth(), top + 2 * bitmap.getHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            // Integer division: a width or height not divisible by 4 leaves up to 3 pixel columns
            // or rows at the right or bottom undrawn.
            int w = mBitmap.getWidth() / PIECES, h = mBitmap.getHeight() / PIECES;
            // Fades linearly: alpha is 255 at progress 0, 127 at 0.5 and 0 at 1.
            mPaint.setAlpha((int) (255 * (1 - progress)));
            for (int i = 0; i < PIECES; i++) {
                for (int j = 0; j < PIECES; j++) {
                    // Each piece moves away from the centre, twice as far as it started from it.
                    int dx = (int) (progress * 2 * (i * w + w / 2 - mBitmap.getWidth() / 2));
                    int dy = (int) (progress * 2 * (j * h + h / 2 - mBitmap.getHeight() / 2));
                    // mSrc is the piece's cell in the bitmap; mDst is the same cell moved to the
                    // view's place plus the offset.
                    mSrc.set(i * w, j * h, i * w + w, j * h + h);
                    mDst.set(mSrc);
                    mDst.offset(mLeft + dx, mTop + dy);
                    canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
