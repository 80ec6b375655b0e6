/*
 * Event without fields; receivers react only to the arrival of this type.
 */
package com.nd.sdp.star.ministar.module.topic.main.eventBus;

public class SecondaryActivityCreatedEvent {
    public SecondaryActivityCreatedEvent(){}
}
