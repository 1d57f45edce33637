/*
 * Calls DetailDelegate's date rules, ListItemView's row formatting and BankFilterParamVO's query
 * builder directly, with dates offset from the current time. The four date arguments follow
 * recommend start, recommend end, interest start and interest end, matching the values the list
 * row test sets.
 */
package com.bridelia.bank;

import static org.junit.Assert.assertEquals;

import com.bridelia.bank.component.ListItemView;
import com.bridelia.data.bank.DetailDelegate;
import com.bridelia.data.bank.DetailDelegate.FundStatus;
import com.bridelia.data.bank.vo.BankFilterParamVO;
import com.bridelia.data.bank.vo.BankListItemVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the list and detail screens show products by. */
public class RulesTest extends AppTestBase {

	/**
	 * Held as a long because products such as 40 * DAY (3,456,000,000) exceed the int range of
	 * 2,147,483,647.
	 */
	static final long DAY = 24L * 3600 * 1000;

	@Test
	public void statusAndDayLabelFollowTheDates() {
		long now = System.currentTimeMillis();
		// Pre-sale while the sale start lies ahead, on sale between sale start and end, running
		// once interest has started, and expired after interest end.
		assertEquals(FundStatus.PRE_SALE, DetailDelegate.getStatusByTime(now + 3 * DAY, now + 9 * DAY, now + 10 * DAY, now + 40 * DAY));
		assertEquals(FundStatus.ON_SALE, DetailDelegate.getStatusByTime(now - DAY, now + 3 * DAY, now + 4 * DAY, now + 40 * DAY));
		assertEquals(FundStatus.RUNNING, DetailDelegate.getStatusByTime(now - 10 * DAY, now - 5 * DAY, now - 4 * DAY, now + 10 * DAY));
		assertEquals(FundStatus.EXPIRE, DetailDelegate.getStatusByTime(now - 10 * DAY, now - 5 * DAY, now - 4 * DAY, now - 2 * DAY));
		// All-zero dates give the placeholder --.
		assertEquals("--", DetailDelegate.getStatusDescByTime(0, 0, 0, 0));

		assertEquals("3天后发售", DetailDelegate.getDayLabel(now + 3 * DAY, now + 9 * DAY, 0, 0));
		assertEquals("明天发售", DetailDelegate.getDayLabel(now + DAY, now + 9 * DAY, 0, 0));
		assertEquals("今天发售", DetailDelegate.getDayLabel(now, now + 9 * DAY, 0, 0));
		// sale starts later today
		assertEquals("今天发售", DetailDelegate.getDayLabel(now + (DAY - now % DAY) / 2, now + 9 * DAY, 0, 0));
		assertEquals("3天后结束", DetailDelegate.getDayLabel(now - 5 * DAY, now + 3 * DAY, 0, 0));
		assertEquals("明天结束", DetailDelegate.getDayLabel(now - 5 * DAY, now + DAY, 0, 0));
		// Once the sale has ended there is no countdown, and the label is empty.
		assertEquals("", DetailDelegate.getDayLabel(now - 10 * DAY, now - 5 * DAY, now - 4 * DAY, now + 10 * DAY));
	}

	@Test
	public void listRowFormatsAmountTermYieldAndStatus() {
		long now = System.currentTimeMillis();
		BankListItemVO item = new BankListItemVO();
		item.setFundName("f");
		item.setCurrency("人民币");
		item.setCommissionedInitialAmount(25000);
		item.setDuration("");
		item.setDurationUnit("天");
		item.setEarningType(2);
		item.setExpectYid(4.56f);
		item.setStatus(1);
		item.setIsRoll(1);
		// running, but a rolling product is on sale
		item.setRecommendStartDate(now - 10 * DAY);
		item.setRecommendEndDate(now - 5 * DAY);
		item.setInterestStartDate(now - 4 * DAY);
		item.setInterestEndDate(now + 10 * DAY);
		ListItemView row = new ListItemView(RuntimeEnvironment.getApplication());
		row.setData(item);
		// 25000 shows as 2万, not 2.5万. An empty duration shows as --, earning type 2 as 保本浮动, and
		// 4.56 as 4.6%.
		assertEquals("f||2万人民币, --, 保本浮动|4.6%|在售|正在加载数据......|", texts(row));

		item.setCommissionedInitialAmount(10000);
		item.setDuration("35");
		item.setExpectYid(0f);
		item.setStatus(0);
		row.setData(item);
		// 10000 stays in full instead of 1万, and a zero yield shows --. With status 0, the status
		// column also reads -- for the same dates.
		assertEquals("f||10000人民币, 35天, 保本浮动|--|--|正在加载数据......|", texts(row));
	}

	@Test
	public void queryStringSkipsUnsetFieldsAndEncodesValues() {
		BankFilterParamVO param = BankFilterParamVO.defaultBankFilterParam();
		param.duration = "31-92";
		param.adminId = "招商 5";
		// defaultBankFilterParam supplies page 1 and size 20, and fields left unset are absent
		// from the string. Values are encoded as UTF-8 form data, so the space becomes +.
		assertEquals("currentPage=1&pageSize=20&duration=31-92&adminId=%E6%8B%9B%E5%95%86+5",
				BankFilterParamVO.buildQueryString(param));
	}
}
