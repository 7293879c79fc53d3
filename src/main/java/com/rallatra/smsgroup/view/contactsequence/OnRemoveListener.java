/*
 * Callback for a clicked view whose removal the receiver handles.
 */
package com.rallatra.smsgroup.view.contactsequence;

import android.view.View;

public interface OnRemoveListener {
    public void remove(View v);
}
