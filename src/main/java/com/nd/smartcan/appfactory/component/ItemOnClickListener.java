package com.nd.smartcan.appfactory.component;

/**
 * A tab page that wants to know when its tab is clicked again.
 */
public interface ItemOnClickListener {

    /**
     * @param isChange true when the click switched to this tab, false when it was already shown
     */
    void itemOnClick(boolean isChange);
}
