package com.nd.smartcan.appfactory.component;

/**
 * A component whose pages show a badge (an unread count) on their tab.
 */
public interface IBadget {

    /**
     * @return the page's current badge, or null when it has none
     */
    BadgetStatus queryBadget(String pageName);

    void registerBadgetChange(String pageName, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener);
}
