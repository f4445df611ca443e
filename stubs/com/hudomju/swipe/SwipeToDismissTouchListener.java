// Replacement for the swipe-to-dismiss library's touch listener (not served by any registry),
// written from PatternActivity's calls. A row dragged sideways past half its width slides out and
// its dismissal is pending until undoPendingDismiss() brings it back, or another swipe, a scroll or
// DISMISS_DELAY_MS carries it out through DismissCallbacks.onDismiss.
package com.hudomju.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.hudomju.swipe.adapter.ListViewAdapter;

public class SwipeToDismissTouchListener<T extends ListViewAdapter> implements View.OnTouchListener {
    private static final long DISMISS_DELAY_MS = 3000;

    public interface DismissCallbacks<T> {
        boolean canDismiss(int position);

        void onDismiss(T view, int position);
    }

    private final T adapter;
    private final DismissCallbacks<T> callbacks;
    private final Runnable dismissLater = this::processPendingDismisses;
    private float downX, downY;
    private int downPosition, pendingPosition;
    private View downView, pendingView;
    private boolean swiping;

    public SwipeToDismissTouchListener(T adapter, DismissCallbacks<T> callbacks) {
        this.adapter = adapter;
        this.callbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ListView list = adapter.getListView();
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = list.pointToPosition((int) downX, (int) downY);
                downView = downPosition == ListView.INVALID_POSITION || !callbacks.canDismiss(downPosition)
                        ? null : list.getChildAt(downPosition - list.getFirstVisiblePosition());
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                if (!swiping && Math.abs(dx) > ViewConfiguration.get(list.getContext()).getScaledTouchSlop()
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    list.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    list.onTouchEvent(cancel);
                    cancel.recycle();
                    if (pendingView != null) {
                        // Rows below the one carried out move up: lay them out now to find this row's view.
                        if (pendingPosition < downPosition) {
                            downPosition--;
                        }
                        processPendingDismisses();
                        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                        downView = list.getChildAt(downPosition - list.getFirstVisiblePosition());
                    }
                    swiping = downView != null;
                }
                if (swiping) {
                    downView.setTranslationX(dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > downView.getWidth() / 2f) {
                    downView.animate().translationX(Math.signum(dx) * downView.getWidth());
                    pendingView = downView;
                    pendingPosition = downPosition;
                    list.postDelayed(dismissLater, DISMISS_DELAY_MS);
                } else {
                    downView.animate().translationX(0);
                }
                return true;
            default:
                return false;
        }
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    processPendingDismisses();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    public boolean existPendingDismisses() {
        return pendingView != null;
    }

    public void undoPendingDismiss() {
        if (pendingView != null) {
            adapter.getListView().removeCallbacks(dismissLater);
            pendingView.animate().translationX(0);
            pendingView = null;
        }
    }

    private void processPendingDismisses() {
        if (pendingView != null) {
            adapter.getListView().removeCallbacks(dismissLater);
            pendingView.animate().cancel();
            pendingView.setTranslationX(0);
            pendingView = null;
            callbacks.onDismiss(adapter, pendingPosition);
        }
    }
}
