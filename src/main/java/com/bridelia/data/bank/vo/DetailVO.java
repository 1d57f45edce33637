/*
 * Builds one bank product's detail record from a JSON object. The constructor reads each known key
 * in turn and stores it either in the thirteen text fields declared here or through the inherited
 * setters. Each key is read inside its own try block, so a JSONException on one key is logged (or,
 * for four date keys, turned into 0) and the keys after it are still read. For every key except
 * contactPhone, the private hasValue check chooses between the JSON value and a default: "" for
 * text and zero for numbers. Once built, the object is a plain holder with getters and setters.
 */
package com.bridelia.data.bank.vo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//银行产品详细信息
public class DetailVO extends BankListItemVO {

    /**
     * Log tag for every JSONException caught in the constructor; only the exception message is
     * logged, not the stack trace.
     */
    private static final String TAG = "com.bridelia.data.bank.vo.DetailVO";
    public static final long serialVersionUID = 10L;


    /**
     * The constructor fills each of these text fields with the JSON string, or with "" when the
     * key is missing or its text is empty, so after construction a field is null only if its read
     * threw.
     */
    private String riskRemind;
    private String investRange;
    private String feature;
    private String pegTo;
    private String investmentRange;//投资范围
    private String riskDescription;//风险提示
    private String yIDDesc;//到期收益率提示
    private String rateDiff;//利率差额
    private String acctualYID;//实际到期收益率
    private String incrementAmount;//递增金额
    private String expense;//费用
    private String prematureTermination;//提前终止
    private String preMatureTerminationCond;//提前终止条件


