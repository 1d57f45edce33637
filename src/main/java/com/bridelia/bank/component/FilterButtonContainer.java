/*
 * A row of filter choices: a flag image loaded from assets on the left, a one-pixel separator,
 * then FilterButtons placed three per row. Set minHeight before type, because setType scales the
 * flag using minHeight. Set the button list before the first layout, because layoutItemButtons
 * reads its size. Layout splits the height evenly among the rows and the remaining width into
 * three equal columns, with TAP pixels between cells.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridelia.bank.util.PxiDpiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class FilterButtonContainer extends ViewGroup{
	private List<FilterButton> itemButtonList;
	private ImageView flagImageView;
	private View separatorView;
	private int minHeight;
	private String type;
	
	/**
	 * A pixel gap used between rows and columns and as the separator's inset. It is also added to
	 * minHeight when the flag is scaled.
	 */
	private final int TAP=10;
	
	public FilterButtonContainer(Context context) {
		super(context);
		
		flagImageView=new ImageView(context);
		this.addView(flagImageView);
		
		separatorView=new View(context);
		separatorView.setBackgroundColor(Color.LTGRAY);
		this.addView(separatorView);
	}

	public List<FilterButton> getItemButtonList() {
		return itemButtonList;
	}

	/**
	 * Adds each button as a child in list order. The same list then drives layoutItemButtons.
	 */
	public void setItemButtonList(List<FilterButton> itemButtonList) {
		this.itemButtonList = itemButtonList;
		Iterator<FilterButton> itor=itemButtonList.iterator();
		while(itor.hasNext()){
			FilterButton button=itor.next();
			this.addView(button);
		}
	}

	public int getMinHeight() {
		return minHeight;
	}

	/**
	 * The field keeps the value in dp. Only the view's minimum height is converted to pixels.
	 */
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
		this.setMinimumHeight(PxiDpiUtil.dip2px(getContext(), minHeight));
	}

	public String getType() {
		return type;
	}

	/**
	 * Loads images/<type>.png from assets and scales it to 40 dp wide and minHeight+TAP dp tall,
	 * with the height never below 90 pixels. An IOException is printed and leaves the current flag
	 * image in place.
	 */
	public void setType(String type) {
		this.type = type;
		
		AssetManager assetManager=this.getContext().getAssets();
		InputStream in=null;
		try {
			String configFilePath="images/"+type+".png";
			
			in=assetManager.open(configFilePath);

			Bitmap bitmapOrg = BitmapFactory.decodeStream(in);  
            int width = bitmapOrg.getWidth();  
            int height = bitmapOrg.getHeight();  
            
            int newWidth = PxiDpiUtil.dip2px(this.getContext(),40);  
            int newHeight = PxiDpiUtil.dip2px(this.getContext(), minHeight+TAP);
            
            if(newHeight<90){
            	newHeight=90;
            }
            
            // Each axis is scaled on its own, so the aspect ratio is not kept. For example, an
            // 80x100 source scaled to 120x90 gives factors 1.5 and 0.9.
            float scaleWidth = ((float) newWidth) / width;  
            float scaleHeight = ((float) newHeight) / height;  
            
            Matrix matrix = new Matrix();  
            matrix.postScale(scaleWidth, scaleHeight);  
  
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,  
                    height, matrix, true);
            
			flagImageView.setImageBitmap(resizedBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int index = 0; index < this.getChildCount(); index++) {
			View child = this.getChildAt(index);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startX=3;
		// The flag's bottom edge sits 15 pixels above its measured height (TAP plus 5).
		flagImageView.layout(startX, 0, startX+flagImageView.getMeasuredWidth(), flagImageView.getMeasuredHeight()-TAP-5);
		
		// The separator is one pixel wide, sits right at the flag's right edge, and is inset TAP
		// pixels from the top and bottom.
		separatorView.layout(flagImageView.getRight(), TAP, flagImageView.getRight()+1, (this.getMeasuredHeight()-TAP));
		
		layoutItemButtons();
	}
	private void layoutItemButtons(){
		int count=itemButtonList.size();
		if(count==0)
			return ;
		
		// Buttons start two gaps (20 pixels) to the right of the flag's width.
		int startLoc=flagImageView.getWidth()+2*TAP;
		int height=this.getHeight();
		// The row count rounds up, so 7 buttons give 3 rows. Row height is what is left after
		// (rows+1) gaps: a height of 130 with 3 rows gives (130-40)/3 = 30.
		int col=count/3;
		if(count%3>0){
			col++;
		}
		int colHeight=(height-(col+1)*TAP)/col;

		int width=this.getWidth()-startLoc;
		int colWidth=(width-40)/3;    //按钮的列数为3，间隔为10
		
		int offsetX=startLoc;
		int offsetY=TAP;
		
		for(int i=0;i<count;i++){
			FilterButton child=itemButtonList.get(i);
			// Every third button starts a new row. X resets and Y moves down one row height plus a
			// gap.
			if(i%3==0 && i>0){
				offsetX=startLoc;
				offsetY+=colHeight+TAP;
			}
			
			child.layout(offsetX, offsetY, offsetX+colWidth, offsetY+colHeight);
			// The text is set here, so a title changed after layout shows only on the next layout
			// pass.
			child.buildText();
			
			offsetX+=colWidth+TAP;
		}
	}
}
