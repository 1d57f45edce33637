/*
 * Bottom bar of a product detail screen with three buttons: one sets or cancels a reminder for the
 * product, one opens MapActivity with the product, and one dials the bank. set_detailVO feeds the
 * product in and calls updateFirstItem. That call picks the reminder button's mode (sale, due or
 * cancel), its enabled state and the alarm time, using stored reminders and the product's dates. A
 * click asks NotificationUtil to save or cancel the reminder; its callbacks then schedule or
 * cancel an AlarmManager broadcast to LocalNotification and refresh the button.
 */
package com.bridelia.bank.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridelia.bank.MapActivity;
import com.bridelia.bank.R;
import com.bridelia.bank.detail.bottombar.LocalNotification;
import com.bridelia.bank.favor.FavorStoreManager;
import com.bridelia.bank.util.NotificationUtil;
import com.bridelia.data.bank.vo.DetailVO;
import com.bridelia.data.bank.vo.NotificationObject;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/*
	detail页面底部bar
*/
public class BottomBar extends LinearLayout {
	private final static String TAG = "BottomBar";
	/** 商品详细信息 */
	private DetailVO detailVO = null;
	/** 预约发售 */
	private static final String SELL = "发售";
	/** 预约到期 */
	private static final String DUE = "到期";
	/** 取消提醒 */
	private static final String CANCEL = "cancel";

	/** 预约开售、到期按钮 */
	private Button preSaleBtn = null;
	/** 营业网点按钮 */
	private Button bankOutletsBtn = null;
	/** 银行电话按钮 */
	private Button bankPhoneBtn = null;

	/** 页面toast提示 */
	private Toast toast = null;

	/** 设置提醒方式（发售、到期、取消提醒） */
	private String alertType;

	/** 设置提醒的通知id */
	private int notificationId;

	/** 提醒时间 */
	private long alertDate;

	/** 提醒内容 */
	private String notificationContent;

	/** 收藏按钮点击监听 */
	private OnButtonClickListener onFavorClickListener;

	/** 发售、到期按钮是否可用 */
	private Boolean preSaleBtnEnable;

	/** 取消提醒System notification对象 */
	private NotificationObject cancelObj = null;

	/**
	 * 加号按钮点击回调接口
	 */
	public interface OnButtonClickListener {
		/**
		 * Called by the reminder button when a reminder is saved for a product that
		 * FavorStoreManager does not yet report as favorited.
		 */
		void onClick();
	}

	/**
	 * 按钮点击事件设置
	 * 
	 * @param onClickListener
	 */
	public void setBarOnClickListener(
			OnButtonClickListener onClickListener) {
		this.onFavorClickListener = onClickListener;
	}

