/*
 * Callback contract for receiving a notification count as an int.
 */
package com.galsanex.moozup.interfaces;

public interface NotifyNotificationCount {

	public void notificationCount(int count);

}
