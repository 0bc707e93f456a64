/*
 * Button listener that closes the MessageDialog on any click; the builder falls back to it when
 * given no listener.
 */
package com.melvilor.english.widget.dialog;

public class DismissOnClickListener implements ButtonClickListener {
    
    @Override
    public void onButtonClick(MessageDialog messageDialog, int which) {
        messageDialog.dismiss();
    }
    
}
