/*
 * Reports each adapter item click through uploadToTrackingServer, then runs onItemClickEvent.
 */
package com.landarix.tracking;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnTrackItemClickListener extends TrackClickManager implements AdapterView.OnItemClickListener {

    public abstract void onItemClickEvent(AdapterView<?> parent, View view, int position, long id);

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getActionName receives parent, view, position and id as varargs in that order; the
        // context comes from the clicked row view.
        uploadToTrackingServer(view.getContext(), getActionName(parent, view, position, id));
        onItemClickEvent(parent, view, position, id);
    }
}
