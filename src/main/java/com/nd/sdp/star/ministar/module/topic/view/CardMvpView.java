/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.nd.sdp.star.ministar.module.topic.view;

public class CardMvpView
{
}
