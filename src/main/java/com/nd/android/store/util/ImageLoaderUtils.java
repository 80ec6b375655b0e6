/*
 * Configures Universal Image Loader and hands out display options built from bit flags for a
 * placeholder image, memory and disk caching, and circular display. getOptions builds each flag
 * combination once and reuses it from a static map. initImageLoader installs the global loader
 * with cache-only defaults and must run before ImageLoader displays any image.
 */
package com.nd.android.store.util;

import android.content.Context;

import com.nd.android.store.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderUtils {
	
	/**
	 * 无图片时显示默认图片
	 */
	public static final int DEFAULT_IMG = 0x00000001;
	/**
	 * 使用缓存策略
	 */
	public static final int CACHE = 0x00000010;
	/**
	 * 圆形头像
	 */
	public static final int CIRCLE = 0x00000100;

	
	/**
	 * Keyed by the combined flag mask: DEFAULT_IMG | CACHE is 0x11 and adding CIRCLE gives 0x111,
	 * so each distinct mask yields one shared options object.
	 */
	private static final Map<Integer, DisplayImageOptions> optionsMap 
		= new HashMap<Integer, DisplayImageOptions>();
	/**
	 * 常用的图片加载选项，默认图片生效，缓存生效
	 * @return
	 */
	public static DisplayImageOptions getCommonImageOption() {
		return getOptions(DEFAULT_IMG | CACHE);
	}
	public static DisplayImageOptions getCircleDisplayOptions() {
		return getOptions(DEFAULT_IMG | CACHE | CIRCLE);
	}

	public static DisplayImageOptions getOptions(int useOption) {

		DisplayImageOptions imageOptions;

		if (optionsMap.containsKey(useOption)) {
			imageOptions =  optionsMap.get(useOption);
		} else {
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			// The same drawable is shown while loading, for an empty URI, and on failure.
			if ((useOption & DEFAULT_IMG) != 0) {
				builder.showImageOnLoading(R.drawable.store_login_image);
				builder.showImageForEmptyUri(R.drawable.store_login_image);
				builder.showImageOnFail(R.drawable.store_login_image);
			}
			if ((useOption & CACHE) != 0) {
				builder.cacheInMemory(true).cacheOnDisk(true);
			}
			if ((useOption & CIRCLE) != 0) {
				builder.displayer(new CircleBitmapDisplayer());
			}
			imageOptions = builder.build();
			
			optionsMap.put(useOption, imageOptions);
		}
		return imageOptions;
		
	}

	/**
	 * 初始化图片加载工具类
	 * @param context
	 */
	public static void initImageLoader(Context context) {

		// LIFO order serves the most recent requests first, only one size per image is kept in
		// memory, and disk cache files are named by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.memoryCache(new WeakMemoryCache())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(getOptions(CACHE))
		.build();
		ImageLoader.getInstance().init(config);
	}
	
}
