/*
 * Callbacks a topic presenter uses to report list outcomes (empty, failed, loaded), a single-topic
 * refresh, and whether a delete worked.
 */
package com.nd.sdp.star.ministar.module.topic.main.ui;

import com.nd.sdp.star.ministar.module.topic.main.entity.TopicList;
import com.nd.sdp.star.starmodule.view.MvpView;

public interface TopicMvpView extends MvpView{
    public void noTopicToShow();

    public void errToGetTopic();

    public void showTopicList(TopicList list);

    void updateTopic(TopicList list);

    void deleteTopicOk();

    void deleteTopicErr();
}
