package com.bridelia.bank.common;

import android.app.Activity;

/*
	activity的父类
*/
public class BaseActivity extends Activity {
	
}
