/*
 * Gives activities a shared base that loads their layout, sends HTTP requests through HttpUtil
 * with an optional loading animation, and hands each reply to the subclass's getResult. getData
 * and getDataWithHandler first call showLoding, which records the request's flag in httpReList and
 * shows the loading fragment if no pending request already shows it. When a reply reaches
 * thandler, dissLoding removes the matching entry, and the animation closes once no other pending
 * entry wants it. Failed results reach getResult with what set to 9999 and also show a toast. The
 * LoadImage helpers rescale each downloaded bitmap to the view's background size or to a given
 * width.
 */
package com.solrolin.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends BaseActivityImpl implements
		HttpUrl {
	/**
	 * Used only by the LoadImageInBg overload that takes it, which passes the ImageView and the
	 * height of the bitmap after scaling.
	 */
	public interface ImageLoadFinish{
		public void finish(ImageView img , int height);
	}
	/**
	 * thandler invokes this before the toast when a failed result's error message equals its fixed
	 * text; with no Dispose set that case is handled like any other failure.
	 */
	public interface Dispose{
		public void dispose();
	}
	private Dispose dispose;
	
	public void setDispose(Dispose dispose) {
		this.dispose = dispose;
	}
	public boolean isPost = false;       //设置请求为Post或者为Get

	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}
	public abstract int getLayoutId();     //用于显示Activity的Viewz布局

	public abstract void getResult(Message msg);      //用于处理返回结果的地方

	/**
	 * Each entry is a one-key map from a pending request's UrlFlag to whether that request asked
	 * for the animation. It is created in onCreate, so requests can only start after that.
	 */
	private List<Map<Integer, Boolean>> httpReList;     //对应页面请求列表

	/**
	 * Fetched from the application's getImpl on the first showLoding. While it is null, showLoding
	 * and dissLoding do nothing, and requests are not tracked at all.
	 */
	private LoadingDataImpl loadingDataFragment;           //页面加载动画
	private int TitleBg;
	protected ImageLoader imageLoader= ImageLoader.getInstance();
	protected DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		httpReList = new ArrayList<Map<Integer, Boolean>>();
		// Memory and disk caching options shared by every LoadImage and LoadImageInBg call.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		
	}

	/**
	 * The loading entry is closed before getResult runs, so dissLoding still sees the original
	 * request flag in msg.what. msg.obj must be a Result, or the cast fails.
	 */
	private Handler thandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dissLoding(msg.what);
			Result<?> result = (Result<?>) msg.obj;  
			if(!result.isSu()){
				if(dispose!=null&&result.getErrorMsg().equals("密码错误")){
					dispose.dispose();
				}
				// The request flag is overwritten only after dissLoding has used it, so a subclass
				// sees 9999 for any failure and cannot tell from what which request failed.
				msg.what = 9999;
				getResult(msg);
				showToast(result.getErrorMsg());  
			}else{
				getResult(msg);
			}
			
		};
	};

	public Handler getHandler(){
		return thandler;
	}
	public void showToast(String st){
		Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 获取数据
	 * 
	 * @param UrlFlag      http请求url地址标识，请在HttpUrl接口中添加单独的url,并定义int类型标识
	 * @param params       请求URL地址所需要的参数
	 * @param isShow       是否显示加载动画
	 * @return             返回请求时的时间，请求标识
	 */
	public long getData(int UrlFlag, List<Object> params, boolean isShow) {
		// The entry is recorded before the request starts, so it already exists when dissLoding
		// looks for the reply's flag. isPost is read now, so setPost affects only requests started
		// after it.
		showLoding(UrlFlag, isShow);
		return HttpUtil.getInstance().addHttp(getBaseApplication(), UrlFlag,
				params, isPost(), thandler);
	}
	/**
	 * 获取数据
	 * @param UrlFlag      http请求url地址标识，请在HttpUrl接口中添加单独的url,并定义int类型标识
	 * @param params       请求URL地址所需要的参数
	 * @param isShow       是否显示加载动画
	 * @param handler      已定义的结果处理参数
	 * @return             返回请求时的时间，请求标识
	 */
	public long getDataWithHandler(int UrlFlag, List<Object> params, boolean isShow,Handler handler) {
		// Nothing here removes the entry; the supplied handler has to call dissLoding(msg.what)
		// itself, as the dialog fragment's handler does, or the animation is never released.
		showLoding(UrlFlag, isShow);
		return HttpUtil.getInstance().addHttp(getBaseApplication(), UrlFlag,
				params, isPost(), handler);
	}
	
	/*
	 * 显示加载动画，由getData或者getDataWithHandler调用，
	 * 请求返回后由dissLoding关闭
	 */
	public void showLoding(final int UrlFlag, boolean isShow) {
		if(loadingDataFragment == null){
			loadingDataFragment = getBaseApplication().getImpl();
		}
		if (loadingDataFragment != null) {
			// The scan runs before the new entry is added, so the new request does not count
			// itself. Example: if {3:true} is pending and flag 5 arrives with isShow true, tisShow
			// is true and show is not called a second time.
			boolean tisShow = false;
			for (int i = 0; i < httpReList.size(); i++) {
				if (httpReList.get(i).containsValue(true)) {
					tisShow = true;
					break;
				}
			}
			Map<Integer, Boolean> haMap = new HashMap<Integer, Boolean>();
			haMap.put(UrlFlag, isShow);
			httpReList.add(haMap);
			if (!tisShow && isShow) {
				// Posted to the UI thread because a caller may start a request from another
				// thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadingDataFragment.show("loding");
					}
				});
			}
		}
	}

	/**
	 * Scans every entry: index ends at the last entry whose key is tindex, and isShow becomes true
	 * if any other entry wants the animation. Example: with [{5:true},{7:true}], dissLoding(5)
	 * keeps the animation because of 7 and removes entry 0; then dissLoding(7) dismisses it.
	 */
	public synchronized void dissLoding(int tindex) {
		if (loadingDataFragment != null) {
			boolean isShow = false;
			int index = -1;
			for (int i = 0; i < httpReList.size(); i++) {
				if (httpReList.get(i).containsKey(tindex)) {
					index = i;
				}else{
					if(!isShow){
						if (httpReList.get(i).containsValue(true)) {
							isShow = true;
						}
					}
				}
			}
			if (!isShow&&loadingDataFragment.isCanVisible()){  
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Both branches dismiss the fragment; the paused case also clears the
						// isPause flag that BaseActivityImpl.onPause sets.
						if(isPause){
							loadingDataFragment.dismissAllowingStateLoss();
							isPause = false;
						}else{
							loadingDataFragment.dismissAllowingStateLoss();
						}
						
					}
				});

			}
			// The entry is removed whether or not a dismiss was posted. A flag with no entry, such
			// as one never passed to showLoding, leaves the list unchanged.
			if (index != -1) {
				httpReList.remove(index);
			}
		}

	}

	public ImageLoader getImageLoader(){
		return imageLoader;
	}
	@Override
	public FrameworkApplication<?> getBaseApplication() {
		// The cast requires the app's Application class to be a FrameworkApplication.
		return (FrameworkApplication<?>) getApplication();
	}

	// 将结果转发给当前显示的fragment
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getOldFragment is null until a fragment has been added through add.
		if (getOldFragment() != null)
			getOldFragment().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取字串匹配的Drawblae中的Id
	 * 
	 * @param idName
	 *            字串名称
	 * @return
	 */
	public int getBackGroundIdFromString(String idName) {
		// Resources.getIdentifier returns 0 when no drawable has this name, so callers must check
		// for 0 before using the id.
		return getResources().getIdentifier(idName, "drawable",
				this.getPackageName());
	}
	/**
	 * 去掉该View的父控件
	 * 
	 * @param view
	 *            View
	 */
	protected void removeParent(View view) {
		// A view that still has a parent cannot be added to another ViewGroup, so cached views are
		// detached before reuse.
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
	protected ViewGroup getParent(View view){
		return (ViewGroup)view.getParent();
	}
	public int getTitleBg() {
		return TitleBg;
	}

	public void setTitleBg(int titleBg) {
		TitleBg = titleBg;
	}
	/**
	 * View that setTarViewHidden shows or hides; while it is unset, that call does nothing.
	 */
	private View bottom;
	public void setTarView(View view){
		bottom = view;
	}
	public void setTarViewHidden(boolean isHiddem){
		if(bottom != null){
			if(isHiddem)
				bottom.setVisibility(View.GONE);
			else 
				bottom.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 按控件背景的尺寸缩放显示图片
	 * @param url
	 * @param imageView
	 */
	public void LoadImage(String url,final ImageView imageView){
		// Width and height are scaled separately to the view background's intrinsic size, and the
		// layout params are set to the result. Example: a 200x100 background and a 400x400 bitmap
		// give scales 0.5 and 0.25, so the bitmap becomes 200x100. The view must have a
		// background.
		getImageLoader().displayImage(url,imageView, options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null&&view!=null&&loadedImage.getWidth()>=0&&loadedImage.getHeight()>=0){
					ImageView img = (ImageView)view;
					Matrix matrix = new Matrix();  
					float vc =(float)view.getBackground().getIntrinsicHeight()/loadedImage.getHeight();
					float va =(float)view.getBackground().getIntrinsicWidth()/loadedImage.getWidth();
					matrix.postScale(va, vc);
					Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,loadedImage.getWidth(), loadedImage.getHeight(),
					 matrix, true);
					ViewGroup.LayoutParams lp = img.getLayoutParams();
					lp.width = resizeBmp.getWidth();
					lp.height = resizeBmp.getHeight();
					img.setLayoutParams(lp);
					img.setImageBitmap(resizeBmp);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/**
	 * 按控件背景的尺寸缩放显示图片，加载时显示默认图片
	 * @param url
	 * @param imageView
	 * @param defaultId
	 */
	public void LoadImage(String url,final ImageView imageView,final int defaultId){
		getImageLoader().displayImage(url,imageView, options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// A defaultId of 0 leaves the view's current image while loading.
				if(defaultId!=0)
					((ImageView)view).setImageResource(defaultId);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null&&view!=null&&loadedImage.getWidth()>=0&&loadedImage.getHeight()>=0){
					ImageView img = (ImageView)view;
					Matrix matrix = new Matrix();  
					float vc =(float)view.getBackground().getIntrinsicHeight()/loadedImage.getHeight();
					float va =(float)view.getBackground().getIntrinsicWidth()/loadedImage.getWidth();
					matrix.postScale(va, vc);
					Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,loadedImage.getWidth(), loadedImage.getHeight(),
					 matrix, true);
					ViewGroup.LayoutParams lp = img.getLayoutParams();
					lp.width = resizeBmp.getWidth();
					lp.height = resizeBmp.getHeight();
					img.setLayoutParams(lp);
					img.setImageBitmap(resizeBmp);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/**
	 * Scales evenly by width over the bitmap width, keeping the aspect ratio. Example: width 300
	 * and a 600x400 bitmap give scale 0.5, so a 300x200 bitmap is shown.
	 */
	public void LoadImageInBg(String url,final ImageView imageView,final int width){
		getImageLoader().displayImage(url,imageView, options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null&&view!=null&&loadedImage.getWidth()>=0&&loadedImage.getHeight()>=0){
					ImageView img = (ImageView)view;
					Matrix matrix = new Matrix();  
					float va =(float)width/loadedImage.getWidth();
					matrix.postScale(va, va);
					Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,loadedImage.getWidth(), loadedImage.getHeight(),
					 matrix, true);
					ViewGroup.LayoutParams lp = img.getLayoutParams();
					lp.width = resizeBmp.getWidth();
					lp.height = resizeBmp.getHeight();
					img.setImageBitmap(resizeBmp);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	/**
	 * The bitmap is not rescaled; only the view's layout size is set to width x height once
	 * loading succeeds.
	 */
	public void LoadImageInBg(String url,final ImageView imageView,final int width,final int height){
		getImageLoader().displayImage(url,imageView, options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null&&view!=null&&loadedImage.getWidth()>=0&&loadedImage.getHeight()>=0){
					ImageView img = (ImageView)view;
					ViewGroup.LayoutParams lp = img.getLayoutParams();
					lp.width = width;
					lp.height = height;
					img.setLayoutParams(lp);
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	/**
	 * Scales evenly to width, like the two-argument form, then reports the scaled height to
	 * loadFinish, which must be non-null. Example: width 300 and a 150x100 bitmap give scale 2 and
	 * a height of 200.
	 */
	public void LoadImageInBg(String url,final ImageView imageView,final int width,final int defaultId ,final ImageLoadFinish loadFinish){
		getImageLoader().displayImage(url,imageView, options,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if(defaultId!=0)
					((ImageView)view).setImageResource(defaultId);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if(loadedImage!=null&&view!=null&&loadedImage.getWidth()>=0&&loadedImage.getHeight()>=0){
					ImageView img = (ImageView)view;
					Matrix matrix = new Matrix();  
					float va =(float)width/loadedImage.getWidth();
					matrix.postScale(va, va);
					Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,loadedImage.getWidth(), loadedImage.getHeight(),
					 matrix, true);
					img.setImageBitmap(resizeBmp);
					loadFinish.finish(img,resizeBmp.getHeight());
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
}
