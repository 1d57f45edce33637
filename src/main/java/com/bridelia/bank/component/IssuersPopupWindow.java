/*
 * Shows a popup for picking an issuing bank, with a title bar and back button, a sectioned list of
 * banks, and a vertical strip of group letters on the right. The constructor builds the content
 * view, which also creates the list and the letter strip, so setBankList can only fill them after
 * construction. setBankList wraps the banks in a SectionListAdapter and rebuilds the letter strip
 * from each bank's prefix, recording for every letter the list position to jump to. Touching or
 * dragging on the strip maps the finger's height to a letter and scrolls the list there. Row taps
 * and the back button go to the registered OnIssuerClickListener.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.bank.filter.adapter.SectionListAdapter;
import com.bridelia.bank.util.PxiDpiUtil;
import com.bridelia.data.bank.vo.IssuerBankVO;

import java.util.ArrayList;
import java.util.List;

public class IssuersPopupWindow extends PopupWindow {

	private ContentViewGroup content;
	private Context mContext;

	private OnIssuerClickListener onClickListener;

	private ListView listView;
	private StandardArrayAdapter arrayAdapter;
	private SectionListAdapter sectionAdapter;

	private LinearLayout sideIndex;
	/**
	 * One entry per letter group: element 0 is the letter, and element 1 is the boxed list
	 * position that displayListItem passes to setSelectionFromTop.
	 */
	private ArrayList<Object[]> sideIndexList = new ArrayList<Object[]>();
	private int sideIndexHeight;
	/**
	 * Number of letter groups, used as the divisor when mapping a touch height to a letter.
	 */
	private int sideIndexSize;

	List<IssuerBankVO> bankList;

	/**
	 * Down and move events highlight the strip and jump to the letter under the finger; any other
	 * action, such as up or cancel, restores the normal background. Returning true keeps the strip
	 * receiving the rest of the gesture after the down event.
	 */
	private View.OnTouchListener indexTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				sideIndex
						.setBackgroundResource(R.drawable.shape_gray_corner);
				float sideIndexX = event.getX();
				float sideIndexY = event.getY();
				// Touches at or above the strip's top edge, or at or left of its left edge, are
				// not mapped to a letter.
				if (sideIndexX > 0 && sideIndexY > 0) {
					displayListItem(sideIndexY);
				}
			} else {
				sideIndex.setBackgroundResource(R.drawable.shape_corner);
			}
			return true;
		}
	};

	public interface OnIssuerClickListener {
		void onBankItemSelected(IssuerBankVO bank);

		void onBackButtonClick();
	}

	public IssuersPopupWindow(Context context) {
		super(context);
		mContext = context;
		content = new ContentViewGroup(context);
		setContentView(content);
		// 设置动画效果
		setAnimationStyle(R.style.PopupAnimation);
	}

	public void setOnClickListener(OnIssuerClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setBankList(List<IssuerBankVO> bankList) {
		this.bankList = bankList;
		// An empty list leaves any adapter and letter strip from an earlier call in place.
		if (bankList.size() > 0) {
			arrayAdapter = new StandardArrayAdapter(bankList);
			// 根据列表来自定义分组的列表
			sectionAdapter = new SectionListAdapter(mContext, arrayAdapter);
			sectionAdapter.setItemHeight(20);
			sectionAdapter.setItemWidth(this.getWidth());
			listView.setAdapter(sectionAdapter);
			buildSideview();
		}
	}

	/**
	 * Groups are formed from runs of equal consecutive prefixes, so the list is expected to be
	 * ordered by prefix. A prefix that reappears after a different one adds a second entry and
	 * letter. Banks with a null prefix get no entry and are not counted as a group.
	 */
	private void buildSideview() {
		String letter = "";
		int index = 0;
		sideIndex.removeAllViews();
		sideIndexList.clear();
		int count = bankList.size();
		for (int i = 0; i < count; i++) {
			Object[] temp = new Object[2];
			IssuerBankVO bankVo = bankList.get(i);
			String letter_temp = bankVo.prefix;
			if (letter_temp != null) {
				if (!letter_temp.equals(letter)) {
					letter = letter_temp;
					temp[0] = letter;
					// The jump position is the bank's index plus the number of groups already
					// seen, so it moves down one row for each earlier group. Example: prefixes A,
					// A, B give A at 0 and B at 2 + 1 = 3.
					temp[1] = i + index;
					index++;
					sideIndexList.add(temp);

					TextView letter_txt = new TextView(mContext);
					letter_txt.setText(letter);
					letter_txt.setSingleLine(true);
					letter_txt.setHorizontallyScrolling(false);
					letter_txt.setTypeface(null, Typeface.BOLD);
					letter_txt.setTextSize(13);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

					params.gravity = Gravity.CENTER_HORIZONTAL;
					letter_txt.setLayoutParams(params);
					letter_txt.setPadding(10, 0, 10, 0);
					sideIndex.addView(letter_txt);
				}
				sideIndexSize = sideIndexList.size();
			}
		}
	}

	/**
	 * Each letter gets an equal slice of the strip's current height. Example: a 260 px strip with
	 * 13 letters gives 20 px per letter, so a touch at y = 45 selects index 2, the third letter.
	 * With no groups the division yields infinity, the index becomes 0, and the size check skips
	 * the jump.
	 */
	private void displayListItem(float sideIndexY) {
		sideIndexHeight = sideIndex.getHeight();
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndexHeight / sideIndexSize;
		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		if (itemPosition < sideIndexList.size()) {
			Object[] indexItem = sideIndexList.get(itemPosition);
			if (indexItem != null && indexItem.length == 2) {
				// The group's first row is placed 5 px below the top of the list.
				listView.setSelectionFromTop((Integer) indexItem[1], 5);
			}
		}

	}

	/**
	 * Lays out its children by hand: every child is measured without constraints, then placed at
	 * fixed offsets in onLayout.
	 */
	private final class ContentViewGroup extends ViewGroup {

		private View titleBar;
		private TextView titleView;
		private Button returnButton;

		private List<IssuerBankVO> bankList;

		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item is fetched through the list's adapter, the SectionListAdapter,
				// and cast to IssuerBankVO.
				if (onClickListener != null) {
					IssuerBankVO itemObj = (IssuerBankVO) parent
							.getItemAtPosition(position);
					onClickListener.onBankItemSelected(itemObj);
				}
			}
		};

		public ContentViewGroup(Context context) {
			super(context);
			setBackgroundResource(R.drawable.bg_window);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// As a plain View measured with no constraint, the title bar takes its size from its
			// background's minimum size, and its height decides where the other children go.
			titleBar = new View(context);
			titleBar.setLayoutParams(layoutParams);
			titleBar.setBackgroundResource(R.drawable.bg_actionbar);
			addView(titleBar);

			titleView = new TextView(context);
			titleView.setText("选择银行");
			titleView.setTextSize(22);
			titleView.setTextColor(Color.WHITE);
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			titleBar.setLayoutParams(layoutParams);
			addView(titleView);

			// 返回按钮
			returnButton = new Button(context);
			returnButton.setText("返回");
			returnButton.setTextColor(Color.WHITE);
			returnButton.setWidth(PxiDpiUtil.dip2px(context, 60));
			returnButton.setHeight(PxiDpiUtil.dip2px(context, 40));
			returnButton.setBackgroundResource(R.drawable.sl_return);
			addView(returnButton);

			returnButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onBackButtonClick();
					}
				}
			});

			listView = new ListView(context);
			addView(listView);
			listView.setOnItemClickListener(itemClickListener);

			sideIndex = new LinearLayout(context);

			sideIndex.setOrientation(android.widget.LinearLayout.VERTICAL);
			sideIndex.setBackgroundColor(Color.DKGRAY);
			sideIndex.setBackgroundResource(R.drawable.shape_corner);
			addView(sideIndex);
			sideIndex.setOnTouchListener(indexTouchListener);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			for (int index = 0; index < getChildCount(); index++) {
				final View child = getChildAt(index);
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getWidth();
			int childWidth = titleBar.getMeasuredWidth();
			int childHeight = titleBar.getMeasuredHeight();
			titleBar.layout(l, t, l + childWidth, t + childHeight);
			childWidth = titleView.getMeasuredWidth();
			childHeight = titleView.getMeasuredHeight();
			// The title is centred horizontally in the whole view and vertically within the title
			// bar; the back button sits 10 px from the left, also centred on the bar.
			int left = (width - childWidth) / 2;
			int top = (titleBar.getMeasuredHeight() - childHeight) / 2;
			titleView.layout(left, top, left + childWidth, top + childHeight);
			childWidth = returnButton.getMeasuredWidth();
			childHeight = returnButton.getMeasuredHeight();
			left = 10;
			top = (titleBar.getMeasuredHeight() - childHeight) / 2;
			returnButton.layout(left, top, left + childWidth, top + childHeight);
			left = l;
			top = titleBar.getHeight();
			
			// The list fills the full width, from the title bar's bottom to 40 px above this
			// view's bottom.
			listView.layout(left, top, left + getWidth(), getMeasuredHeight() - 40);
			// The letter strip is a 45 px column that starts 50 px from the right edge and 20 px
			// below the title bar, and ends one title-bar height above the bottom.
			left = width - 50;
			top = titleBar.getMeasuredHeight() + 20;
			sideIndex.layout(left, top, left + 45, getMeasuredHeight()
					- titleBar.getMeasuredHeight());
		}

	}

	/**
	 * Feeds the bank list, in its given order, to the SectionListAdapter; each row shows only the
	 * bank's name.
	 */
	private class StandardArrayAdapter extends BaseAdapter {

		private final List<IssuerBankVO> itemList;

		public StandardArrayAdapter(List<IssuerBankVO> items) {
			itemList = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = new IssuerBankListItemView(mContext);
				view.setMinimumHeight(PxiDpiUtil.dip2px(mContext, 40));
				// getWidth here resolves to the popup window's width, since BaseAdapter has no
				// such method.
				view.setMinimumWidth(getWidth());
			}
			IssuerBankVO itemData = itemList.get(position);
			IssuerBankListItemView v = (IssuerBankListItemView) view;
			v.setTitleText(itemData.name);
			return view;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

	}
}
