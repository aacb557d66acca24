/*
 * Builds dialogs on the dialog_layout view in several variants: single or two buttons, yellow
 * backgrounds, or a custom background image. Builder setters only store texts, listeners and a
 * background, except setMessageTextGravity. One create method then configures the inflated view
 * and returns the dialog. Each Builder owns exactly one dialog and one view, so calling a second
 * create method reshapes the same dialog with whatever the first left behind. The create methods
 * share the show* helpers, which pick the button row and background. bindContent fills in the
 * texts, and applyDefaultLayout reduces the dialog to its background.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;

/**
 * 自定义dialog
 *
 * 使用示例：
 *  new CustomDialog.Builder(activity).setMessage("定了?").setPositiveButton(new View.OnClickListener() {
 *      @Override
 *      public void onClick(View v) {
 *
 *      }
 *  }).setNegativeButton(new View.OnClickListener() {
 *      @Override
 *      public void onClick(View v) {
 *
 *      }
 *  }).createTwoButtonDialog().show();
 */
public class CustomDialog extends Dialog {

    private Context context;

    public static class Builder {
        private CustomDialog dialog;
        private View view;

        private View contentView;
        private String description;
        private String message;
        private String singleText;
        private String positiveText, negativeText;

        private View.OnClickListener singleListener, positiveListener, negativeListener;

        /**
         * Zero until setBG is called; setBackgroundResource(0) removes the background, so the
         * background-image variants then show no panel background.
         */
        private int bgRes;

        public Builder(Context context) {
            // The dialog exists as soon as the Builder does, so every create method returns this
            // same instance.
            dialog = new CustomDialog(context, R.style.Dialog);
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dialog_layout, null);
            // The create methods later pass the same view to setContentView, which replaces this
            // first attachment.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Alpha 0 keeps the content and button row in place and still touchable, so only the bgRes
         * image shows while taps on the hidden buttons still reach their listeners.
         */
        private void applyDefaultLayout() {
            view.findViewById(R.id.content).setAlpha(0);
            view.findViewById(R.id.dialog_content).setBackgroundResource(bgRes);
            view.findViewById(R.id.dialog_btn_layout).setAlpha(0);

            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * The background is taken from the argument, not from bgRes.
         */
        private void showTwoButtonLayout(int bgRes) {
            view.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_content).setBackgroundResource(bgRes);
        }

        /**
         * Fills in the description and either the message or the custom content view, and makes
         * the button row opaque again after a background-only dialog of the same Builder.
         */
        private void bindContent() {
            view.findViewById(R.id.content).setAlpha(1.0f);
            view.findViewById(R.id.dialog_btn_layout).setAlpha(1.0f);

            TextView descriptionView = (TextView) view.findViewById(R.id.description);
            // A null or empty description hides its view, so an earlier description does not
            // linger.
            if (TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
            }

            // A non-null message takes precedence, and any custom content view is then ignored.
            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            } else {
                // Replaces whatever the content area holds with the custom view, stretched to fill
                // it.
                if (contentView != null) {
                    ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
                    ((LinearLayout) view.findViewById(R.id.content)).addView(
                            contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // INVISIBLE rather than GONE, so the empty content area still takes its space.
                    view.findViewById(R.id.content).setVisibility(View.INVISIBLE);
                }
            }

            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        private void showTwoButtonYellowLayout() {
            view.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.dialog_two_yellow_bg);
        }

        private void showSingleButtonLayout() {
            view.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.dialog_single_button_bg);
        }

