/*
 * Application base that sets up the image loader at startup with a cache folder named by the
 * subclass, and offers the parser that HttpClientThread uses to build request parameters and read
 * replies. It also holds two LoadingDataImpl references for other code to read and write. The
 * crash handler and logcat capture start only if isDebug is already true when onCreate runs.
 */
package com.solrolin.framework;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public abstract class FrameworkApplication<T> extends Application {
	/**
	 * Plain holders with accessors; nothing in this class reads either of them.
	 */
	public LoadingDataImpl impl;
	public LoadingDataImpl updateImpl;
	
	/**
	 * 解析接口
	 */
	public abstract ParseImpl getParseImpl();
	 /*
	  * 设置缓存路径，自己可以设置喜欢的名称
	  */
	 public abstract String getCacheName();
	 
	
	
	
	 @Override
		public void onCreate() {
			super.onCreate();
			// The flag defaults to false, so setDebug(true) has to run before this line, for
			// example in a subclass onCreate ahead of super.onCreate().
			if (isDebug) {
				 CrashHandler crashHandler = CrashHandler.getInstance();
				 crashHandler.init(this);
				 LogcatHelper.getInstance(this).start(); 
			}
			
			 // Runs on every process start; the ImageLoader singleton must be initialised before
			 // any image is loaded.
			 initImageLoader(getCacheName());
		}
	        
	 /**
	  * 设置加载后的需要显示的内容
	  */
	public  LoadingDataImpl getImpl() {
		return impl;
	}

	/**
	 * 设置加载后的需要显示的内容
	 */
	public   void setImpl(LoadingDataImpl impl) {
		this.impl = impl;
	}
	/**
	 *更新加载后的显示处理动作
	 */
	public LoadingDataImpl getUpdateImpl() {
		return updateImpl;
	}
	/**
	 * 设置更新加载后需要显示的内容
	 */
	public void setUpdateImpl(LoadingDataImpl updateImpl) {
		this.updateImpl = updateImpl;
	}
	/**
	 * 获取自己继承后的变量，不用强制转化了
	 */
	public FrameworkApplication<T> getOwnApplication(){
		return this;
	}


	public void initImageLoader(String name) {
				// Newest requests are served first, only one size per image is kept in memory, and
				// the disc cache has no size limit and names its files by hash code.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)//LIFO 后进的将会优先显示
				.memoryCache(new UsingFreqLimitedMemoryCache(200))
				.discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(this, name)))
				.enableLogging()
				.build();
		ImageLoader.getInstance().init(config);
	}
	 public void exitApp(){
		 // Ends the process at once with status 0; no activity lifecycle callbacks run.
		 System.exit(0);   
		
	  }
	 
		/** 当前版本是否为Debug版本 */
		private boolean isDebug = false;
		public boolean isDebug() {
			return isDebug;
		}
		public void setDebug(boolean isDebug) {
			this.isDebug = isDebug;
		}
		
}
