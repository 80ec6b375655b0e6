/*
 * Declares an empty public class with no fields or methods.
 */
package com.nd.sdp.star.ministar.module.topic.presenter;

public class CardPresenter
{
}
