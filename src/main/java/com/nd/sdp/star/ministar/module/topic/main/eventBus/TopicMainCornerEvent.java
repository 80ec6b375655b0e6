/*
 * Event carrying one boolean, set at construction, that reports whether the corner is shown.
 */
package com.nd.sdp.star.ministar.module.topic.main.eventBus;

public class TopicMainCornerEvent {
    private boolean mbIsCornerShown;

    public TopicMainCornerEvent(boolean bIsCornerShown){
        mbIsCornerShown = bIsCornerShown;
    }

    public boolean getCornerShow(){
        return mbIsCornerShown;
    }
}
