/*
 * Dismiss listener for popup windows that does nothing when they close.
 */
package com.melvilor.english

import android.widget.PopupWindow

internal object PopupDismissListener : PopupWindow.OnDismissListener {

  override fun onDismiss() { }

}
