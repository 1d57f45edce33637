/*
 * A LinearLayout that inflates a row with two titles and two values; the titles come from XML
 * attributes and the values are set by the caller, as DetailActivity does. Only the constructor
 * that takes attributes inflates the layout and finds the views, and the value getters and setters
 * depend on those views.
 */
package com.bridelia.bank.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelia.bank.R;

/**
 * 理财产品详情界面中的表格组件
 */
public class DetailTableRow extends LinearLayout {

	public String getFirstValue() {
		return (String) firstValueTv.getText();
	}

	public void setFirstValue(String firstValue) {
		this.firstValueTv.setText(firstValue);
	}

	public String getSecondValue() {
		return (String) secondValueTv.getText();
	}

	public void setSecondValue(String secondValue) {
		this.secondValueTv.setText(secondValue);
	}

	/**
	 * Both fields are assigned in initComponent; the one-argument constructor leaves them null.
	 */
	private TextView firstValueTv;
	private TextView secondValueTv;

	public DetailTableRow(Context context) {
		super(context);

	}

	/**
	 * Constructor used when the row is inflated from XML, where the title attributes are
	 * available.
	 */
	public DetailTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context, attrs);

	}

	private void initComponent(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.tablerow_bank_detail_attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the root, so the row's children are attached directly to it.
		layoutInflater.inflate(R.layout.tablerow_bank_detail, this);

		TextView firstTV = (TextView) this.findViewById(R.id.tv_first_title);
		TextView secondTV = (TextView) this.findViewById(R.id.tv_second_title);
		this.firstValueTv = (TextView) this.findViewById(R.id.tv_first_value);
		this.secondValueTv = (TextView) this.findViewById(R.id.tv_second_value);

		// Only indexes 0 and 2 of the styleable array are read, as the two titles.
		String first_title = a.getString(0);
		String second_title = a.getString(2);

		firstTV.setText(first_title);
		secondTV.setText(second_title);

		// The TypedArray is recycled after its values have been read.
		a.recycle();
	}

}
