/*
 * Shows a pageable, filterable bank list and opens a detail screen for a tapped row. onCreate sets
 * up the shared singletons, builds the list and the three popups, then requests the first page and
 * the issuer-bank list through BankDelegate. Every filter path (quick filter, advanced filter,
 * pull-to-refresh, filters handed back through onNewIntent) writes into the shared
 * currentFilterParam, resets currentPage to "1" and calls loadBankData, whose handler replaces
 * listData. Scrolling to the end raises currentPage and appends the next page through
 * loadNextDataHandler, which lowers the page again if the request fails.
 */
package com.bridelia.bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridelia.bank.common.BaseActivity;
import com.bridelia.bank.component.FilterFormItem;
import com.bridelia.bank.component.FilterPopupWindow;
import com.bridelia.bank.component.FilterView;
import com.bridelia.bank.component.IssuersPopupWindow;
import com.bridelia.bank.component.PullToRefreshListView;
import com.bridelia.bank.component.QuickFilterButton;
import com.bridelia.bank.component.QuickFilterButtonContainer;
import com.bridelia.bank.detail.DetailActivity;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.bank.filter.BankIntentManager;
import com.bridelia.bank.filter.FilterViewManager;
import com.bridelia.bank.filter.IInfoListener;
import com.bridelia.bank.filter.ImageCacheManager;
import com.bridelia.bank.filter.adapter.BankListAdapter;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.bank.util.NotificationUtil;
import com.bridelia.bank.util.PxiDpiUtil;
import com.bridelia.data.bank.BankDelegate;
import com.bridelia.data.bank.vo.BankFilterParamVO;
import com.bridelia.data.bank.vo.BankListItemVO;
import com.bridelia.data.bank.vo.IssuerBankVO;
import com.bridelia.data.bank.vo.SimpleItemObject;
import com.bridelia.data.core.ConfigureManager;
import com.bridelia.data.core.IHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

	// 日志标识TAG
	private static final String TAG = "MainActivity";

	private PullToRefreshListView tableView;

	private BankDelegate delegate;

	private BankListAdapter adapter;

	EditText et;

	// TextView 显示提示信息
	private TextView resultTipView;

	// 当前展示的银行数据列表
	private List<BankListItemVO> listData;

	// 当前的过滤条件
	private BankFilterParamVO currentFilterParam;

	// 获取银行列表的Handler
	private IHttpResponseHandler handler = new IHttpResponseHandler() {

		@Override
		public void resultHandler(Object data, List<?> context) {
			configureAdapter(data);
		}

		@Override
		public void faultHandler(Object data, List<?> context) {

			tableView.onRefreshComplete();

			// The fault payload is cast straight to String and shown as the tip text.
			String mess = (String) data;
			resultTipView.setText(mess);
		}
	};

	// 发卡银行
	private IssuersPopupWindow issuersPopupWindow;

	private IHttpResponseHandler issuerBankResponseHandler = new IHttpResponseHandler() {

		@Override
		public void resultHandler(Object data, List<?> context) {
			buildIssuerBankData(data);
		}

		@Override
		public void faultHandler(Object data, List<?> context) {
		}
	};

	// 加载下一页数据Handler
	private IHttpResponseHandler loadNextDataHandler = new IHttpResponseHandler() {

		@Override
		public void resultHandler(Object data, List<?> context) {
			// If no first page has arrived yet (listData is null), the parsed page is dropped and
			// the adapter is reset to the same list.
			List<BankListItemVO> list = BankListItemVO.parseData(data);
			if (listData != null && list != null) {
				listData.addAll(list);
			}
			adapter.setItemList(listData);
		}

		@Override
		public void faultHandler(Object data, List<?> context) {
			// The page was not loaded, so the next scroll asks for it again.
			currentFilterParam.currentPage = String.valueOf(Integer
					.parseInt(currentFilterParam.currentPage) - 1);
		}
	};

	// 滚动事件监听器
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Paging is checked only when scrolling comes to rest, not on every onScroll callback.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				loadNextBankData();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	// 银行信息列表点击事件监听器
	private AdapterView.OnItemClickListener tableItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// List positions run one ahead of listData. Position 3 maps to item 2, and position 0
			// also maps to item 0.
			int posi = 0;
			if (position > 0) {
				posi = position - 1;
			}
			BankListItemVO itemVO = listData.get(posi);
			// The chosen item is handed over through the BankIntentManager singleton, not as an
			// Intent extra.
			BankIntentManager.getInstance().setItemData(itemVO);

			Intent intent = new Intent();
			// 标记本次跳转的上一个Activity 用于页面回退
			DetailActivity.previousClazz = MainActivity.class;
			// 设置跳转的Intent属性 用于防止出现多个相同的Activity
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(MainActivity.this, DetailActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * 下拉上拉刷新监听器
	 */
	private PullToRefreshListView.OnRefreshListener onRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// A refresh always restarts at page 1, and the result replaces the whole list through
			// handler.
			currentFilterParam.currentPage = "1";
			loadBankData();
		}
	};

	// 发卡银行表单项点击事件监听器
	private FilterFormItem.OnFilterFormItemClickListener formItemClickListener = new FilterFormItem.OnFilterFormItemClickListener() {

		@Override
		public void onClick() {
			// This guard stops the issuer popup from being shown a second time while it is open.
			if (!issuersPopupWindow.isShowing()) {
				popupIssuerBankWindow();
			}
		}
	};

	// 发卡银行的点击事件监听器
	private IssuersPopupWindow.OnIssuerClickListener issuerClickListener = new IssuersPopupWindow.OnIssuerClickListener() {

		@Override
		public void onBankItemSelected(IssuerBankVO bankVO) {

			if (issuersPopupWindow.isShowing()) {
				issuersPopupWindow.dismiss();
			}

			// Nothing is reloaded here. The adminId form item only records the bank's bid as its
			// value and the bank's name as its title.
			FilterFormItem bankFormItem = FilterViewManager.getInstance()
					.getFormItemByFilterField("adminId");

			// 修改表单项的数据 和 显示列表
			bankFormItem.setFilterValue(bankVO.bid);
			bankFormItem.setSelectedTitle(bankVO.name);
		}

		@Override
		public void onBackButtonClick() {
			if (issuersPopupWindow.isShowing()) {
				issuersPopupWindow.dismiss();
			}
		}
	};

	// TextView 快速过滤列表项选择事件监听器
	private FilterPopupWindow.OnItemSelectedListener itemSelectedListener = new FilterPopupWindow.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The selected row supplies a field name of BankFilterParamVO, the value to store in
			// it and the title for the button.
			SimpleItemObject itemObj = (SimpleItemObject) parent
					.getItemAtPosition(position);

			if (filterPopupView.isShowing()) {
				filterPopupView.dismiss();
			}

			try {
				// The field must be declared on the parameter class itself, accept the value's
				// type and be accessible. Any lookup or set failure is only printed, and the
				// reload below still runs with the old value.
				Field field = currentFilterParam.getClass().getDeclaredField(
						itemObj.fieldName);
				field.set(currentFilterParam, itemObj.value);
			} catch (Exception e) {
				e.printStackTrace();
			}

			currentFilterParam.currentPage = "1";
			loadBankData();

			// changed button show title
			Map<String, String> modifyMap = new HashMap<String, String>(1);
			modifyMap.put(itemObj.fieldName, itemObj.title);
			quickFilterContainer.modifyBtnDisplayTitle(modifyMap);
		}
	};

	// 快速过滤按钮容器
	private QuickFilterButtonContainer quickFilterContainer;

	// TextView 快速过滤 弹出列表视图
	private FilterPopupWindow filterPopupView;

	// 高级过滤弹出列表视图
	private PopupWindow filterAllPopupView;

	// 当前被点击的快速过滤按钮
	private QuickFilterButton currentQuickFilterBtn;

	private FilterView filterContentView;

	// 完成过滤监听器
	private FilterView.OnFilterCompleteListener completeListener = new FilterView.OnFilterCompleteListener() {

		@Override
		public void onFilterComplete() {
			if (filterAllPopupView.isShowing()) {
				filterAllPopupView.dismiss();
			}

			// A failure while rebuilding the filter is printed only. The list still reloads with
			// whatever currentFilterParam holds.
			try {
				// 重置过滤条件
				FilterViewManager.getInstance().buildFilterParam(
						currentFilterParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentFilterParam.currentPage = "1";
			loadBankData();

			// 修改按钮上的标题
			Map<String, String> modifyMap = FilterViewManager.getInstance()
					.getModifyMap();
			quickFilterContainer.modifyBtnDisplayTitle(modifyMap);
		}
	};

	// 点击其他区域关闭快速过滤（TextView）视图
	private FilterPopupWindow.OnFocusOutListener onFocusOutListener = new FilterPopupWindow.OnFocusOutListener() {

		public void onFocusOut() {
			if (filterPopupView.isShowing()) {
				filterPopupView.dismiss();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		
		// 统计用户活跃度
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消统计用户活跃度
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// FilterViewActivity hands its filter back here; it becomes the current one.
		BankFilterParamVO filterParam = (BankFilterParamVO) intent
				.getSerializableExtra("currentFilterParam");
		if (filterParam != null) {
			currentFilterParam = filterParam;
			currentFilterParam.currentPage = "1";
			loadBankData();
		}
	}

	/**
	 * Replaces the current list rather than appending to it. The total stored in FilterViewManager
	 * is the upper bound that loadNextBankData checks before asking for more pages.
	 */
	private void configureAdapter(Object data) {
		listData = BankListItemVO.parseData(data);

		int totalDataCount = BankListItemVO.getTotalCount(data);
		FilterViewManager.getInstance().setTotalDataCount(totalDataCount);

		adapter.setItemList(listData);
		tableView.onRefreshComplete();

		// An empty result shows the "no matching data" tip. Any rows hide it.
		if (listData.size() > 0) {
			resultTipView.setVisibility(View.GONE);
		} else {
			resultTipView.setText("没有符合条件的数据");
			resultTipView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStackManager.getInstance().addActivity(this);

		ConfigureManager.getInstance().init(this.getAssets());

		// FilterViewManager is initialised before initPopupWindow reads its view list and before
		// the adminId form item is looked up below.
		FilterViewManager.getInstance().setContext(this);
		FilterViewManager.getInstance().init(this.getAssets());

		FavorStoreManager.getInstance().setContext(this);
		FavorStoreManager.getInstance().loadFavorFromFile();

		ImageCacheManager.getInstance().setContext(this);

		NotificationUtil.getInstance().setContext(this);
		NotificationUtil.getInstance().loadNotificationFromFile();

		// Starts from the default filter, which every later filter path mutates in place or
		// replaces.
		currentFilterParam = BankFilterParamVO.defaultBankFilterParam();

		setContentView(R.layout.activity_bank_list);
		resultTipView = (TextView) findViewById(R.id.bank_no_data_tip);

		tableView = (PullToRefreshListView) findViewById(R.id.bankListView);
		tableView.setOnRefreshListener(onRefreshListener);
		adapter = new BankListAdapter(this);
		tableView.setAdapter(adapter);
		tableView.setOnItemClickListener(tableItemClickListener);
		tableView.setOnScrollListener(scrollListener);

		// 初始化快速过滤视图
		initQuickFilterView();
		// 初始化popupWindow视图
		initPopupWindow();

		FilterFormItem issuerBankFormItem = FilterViewManager
				.getInstance().getFormItemByFilterField("adminId");

		// The issuer form item may be absent, so its click listener is attached only when it
		// exists.
		if (issuerBankFormItem != null) {
			issuerBankFormItem.setFormItemClickListener(formItemClickListener);
		}

		// 获取银行列表信息
		loadBankData();
		// 获取所有发卡银行列表
		loadIssuerBankList();
	}

	/**
	 * prepareForRefresh puts the list into its refreshing state. Both outcomes of handler call
	 * onRefreshComplete.
	 */
	private void loadBankData() {

		tableView.prepareForRefresh();
		delegate = new BankDelegate();
		delegate.filter(currentFilterParam, handler);
	}

	private void loadNextBankData() {

		int lastPosition = tableView.getLastVisiblePosition();

		int totalCount = adapter.getItemList().size();

		// Example: 20 rows loaded, a stored total of 45 and the last visible position at 21. The
		// page goes from "1" to "2" and its rows are appended. Once 45 rows are loaded, or the
		// last row is not in view, nothing is requested.
		if (lastPosition == totalCount + 1
				&& totalCount < FilterViewManager.getInstance()
						.getTotalDataCount()) {

			// 获取下一页数据
			int currentPageNum = Integer
					.parseInt(currentFilterParam.currentPage);
			currentPageNum++;
			currentFilterParam.currentPage = String.valueOf(currentPageNum);

			delegate = new BankDelegate();
			delegate.filter(currentFilterParam, loadNextDataHandler);
		}
	}

	private void loadIssuerBankList() {

		BankDelegate issuerBankDelegate = new BankDelegate();
		issuerBankDelegate.getIssuerBankList(issuerBankResponseHandler);
	}

	/**
	 * The issuer list arrives asynchronously, so issuersPopupWindow must already exist.
	 * initPopupWindow runs before loadIssuerBankList in onCreate.
	 */
	private void buildIssuerBankData(Object data) {

		List<IssuerBankVO> issuerBankList = IssuerBankVO.parseBankData(data);
		issuersPopupWindow.setBankList(issuerBankList);
	}

	private void popupIssuerBankWindow() {

		// The popup is anchored below the flag_popup_view layout view, not below the form item
		// that was clicked.
		View view = findViewById(R.id.flag_popup_view);
		issuersPopupWindow.showAsDropDown(view);
	}

	protected void initPopupWindow() {

		// 快速过滤弹出列表视图
		filterPopupView = new FilterPopupWindow(this);
		filterPopupView.setFocusable(true); // 设置PopupWindow可获得焦点
		filterPopupView.setOutsideTouchable(true); // 设置PopupWindow可触摸补充框外区域
		filterPopupView.setBackgroundDrawable(new BitmapDrawable());
		filterPopupView.setOnItemSelectedListener(itemSelectedListener);
		filterPopupView.setOnFocusOutListener(onFocusOutListener);
		filterPopupView
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						// Dismissing either filter popup hides the arrow on whichever quick-filter
						// button opened it last.
						if (currentQuickFilterBtn != null) {
							currentQuickFilterBtn.setArrowImageVisible(false);
						}
					}
				});

		// 高级过滤弹出视图
		filterAllPopupView = new PopupWindow(this);
		filterAllPopupView
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						if (currentQuickFilterBtn != null) {
							currentQuickFilterBtn.setArrowImageVisible(false);
						}
					}
				});
		filterAllPopupView.setFocusable(true); // 设置PopupWindow可获得焦点
		filterAllPopupView.setOutsideTouchable(true); // 设置PopupWindow可触摸补充框外区域
		filterAllPopupView.setBackgroundDrawable(new BitmapDrawable());
		ScrollView filterView = new ScrollView(this);
		filterView.setBackgroundResource(R.drawable.shape_half_corner);
		// A single FilterView instance is reused for every opening of the advanced popup.
		// popupFilterView resizes it each time.
		filterContentView = new FilterView(this);

		List<View> viewList = FilterViewManager.getInstance().getViewList();
		filterContentView.setViewList(viewList);
		filterContentView.setCompleteListener(completeListener);
		filterView.addView(filterContentView);
		filterAllPopupView.setContentView(filterView);

		// 发卡银行列表
		issuersPopupWindow = new IssuersPopupWindow(this);
		// The issuer popup covers the full screen size reported by PxiDpiUtil.
		issuersPopupWindow.setWidth(PxiDpiUtil.getScreenWidth(this));
		issuersPopupWindow.setHeight(PxiDpiUtil.getScreenHeight(this));
		issuersPopupWindow.setFocusable(true);
		issuersPopupWindow.setOutsideTouchable(true);
		issuersPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		issuersPopupWindow.setOnClickListener(issuerClickListener);
	}

	private void initQuickFilterView() {

		quickFilterContainer = (QuickFilterButtonContainer) findViewById(R.id.quick_filter_view);

		int count = quickFilterContainer.getChildCount();

		// Every child of the container is cast to QuickFilterButton, so the layout must contain no
		// other child type there.
		for (int index = 0; index < count; index++) {
			QuickFilterButton filterButton = (QuickFilterButton) quickFilterContainer
					.getChildAt(index);
			filterButton.setInfoHandler(filterButtonClickListener);
		}
	}

	private IInfoListener filterButtonClickListener = new IInfoListener() {

		@Override
		public void messageCallBack(View view) {
			popupFilterView(view);
		}
	};

	/**
	 * A button whose filter type is "filterAll" opens the advanced popup. Any other type fills the
	 * quick popup with that type's values. Both popups are sized to the list view.
	 */
	private void popupFilterView(View view) {

		QuickFilterButton filterButton = (QuickFilterButton) view;
		filterButton.setArrowImageVisible(true);
		// 保存到类变量中，在取消事件中处理点击按钮
		currentQuickFilterBtn = filterButton;

		String filterType = filterButton.getFilterType();

		if ("filterAll".equals(filterType)) {

			// The advanced form is first brought in line with currentFilterParam, so edits made
			// through the quick filters or onNewIntent appear in it.
			try {
				// 重置过滤条件
				FilterViewManager.getInstance().buildDisplayStateFromFilterParam(
						currentFilterParam);
			} catch (Exception e) {
				e.printStackTrace();
			}

			filterAllPopupView.setWidth(tableView.getWidth());
			filterAllPopupView.setHeight(tableView.getHeight());
			filterContentView.setMinimumHeight(tableView.getHeight());

			if (filterAllPopupView.isShowing()) {
				filterAllPopupView.update(); // 更新popupWindow的状态
			} else {
				filterAllPopupView.showAsDropDown(view);
			}
		} else {

			List<SimpleItemObject> fieldValueList = FilterViewManager
					.getInstance().getFieldValues(filterType);
			filterPopupView.setFieldValueList(fieldValueList);

			filterPopupView.setWidth(tableView.getWidth());
			filterPopupView.setHeight(tableView.getHeight());

			// The advanced popup is closed before the quick popup opens, so the two are never
			// shown together.
			if (filterAllPopupView.isShowing()) {
				filterAllPopupView.dismiss();
			}

			if (filterPopupView.isShowing()) {
				filterPopupView.update(); // 更新popupWindow的状态
			} else {
				filterPopupView.showAsDropDown(view);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Back never closes this screen directly. The dialog's positive button finishes every
		// activity in ActivityStackManager, and the negative button only cancels.
		AlertDialog isExit = new AlertDialog.Builder(this).create();
		isExit.setTitle("系统提示");
		isExit.setMessage("确定要退出吗");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
					finishAllActivity();
					break;
				case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
					isExit.cancel();
					break;
				default:
					break;
				}
			}
		};
		// setButton and setButton2 register the positive and negative buttons, matching the cases
		// in the listener's switch.
		isExit.setButton("确定", listener);
		isExit.setButton2("取消", listener);

		isExit.show();
	}

	private void finishAllActivity() {
		ActivityStackManager.getInstance().destroyActivities();
	}
}
