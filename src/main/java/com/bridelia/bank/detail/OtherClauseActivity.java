/*
 * Shows the other clauses of the DetailVO passed in the "detailVO" extra: the increment amount
 * with its currency, whether early termination applies, its condition, and the expense. Empty
 * fields are shown as "--". When the extra is missing, the views keep their layout defaults.
 */
package com.bridelia.bank.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bridelia.bank.R;
import com.bridelia.bank.util.ActivityStackManager;
import com.bridelia.data.bank.vo.DetailVO;

public class OtherClauseActivity extends Activity {

	private TextView incrementAmountTv;
	private TextView prematureTerminationTv;
	private TextView prematureTerminationCondTv;
	private TextView expenseTv;
	private DetailVO detailVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_other_clause);
		
		incrementAmountTv = (TextView)this.findViewById(R.id.tv_increment_amount);
		prematureTerminationTv = (TextView)this.findViewById(R.id.tv_premature_termination);
		prematureTerminationCondTv = (TextView)this.findViewById(R.id.tv_premature_termination_cond);
		expenseTv = (TextView)this.findViewById(R.id.tv_expense);
		
		detailVO =  (DetailVO)this.getIntent().getSerializableExtra("detailVO");
		if(detailVO != null){
			// The amount and the currency are joined with no separator.
			incrementAmountTv.setText((detailVO.getIncrementAmount()) + detailVO.getCurrency());
			// Only the value "1" is shown as 是; any other value, including an empty one, is shown
			// as 否.
			prematureTerminationTv.setText((detailVO.getPrematureTermination().equals("1")?"是": "否"));
			// An empty condition is shown as "--".
			prematureTerminationCondTv.setText((detailVO.getPreMatureTerminationCond().equals("")? "--": detailVO.getPreMatureTerminationCond()));
			expenseTv.setText((detailVO.getExpense().equals("")? "--": detailVO.getExpense()));
		}
	}

}
