/*
 * Sets up process-wide services when the application starts. onCreate configures the shared
 * ImageLoader singleton and then starts crash reporting.
 */
package com.vellenia.cmc.tttw.util;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.vellenia.cmc.tttw.R;

/**
 * ImageLoaderUtils初始化类
 * 
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * 初始化imageloader的相关option配置
	 * 
	 */
	private void initImageLoader() {

		// These are the defaults for every display call. Images are cached in memory and on disk,
		// decoded as RGB_565 at 2 bytes per pixel and downsampled by powers of two. An empty URI
		// shows the default face drawable.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) 
				.cacheOnDisk(true) 
				.showImageForEmptyUri(R.mipmap.defult_face)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

		// Three loader threads are used. The memory cache is capped at 15 * 1024 * 1024 =
		// 15,728,640 bytes and evicts by use frequency, and LIFO order starts the most recently
		// requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.threadPoolSize(3)
				.threadPriority(3)
				.memoryCache(new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
				.denyCacheImageMultipleSizesInMemory()

				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

}
