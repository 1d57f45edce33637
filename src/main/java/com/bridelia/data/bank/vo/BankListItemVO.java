/*
 * Turns a JSON response whose "data" key holds an array of product records into a list of
 * BankListItemVO objects, and reads the response's "totalCount" on its own. parseData walks the
 * array and passes each element to buildBankVO, which fills one object field by field. Each field
 * goes through one of two checks. hasValue is used for text and needs the key to be present with
 * non-empty text. convertAble is used for numbers and also needs that text to match the isNum
 * pattern. A missing or failing value gets a fixed fallback instead of raising an error, so
 * callers see empty strings, zeros or -1 markers.
 */
package com.bridelia.data.bank.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one product record. Every value is per instance and is set through the setters, which
 * buildBankVO calls for a parsed item.
 */
public class BankListItemVO implements Serializable {
	/**
	 * Fixed serialization id: if it changes, instances serialized under the old id no longer
	 * deserialize.
	 */
	private static final long serialVersionUID = -6846034858002233878L;

	private String fundName; // 基金名字
	private String fundCode;// 基金产品代码
	private String currency;// 币种
	/**
	 * Read with getInt only when the text is numeric; otherwise buildBankVO stores 0.
	 */
	private int earningType;// 收益类型
	private int commissionedInitialAmount;// 起购金额
	private float expectYid;// 预期收益率
	private float expectedYield;// 预期收益
	private long recommendStartDate;// 推荐开始时间
	private long recommendEndDate;// 推荐结束时间
	private long interestStartDate;// 起息日
	private long interestEndDate;// 到期日
	private long establishmentDate;// 成立时间
	private long endDate;// 结束时间
	/**
	 * Stored as text but filled only when that text is numeric, so "90" is kept and "3M" becomes
	 * "".
	 */
	private String duration;// 存续期
	private String durationUnit;// 存续期单位
	private String issuingBank;// 管理方
	private String issuingBankCode;
	/**
	 * A fresh instance holds 0 here, but buildBankVO stores -1 when "status" is missing or
	 * non-numeric, so -1 marks absent input.
	 */
	private int status;// 产品状态
	private String logoUrl;// 机构logo
	private String districts;// 区域
	private String fundFullName;
	/**
	 * Falls back to 0 in buildBankVO, so a parsed 0 and a missing grade look the same.
	 */
	private int riskGrade;
	private float netValueLatest;
	private long updateAt;
	private float yield1Day;
	private float yield1Month;
	private float yield3Month;
	private float yield6Month;
	private float yield1Year;
	private float yieldSoFarThisYear;
	private float yieldAnnualized7Day;
	private float yield10000;
	private String applicationField; // 所属行业
	private String investmentType;	// 投资类型
	private String contactPhone;	// 联系电话
	/**
	 * buildBankVO stores -1 when "isRoll" is missing or non-numeric, which keeps that case apart
	 * from an explicit 0.
	 */
	private int isRoll; // 是否循环产品

	public int getIsRoll() {
		return isRoll;
	}

