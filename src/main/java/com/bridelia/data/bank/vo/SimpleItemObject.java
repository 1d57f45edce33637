/*
 * Mutable holder of three public strings: title, value and fieldName, with no behaviour.
 */
package com.bridelia.data.bank.vo;

public class SimpleItemObject {

	public String title;
	public String value;
	public String fieldName;
}
