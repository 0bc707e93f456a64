/*
 * Builds and shows a configurable alert dialog with a title, a message or custom content, and one,
 * two or three buttons. Callers set fields through the nested Builder, then create() inflates the
 * common_dialog layout and applies those fields to its views. show() and dismiss() work only after
 * create(), because the wrapped Dialog is made there. The instance registers itself as click,
 * dismiss, cancel and key listener on that Dialog and forwards each event to the matching callback
 * interface, passing itself so a callback can dismiss it.
 */
package com.melvilor.english.utils.dialog;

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
import com.melvilor.english.utils.ViewClickUtils;

/**
 * 该类的作用: 弹窗
 */
public class CommonDialog implements View.OnClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {

    // 未设置时的占位值
    private static final int DEFAULT_VALUE = Integer.MIN_VALUE;

    /**
     * Button indexes handed to ButtonClickListener.onButtonClick; in single-button mode the left
     * view is reused but reports BUTTON_SINGLE instead of BUTTON_LEFT.
     */
    private static final int BUTTON_SINGLE = -4;
    private static final int BUTTON_LEFT = -1;
    private static final int BUTTON_RIGHT = -2;

    /**
     * Used to build the Dialog, inflate layouts and resolve string resources.
     */
    private Context context;
    /**
     * View fields stay null until createDialog binds them from the inflated layout.
     */
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    /**
     * Set to the same view as leftButton in createDialog, so single-button mode shows its text on
     * the left view.
     */
    private Button singleButton;
    private TextView messageView;
    /**
     * When non-empty at create time, it switches to single-button mode and hides the right button.
     */
    private CharSequence singleButtonText;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * Each color stays at DEFAULT_VALUE unless set; createDialog then leaves the layout's own
     * color in place.
     */
    private int leftTextColor = DEFAULT_VALUE;
    private int rightTextColor = DEFAULT_VALUE;
    private int singleTextColor = DEFAULT_VALUE;
    private int titleTextColor = DEFAULT_VALUE;
    private int messageTextColor = DEFAULT_VALUE;
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence centerText;
    private Dialog dialog;
    private ButtonClickListener leftListener;
    private ButtonClickListener rightListener;
    private ButtonClickListener singleListener;
    private ButtonClickListener centerListener;
    private CancelListener cancelListener;
    private DialogInterface.OnKeyListener keyListener;
    private DismissListener dismissListener;

    /**
     * Set only in createDialog; tells onClick whether a press on the shared left view counts as
     * the single button.
     */
    private boolean singleButtonMode;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean messageCentered = true;
    /**
     * When true, the whole button row is hidden and no button click listeners are registered.
     */
    private boolean buttonsHidden;

    /**
     * Applied in pixels as the message view's top margin, and only when the built-in message view
     * is used.
     */
    private int messageTopMargin = DEFAULT_VALUE;

    /**
     * Zero means no custom layout; customView takes precedence over this id when both are set.
     */
    private int customLayoutId;
    private View customView;
    private ViewGroup contentLayout;
    private ViewGroup buttonLayout;
    private View buttonLayoutDivider;
    private View rightDivider;
    private View centerDivider;

    /**
     * Private, so only Builder creates instances.
     */
    private CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout, copies every configured field onto its views and wires listeners, in
     * that order. It must run before show() or dismiss(), which rely on the dialog field it sets
     * at the end. Settings changed after it runs do not reach the views.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(context, R.style.CommonDialog_Fullscreen);
        // The root is inflated without a parent, so its layout params are set explicitly to fill
        // the window.
        LinearLayout dialogBgView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        dialogBgView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(dialogBgView);
        titleView = dialogBgView.findViewById(R.id.title_txt);
        leftButton = dialogBgView.findViewById(R.id.left_button);
        rightButton = dialogBgView.findViewById(R.id.right_button);
        centerButton = dialogBgView.findViewById(R.id.center_button);
        singleButton = leftButton;
        LinearLayout bgLayout = dialogBgView.findViewById(R.id.dialog_bg_view);
        messageView = dialogBgView.findViewById(R.id.msg_txt);
        contentLayout = dialogBgView.findViewById(R.id.content_layout);
        buttonLayout = dialogBgView.findViewById(R.id.button_layout);
        buttonLayoutDivider = dialogBgView.findViewById(R.id.button_layout_divider);
        rightDivider = dialogBgView.findViewById(R.id.right_button_divider);
        centerDivider = dialogBgView.findViewById(R.id.center_button_divider);

        // Each color is applied only when set, keeping the layout default otherwise.
        if (leftTextColor != DEFAULT_VALUE) {
            leftButton.setTextColor(leftTextColor);
        }
        if (rightTextColor != DEFAULT_VALUE) {
            rightButton.setTextColor(rightTextColor);
        }
        if (singleTextColor != DEFAULT_VALUE) {
            singleButton.setTextColor(singleTextColor);
        }
        if (titleTextColor != DEFAULT_VALUE) {
            titleView.setTextColor(titleTextColor);
        }
        if (messageTextColor != DEFAULT_VALUE) {
            messageView.setTextColor(messageTextColor);
        }

