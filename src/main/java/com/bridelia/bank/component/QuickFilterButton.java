/*
 * Draws an icon and a title centred side by side inside its bounds, with the icon to the left or
 * right of the title depending on imageLoc. It also draws a thin grey separator on its right edge
 * and an arrow image centred at the bottom that starts hidden. Only the one-argument constructor
 * creates the four children, in the order flag, title, separator, arrow; the setters and onLayout
 * use those children. onMeasure sizes each child to its natural size, and onLayout positions the
 * children from those sizes. Lifting a finger on the view passes the button itself to the
 * registered IInfoListener.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridelia.bank.filter.IInfoListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * 快速过滤按钮.
 */
public class QuickFilterButton extends ViewGroup {

	
	/**
	 * Set from outside and returned by getFilterType; nothing in this class reads it.
	 */
	private String filterType;
	
	private Bitmap flagBitMap;
	/**
	 * Holds IMAGE_LOC_LEFT or IMAGE_LOC_RIGHT; for any other value onLayout leaves the flag and
	 * title views unpositioned.
	 */
	private int imageLoc;
	public final static int IMAGE_LOC_LEFT = 1;
	public final static int IMAGE_LOC_RIGHT = 2;

	private String titleText;
	private String defaultTitleText;
	
	private ImageView flagImageView;
	private TextView  buttonTitleView;
	private View separatorView;
	
	private ImageView arrowImageView;
	
	private IInfoListener infoHandler;
	
