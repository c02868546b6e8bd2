/*
 * Measures how far a two-finger gesture turns between consecutive move events and passes that to
 * the listener, which reads it with getRotationDegreesDelta. mPrevAngle is NaN whenever no angle
 * is stored; fewer than two pointers, a finger lifting, up and cancel all reset it, so the first
 * move after a reset only records the angle.
 */
package com.dalladex.laptopphotoframe;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line through the first two pointers and reports on each move how far,
 * in degrees, it turned since the previous event.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private float mPrevAngle = Float.NaN;
    private float mDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPrevAngle = Float.NaN;
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(mPrevAngle)) {
            // Positive when the fingers turn anticlockwise on the screen, whose y axis points down.
            mDelta = mPrevAngle - angle;
            // Keeps the step within -180 to 180: going from 170 to -170 degrees gives 340, which
            // becomes -20, a small turn the other way.
            if (mDelta > 180)
                mDelta -= 360;
            else if (mDelta < -180)
                mDelta += 360;
            mListener.onRotate(this);
        }
        mPrevAngle = angle;
        return true;
    }

    public float getRotationDegreesDelta() {
        return mDelta;
    }
}
