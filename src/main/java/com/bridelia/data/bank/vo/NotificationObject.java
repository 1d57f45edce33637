/*
 * Mutable serializable holder for a notification's id, content and detail object; clone returns a
 * new object with the same three field values.
 */
package com.bridelia.data.bank.vo;

import java.io.Serializable;

public class NotificationObject implements Serializable {
	private static final long serialVersionUID = -5254673048411768254L;

	public int notificationId;
	public String notificationContent;
	public DetailVO detailVO;

	/**
	 * Copy is shallow: both objects then share the same DetailVO instance, so changing its fields
	 * through one shows through the other.
	 */
	public NotificationObject clone() {
		NotificationObject noObj = new NotificationObject();
		noObj.notificationId = notificationId;
		noObj.notificationContent = notificationContent;
		noObj.detailVO = detailVO;
		return noObj;
	}
}
