/*
 * Implements every TextWatcher callback as empty, so a subclass overrides only the callbacks it
 * needs and inherits the rest.
 */
package com.melvilor.english.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 统一TextWatcher对外接口
 */

public class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
