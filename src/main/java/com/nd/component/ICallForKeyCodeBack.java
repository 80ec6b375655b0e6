package com.nd.component;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Handles key events of the main container before the activity does.
 */
public interface ICallForKeyCodeBack {

    /**
     * @return true when the event was consumed, false to let the activity dispatch it
     */
    boolean callForKeyCodeBack(Activity activity, KeyEvent event);
}
