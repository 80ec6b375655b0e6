/*
 * Event that carries no data; its type alone is the whole message posted on the event bus.
 */
package com.nd.sdp.star.ministar.module.topic.main.eventBus;

public class DeleteCurTopicEvent {
    public DeleteCurTopicEvent(){
    }
}
