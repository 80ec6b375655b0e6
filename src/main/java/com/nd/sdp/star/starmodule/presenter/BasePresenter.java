package com.nd.sdp.star.starmodule.presenter;

import com.nd.sdp.star.starmodule.view.MvpView;

/**
 * A presenter that drives the view attached to it.
 */
public class BasePresenter<V extends MvpView> {
    private V mMvpView;

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
