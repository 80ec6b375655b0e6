/*
 * Event names and map keys used when the receiver passes push data to app-factory events.
 */
package com.nd.sdp.android.push.util;

public class MessageChannelConstants {

	
	public static final String EVENT_PUSH_SET_TAG = "event_msg_channel_tag_reg";
	
	public static final String EVENT_PUSH_REGISTER_DATALISTENER = "event_msg_channel_tag_unreg";
	
	/**
	 * Map key of the forwarded message body text.
	 */
	public static final String MESSAGE_CHANNEL_INTENT_DATA = "extras";
	
	public static final String MESSAGE_CHANNEL_KEY_TAGS = "tags";
	
	public static final String PROPERTY_JPUSH_APPKEY = "app_key";
	
	
	
}