    /**
     * data must be non-null: hasValue calls data.has on it, and the NullPointerException that
     * follows from a null argument is not a JSONException, so no catch here handles it.
     */
    public DetailVO(JSONObject data) {
        // Zero defaults for risk grade, update time and 7-day annualized yield, handed to their
        // setters when those keys are missing or empty.
        int riskGrade = 0;
        long updateAt = 0l;
        float yieldAnnualized7Day = 0.0f;
        // One try block per key keeps failures independent; if several reads shared a block, the
        // first JSONException would skip every read after it in that block.
        try {
            this.acctualYID = hasValue(data, "acctualYID") ? data.getString("acctualYID") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.riskRemind = hasValue(data, "riskRemind") ? data.getString("riskRemind") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.investRange = hasValue(data, "investmentRange") ? data.getString("investmentRange") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.pegTo = hasValue(data, "pegTo") ? data.getString("pegTo") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.feature = hasValue(data, "feature") ? data.getString("feature") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.investmentRange = hasValue(data, "investmentRange") ? data.getString("investmentRange") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.riskDescription = hasValue(data, "riskDescription") ? data.getString("riskDescription") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.yIDDesc = hasValue(data, "yIDDesc") ? data.getString("yIDDesc") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.rateDiff = hasValue(data, "rateDiff") ? data.getString("rateDiff") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.riskRemind = hasValue(data, "riskRemind") ? data.getString("riskRemind") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.incrementAmount = hasValue(data, "incrementAmount") ? data.getString("incrementAmount") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.expense = hasValue(data, "expense") ? data.getString("expense") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.prematureTermination = hasValue(data, "prematureTermination") ? data.getString("prematureTermination") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.preMatureTerminationCond = hasValue(data, "preMatureTerminationCond") ? data.getString("preMatureTerminationCond") : "";
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }


        try {
            this.setFundName(hasValue(data, "fundName") ? data.getString("fundName") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setFundCode(hasValue(data, "fundCode") ? data.getString("fundCode") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setCurrency(hasValue(data, "currency") ? data.getString("currency") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // getInt reads the value as an int; if it cannot, the JSONException is logged and
            // earningType is not set by this constructor.
            this.setEarningType(hasValue(data, "earningType") ? data.getInt("earningType") : 0);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // The amount is read as a double and cast to int, which truncates toward zero:
            // 50000.75 is stored as 50000.
            this.setCommissionedInitialAmount(hasValue(data, "commissionedInitialAmount") ? (int) data.getDouble("commissionedInitialAmount") : 0);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // The double from JSON is narrowed to float here, as it is for every yield and net
            // value read below, so values keep only float precision.
            this.setExpectYid(hasValue(data, "expectYID") ? (float) data.getDouble("expectYID") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setExpectedYield(hasValue(data, "expectedYield") ? (float) data.getDouble("expectedYield") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // The four sale and interest dates handle errors differently from the other keys: a
            // JSONException sets the date to 0 explicitly, so a bad value ends the same way as a
            // missing one.
            this.setRecommendStartDate(hasValue(data, "recommendStartDate") ? data.getLong("recommendStartDate") : 0l);
        } catch (JSONException e) {
            this.setRecommendStartDate(0l);
        }

        try {
            this.setRecommendEndDate(hasValue(data, "recommendEndDate") ? data.getLong("recommendEndDate") : 0l);
        } catch (JSONException e) {
            this.setRecommendEndDate(0l);
        }

        try {
            this.setInterestStartDate(hasValue(data, "interestStartDate") ? data.getLong("interestStartDate") : 0l);
        } catch (JSONException e) {
            this.setInterestStartDate(0l);
        }

        try {
            this.setInterestEndDate(hasValue(data, "interestEndDate") ? data.getLong("interestEndDate") : 0l);
        } catch (JSONException e) {
            this.setInterestEndDate(0l);
        }

        try {
            // Establishment and end dates only log on failure and are not reset, unlike the four
            // dates above.
            this.setEstablishmentDate(hasValue(data, "establishmentDate") ? data.getLong("establishmentDate") : 0l);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setEndDate(hasValue(data, "endDate") ? data.getLong("endDate") : 0l);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // Duration and its unit stay as text; no number is parsed from them.
            this.setDuration(hasValue(data, "duration") ? data.getString("duration") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setDurationUnit(hasValue(data, "durationUnit") ? data.getString("durationUnit") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setIssuingBank(hasValue(data, "issuingBank") ? data.getString("issuingBank") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // status is read as text and parsed with Integer.parseInt: "2" gives 2, but text such
            // as "2a" throws NumberFormatException, which is not a JSONException, so it is not
            // caught here and leaves the constructor.
            this.setStatus(hasValue(data, "status") ? Integer.parseInt(data.getString("status")) : 0);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setLogoUrl(hasValue(data, "logoUrl") ? data.getString("logoUrl") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setDistricts(hasValue(data, "districts") ? data.getString("districts") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setFundFullName(hasValue(data, "fundFullName") ? data.getString("fundFullName") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // Same parsing as status: the text must be a decimal integer; when the key is missing
            // or empty, the local default 0 is used.
            this.setRiskGrade(hasValue(data, "riskGrade") ? Integer.parseInt(data.getString("riskGrade")) : riskGrade);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setNetValueLatest(hasValue(data, "netValueLatest") ? (float) data.getDouble("netValueLatest") : 0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // Read as a long; when the key is missing or empty, falls back to the local 0 default.
            this.setUpdateAt(hasValue(data, "updateAt") ? data.getLong("updateAt") : updateAt);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield1Day(hasValue(data, "yield1Day") ? (float) data.getDouble("yield1Day") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield1Month(hasValue(data, "yield1Month") ? (float) data.getDouble("yield1Month") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield3Month(hasValue(data, "yield3Month") ? (float) data.getDouble("yield3Month") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield6Month(hasValue(data, "yield6Month") ? (float) data.getDouble("yield6Month") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield1Year(hasValue(data, "yield1Year") ? (float) data.getDouble("yield1Year") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYieldSoFarThisYear(hasValue(data, "yieldSoFarThisYear") ? (float) data.getDouble("yieldSoFarThisYear") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setYield10000(hasValue(data, "yield10000") ? (float) data.getDouble("yield10000") : 0.0f);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // Falls back to the local 0.0f default declared at the top of the constructor.
            this.setYieldAnnualized7Day(hasValue(data, "yieldAnnualized7Day") ? (float) data.getDouble("yieldAnnualized7Day") : yieldAnnualized7Day);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setApplicationField(hasValue(data, "applicationField") ? data.getString("applicationField") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            this.setInvestmentType(hasValue(data, "investmentType") ? data.getString("investmentType") : "");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        try {
            // This is the only key read without hasValue: if the key is missing, getString throws,
            // the exception is logged and contactPhone is not set here.
            this.setContactPhone(data.getString("contactPhone"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns true only when the key exists and its value, read as text through getString, is
     * non-empty: a missing key and an empty string both give false, and the caller then uses its
     * default. A JSONException from getString propagates to the caller's catch.
     */
    private boolean hasValue(JSONObject data, String fieldName) throws JSONException {
        boolean result = false;
        if (data.has(fieldName)) {
            String fieldValue = data.getString(fieldName);
            if (fieldValue != null && fieldValue.length() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The accessors below neither check nor convert values; a setter can store null, which the
     * constructor's "" defaults otherwise avoid.
     */
    public String getRiskRemind() {
        return riskRemind;
    }

    public void setRiskRemind(String riskRemind) {
        this.riskRemind = riskRemind;
    }

    public String getInvestRange() {
        return investRange;
    }

    public void setInvestRange(String investRange) {
        this.investRange = investRange;
    }

    public String getPegTo() {
        return pegTo;
    }

    public void setPegTo(String pegTo) {
        this.pegTo = pegTo;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getInvestmentRange() {
        return investmentRange;
    }

    public void setInvestmentRange(String investmentRange) {
        this.investmentRange = investmentRange;
    }

    public String getRiskDescription() {
        return riskDescription;
    }

    public void setRiskDescription(String riskDescription) {
        this.riskDescription = riskDescription;
    }

    public String getyIDDesc() {
        return yIDDesc;
    }

    public void setyIDDesc(String yIDDesc) {
        this.yIDDesc = yIDDesc;
    }

    public String getRateDiff() {
        return rateDiff;
    }

    public void setRateDiff(String rateDiff) {
        this.rateDiff = rateDiff;
    }

    /**
     * Kept as raw text exactly as received; unlike the yields passed to the inherited setters, no
     * number is parsed from it.
     */
    public String getAcctualYID() {
        return acctualYID;
    }

    public void setAcctualYID(String acctualYID) {
        this.acctualYID = acctualYID;
    }

    public String getIncrementAmount() {
        return incrementAmount;
    }

    public void setIncrementAmount(String incrementAmount) {
        this.incrementAmount = incrementAmount;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getPrematureTermination() {
        return prematureTermination;
    }

    public void setPrematureTermination(String prematureTermination) {
        this.prematureTermination = prematureTermination;
    }

    public String getPreMatureTerminationCond() {
        return preMatureTerminationCond;
    }

    public void setPreMatureTerminationCond(String preMatureTerminationCond) {
        this.preMatureTerminationCond = preMatureTerminationCond;
    }
}
