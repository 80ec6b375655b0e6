package com.nd.sdp.star.starmodule.view;

/**
 * The view side of a presenter (marker).
 */
public interface MvpView {
}
