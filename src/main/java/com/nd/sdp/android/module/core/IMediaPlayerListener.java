package com.nd.sdp.android.module.core;

/**
 * Vitamio需要实现的接口
 * <p>
 */
public interface IMediaPlayerListener {
}
