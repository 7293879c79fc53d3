/*
 * Callback type through which a caller can report an integer progress value.
 */
package com.rallatra.smsgroup.utils;

public interface NotifyProgress {
	void notifyProgress(int progress);
}
