/*
 * Event with no fields, so posting an instance of this type is the entire signal.
 */
package com.nd.sdp.star.ministar.module.topic.main.eventBus;

public class FinishCommentActivityEvent {

    public FinishCommentActivityEvent(){

    }
}
