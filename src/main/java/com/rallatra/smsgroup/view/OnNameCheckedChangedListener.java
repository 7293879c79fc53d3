/*
 * Callback used by NameCheckboxView, receiving the checkbox view and its new checked state.
 */
package com.rallatra.smsgroup.view;

import android.view.View;

public interface OnNameCheckedChangedListener {
	public void onNameCheckedChanged(View buttonView,boolean isChecked);
}
