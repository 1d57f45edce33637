/*
 * Shows the earning and risk fields of the DetailVO passed in the "detailVO" extra, replacing
 * empty text fields with "--". The earning type is turned into text by DetailDelegate. When the
 * extra is missing, the views keep their layout defaults.
 */
package com.bridelia.bank.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.data.bank.DetailDelegate;
import com.bridelia.data.bank.vo.DetailVO;

public class EarningAndRishActivity extends Activity {

	private TextView pegToTv;
	private TextView expectYidTv;
	private TextView acctualYidTv;
	private TextView earningDescTv;
	private TextView investRangeTv;
	private TextView riskTipTv;
	public DetailVO detailVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_earning_and_rish);

		pegToTv = (TextView) this.findViewById(R.id.tv_pegto);
		expectYidTv = (TextView) this.findViewById(R.id.tv_expect_yid);
		acctualYidTv = (TextView) this.findViewById(R.id.tv_acctual_yid);
		earningDescTv = (TextView) this.findViewById(R.id.tv_earning_desc);
		investRangeTv = (TextView) this.findViewById(R.id.tv_invest_range);
		riskTipTv = (TextView) this.findViewById(R.id.tv_risk_tip);
		// This is null when DetailActivity started this screen before its detail response arrived.
		detailVO = (DetailVO) this.getIntent().getSerializableExtra("detailVO");
		if (detailVO != null) {
			pegToTv.setText((detailVO.getPegTo().equals("") ? "--"
					: detailVO.getPegTo()));
			// The check runs on the joined text: an empty yield gives "%" and is shown as "--",
			// while "4.5" becomes "4.5%".
			expectYidTv
					.setText(((detailVO.getExpectYid() + "%").equals("%") ? "--"
							: detailVO.getExpectYid() + "%"));
			// The actual yield uses the same "%" test as the expected yield.
			acctualYidTv
					.setText(((detailVO.getAcctualYID() + "%").equals("%") ? "--"
							: detailVO.getAcctualYID() + "%"));
			earningDescTv.setText(DetailDelegate.getEarningTypeDesc(detailVO
					.getEarningType()));
			investRangeTv.setText((detailVO.getInvestRange().equals("") ? "--"
					: detailVO.getInvestRange()));
			riskTipTv.setText((detailVO.getRiskDescription().equals("") ? "--"
					: detailVO.getRiskDescription()));

		}
	}

}