	public void setIsRoll(int isRoll) {
		this.isRoll = isRoll;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getInvestmentType() {
		return investmentType;
	}

	public void setInvestmentType(String investmentType) {
		this.investmentType = investmentType;
	}

	public String getApplicationField() {
		return applicationField;
	}

	public void setApplicationField(String applicationField) {
		this.applicationField = applicationField;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public int getEarningType() {
		return earningType;
	}

	public void setEarningType(int earningType) {
		this.earningType = earningType;
	}

	public int getCommissionedInitialAmount() {
		return commissionedInitialAmount;
	}

	public void setCommissionedInitialAmount(int commissionedInitialAmount) {
		this.commissionedInitialAmount = commissionedInitialAmount;
	}

	public float getExpectYid() {
		return expectYid;
	}

	public void setExpectYid(float expectYid) {
		this.expectYid = expectYid;
	}

	public float getExpectedYield() {
		return expectedYield;
	}

	public void setExpectedYield(float expectedYield) {
		this.expectedYield = expectedYield;
	}

	public long getRecommendStartDate() {
		return recommendStartDate;
	}

	public void setRecommendStartDate(long recommendStartDate) {
		this.recommendStartDate = recommendStartDate;
	}

	public long getRecommendEndDate() {
		return recommendEndDate;
	}

	public void setRecommendEndDate(long recommendEndDate) {
		this.recommendEndDate = recommendEndDate;
	}

	public long getInterestStartDate() {
		return interestStartDate;
	}

	public void setInterestStartDate(long interestStartDate) {
		this.interestStartDate = interestStartDate;
	}

	public long getInterestEndDate() {
		return interestEndDate;
	}

	public void setInterestEndDate(long interestEndDate) {
		this.interestEndDate = interestEndDate;
	}

	public long getEstablishmentDate() {
		return establishmentDate;
	}

	public void setEstablishmentDate(long establishmentDate) {
		this.establishmentDate = establishmentDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDurationUnit() {
		return durationUnit;
	}

	public void setDurationUnit(String durationUnit) {
		this.durationUnit = durationUnit;
	}

	public String getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getIssuingBankCode() {
		return issuingBankCode;
	}

	public void setIssuingBankCode(String issuingBankCode) {
		this.issuingBankCode = issuingBankCode;
	}

	public String getDistricts() {
		return districts;
	}

	public void setDistricts(String districts) {
		this.districts = districts;
	}

	public String getFundFullName() {
		return fundFullName;
	}

	public void setFundFullName(String fundFullName) {
		this.fundFullName = fundFullName;
	}

	public int getRiskGrade() {
		return riskGrade;
	}

	public void setRiskGrade(int riskGrade) {
		this.riskGrade = riskGrade;
	}

	public float getNetValueLatest() {
		return netValueLatest;
	}

	public void setNetValueLatest(float netValueLatest) {
		this.netValueLatest = netValueLatest;
	}

	public long getUpdateAt() {
		return updateAt;
	}

	public void setUpdateAt(long updateAt) {
		this.updateAt = updateAt;
	}

	public float getYield1Day() {
		return yield1Day;
	}

	public void setYield1Day(float yield1Day) {
		this.yield1Day = yield1Day;
	}

	public float getYield1Month() {
		return yield1Month;
	}

	public void setYield1Month(float yield1Month) {
		this.yield1Month = yield1Month;
	}

	public float getYield3Month() {
		return yield3Month;
	}

	public void setYield3Month(float yield3Month) {
		this.yield3Month = yield3Month;
	}

	public float getYield6Month() {
		return yield6Month;
	}

	public void setYield6Month(float yield6Month) {
		this.yield6Month = yield6Month;
	}

	public float getYield1Year() {
		return yield1Year;
	}

	public void setYield1Year(float yield1Year) {
		this.yield1Year = yield1Year;
	}

	public float getYieldSoFarThisYear() {
		return yieldSoFarThisYear;
	}

	public void setYieldSoFarThisYear(float yieldSoFarThisYear) {
		this.yieldSoFarThisYear = yieldSoFarThisYear;
	}

	public float getYield10000() {
		return yield10000;
	}

	public void setYield10000(float yield10000) {
		this.yield10000 = yield10000;
	}

	public float getYieldAnnualized7Day() {
		return yieldAnnualized7Day;
	}

	public void setYieldAnnualized7Day(float yieldAnnualized7Day) {
		this.yieldAnnualized7Day = yieldAnnualized7Day;
	}

	/**
	 * Expects a JSONObject and always returns a new list, which is empty for null input. A
	 * JSONException is printed, and the items added before it are still returned.
	 */
	public static List<BankListItemVO> parseData(Object data) {
		List<BankListItemVO> itemList = new ArrayList<BankListItemVO>();
		if (null != data) {
			JSONObject object = (JSONObject) data;
			try {
				// A missing "data" key makes get throw JSONException, which lands in the catch
				// below and leaves the list empty.
				JSONArray dataList = (JSONArray) object.get("data");
				for (int i = 0; i < dataList.length(); i++) {
					JSONObject itemData = (JSONObject) dataList.get(i);
					// buildBankVO catches its own JSONExceptions, so an element with a bad field
					// still yields a partly filled item that gets added.
					BankListItemVO itemVO = buildBankVO(itemData);
					itemList.add(itemVO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;

	}

	/**
	 * Null input gives 0. A missing or non-integer "totalCount" prints the stack trace and also
	 * gives 0, so a 0 here does not prove the response had no items.
	 */
	public static int getTotalCount(Object data) {
		if (null == data) {
			return 0;
		}
		JSONObject jsonObj = (JSONObject) data;
		int totalCont = 0;
		try {
			totalCont = jsonObj.getInt("totalCount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return totalCont;
	}

	/**
	 * Maps one JSON record onto a new BankListItemVO and always returns that object, even when
	 * parsing stops partway.
	 */
	private static BankListItemVO buildBankVO(final JSONObject data) throws JSONException {
		// Named fallbacks for a few fields; the others are written inline. Using -1 for isRoll
		// lets "absent" differ from a real 0.
		final int defaultIsRoll = -1;
		final int defaultRiskGrade = 0;
		final long defaultUpdateAt = 0;
		final float defaultYield10000 = 0.0f;
		BankListItemVO itemVO = new BankListItemVO();
		// The setters run in sequence, and a JSONException stops them. Fields after the failing
		// one keep Java defaults (null, 0, 0f) rather than the fallbacks given here, so status
		// would read 0 instead of -1.
		try {
			itemVO.setFundName(hasValue(data, "fundName") ? data.getString("fundName") : "");
			itemVO.setFundCode(hasValue(data, "fundCode") ? data.getString("fundCode") : "");
			itemVO.setCurrency(hasValue(data, "currency") ? data.getString("currency") : "");
			// getInt runs only after convertAble has confirmed numeric text; otherwise 0 is
			// stored.
			itemVO.setEarningType(convertAble(data, "earningType") ? data.getInt("earningType") : 0);
			itemVO.setCommissionedInitialAmount(convertAble(data, "commissionedInitialAmount") ? data.getInt("commissionedInitialAmount") : 0);
			// Numeric text goes through Float.parseFloat, so "4.35" becomes 4.35f, while "abc"
			// fails isNum and gives 0f.
			itemVO.setExpectYid(convertAble(data, "expectYid") ? Float.parseFloat(data.getString("expectYid")) : 0f);
			itemVO.setExpectedYield(convertAble(data, "expectedYield") ? Float.parseFloat(data.getString("expectedYield")) : 0f);
			// Dates arrive as text and are parsed to long. A missing or non-numeric value gives 0.
			itemVO.setRecommendStartDate(convertAble(data, "recommendStartDate") ? Long.parseLong(data.getString("recommendStartDate")) : 0);
			itemVO.setRecommendEndDate(convertAble(data, "recommendEndDate") ? Long.parseLong(data.getString("recommendEndDate")) : 0);
			itemVO.setInterestStartDate(convertAble(data, "establishmentDate") ? Long.parseLong(data.getString("establishmentDate")) : 0);
			itemVO.setInterestEndDate(convertAble(data, "endDate") ? Long.parseLong(data.getString("endDate")) : 0);
			itemVO.setEstablishmentDate(convertAble(data, "establishmentDate") ? Long.parseLong(data.getString("establishmentDate")) : 0);
			itemVO.setEndDate(convertAble(data, "endDate") ? Long.parseLong(data.getString("endDate")) : 0);
			itemVO.setDuration(convertAble(data, "duration") ? data.getString("duration") : "");
			itemVO.setDurationUnit(hasValue(data, "durationUnit") ? data.getString("durationUnit") : "");
			itemVO.setIssuingBank(hasValue(data, "issuingBank") ? data.getString("issuingBank") : "");
			itemVO.setIssuingBankCode(hasValue(data, "issuingBankCode") ? data.getString("issuingBankCode") : "");
			// -1 rather than 0, so a missing status can be told apart from status 0.
			itemVO.setStatus(convertAble(data, "status") ? data.getInt("status") : -1);
			itemVO.setLogoUrl(hasValue(data, "logoUrl") ? data.getString("logoUrl") : "");
			itemVO.setDistricts(hasValue(data, "districts") ? data.getString("districts") : "");
			itemVO.setFundFullName(hasValue(data, "fundFullName") ? data.getString("fundFullName") : "");
			// Same rule as the other numeric fields: numeric text is parsed and anything else
			// falls back to the named default.
			itemVO.setRiskGrade(convertAble(data, "riskGrade") ? data.getInt("riskGrade") : defaultRiskGrade);
			itemVO.setNetValueLatest(convertAble(data, "netValueLatest") ? Float.parseFloat(data.getString("netValueLatest")) : 0f);
			itemVO.setUpdateAt(convertAble(data, "updateAt") ? Long.parseLong(data.getString("updateAt")) : defaultUpdateAt);
			itemVO.setYield1Day(convertAble(data, "yield1Day") ? Float.parseFloat(data.getString("yield1Day")) : 0f);
			itemVO.setYield1Month(convertAble(data, "yield1Month") ? Float.parseFloat(data.getString("yield1Month")) : 0f);
			itemVO.setYield3Month(convertAble(data, "yield3Month") ? Float.parseFloat(data.getString("yield3Month")) : 0f);
			itemVO.setYield6Month(convertAble(data, "yield6Month") ? Float.parseFloat(data.getString("yield6Month")) : 0f);
			itemVO.setYield1Year(convertAble(data, "yield1Year") ? Float.parseFloat(data.getString("yield1Year")) : 0f);
			itemVO.setYieldSoFarThisYear(convertAble(data, "yieldSoFarThisYear") ? Float.parseFloat(data.getString("yieldSoFarThisYear")) : 0f);
			itemVO.setYieldAnnualized7Day(convertAble(data, "yieldAnnualized7Day") ? Float.parseFloat(data.getString("yieldAnnualized7Day")) : 0f);
			// Same parse and fallback as the other yields, using the named default defined above.
			itemVO.setYield10000(convertAble(data, "yield10000") ? Float.parseFloat(data.getString("yield10000")) : defaultYield10000);
			itemVO.setApplicationField(hasValue(data, "applicationField") ? data.getString("applicationField") : "");
			itemVO.setInvestmentType(hasValue(data, "investmentType") ? data.getString("investmentType") : "");
			itemVO.setContactPhone(hasValue(data, "contactPhone") ? data.getString("contactPhone") : "");
			// Missing or non-numeric "isRoll" yields defaultIsRoll, which is -1.
			itemVO.setIsRoll(convertAble(data, "isRoll") ? data.getInt("isRoll") : defaultIsRoll);
		} catch (JSONException e) {
			// Only a message is printed. The partly filled itemVO still goes back to parseData,
			// which adds it to the list.
			System.out.println("银行数据解析错误");
		}
		return itemVO;
	}

	/**
	 * True only when the key exists and its getString text is non-empty. A JSONException from
	 * getString is not caught here and reaches the caller's catch in buildBankVO.
	 */
	private static boolean hasValue(final JSONObject data, final String fieldName) throws JSONException {
		boolean result = false;
		if (data.has(fieldName)) {
			String fieldValue = data.getString(fieldName);
			if (null != fieldValue && fieldValue.length() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Accepts an optional sign followed by digits with an optional fraction, or a bare fraction.
	 * "-12", "+3.5" and ".75" match, while "1.", "1e5", "1,000" and " 1" do not. Only this pattern
	 * decides which numeric fields get parsed.
	 */
	private static boolean isNum(String str) {
		if (str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$")) {
			return true;
		}
		return false;
	}

	/**
	 * Checks hasValue first, so a missing key never reaches isNum. For example, "12.5" returns
	 * true, "N/A" returns false, and an absent key returns false.
	 */
	private static boolean convertAble(final JSONObject data, final String fieldName) throws JSONException {
		boolean result = false;
		// The hasValue check keeps empty text away from isNum; without it, getString on a missing
		// key would throw.
		if (hasValue(data, fieldName)) {
			String fieldValue = data.getString(fieldName);
			// Only text that matches the pattern is passed on to getInt, parseFloat or parseLong.
			// Anything else takes the caller's fallback.
			if (isNum(fieldValue)) {
				result = true;
			}
		}
		return result;
	}

}
