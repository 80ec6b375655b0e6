/*
 * Callbacks the presenter uses to report a nickname, an empty result or an error.
 */
package com.nd.sdp.star.ministar.module.person.ui;

import com.nd.sdp.star.starmodule.view.MvpView;

public interface PersonMvpView extends MvpView {
    void setNickName(String nickName);

    void showError();
    void showEmpty();
}