	/**
	 * Returns true for every event, so the view keeps receiving the rest of the gesture after
	 * ACTION_DOWN. Only ACTION_UP calls pushMessage, so one press notifies the listener once, on
	 * release.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			}else if (event.getAction() == MotionEvent.ACTION_UP) {
				pushMessage();
			}
			return true;
		}
	};

	public QuickFilterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickFilterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickFilterButton(Context context) {
		super(context);
		
		// The icon goes left of the title unless setImageLoc changes it.
		this.imageLoc = QuickFilterButton.IMAGE_LOC_LEFT;
		
		this.setOnTouchListener(this.touchListener);
		
		flagImageView = new ImageView(context);
		this.addView(flagImageView);
		
		buttonTitleView = new TextView(context);
		buttonTitleView.setTextSize(14);
		this.addView(buttonTitleView);
		
		separatorView = new View(context);
		separatorView.setBackgroundColor(Color.LTGRAY);
		this.addView(separatorView);
		
		// If opening or decoding the asset fails, botBmp stays null and the arrow view shows
		// nothing. The finally block closes the stream whether or not decoding succeeded.
		AssetManager assetManager = this.getContext().getAssets(); 
		InputStream botImageIn = null;
		String botImagePath = "images/arrow.png";
		Bitmap botBmp = null;
		try {
			botImageIn = assetManager.open(botImagePath);
			botBmp = BitmapFactory.decodeStream(botImageIn);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(botImageIn != null){
				try {
					botImageIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		arrowImageView = new ImageView(context);
		arrowImageView.setImageBitmap(botBmp);
		this.addView(arrowImageView);
		// The arrow starts hidden until setArrowImageVisible(true) is called.
		this.setArrowImageVisible(false);
	}
	
	/**
	 * INVISIBLE rather than GONE, so the arrow is still measured and placed by onLayout but not
	 * drawn.
	 */
	public void setArrowImageVisible(boolean visible){
		if(visible){
			arrowImageView.setVisibility(View.VISIBLE);
		}else{
			arrowImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Does nothing when no handler has been set.
	 */
	private void pushMessage(){
		if(this.infoHandler != null){
			this.infoHandler.messageCallBack(this);
		}
	}
	
	/**
	 * requestLayout is needed because onLayout reads imageLoc to order the icon and title.
	 */
	public void setImageLoc(int imageLoc){
		this.imageLoc = imageLoc;
		this.requestLayout();
	}
	
	public void setInfoHandler(IInfoListener infoHandler){
		this.infoHandler = infoHandler;
	}
	
	public void setFlagBitMap(Bitmap flagBitMap){
		this.flagBitMap = flagBitMap;
		flagImageView.setImageBitmap(flagBitMap);
	}
	
	/**
	 * The title's width changes the centring offset in onLayout, so a new layout pass is
	 * requested.
	 */
	public void setTitleText(String titleText){
		this.titleText = titleText;
		this.buttonTitleView.setText(titleText);
		this.requestLayout();
	}
	
	/**
	 * Shows the default text but leaves titleText unchanged, so the container can restore this
	 * text later.
	 */
	public void setDefaultTitleText(String defaultTitleText){
		this.defaultTitleText = defaultTitleText;
		this.buttonTitleView.setText(defaultTitleText);
	}
	
	public void setTitleColor(int color){
		this.buttonTitleView.setTextColor(color);
	}
	
	public void setTitleSize(float size){
		this.buttonTitleView.setTextSize(size);
	}
	
	public String getDefaultTitleText(){
		return this.defaultTitleText;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	/**
	 * Children are measured UNSPECIFIED so each reports its natural size, which onLayout reads.
	 * super.onMeasure then sizes this view from the parent's specs and its minimum size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			child.measure(MeasureSpec.UNSPECIFIED,
					MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The icon and title are centred as one block, and each is centred vertically on its own.
		// For example, with width 200, icon 20 and title 60, the total is 80 and the start is 60.
		// With the icon on the left it spans 60–80 and the title 80–140.
		int totalTextWidth = this.buttonTitleView.getMeasuredWidth() 
				+ this.flagImageView.getMeasuredWidth();
		int flagStartLoc = (this.getWidth() - totalTextWidth) / 2;
		int flagStartY = (this.getMeasuredHeight() 
				- this.flagImageView.getMeasuredHeight()) / 2;
		int textStartY = (this.getMeasuredHeight()
				- this.buttonTitleView.getMeasuredHeight()) / 2;
		if(this.imageLoc == QuickFilterButton.IMAGE_LOC_LEFT){
			this.flagImageView.layout(
					flagStartLoc,
					flagStartY,
					flagStartLoc
							+ this.flagImageView.getMeasuredWidth(),
							flagStartY
							+ this.flagImageView.getMeasuredHeight());
			
			this.buttonTitleView.layout(
					flagStartLoc + this.flagImageView.getMeasuredWidth(),
					textStartY,
					flagStartLoc + this.flagImageView.getMeasuredWidth()
							+ this.buttonTitleView.getMeasuredWidth(),
					textStartY
							+ this.buttonTitleView.getMeasuredHeight());
		}else if(this.imageLoc == QuickFilterButton.IMAGE_LOC_RIGHT){
			this.buttonTitleView.layout(
					flagStartLoc,
					textStartY,
					flagStartLoc + this.buttonTitleView.getMeasuredWidth(),
					textStartY
							+ this.buttonTitleView.getMeasuredHeight());
			
			this.flagImageView.layout(
					flagStartLoc + this.buttonTitleView.getMeasuredWidth(),
					flagStartY,
					flagStartLoc + this.buttonTitleView.getMeasuredWidth()
							+ this.flagImageView.getMeasuredWidth(),
					flagStartY
							+ this.flagImageView.getMeasuredHeight());
		}
	
		// The arrow is centred horizontally and sits flush with the bottom edge.
		int arrowStartX = (this.getWidth() - this.arrowImageView.getMeasuredWidth()) / 2;
		int arrowStartY = this.getHeight() - this.arrowImageView.getMeasuredHeight();
		this.arrowImageView.layout(
				arrowStartX,
				arrowStartY,
				arrowStartX + this.arrowImageView.getMeasuredWidth(),
				arrowStartY + this.arrowImageView.getMeasuredHeight());
		
		// The separator is a 1-pixel column at the right edge, running from y=5 to 10 pixels above
		// the bottom.
		this.separatorView.layout(
				this.getWidth() - 1,
				5 ,
				this.getWidth(),
				this.getHeight() - 10);
	}

}