        private void showSingleYellowLayout() {
            view.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.dialog_single_yellow_bg);
        }

        /**
         * The single button is invisible but still clickable, and singleListener is also set on
         * its row and on the whole panel, so a tap anywhere on the panel fires it. bindContent
         * restores the alpha of the content and button row, but not of the button.
         */
        public CustomDialog createFullDialogWithBG() {
            showSingleButtonLayout();
            view.findViewById(R.id.singleButton).setAlpha(0);
            view.findViewById(R.id.singleButton).setOnClickListener(singleListener);
            view.findViewById(R.id.singleButtonLayout).setOnClickListener(singleListener);
            view.findViewById(R.id.dialog_content).setOnClickListener(singleListener);
            view.findViewById(R.id.dialog_content).setBackgroundResource(bgRes);
            bindContent();
            return dialog;
        }

        public CustomDialog createSingleButtonDialog() {
            showSingleButtonLayout();
            view.findViewById(R.id.singleButton).setOnClickListener(singleListener);
            view.findViewById(R.id.singleButtonLayout).setOnClickListener(singleListener);
            // A null text keeps the button text from the layout or from an earlier create.
            if (singleText != null) {
                ((Button) view.findViewById(R.id.singleButton)).setText(singleText);
            }
            bindContent();
            return dialog;
        }

        /**
         * The button is made non-clickable so its taps fall through to the row, which carries
         * singleListener. Texts are not bound because applyDefaultLayout runs instead of
         * bindContent.
         */
        public CustomDialog createSingleButtonDialogWithBG() {
            showSingleButtonLayout();
            view.findViewById(R.id.singleButtonLayout).setOnClickListener(singleListener);
            view.findViewById(R.id.singleButton).setClickable(false);
            applyDefaultLayout();
            return dialog;
        }

        public CustomDialog createSingleButtonYellowDialog() {
            showSingleYellowLayout();
            view.findViewById(R.id.singleButton).setOnClickListener(singleListener);
            view.findViewById(R.id.singleButtonLayout).setOnClickListener(singleListener);
            if (singleText != null) {
                ((Button) view.findViewById(R.id.singleButton)).setText(singleText);
            }
            bindContent();
            return dialog;
        }

        /**
         * Unlike the other creators, this one only makes views visible for non-empty values and
         * never hides them. An empty field therefore keeps the layout's default or an earlier
         * create's state. It also skips bindContent, so the custom content view is not used, and
         * it leaves unset button texts unchanged.
         */
        public CustomDialog createTwoButtonDialog() {
            TextView descriptionView = (TextView) view.findViewById(R.id.description);
            TextView messageView = (TextView) view.findViewById(R.id.message);
            Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
            Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(description);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            }
            view.findViewById(R.id.positiveButton).setOnClickListener(positiveListener);
            view.findViewById(R.id.negativeButton).setOnClickListener(negativeListener);
            view.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.content).setAlpha(1.0f);
            // Fixed background that ignores setBG.
            view.findViewById(R.id.dialog_content).setBackgroundResource(R.drawable.dialog_two_button_bg);
            view.findViewById(R.id.dialog_btn_layout).setAlpha(1.0f);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * Unset button texts fall back to fixed defaults, while createTwoButtonDialog() leaves
         * them unchanged.
         */
        public CustomDialog createTwoButtonDialog(int bgRes) {
            showTwoButtonLayout(bgRes);
            view.findViewById(R.id.positiveButton).setOnClickListener(positiveListener);
            view.findViewById(R.id.negativeButton).setOnClickListener(negativeListener);
            ((Button) view.findViewById(R.id.positiveButton)).setText(positiveText != null ? positiveText : "是");
            (((Button) view.findViewById(R.id.negativeButton))).setText(negativeText != null ? negativeText : "否");
            bindContent();
            return dialog;
        }

        /**
         * Uses the two-button background first, but applyDefaultLayout then replaces it with bgRes
         * and hides the texts and buttons by alpha.
         */
        public CustomDialog createTwoButtonDialogWithBG() {
            showTwoButtonLayout(R.drawable.dialog_two_button_bg);
            view.findViewById(R.id.positiveButton).setOnClickListener(positiveListener);
            view.findViewById(R.id.negativeButton).setOnClickListener(negativeListener);
            applyDefaultLayout();
            return dialog;
        }

        public CustomDialog createTwoButtonYellowDialog() {
            showTwoButtonYellowLayout();
            view.findViewById(R.id.positiveButton).setOnClickListener(positiveListener);
            view.findViewById(R.id.negativeButton).setOnClickListener(negativeListener);
            ((Button) view.findViewById(R.id.positiveButton)).setText(positiveText != null ? positiveText : "是");
            (((Button) view.findViewById(R.id.negativeButton))).setText(negativeText != null ? negativeText : "否");
            bindContent();
            return dialog;
        }

        /**
         * Read only by createFullDialogWithBG and the two WithBG creators.
         */
        public Builder setBG(int resId) {
            this.bgRes = resId;
            return this;
        }

        /**
         * Shown only by the creators that call bindContent, and only when no message is set.
         */
        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Unlike the other setters, this changes the view at once rather than at create time.
         */
        public Builder setMessageTextGravity(int gravity) {
            ((TextView) view.findViewById(R.id.message)).setGravity(gravity);
            return this;
        }

        /**
         * Leaves any text set earlier in place.
         */
        public Builder setNegativeButton(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setSingleButton(View.OnClickListener listener) {
            this.singleListener = listener;
            return this;
        }

        public Builder setSingleButton(String text, View.OnClickListener listener) {
            this.singleText = text;
            this.singleListener = listener;
            return this;
        }
    }

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
}
