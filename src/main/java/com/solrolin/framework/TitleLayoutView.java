/*
 * Title bar shown above each BaseFragment: a RelativeLayout whose height is picked from the screen
 * width and whose background comes from the activity's getTitleBg. CreateView builds the default
 * bar, a centred title TextView with left and right slot containers beside it, while initView
 * clears the bar and fills it from the layout set by setTitleViewId instead. Each slot holds one
 * child found by its id. The text and image setters reuse a child of the same kind or replace it,
 * and the View setters add a child only if the slot is empty. A left click with no listener calls
 * baseActivity.back(); a right click with no listener does nothing.
 */
package com.solrolin.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleLayoutView extends BaseView {

	public TitleLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**标题*/
	public static final int TITLEID = 100001;
	/**左边ID*/
	public static final int LEFTID = 100002;
	/**右边ID*/
	public static final int RIGHTID = 100002;
	/**左边距*/
	private static int leftMargin = 10;
	/**右边距*/
	private static int RightMargin = 10;
	/**左边布局*/
	private View LeftCustomView;
	/**标题*/
	private TextView textView;
	/**
	 * Container for the right slot; the right setters search it for the RIGHTID child.
	 */
	private View RightCustomView;
	

	/**
	 * Layout id read through getViewLayoutId; initView inflates it. BaseFragment sets it before
	 * calling initView.
	 */
	private int TitleViewId;
	
	
	/**
	 * Clears all children first, so any bar built earlier, along with its title and slots, is
	 * dropped from the view.
	 */
	public void initView() {
		removeAllViews();
		RelativeLayout layout = new RelativeLayout(baseActivity);
		
		// Height comes only from exact widths: for example 480 px gives 75, while 540 or 1080 px
		// gives 150.
		int nPx = getResources().getDisplayMetrics().widthPixels;
		int height = 0;
		if(nPx == 240){
			height = 26;
		}else if(nPx == 320){
			height = 38;
			
		}else if(nPx == 480){
			height = 75;
		}else if(nPx == 720){
			height = 96;
		}else{
			height = 150;
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		if( baseActivity.getTitleBg() != 0){
			Drawable drawable =  getResources().getDrawable(baseActivity.getTitleBg());
			if(drawable == null)
				layout.setBackgroundColor(getResources().getColor(baseActivity.getTitleBg()));
			else{
				layout.setBackgroundDrawable(drawable);
				// A background drawable taller than the table value raises the bar: a minimum
				// height of 200 with a width of 480 gives 200, not 75.
				if( lp.height < drawable.getMinimumHeight()){
					lp.height = drawable.getMinimumHeight();
				}	
			}
			
		}else{
			
			// Without a title background id, the bar is black.
			layout.setBackgroundColor(getResources().getColor(android.R.color.black));
		}
		layout.setLayoutParams(lp);
	
		// Inflated with a null root; the custom layout gets full width and the bar's final height,
		// including any increase from the drawable.
		View view = inflate(baseActivity, getViewLayoutId(), null);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, lp.height);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layout.addView(view, lp2);
		
		// Stored in baseView before it is added, so BaseView code that uses baseView sees this new
		// bar.
		baseView = layout;
		addView(baseView);
		setBackGround();
		
	}

	@Override
	public View CreateView() {
		// Same height and background rules as initView, duplicated here for the default bar.
		RelativeLayout layout = new RelativeLayout(baseActivity);
		
		int nPx = getResources().getDisplayMetrics().widthPixels;
		int height = 0;
		if(nPx == 240){
			height = 26;
		}else if(nPx == 320){
			height = 38;
			
		}else if(nPx == 480){
			height = 75;
		}else if(nPx == 720){
			height = 96;
		}else{
			height = 150;
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		if( baseActivity.getTitleBg() != 0){
			Drawable drawable =  getResources().getDrawable(baseActivity.getTitleBg());
			if(drawable == null)
				layout.setBackgroundColor(getResources().getColor(baseActivity.getTitleBg()));
			else{
				layout.setBackgroundDrawable(drawable);
				if( lp.height < drawable.getMinimumHeight()){
					lp.height = drawable.getMinimumHeight();
				}	
			}
			
		}else{
			
			layout.setBackgroundColor(getResources().getColor(android.R.color.black));
		}
		layout.setLayoutParams(lp);
		textView = new TextView(baseActivity);
		textView.setId(TITLEID);
		// Requires the activity's getOldFragment to be non-null here; a null title leaves the
		// TextView empty.
		String title = baseActivity.getOldFragment().getTitle();
		if(title != null){
			textView.setText(title);
		}
		textView.setTextSize(16);
		textView.setTextColor(getResources().getColor(android.R.color.black));
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.addView(textView, lp2);

		/* 左边内容 */
		LeftCustomView = new RelativeLayout(baseActivity);
		RelativeLayout.LayoutParams leftp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftp.leftMargin = getLeftMargin();
		leftp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		leftp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Aligned to the parent's left edge and to the left of the title, so the left slot fills
		// the space between them.
		leftp.addRule(RelativeLayout.LEFT_OF, TITLEID);
		layout.addView(LeftCustomView, leftp);
		/** 右边内容 */
		RightCustomView = new RelativeLayout(baseActivity);
		RelativeLayout.LayoutParams rightp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightp.rightMargin = getRightMargin();
		rightp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rightp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// Mirror of the left slot: it spans from the title to the right edge.
		rightp.addRule(RelativeLayout.RIGHT_OF, TITLEID);
		layout.addView(RightCustomView, rightp);
		return layout;
	}
	/**改变标题颜色*/
	public void setTextViewColor(int textViewColor){
		// Changes only the centre title; it needs the textView built by CreateView.
		textView.setTextColor(textViewColor);
	}
	/*设置隐藏--显示*/
	public void setTitleViewHidden(boolean isHidden){
		if(isHidden){
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
		}
	}
	

	public void setLeftCustomView(final View view, final OnClickListener onClickListener) {
		// A second call does nothing while a LEFTID child exists, so the first view stays.
		if(LeftCustomView.findViewById(LEFTID) == null){
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			view.setId(LEFTID);
			// The view is detached from any former parent first, because addView refuses a child
			// that already has one.
			baseActivity.removeParent(view);
			((RelativeLayout) LeftCustomView).addView(view, lp2);
			// The listener is set directly, so null leaves no click action, unlike the text and
			// image overloads, which fall back to back().
			view.setOnClickListener(onClickListener);
			
		}
	}



	public void setLeftCustomView(String title, final OnClickListener onClickListener) {
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		TextView textView;
		View v = LeftCustomView.findViewById(LEFTID);
		if(v instanceof TextView){
			// Reuses an existing left TextView; a child of another kind is replaced.
			textView = (TextView) v;
		}else{
			((RelativeLayout) LeftCustomView).removeView(v);
			textView = new TextView(baseActivity);
			textView.setTextSize(18);
			textView.setId(LEFTID);
			textView.setTextColor(getResources().getColor(android.R.color.white));
			((RelativeLayout) LeftCustomView).addView(textView, lp2);
		}
		// Text, gravity and listener are set on every call, whether the TextView was reused or
		// just created.
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null listener turns the left text into a back button.
				if(onClickListener != null){
					onClickListener.onClick(arg0);
				}else{
					baseActivity.back();
				}
			}
		});
	}
	
	public void setLeftHidden(boolean isHidden){
		// Does nothing while the left slot is empty.
		View v = LeftCustomView.findViewById(LEFTID);
		if( v != null){
			if(isHidden){
				v.setVisibility(View.GONE);
			}else{
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setLeftCustomView(int imagViewBgId, final OnClickListener onClickListener) {
		 RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		 ImageView imageView ;
		 View v = LeftCustomView.findViewById(LEFTID);
		 if( v instanceof ImageView){
			 // Same reuse rule as the text overload, here for an ImageView.
			 imageView = (ImageView) v;
		 }else{
			 ((RelativeLayout) LeftCustomView).removeView(v);
			 imageView =new ImageView(baseActivity);
			 // 5 dp of padding on each side, converted with DpUtil.Dp2Px, enlarges the touch area
			 // around the icon.
			 imageView.setPadding(DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5));
				 ((RelativeLayout) LeftCustomView).addView(imageView, lp2);
				 imageView.setId(LEFTID);
		 }
		 imageView.setImageResource(imagViewBgId);
		 imageView.setOnClickListener(new OnClickListener() {
			 @Override
			public void onClick(View arg0) {
				if(onClickListener != null){
					onClickListener.onClick(arg0);
				}else{
					// Same back fallback as the text overload.
					baseActivity.back();
				}
			}
		});
	}
	/*RIGHT*/
	public void setRightCustomView(View view,final OnClickListener onClickListener) {
		
		// As on the left: a second call is ignored while a RIGHTID child exists.
		if (RightCustomView.findViewById(RIGHTID) == null) {
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			baseActivity.removeParent(view);
			view.setId(RIGHTID);
			((RelativeLayout) RightCustomView).addView(view, lp2);
			view.setOnClickListener(onClickListener);
		}
	}
	
	
	public  void setRightCustomView(String title, final OnClickListener onClickListener) {
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		 TextView textView;
		 View v = RightCustomView.findViewById(RIGHTID);
		 if( v instanceof TextView){
			 textView = (TextView) v;
		 }else{
			 ((RelativeLayout) RightCustomView).removeView(v);
			 textView = new TextView(baseActivity);
			 textView.setTextSize(16);
			 textView.setId(RIGHTID);
			 textView.setGravity(Gravity.CENTER);
			 textView.setTextColor(getResources().getColor(android.R.color.white));
				 ((RelativeLayout) RightCustomView).addView(textView, lp2);
		 }
		 
		textView.setText(title);
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With a null listener the right text does nothing when clicked.
				if(onClickListener != null)
					onClickListener.onClick(arg0);
			}
		});
	}
	public void setRightHidden(boolean isHidden){
		View v = RightCustomView.findViewById(RIGHTID);
		if( v != null){
			if(isHidden){
				v.setVisibility(View.GONE);
			}else{
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setRightCustomView(int imageViewId, final OnClickListener onClickListener) {
		 RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ImageView imageView ;
		View v = RightCustomView.findViewById(RIGHTID);
		 if( v instanceof ImageView){
			 imageView = (ImageView) v;
		 }else{
			 ((RelativeLayout) RightCustomView).removeView(v);
			 imageView = new ImageView(baseActivity);
			 imageView.setPadding(DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5), DpUtil.Dp2Px(baseActivity, 5));
			 ((RelativeLayout) RightCustomView).addView(imageView, lp2);
			 imageView.setId(RIGHTID);
		 }
			imageView.setImageResource(imageViewId);
			 imageView.setOnClickListener(new OnClickListener() {
				 @Override
				public void onClick(View arg0) {
					// As with the right text, a null listener leaves the click without effect.
					if(onClickListener != null){
						onClickListener.onClick(arg0);
					}
				}
			});

	

	}

	public int getViewLayoutId() {
		// Returns 0 until setTitleViewId is called.
		return TitleViewId;
	}

	public void setTitleViewId(int titleViewId) {
		TitleViewId = titleViewId;
	}

	public View getLeftCustomView() {
		return LeftCustomView;
	}

	public  void setLeftCustomView(View leftCustomView) {
		// Only replaces the field; the new view is not added to the bar, but later left setters
		// search it and add to it.
		LeftCustomView = leftCustomView;
	}

	public View getRightCustomView() {
		return RightCustomView;
	}

	public void setRightCustomView(View rightCustomView) {
		RightCustomView = rightCustomView;

	}

	public int getLeftMargin() {
		// The margin is a static value in dp shared by every title bar; it is converted to pixels
		// on each call.
		return DpUtil.Dp2Px(baseActivity, leftMargin);
	}

	public void setLeftMargin(int leftmargin) {
		// Being static, the new value applies to every bar built afterwards, not only to this one.
		leftMargin = leftmargin;
	}

	public int getRightMargin() {
		return  DpUtil.Dp2Px(baseActivity,RightMargin);
	}

	public void setRightMargin(int rightMargin) {
		RightMargin = rightMargin;
	}
	/**
	 * 供切换fragment时用
	 */
	public void setTitle() {
		// Needs the textView from CreateView; it re-reads the title from the activity's current
		// getOldFragment when fragments are switched.
		textView.setText(baseActivity.getOldFragment().getTitle());
		
	}

	
	
	

}
