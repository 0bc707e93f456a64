/*
 * Click listener for dialogs that ignores every click, whichever button is pressed.
 */
package com.melvilor.english

import android.content.DialogInterface

internal object DialogClickListener : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {

  }

}
