/*
 * Callback interface that hands a View to messageCallBack.
 */
package com.bridelia.bank.filter;

import android.view.View;

public interface IInfoListener {
	void messageCallBack(View view);
}
