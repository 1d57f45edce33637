/*
 * Custom RelativeLayout used as one settings row with a title, a subtitle and an icon. The XML
 * constructor makes the row clickable, inflates the row layout into itself and copies three styled
 * attributes into the child views. onInterceptTouchEvent takes every touch, so the row acts as one
 * click target. A static helper decodes a Bitmap from a file path.
 */
package com.bridelia.bank.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridelia.bank.R;

import java.io.FileInputStream;
import java.io.IOException;

public class SettingTableRow extends RelativeLayout {

	private String title;

	private String subTitle;

	private Drawable icon;

	private TextView titleTv;

	private TextView subTitleTv;

	private ImageView iconIv;

	/**
	 * Writes only to the TextView; the title field keeps its XML value.
	 */
	public void setTitle(String aTitle) {
		this.titleTv.setText(aTitle);
	}

	/**
	 * Inflates nothing, so a row built this way has no child views and setTitle would find titleTv
	 * null.
	 */
	public SettingTableRow(Context context) {
		super(context);
	}

	public SettingTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so the row itself handles the clicks that SettingActivity listens for.
		this.setClickable(true);
		initComponent(context, attrs);
	}

	private void initComponent(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.setting_table_row_attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with this as root adds the layout's children to the row, which the
		// findViewById calls below depend on.
		layoutInflater.inflate(R.layout.include_setting_row, this);

		// Attribute indices: 0 = title, 1 = sub title, 2 = icon
		this.title = typedArray.getString(0);

		this.subTitle = typedArray.getString(1);

		this.icon = typedArray.getDrawable(2);

		this.titleTv = (TextView) findViewById(R.id.tv_setting_row_title);
		this.subTitleTv = (TextView) findViewById(R.id.tv_setting_row_sub_title);
		this.iconIv = (ImageView) findViewById(R.id.iv_setting_row_icon);

		this.setTitle(this.title);
		this.subTitleTv.setText(this.subTitle);
		this.iconIv.setImageDrawable(this.icon);

		// Recycled only after all three attributes have been read.
		typedArray.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every touch to the row's own onTouchEvent, so the child views never
		// get touches.
		return true;
	}

	/**
	 * Returns null if the file is missing or cannot be read.
	 */
	public static Bitmap getLocalBitmap(String url) {
		Bitmap bitmap;
		try {
			FileInputStream fis = new FileInputStream(url);

			// The url is read as a local file path; decodeStream can return null for data it
			// cannot decode, even without an IOException.
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();

			return bitmap;
		} catch (IOException e) {

			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}
}
