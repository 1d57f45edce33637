/*
 * Keeps one BankListItemVO in a lazily created shared instance; getItemData returns the last value
 * passed to setItemData, or null before any call.
 */
package com.bridelia.bank.filter;

import com.bridelia.data.bank.vo.BankListItemVO;

public class BankIntentManager {
	private static BankIntentManager instance = null;
	
	private BankListItemVO itemData;
	
	public static BankIntentManager getInstance(){
		if(instance == null){
			instance = new BankIntentManager();
		}
		return instance;
	}

	public BankListItemVO getItemData() {
		return itemData;
	}

	public void setItemData(BankListItemVO itemData) {
		this.itemData = itemData;
	}
}
