/*
 * Declares an empty public class; it has no members or behaviour.
 */
package com.nd.sdp.star.ministar.module.topic.ui;

public class CardActivity
{
}
