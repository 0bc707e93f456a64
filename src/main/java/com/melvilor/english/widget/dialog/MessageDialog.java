/*
 * Builds a custom message dialog from the common_dialog layout. The nested builder creates a
 * private MessageDialog up front and writes text and button listeners straight into its fields.
 * create() then inflates the views and applies those fields once. show() and dismiss() act on the
 * Dialog made by createDialog, so create() must run first, and setters called afterwards no longer
 * reach the views. The instance registers itself as click, dismiss, cancel and key listener, and
 * forwards each event to the matching optional callback with itself as the dialog argument.
 */
package com.melvilor.english.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.melvilor.english.R;
import com.melvilor.english.utils.dialog.DialogHelper;

/**
 * 通用消息弹窗
 */

public class MessageDialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
    
    /**
     * Null until createDialog runs; show() and dismiss() use it.
     */
    private Dialog dialog;
    
    private Context context;
    private Button singleButton;
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    private TextView titleView;
    private TextView messageView;
    private ViewGroup contentLayout;
    private ViewGroup buttonLayout;
    private View rightDivider;
    private View centerDivider;
    private View buttonLayoutDivider;
    private View customView;
    private CharSequence title;
    private CharSequence message;
    private CharSequence singleButtonText;
    private CharSequence rightButtonText;
    private CharSequence leftButtonText;
    private CharSequence neutralText;
    private ButtonClickListener singleButtonListener;
    private ButtonClickListener rightButtonListener;
    private ButtonClickListener leftButtonListener;
    private ButtonClickListener centerButtonListener;
    private DismissCallback dismissListener;
    private CancelCallback cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Integer.MIN_VALUE marks a colour or margin as not set, so createDialog leaves the layout's
     * own value in place.
     */
    private int singleButtonTextColor = Integer.MIN_VALUE;
    private int rightButtonTextColor = Integer.MIN_VALUE;
    private int leftButtonTextColor = Integer.MIN_VALUE;
    private int titleColor = Integer.MIN_VALUE;
    private int messageColor = Integer.MIN_VALUE;
    /**
     * Chosen in createDialog from singleButtonText and read by onClick to route taps on the shared
     * left button.
     */
    private boolean singleButtonMode;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean centerMessage = true;
    /**
     * Assigned directly as the message view's topMargin, so it is in pixels.
     */
    private int messageTopMargin = Integer.MIN_VALUE;

    /**
     * When true, the whole button row and its divider are hidden and no button gets a click
     * listener.
     */
    private boolean hideButtons;

    /**
     * Layout resource inflated in place of the message; 0 means none, and customView wins when
     * both are set.
     */
    private int customLayoutRes;

    /**
     * Private so instances come only from MessageDialogBuilder.
     */
    private MessageDialog(Context context) {
        this.context = context;
    }

    /**
     * Views are all looked up before any stored field is applied, and the dialog listeners are
     * attached last.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // Inflated with no parent, so the explicit MATCH_PARENT params below stand in for the ones
        // a root would have supplied.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setContentView(layout);
        titleView = layout.findViewById(R.id.title_txt);
        leftButton = layout.findViewById(R.id.left_button);
        rightButton = layout.findViewById(R.id.right_button);
        centerButton = layout.findViewById(R.id.center_button);
        // The single button is the left button itself, not a separate view; single-button text,
        // colour and clicks all land on it.
        singleButton = leftButton;
        LinearLayout dialogBgView = layout.findViewById(R.id.dialog_bg_view);
        messageView = layout.findViewById(R.id.msg_txt);
        contentLayout = layout.findViewById(R.id.content_layout);
        buttonLayout = layout.findViewById(R.id.button_layout);
        buttonLayoutDivider = layout.findViewById(R.id.button_layout_divider);
        rightDivider = layout.findViewById(R.id.right_button_divider);
        centerDivider = layout.findViewById(R.id.center_button_divider);
        if (leftButtonTextColor != Integer.MIN_VALUE) {
            leftButton.setTextColor(leftButtonTextColor);
        }
        if (rightButtonTextColor != Integer.MIN_VALUE) {
            rightButton.setTextColor(rightButtonTextColor);
        }
        // Applied after the left colour, so with both set the single-button colour wins: left red,
        // then single blue, leaves the button blue.
        if (singleButtonTextColor != Integer.MIN_VALUE) {
            singleButton.setTextColor(singleButtonTextColor);
        }
        if (titleColor != Integer.MIN_VALUE) {
            titleView.setTextColor(titleColor);
        }
        if (messageColor != Integer.MIN_VALUE) {
            messageView.setTextColor(messageColor);
        }
        // A null or empty title hides the title view rather than leaving an empty line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Precedence is customView, then customLayoutRes, then the plain message; the content
        // layout's first child is removed before a custom view or layout is added.
        if (customView != null) {
            contentLayout.removeViewAt(0);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(customView, lp);
        } else if (customLayoutRes != 0) {
            contentLayout.removeViewAt(0);
            // attachToRoot true adds the inflated views to contentLayout directly.
            LayoutInflater.from(context).inflate(customLayoutRes, contentLayout, true);
        } else {
            // Lets a long message scroll inside the text view.
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setText(message);
            if (centerMessage) {
                messageView.setGravity(Gravity.CENTER);
            } else {
                messageView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            if (messageTopMargin != Integer.MIN_VALUE) {
                // Mutates the existing params in place, which takes effect at the first layout
                // after show; the layout must give the message view margin-capable params or this
                // cast fails.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
                lp.topMargin = messageTopMargin;
            }
        }
        if (!hideButtons) {
            // Non-empty single text switches to single-button mode and hides the right button and
            // its divider; otherwise the left and right texts are set even if null.
            if (!TextUtils.isEmpty(singleButtonText)) {
                rightDivider.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                singleButton.setText(singleButtonText);
                singleButtonMode = true;
            } else {
                leftButton.setText(leftButtonText);
                rightButton.setText(rightButtonText);
                singleButtonMode = false;
                // The neutral button appears for any non-null text, including an empty one.
                if (neutralText != null) {
                    centerButton.setText(neutralText);
                    centerButton.setVisibility(View.VISIBLE);
                    centerDivider.setVisibility(View.VISIBLE);
                }
            }
            // All four buttons route to onClick; left and single are the same view, so its
            // listener is set twice to the same object.
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            singleButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
        } else {
            buttonLayout.setVisibility(View.GONE);
            buttonLayoutDivider.setVisibility(View.GONE);
        }
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);
        // cancelable governs back-key cancel; canceledOnTouchOutside governs taps outside the
        // window.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        this.dialog = dialog;
        return dialog;
    }

    public void show() {
        dialog.show();
        // DialogHelper.afterShow is called only once the dialog has been shown.
        DialogHelper.afterShow(dialog);
    }
    
    public void dismiss() {
        // Any exception from dismissing is printed and swallowed, so callers never see it.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View view) {
        // Checked first because singleButton is leftButton: in single-button mode a left tap goes
        // to singleButtonListener and never to leftButtonListener.
        if (singleButtonMode && view == singleButton) {
            if (singleButtonListener != null) {
                // single-button mode reports its own code
                singleButtonListener.onButtonClick(this, -4);
            }
        } else if (view == leftButton) {
            // Left reports BUTTON_POSITIVE and right BUTTON_NEGATIVE; the centre button also
            // reports BUTTON_NEGATIVE, so a listener shared by right and centre cannot tell them
            // apart by which.
            if (leftButtonListener != null) {
                leftButtonListener.onButtonClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (view == rightButton) {
            if (rightButtonListener != null) {
                rightButtonListener.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (view == centerButton) {
            if (centerButtonListener != null) {
                centerButtonListener.onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface di) {
        // Fires for every dismissal, including one that follows a cancel.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
    
    @Override
    public void onCancel(DialogInterface di) {
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Without a key listener, returning false lets the Dialog handle the key itself, so back
        // still cancels when cancelable.
        if (keyListener != null) {
            return keyListener.onKey(dialog, keyCode, event);
        }
        return false;
    }

    /**
     * Holds a MessageDialog from construction on; each setter writes its field directly and
     * returns this for chaining.
     */
    public static class MessageDialogBuilder {
    
        protected Context context;
    
        private MessageDialog dialog;
    
        public MessageDialogBuilder(Context context) {
            this.context = context;
            dialog = new MessageDialog(context);
        }
        
        public MessageDialogBuilder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }
    
        /**
         * Resolves the string resource through the builder's Context, then delegates to the
         * CharSequence version.
         */
        public MessageDialogBuilder setRightButton(@StringRes int textResId, ButtonClickListener listener) {
            setRightButton(context.getResources().getString(textResId), listener);
            return this;
        }
    
        public MessageDialogBuilder setLeftButton(@StringRes int textResId, ButtonClickListener listener) {
            setLeftButton(context.getResources().getString(textResId), listener);
            return this;
        }
    
        public MessageDialogBuilder setRightButton(CharSequence text, ButtonClickListener listener) {
            dialog.rightButtonText = text;
            // A null listener becomes DismissOnClickListener, so the button still closes the
            // dialog.
            if (listener == null) {
                listener = new DismissOnClickListener();
            }
            dialog.rightButtonListener = listener;
            return this;
        }

        public MessageDialogBuilder setLeftButton(CharSequence text, ButtonClickListener listener) {
            dialog.leftButtonText = text;
            if (listener == null) {
                listener = new DismissOnClickListener();
            }
            dialog.leftButtonListener = listener;
            return this;
        }

        /**
         * Builds the views from the fields set so far and returns the same instance; each call
         * makes a new Dialog and rebinds the view fields.
         */
        public MessageDialog create() {
            this.dialog.createDialog();
            return this.dialog;
        }
    }
}
