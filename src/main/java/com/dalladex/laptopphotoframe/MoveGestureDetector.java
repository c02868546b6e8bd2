/*
 * Turns a stream of touch events into the focus's step between consecutive move events, for any
 * number of fingers. Every event of a gesture must reach onTouchEvent in order: each call stores
 * the new focus, a move that finds one stored fills mFocusDelta and calls the listener, and up or
 * cancel clear it.
 */
package com.dalladex.laptopphotoframe;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus, the mean position of the pointers that are down, and reports on each move how
 * far it went since the previous event.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    /**
     * The same PointF is overwritten on every move, so a listener should read or copy it inside
     * onMove.
     */
    private final PointF mFocusDelta = new PointF();
    private PointF mPrevFocus;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPrevFocus = null;
            return true;
        }
        // A pointer going up leaves the focus to the pointers that stay down, so the next move
        // does not jump.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip)
                continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        // count is at least one here, because a pointer-up event still has another finger down; a
        // focus going from (150, 150) to (140, 145) gives a delta of (-10, -5).
        PointF focus = new PointF(x / count, y / count);
        if (action == MotionEvent.ACTION_MOVE && mPrevFocus != null) {
            mFocusDelta.set(focus.x - mPrevFocus.x, focus.y - mPrevFocus.y);
            mListener.onMove(this);
        }
        mPrevFocus = focus;
        return true;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
