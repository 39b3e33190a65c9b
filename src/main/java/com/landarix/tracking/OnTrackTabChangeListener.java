/*
 * Reports each tab change, then runs onTabChangedEvent; the ViewPager page-change callbacks are
 * declared but left to subclasses.
 */
package com.landarix.tracking;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

public abstract class OnTrackTabChangeListener extends TrackClickManager implements
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    public abstract void onTabChangedEvent(String tabId);

    /**
     * Supplies the report's context, since onTabChanged receives only the tab id.
     */
    public abstract Context getContext();

    public final void onTabChanged(String tabId) {
        uploadToTrackingServer(getContext(), getActionName(tabId));
        onTabChangedEvent(tabId);
    }

}
