/*
 * Fills BaseEmptyLayout with an image view and two text views, found by id among its inflated
 * children. initViews runs only from onFinishInflate, so the three setters depend on the layout
 * having been inflated from XML with children carrying those ids. Until then, or when an id is
 * absent, the fields stay null.
 */
package com.melvilor.english.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvilor.english.R;

public class DefaultEmptyLayout extends BaseEmptyLayout {

    private ImageView imgView;
    private TextView tipsView;
    private TextView tipsDescView;

    public DefaultEmptyLayout(@NonNull Context context) {
        super(context);
    }


    @Override
    public void initViews() {
        // The ids reused here are the load_fail ones, so the empty layout's XML must declare
        // children with exactly these ids.
        imgView = findViewById(R.id.load_fail_img_view);
        tipsView = findViewById(R.id.load_fail_tips_view);
        tipsDescView = findViewById(R.id.load_fail_tips_desc);

    }

    @Override
    public View getEmptyLayout() {

        // Returns the inner child with id empty_layout instead of this view, or null when no such
        // child exists.
        return findViewById(R.id.empty_layout);
    }

    @Override
    public void setEmptyImgRes(int img) {
        imgView.setImageResource(img);
    }

    @Override
    public void setEmptyTips(String tips) {

        tipsView.setText(tips);

    }

    @Override
    public void setEmptyTipsDesc(String tips) {
        tipsDescView.setText(tips);
    }

    public DefaultEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public DefaultEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrsSet, int defStyleAttr) {
        super(context, attrsSet, defStyleAttr);
    }


}
