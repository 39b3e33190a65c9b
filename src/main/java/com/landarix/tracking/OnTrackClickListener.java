/*
 * Each click reports its action name through uploadToTrackingServer, then runs onClickEvent;
 * onClick is final, fixing that order.
 */
package com.landarix.tracking;

import android.view.View;

public abstract class OnTrackClickListener extends TrackClickManager implements View.OnClickListener {

    public abstract void onClickEvent(View v);

    public final void onClick(View v) {
        uploadToTrackingServer(v.getContext(), getActionName(v));
        onClickEvent(v);
    }
}
