package com.github.jjobes.htmldialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Html;

import java.util.Scanner;

/**
 * Stand-in for jjobes' HtmlDialog library, which no registry serves: a dialog with a title,
 * the HTML of a raw resource and the buttons that its Builder asks for.
 */
public class HtmlDialog extends DialogFragment {
    private static final String ARG_HTML_RES_ID = "htmlResId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SHOW_NEGATIVE = "showNegativeButton";
    private static final String ARG_SHOW_POSITIVE = "showPositiveButton";
    private static final String ARG_POSITIVE_TEXT = "positiveButtonText";

    private FragmentManager mFragmentManager;

    public void show() {
        show(mFragmentManager, "htmlDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Scanner scanner = new Scanner(getResources().openRawResource(args.getInt(ARG_HTML_RES_ID)), "UTF-8");
        String html = scanner.useDelimiter("\\A").next();
        scanner.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(Html.fromHtml(html));
        if (args.getBoolean(ARG_SHOW_POSITIVE)) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE_TEXT), null);
        }
        if (args.getBoolean(ARG_SHOW_NEGATIVE)) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setHtmlResId(int htmlResId) {
            mArgs.putInt(ARG_HTML_RES_ID, htmlResId);
            return this;
        }

        public Builder setTitle(String title) {
            mArgs.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setShowNegativeButton(boolean show) {
            mArgs.putBoolean(ARG_SHOW_NEGATIVE, show);
            return this;
        }

        public Builder setShowPositiveButton(boolean show) {
            mArgs.putBoolean(ARG_SHOW_POSITIVE, show);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            mArgs.putString(ARG_POSITIVE_TEXT, text);
            return this;
        }

        public HtmlDialog build() {
            HtmlDialog dialog = new HtmlDialog();
            dialog.setArguments(mArgs);
            dialog.mFragmentManager = mFragmentManager;
            return dialog;
        }
    }
}