        // A null or empty title hides the title view entirely rather than showing a blank line.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Custom content replaces the first child of the content area, so that child must exist.
        // In both custom branches, message text, gravity and margin are skipped.
        if (customView != null) {
            contentLayout.removeViewAt(0);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(customView, params);
        } else if (customLayoutId != 0) {
            contentLayout.removeViewAt(0);
            // Passing attachToRoot as true appends the inflated layout directly to contentLayout.
            LayoutInflater.from(context).inflate(customLayoutId, contentLayout, true);
        } else {
            // The scrolling movement method lets a long message scroll inside its own TextView.
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setText(messageText);

            if (messageCentered) {
                messageView.setGravity(Gravity.CENTER);
            } else {
                messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            // The cast requires the message view's layout params to be MarginLayoutParams; the
            // margin is changed in place.
            if (messageTopMargin != DEFAULT_VALUE) {
                ((ViewGroup.MarginLayoutParams) messageView.getLayoutParams()).topMargin = messageTopMargin;
            }
        }

        if (!buttonsHidden) {
            // A non-empty single text wins over left and right texts: the right button and its
            // divider are hidden, and the left view shows the single text.
            if (!TextUtils.isEmpty(singleButtonText)) {
                rightDivider.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);

                singleButton.setText(singleButtonText);
                singleButtonMode = true;
            } else {
                // An empty left or right text keeps whatever text the layout defines for that
                // button.
                if (!TextUtils.isEmpty(leftText)) {
                    leftButton.setText(leftText);
                }

                if (!TextUtils.isEmpty(rightText)) {
                    rightButton.setText(rightText);
                }

                singleButtonMode = false;

                // The center button is shown whenever centerText is non-null, even if it is empty.
                if (centerText != null) {
                    centerButton.setText(centerText);
                    centerButton.setVisibility(View.VISIBLE);
                    centerDivider.setVisibility(View.VISIBLE);
                }
            }

            // Every button passes this object as the handler to ViewClickUtils with an interval of
            // 500; because singleButton is leftButton, that view is passed twice.
            ViewClickUtils.setThrottledClickListenerWithInterval(leftButton, 500L, this);
            ViewClickUtils.setThrottledClickListenerWithInterval(rightButton, 500L, this);
            ViewClickUtils.setThrottledClickListenerWithInterval(singleButton, 500L, this);
            ViewClickUtils.setThrottledClickListenerWithInterval(centerButton, 500L, this);
        } else {
            buttonLayout.setVisibility(View.GONE);
            buttonLayoutDivider.setVisibility(View.GONE);
        }

        // The wrapper registers itself, so dialog events reach onDismiss, onCancel and onKey
        // below.
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);
        dialog.setOnKeyListener(this);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // Kept so that show() and dismiss() can act on the built Dialog.
        this.dialog = dialog;
        return dialog;
    }

    /**
     * Shows the built Dialog, then passes it to DialogHelper.afterShow.
     */
    public void show() {
        dialog.show();
        DialogHelper.afterShow(dialog);
    }

    /**
     * Any exception thrown while dismissing is printed and swallowed, so callers never see it.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The single-button check must come first because singleButton and leftButton are the same
        // view. Pressing it reports BUTTON_SINGLE in single mode and BUTTON_LEFT otherwise. A
        // missing listener makes the press do nothing.
        if (singleButtonMode && v == singleButton) {
            if (singleListener != null) {
                singleListener.onButtonClick(this, BUTTON_SINGLE);
            }
        } else if (v == leftButton) {
            if (leftListener != null) {
                leftListener.onButtonClick(this, BUTTON_LEFT);
            }
        } else if (v == rightButton) {
            if (rightListener != null) {
                rightListener.onButtonClick(this, BUTTON_RIGHT);
            }
        } else if (v == centerButton) {
            if (centerListener != null) {
                centerListener.onButtonClick(this, BUTTON_RIGHT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after every dismissal of the Dialog, including one caused by a cancel.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false when no key listener is set, leaving default key handling, such as back
        // cancelling a cancelable dialog, in place.
        return keyListener != null && keyListener.onKey(dialog, keyCode, event);
    }

    /**
     * Writes straight into the fields of one CommonDialog made in its constructor; create() builds
     * the views and returns that same instance.
     */
    public static class Builder {
        protected Context context;
        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new CommonDialog(context);
        }

        public Builder setMessage(CharSequence msg) {
            dialog.messageText = msg;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialog.titleText = title;
            return this;
        }

        /**
         * Both resource-id overloads resolve the string and delegate to the CharSequence versions.
         */
        public Builder setLeftButton(@StringRes int resId, ButtonClickListener listener) {
            setLeftButton(context.getResources().getString(resId), listener);
            return this;
        }

        public Builder setRightButton(@StringRes int resId, ButtonClickListener listener) {
            setRightButton(context.getResources().getString(resId), listener);
            return this;
        }

        /**
         * A null listener is replaced by DismissClickListener, so the button then just closes the
         * dialog.
         */
        public Builder setLeftButton(CharSequence text, ButtonClickListener listener) {
            dialog.leftText = text;
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.leftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, ButtonClickListener listener) {
            dialog.rightText = text;
            if (listener == null) {
                listener = new DismissClickListener();
            }
            dialog.rightListener = listener;
            return this;
        }

        /**
         * Both flags default to true and take effect only when create() applies them to the
         * Dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Builds the views but does not show them; call show() on the result.
         */
        public CommonDialog create() {
            dialog.createDialog();
            return dialog;
        }
    }
}
