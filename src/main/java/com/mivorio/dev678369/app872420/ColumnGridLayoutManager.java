/*
 * Grid layout manager that raises the column count to suit the RecyclerView's width. On attach it
 * keeps the view weakly and resets the span count from computeSpanCount. If the view has no width
 * yet, a one-shot global layout listener repeats the computation after layout. Every setSpanCount
 * call updates the stored spanCount, which is the suggestion each time, so a previously computed
 * count becomes the next starting point.
 */
package com.mivorio.dev678369.app872420;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * Held weakly so the manager does not keep a detached view alive; cleared on detach, after
     * which computeSpanCount returns the suggestion unchanged.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<RecyclerView>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    protected final int computeSpanCount(int suggestedCount) {
        final RecyclerView rv = recyclerView.get();
        if (rv == null) {
            return suggestedCount;
        }
        if (rv.getWidth() == 0) {
            // Not laid out yet; recompute once the width is known
            ViewTreeObserver vto = rv.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new SpanUpdateListener(rv));
            return suggestedCount;
        }
        final Context context = rv.getContext();
        if (DeviceUtils.useDynamicColumns(context)) {
            final int viewWidth = rv.getWidth();
            final int screenWidth = DeviceUtils.getScreenWidth(context);
            // Cells stay near the width they would have with the suggested count on the full
            // screen. For example, a 1080 px screen and a suggestion of 2 give 540. In a 1600 px
            // view, 2 columns differ by 260, 3 by 7 and 4 by 140, so the loop stops at 4 and
            // returns 3.
            int suggestedCell = screenWidth / suggestedCount;
            int prevLb = Integer.MAX_VALUE;
            int nBestResult = Integer.MAX_VALUE;
            int nBest = suggestedCount;
            // Pick the column count whose cell width is closest to the suggested cell width
            for (int i=0; i<9; i++) {
                int n = suggestedCount + i;
                final int result = Math.abs((viewWidth / n) - suggestedCell);
                if (result < nBestResult) {
                    nBestResult = result;
                    nBest = n;
                } else if (result > prevLb) {
                    break;
                }
                prevLb = result;
            }
            return nBest;
        } else {
            return suggestedCount;
        }
    }

    @SuppressWarnings("deprecation")
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            RecyclerView rv = recyclerView;
            if (Build.VERSION.SDK_INT < 16) {
                rv.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            } else {
                rv.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }
}
