/*
 * Tracks a finger drag that starts at the list top through three states held in refreshState,
 * stretching the header's top padding by half the drag distance. Down records the start point only
 * when row 0 is visible, move updates the padding and state, and up either starts a refresh or
 * snaps the header back. Once the state is REFRESHING, drags are ignored until the owner calls
 * onRefreshComplete. Every event still reaches ListView, so normal scrolling keeps working.
 */
package com.bridelia.bank.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridelia.bank.R;

/**
 * 下拉刷新列表：第0行是 pull_to_refresh_header，列表在顶部时向下拉过头部高度后松手，
 * 显示刷新状态并回调 OnRefreshListener.onRefresh。
 */
public class PullToRefreshListView extends ListView {

	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnRefreshListener mOnRefreshListener;

	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	/**
	 * Top padding from the layout; setHeaderPadding always adds to this baseline.
	 */
	private int headerPaddingTop;

	private int refreshState = PULL_TO_REFRESH;
	// 按下时的纵坐标，-1 表示本次触摸不是从列表顶部开始的
	private float downY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerPaddingTop = headerView.getPaddingTop();
		// Added as a non-selectable header, so adapter items start at list position 1.
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Example: a touch down while the first visible position is 3 stores -1, and the moves
			// that follow change nothing.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && refreshState != REFRESHING) {
				// 头部不算下拉留白的高度
				int headerHeight = headerView.getHeight()
						- (headerView.getPaddingTop() - headerPaddingTop);
				// Half the finger distance, never negative: moving down 300px from downY gives a
				// pull of 150, and moving up gives 0.
				int pull = Math.max(0, (int) ((event.getY() - downY) / 2));
				setHeaderPadding(pull);
				// headerHeight subtracts the padding already added, so the pull is compared with
				// the header's natural height; with a 120px header, a pull of 150 gives
				// RELEASE_TO_REFRESH.
				if (pull > headerHeight) {
					setRefreshState(RELEASE_TO_REFRESH);
				} else {
					setRefreshState(PULL_TO_REFRESH);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// ACTION_CANCEL is handled like a lift, so an interrupted gesture in the release state
			// also starts a refresh.
			if (refreshState == RELEASE_TO_REFRESH) {
				prepareForRefresh();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh();
				}
			} else if (refreshState != REFRESHING) {
				// The padding snaps back only when no refresh is running; during a refresh the
				// header stays in place.
				setHeaderPadding(0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示进度条和“正在刷新”
	 */
	public void prepareForRefresh() {
		setHeaderPadding(0);
		setRefreshState(REFRESHING);
	}

	/**
	 * 刷新结束，头部回到“下拉刷新”
	 */
	public void onRefreshComplete() {
		setHeaderPadding(0);
		setRefreshState(PULL_TO_REFRESH);
	}

	/**
	 * Always relative to headerPaddingTop, so an extra of 0 restores the layout padding and
	 * repeated calls do not accumulate.
	 */
	private void setHeaderPadding(int extra) {
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop + extra,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	private void setRefreshState(int state) {
		refreshState = state;
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
		} else if (state == RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
		} else {
			headerText.setText(R.string.pull_to_refresh_pull_label);
		}
	}
}