	/* notification功能回调接口 */
	private NotificationUtil.OnNotificationListener onNotificationListener = new NotificationUtil.OnNotificationListener() {
		// Analytics are reported before updateFirstItem, because that call may switch alertType to
		// CANCEL once the reminder is stored.
		@Override
		public void onSaveSuccess() {
			// 友盟统计
			if (alertType == SELL) {
				MobclickAgent.onEvent(getContext(), "211");
			} else if (alertType == DUE) {
				MobclickAgent.onEvent(getContext(), "210");
			}

			toast = Toast.makeText(getContext(), R.string.tip_set_alert,
					Toast.LENGTH_SHORT);
			toast.show();

			// Relies on notificationId and notificationContent set by the click handler, and on
			// alertDate from the last getAlertType, all assigned before save is called.
			createScheduledNotification();

			updateFirstItem();
		}

		@Override
		public void onSaveFail() {
			toast = Toast.makeText(getContext(), R.string.tip_favor_fail,
					Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void onCancelSuccess(NotificationObject removeItem) {
			// 友盟统计
			if (alertType == SELL) {
				MobclickAgent.onEvent(getContext(), "212");
			} else if (alertType == DUE) {
				MobclickAgent.onEvent(getContext(), "209");
			}

			// cancelNotification reads cancelObj, so the removed item is stored first.
			cancelObj = removeItem;
			cancelNotification();

			toast = Toast.makeText(getContext(), R.string.tip_cancel_alert,
					Toast.LENGTH_SHORT);
			toast.show();

			updateFirstItem();
		}

		@Override
		public void onCancelFail() {

		}
	};

	/* 定时提醒管理器 */
	private AlarmManager alarmManager = null;

	/**
	 * This constructor inflates nothing and wires no buttons; only the attribute constructor calls
	 * initComponent.
	 */
	public BottomBar(Context context) {
		super(context);

	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initComponent(context, attrs);
	}

	public DetailVO get_detailVO() {
		return detailVO;
	}

	public void set_detailVO(DetailVO _detailVO) {
		// Null and the same instance are ignored, so updateFirstItem, which dereferences detailVO,
		// only ever sees a product.
		if (_detailVO != null && this.detailVO != _detailVO) {
			this.detailVO = _detailVO;

			// 根据产品状态把预约发售/到期按钮状态、日期更新
			updateFirstItem();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initComponent(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.actionbar_attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.include_detail_bottombar, this);

		a.recycle();

		// 预约发售/到期
		{
			preSaleBtn = (Button) findViewById(R.id.btn_bottom_sale);
			preSaleBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (detailVO != null) {
						// alertType only ever holds one of the three constants, or null before the
						// first update, so comparing references with == and != works here and
						// elsewhere.
						if (alertType != CANCEL) {
							// 得到显示的格式化“理财金额”
							String showAmount = null;
							// Amounts above 10000 are divided by 10000 and suffixed with 万.
							// Exactly 10000 is not above the limit and is shown as is.
							if (detailVO.getCommissionedInitialAmount() > 10000) {
								// 大于一万的金额，以万为单位显示
								showAmount = detailVO
										.getCommissionedInitialAmount()
										/ 10000 + "万";
							} else {
								// 不大于一万的金额，直接显示
								showAmount = detailVO
										.getCommissionedInitialAmount() + "";
							}

							// The text ends with the current alert type. The id that follows is
							// the current time cast to int, which keeps its low 32 bits, and it
							// also serves as the alarm's request code.
							notificationContent = detailVO.getIssuingBank()
									+ "理财产品， " + detailVO.getDuration()
									+ detailVO.getDurationUnit() + ", "
									+ detailVO.getExpectYid() + "%, "
									+ showAmount + detailVO.getCurrency() + " 明日"
									+ alertType;

							// 时间戳
							notificationId = (int) System.currentTimeMillis();
							// 设置提醒
							NotificationUtil.getInstance().save(
									notificationId, detailVO,
									notificationContent, onNotificationListener);
							// 判断收藏状态
							boolean isFavor = FavorStoreManager.getInstance()
									.isFavor(detailVO);
							// 收藏当前的产品
							if (!isFavor && onFavorClickListener != null) {
								// This way a product with a reminder also ends up favorited.
								onFavorClickListener.onClick();
							}
						} else {
							// 取消提醒
							NotificationUtil.getInstance().cancel(
									detailVO.getFundCode(),
									onNotificationListener);
						}
					}
				}
			});
		}

		// 营业网点
		{
			bankOutletsBtn = (Button) findViewById(R.id.btn_bottom_bank_outlets);
			bankOutletsBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 友盟统计
					MobclickAgent.onEventBegin(getContext(), "213");
					// Reordering brings an existing MapActivity to the front instead of stacking a
					// new one. The timed event begun above is ended by MapActivity's return
					// button.
					Intent intent = new Intent();
					// 已存在的地图页面移到栈顶
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.setClass(getContext(), MapActivity.class);
					intent.putExtra("detailVO", detailVO);
					// MapActivity reads this extra in onResume to get its search keyword. The cast
					// to Activity below requires the bar to be hosted in an Activity.
					getContext().startActivity(intent);
					((Activity) getContext()).overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			});
		}

		// 银行电话
		{
			bankPhoneBtn = (Button) findViewById(R.id.btn_bottom_bank_phone);
			bankPhoneBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 友盟统计
					MobclickAgent.onEvent(getContext(), "216");
					// 判断是否为模拟器
					if (Build.MODEL.equals("sdk")) {
						toast = Toast.makeText(getContext(),
								R.string.tip_contact_bank_not_phone,
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						// An empty string means no usable number, for example when the product has
						// no contact phone.
						String phoneNum = getPhoneNumber();
						if (phoneNum.equals("")) {
							toast = Toast.makeText(getContext(),
									R.string.tip_contact_bank_not_phone_number,
									Toast.LENGTH_SHORT);
							toast.show();
						} else {
							// 拨打电话
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + phoneNum));
							// ACTION_DIAL opens the dialer with the number filled in; it does not
							// place the call.
							getContext().startActivity(intent);
						}
					}
				}
			});
		}
	}

	/** 向bar中第一个控件添加内容 */
	private void updateFirstItem() {
		// 原来的提醒类型
		String alertTypeOld = alertType;
		// 根据当前是否提醒，更新bottomBar中第一个按钮的状态
		if (NotificationUtil.getInstance().isAlertNotification(
				detailVO.getFundCode())) {
			// An existing reminder for the fund code takes precedence and leaves the button
			// enabled so the reminder can be cancelled.
			alertType = CANCEL;
			preSaleBtnEnable = true;

		} else {
			// Otherwise getAlertType sets the type and enabled state, and sets alertDate in its
			// enabled cases; the button is clickable only then, so a save always has an alarm
			// time.
			getAlertType();

		}

		// Every branch above sets preSaleBtnEnable, which updatePreSaleBtnSkin unboxes.
		updatePreSaleBtnSkin(alertTypeOld);
	}

	/**
	 * 根据提醒状态更新skin
	 */
	private void updatePreSaleBtnSkin(String alertTypeOld) {
		if (preSaleBtn == null)
			preSaleBtn = (Button) findViewById(R.id.btn_bottom_sale);
		// 预约发售/到期按钮skin不同
		if (alertTypeOld != alertType) {
			// The background is replaced only when the mode changes, which is why the old type is
			// passed in.
			Drawable da;
			if (alertType == SELL) {
				// 预约发售
				da = getContext().getResources().getDrawable(
						R.drawable.sl_bottom_bar_pre_sale_button);
			} else if (alertType == DUE) {
				// 预约到期
				da = getContext().getResources().getDrawable(
						R.drawable.sl_bottom_bar_due_button);
			} else {
				// 取消提醒
				da = getContext().getResources().getDrawable(
						R.drawable.sl_bottom_bar_cancel_alert_button);
			}

			preSaleBtn.setBackgroundDrawable(da);
		}

		// A disabled button has its current background dimmed to alpha 125 out of 255.
		if (!preSaleBtnEnable) {
			preSaleBtn
					.getBackground().setAlpha(
							125);
		} else {
			preSaleBtn
					.getBackground().setAlpha(
							255);
		}

		preSaleBtn.setEnabled(preSaleBtnEnable);
	}

	/**
	 * 判断产品开售时间、到期时间
	 */
	private void getAlertType() {
		Date _today = new Date();
		long nowTime = _today.getTime();

		long recommendStartTime = getDawnTime(get_detailVO()
				.getRecommendStartDate());
		Log.i(TAG, "销售起始日零点：" + new Date(recommendStartTime));
		Log.i(TAG, "today零点：" + new Date(nowTime));
		// 11 × 3,600,000 + 30 × 60,000 = 41,400,000 ms, i.e. 11.5 hours. For a sale starting at
		// midnight of day D, the reminder point is 12:30 on day D−1; the due reminder uses the
		// same offset before the interest end date.
		long recommendStartLastTime = recommendStartTime - (11 * 3600 * 1000
				+ 30 * 60 * 1000);

		long interestEndLastTime = getDawnTime(get_detailVO()
				.getInterestEndDate()) - (11 * 3600 * 1000 + 30 * 60 * 1000);

		// 提醒时间在销售开始日零点前11个半小时
		if (nowTime < recommendStartLastTime) {
			// For example, at 09:00 on D−1 the time is before 12:30, so a sale reminder is offered
			// for 12:30 on D−1.
			alertType = SELL;// "预约发售";
			preSaleBtnEnable = true;

			alertDate = recommendStartLastTime;
			// 提醒时间在销售时间范围内
		} else if (nowTime >= recommendStartLastTime
				&& nowTime <= recommendStartTime) {

			// From 12:30 on D−1 up to and including midnight of D, the reminder time has passed,
			// so the button is disabled and alertDate keeps its previous value.
			alertType = SELL;
			preSaleBtnEnable = false;// 按钮不可用
			// 提醒时间在销售开始时间后，到期日零点前11个半小时
		} else if (nowTime > recommendStartTime
				&& nowTime < interestEndLastTime) {

			alertType = DUE;// "预约到期";
			preSaleBtnEnable = true;

			alertDate = interestEndLastTime;
		} else {
			// 预约提醒不可用，此处处理为预约发售不可用，可优化
			alertType = DUE;
			preSaleBtnEnable = false;
		}

	}

	/*
	 * 为处理产品的时间戳是0:38:47.500，变为0:00:00.000
	 * 
	 * @param orgTime 原始时间
	 * 
	 * @return
	 */
	private long getDawnTime(long orgTime) {
		// Truncates the time to midnight of the same day in the default time zone, using the
		// deprecated Date field accessors.
		Date orgDate = new Date(orgTime);
		// Only hours, minutes and seconds are tested, so a time such as 00:00:00.500 is returned
		// unchanged.
		if (orgDate.getHours() > 0 || orgDate.getMinutes() > 0 || orgDate.getSeconds() > 0) {
			Date distDate = new Date(orgDate.getYear(), orgDate.getMonth(),
					orgDate.getDate(), 0, 0, 0);
			orgTime = distDate.getTime();
		}
		return orgTime;
	}

	// 取得电话号码
	private String getPhoneNumber() {
		String phoneNumber = "";
		// A null phone gives "". An empty phone splits into one empty part and also gives "", so
		// the caller shows the no-number toast.
		if (detailVO.getContactPhone() == null) {
			phoneNumber = "";
		} else {
			// 电话号码，可能含有多个电话，先通过“,”分割一下
			String[] phoneNumbers = detailVO.getContactPhone().split(",");

			int count = phoneNumbers.length;

			if (count != 1) {
				// 有多个电话号码，优先选择号码的优先级如下
				// 1.小号码
				// 2.400号码
				// 3.800号码
				// 4.其他电话号码

				Boolean found = false;// 判断电话号码是否确定
				// A short number ends the loop at once. A later 400 number replaces an earlier
				// one, and an 800 number is taken only while no 400 number is held. Trace for
				// "800123,400888,95555": 800123 is taken, then 400888, then 95555. Prefixes are
				// tested on the raw parts, because dashes are stripped only after the choice is
				// made.
				for (int i = 0; i < count; i++) {
					String value = phoneNumbers[i];
					if (isShortNumber(value)) {
						phoneNumber = value;
						found = true;
						break;
					} else if (isFreeNumberForPhone(value)
							&& !isShortNumber(phoneNumber)) {
						phoneNumber = value;
						found = true;
					} else if (isFreeNumberForTelephone(value)
							&& !isShortNumber(phoneNumber)
							&& !isFreeNumberForPhone(phoneNumber)) {
						phoneNumber = value;
						found = true;
					}
				}

				// 如果在循环中，没有找到一个符合条件的号码，直接把第一个定为默认号码
				if (!found) {
					// No part matched a preferred form, so the first part is used.
					phoneNumber = phoneNumbers[0];
				}
			} else {
				// 只有一个号码，那直接显示它
				phoneNumber = phoneNumbers[0];
			}
			// 去掉号码之间的 - 号
			phoneNumber = phoneNumber.replace("-", "");
		}

		return phoneNumber;
	}

	// 判断号码是否是小号码
	private Boolean isShortNumber(String phoneNumber) {
		Boolean b;
		// Returns false for the empty string, which is what the loop's checks see before any
		// number has been chosen.
		if (phoneNumber.equals(""))
			b = false;
		else {
			// The number must be exactly five characters starting with 9, e.g. "95555".
			if (phoneNumber.length() == 5
					&& phoneNumber.substring(0, 1).equals("9"))
				b = true;
			else
				b = false;
		}
		return b;
	}

	// 判断是否是400电话：暂时认为400，后面是3位数字就认为是400电话
	private Boolean isFreeNumberForPhone(String phoneNumber) {
		Boolean b;
		if (phoneNumber.equals("")) {
			b = false;
		} else {
			// More than three characters are required, so "400" alone does not match.
			if (phoneNumber.length() > 3
					&& phoneNumber.substring(0, 3).equals("400")) {
				b = true;
			} else {
				b = false;
			}
		}

		return b;
	}

	// 判断是否是800电话
	private Boolean isFreeNumberForTelephone(String phoneNumber) {
		Boolean b;
		if (phoneNumber.equals("")) {
			b = false;
		} else {
			if (phoneNumber.length() > 3
					&& phoneNumber.substring(0, 3).equals("800"))
				b = true;
			else
				b = false;
		}
		return b;
	}

	/**
	 * 创建定时notification提醒
	 */
	private void createScheduledNotification() {
		// 获取AlarmManager系统服务
		alarmManager = (AlarmManager) getContext().getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);

		// cancelNotification builds an intent for the same component with the same request code;
		// PendingIntent matching ignores extras, which is what lets AlarmManager find and cancel
		// this alarm.
		Intent intent = new Intent(getContext(), LocalNotification.class);
		// 传递参数
		intent.putExtra("itemVO", detailVO);
		intent.putExtra("notificationContent", notificationContent);
		intent.putExtra("notificationId", notificationId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext()
				.getApplicationContext(), notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP fires at alertDate in wall-clock time and wakes the device if it is asleep.
		alarmManager.set(AlarmManager.RTC_WAKEUP, alertDate, pendingIntent);
	}

	/**
	 * 取消提醒
	 */
	private void cancelNotification() {
		Intent intent = new Intent(getContext(), LocalNotification.class);
		// 传递参数
		intent.putExtra("itemVO", cancelObj.detailVO);
		intent.putExtra("notificationContent", cancelObj.notificationContent);
		intent.putExtra("notificationId", cancelObj.notificationId);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext()
				.getApplicationContext(), cancelObj.notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// A reminder can be cancelled from a bar that never scheduled one, so the alarm manager is
		// obtained here if still missing.
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getContext().getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
		}
		alarmManager.cancel(pendingIntent);
	}

}
