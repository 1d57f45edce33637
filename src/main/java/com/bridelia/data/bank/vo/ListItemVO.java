/*
 * Holds one bank product list entry as private fields, each with a getter and setter; no value is
 * computed or checked. The only constructor takes an argument but ignores it. Every field
 * therefore starts at its Java default, or at the explicit 0 given to six date fields, and must be
 * filled through the setters. Dates are longs, amounts and rates are doubles, and status and
 * expectedYield are kept as text.
 */
package com.bridelia.data.bank.vo;

//银行产品列表项信息
public class ListItemVO {

    private String fundCode;//基金代码
    private String type;//产品类型
    private String fundName;//基金名称
    private String currency;//币种
    /**
     * A separate field from currency; setting one never changes the other.
     */
    private String currencyParse;//币种
    private int earningType;//	收益类型
    /**
     * Stored as a double, so fractional amounts are kept as given.
     */
    private double commissionedInitialAmount;//起始金额
    /**
     * Numeric, while expectedYield below is text; the two fields are independent.
     */
    private double expectYID;
    private String expectedYield;//预期年化收益率
    /**
     * The six date fields start at an explicit 0, so a date that was never set reads as 0; the
     * unit of the long is not fixed by this class.
     */
    private long recommendStartDate = 0l;//开售日
    private long recommendEndDate = 0l;//止售日
    private long interestStartDate = 0l;//起息日
    private long interestEndDate = 0l;//止息日
    private long establishmentDate = 0l;//成立日
    private long endDate = 0l;//终止日
    private String duration;//期限信息
    private String durationUnit;//期限单位
    private String issuingBank;//发行银行
    /**
     * Text rather than a number, so comparisons on it are string comparisons.
     */
    private String status;//产品状态
    private String logoUrl;
    private String districts;
    private String fundFullName;//基金全称
    /**
     * Primitive int, so an unset grade reads as 0.
     */
    private int riskGrade;//风险等级
    private double netValueLatest;//净值
    /**
     * No initializer, but as a primitive long it also starts at 0.
     */
    private long updateAt;//收益更新时间
    //区间收益率
    private double yield1Day;//当日收益率
    private double yield1Month;//1月
    private double yield3Month;//3月收益率
    private double yield6Month;//6月收益率
    private double yield1Year;//1年收益率
    private double yieldSoFarThisYear;//今年以来收益率
    private double yield10000;//每万元收益
    private double yieldAnnualized7Day;//7日年化收益率
    /**
     * Boxed Boolean, so it is null until set, and unboxing getIsRoll() into a boolean before then
     * throws NullPointerException.
     */
    private Boolean isRoll;

    private String applicationField;//应用领域
    
    private String investmentType;//投资行业
    
    private String trustType;//信托产品类型
    private String contactPhone;
    /**
     * The argument is never read and no field is initialized here. Since this is the only
     * constructor, callers and subclasses must pass an argument, even null.
     */
    public ListItemVO(Object jsonData) {
    }


    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyParse() {
        return currencyParse;
    }

    public void setCurrencyParse(String currencyParse) {
        this.currencyParse = currencyParse;
    }

    public int getEarningType() {
        return earningType;
    }

    public void setEarningType(int earningType) {
        this.earningType = earningType;
    }

    public double getCommissionedInitialAmount() {
        return commissionedInitialAmount;
    }

    /**
     * Stores any double, negative or zero included, without checks.
     */
    public void setCommissionedInitialAmount(double commissionedInitialAmount) {
        this.commissionedInitialAmount = commissionedInitialAmount;
    }

    public double getExpectYID() {
        return expectYID;
    }

    public void setExpectYID(double expectYID) {
        this.expectYID = expectYID;
    }

    public String getExpectedYield() {
        return expectedYield;
    }

    public void setExpectedYield(String expectedYield) {
        this.expectedYield = expectedYield;
    }

    public long getRecommendStartDate() {
        return recommendStartDate;
    }

    public void setRecommendStartDate(long recommendStartDate) {
        this.recommendStartDate = recommendStartDate;
    }

    /**
     * Returns the long boxed as a Long through the Number type, unlike the other date getters, so
     * callers need longValue() to get a primitive back.
     */
    public Number getRecommendEndDate() {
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

    /**
     * Returns the text as stored, null if never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public double getNetValueLatest() {
        return netValueLatest;
    }

    public void setNetValueLatest(double netValueLatest) {
        this.netValueLatest = netValueLatest;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * Plain long setter; no unit conversion is done.
     */
    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public double getYield1Day() {
        return yield1Day;
    }

    public void setYield1Day(double yield1Day) {
        this.yield1Day = yield1Day;
    }

    public double getYield1Month() {
        return yield1Month;
    }

    public void setYield1Month(double yield1Month) {
        this.yield1Month = yield1Month;
    }

    public double getYield3Month() {
        return yield3Month;
    }

    public void setYield3Month(double yield3Month) {
        this.yield3Month = yield3Month;
    }

    public double getYield6Month() {
        return yield6Month;
    }

    public void setYield6Month(double yield6Month) {
        this.yield6Month = yield6Month;
    }

    public double getYield1Year() {
        return yield1Year;
    }

    public void setYield1Year(double yield1Year) {
        this.yield1Year = yield1Year;
    }

    public double getYieldSoFarThisYear() {
        return yieldSoFarThisYear;
    }

    public void setYieldSoFarThisYear(double yieldSoFarThisYear) {
        this.yieldSoFarThisYear = yieldSoFarThisYear;
    }

    public double getYield10000() {
        return yield10000;
    }

    /**
     * Stores the value unchanged; it is not derived from the other yields.
     */
    public void setYield10000(double yield10000) {
        this.yield10000 = yield10000;
    }

    public double getYieldAnnualized7Day() {
        return yieldAnnualized7Day;
    }

    /**
     * Independent of the period yields above; setting one never updates another.
     */
    public void setYieldAnnualized7Day(double yieldAnnualized7Day) {
        this.yieldAnnualized7Day = yieldAnnualized7Day;
    }

    public String getApplicationField() {
        return applicationField;
    }

    public void setApplicationField(String applicationField) {
        this.applicationField = applicationField;
    }

    public String getInvestmentType() {
        return investmentType;
    }

    public void setInvestmentType(String investmentType) {
        this.investmentType = investmentType;
    }

    public String getTrustType() {
        return trustType;
    }

    public void setTrustType(String trustType) {
        this.trustType = trustType;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

	/**
	 * May return null, since isRoll is a boxed Boolean with no default.
	 */
	public Boolean getIsRoll() {
		return isRoll;
	}

	public void setIsRoll(Boolean isRoll) {
		this.isRoll = isRoll;
	}
	
}
