/*
 * Keeps the equation as a list of typed segments and rebuilds the box text from them after each
 * change, so backspace removes a whole segment at once. The segment list is saved and restored
 * with the instance state. Confirming concatenates the segments, parses the text with
 * ParserManager and passes both the text and the result to the host activity, which also hears of
 * every focus change.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.parser.ParserManager;
import com.dorneren.mftgraphlite.parser.VerifiedExpression;
import com.dorneren.mftgraphlite.util.StringUtils;

import java.util.ArrayList;

/**
 * The equation box: holds what the custom keyboard types as segments ("sin(" is one)
 */
public class EquationEditBoxFragment extends Fragment implements View.OnFocusChangeListener {
    private static final String STATE_KEY_SEGMENTS = "segments";

    public interface OnInteractionListener {
        void equationConfirmed(VerifiedExpression nextExpression);
        void gotEquationFocusChange(boolean hasfocus);
    }

    private OnInteractionListener mListener;
    private EditText mEditBox;
    /**
     * Segments in typing order; showSegments writes their concatenation into the box.
     */
    private ArrayList<String> mSegments = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnInteractionListener, or this cast throws.
        mListener = (OnInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // the box restores its own text; its segments come back with it
            mSegments = savedInstanceState.getStringArrayList(STATE_KEY_SEGMENTS);
        }
        mEditBox = (EditText) inflater.inflate(R.layout.fragment_equation_edit_box, container, false);
        // the custom keyboard replaces the system one
        mEditBox.setShowSoftInputOnFocus(false);
        mEditBox.setOnFocusChangeListener(this);
        return mEditBox;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_KEY_SEGMENTS, mSegments);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        mListener.gotEquationFocusChange(hasFocus);
    }

    public void addStringSegmentToEquationBox(String segment) {
        mSegments.add(segment);
        showSegments();
    }

    public void removeLastStringSegmentFromEquationBox() {
        // On an empty list this does nothing, so repeated backspaces on an empty box change
        // nothing.
        if (!mSegments.isEmpty()) {
            mSegments.remove(mSegments.size() - 1);
            showSegments();
        }
    }

    public void confirmEquation() {
        String text = StringUtils.concat(mSegments);
        // antlrParse returns null for refused input, so the listener can receive a
        // VerifiedExpression that holds the text with a null parse node.
        mListener.equationConfirmed(new VerifiedExpression(text, ParserManager.antlrParse(text)));
    }

    public void clearEditBoxFocusNow() {
        mEditBox.clearFocus();
    }

    /**
     * Rewriting the text moves the cursor, so it is put back at the end, where the next segment is
     * appended.
     */
    private void showSegments() {
        mEditBox.setText(StringUtils.concat(mSegments));
        mEditBox.setSelection(mEditBox.length());
    }
}
