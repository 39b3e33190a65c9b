/*
 * Reports every touch event, each move included, before onTouchEvent runs; its result decides
 * whether the touch is consumed.
 */
package com.landarix.tracking;

import android.view.MotionEvent;
import android.view.View;

public abstract class OnTrackTouchListener extends TrackClickManager implements View.OnTouchListener {

    public abstract boolean onTouchEvent(View view, MotionEvent event);

    public boolean onTouch(View v, MotionEvent event) {
        uploadToTrackingServer(v.getContext(), getActionName(v, event));
        return onTouchEvent(v, event);
    }
}
