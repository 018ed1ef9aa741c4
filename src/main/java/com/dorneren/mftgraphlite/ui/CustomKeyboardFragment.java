/*
 * Inflates the keyboard layout and sets itself as the click listener of each button that
 * World.customKeyboardHelper returns. Each click is forwarded to the host activity, together with
 * the id the helper finds for that button.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.util.World;

/**
 * The keyboard that types equations; each key is handed to the activity with its id
 */
public class CustomKeyboardFragment extends Fragment implements View.OnClickListener {

    public interface OnFragmentInteractionListener {
        void buttonPressed(Button b, int id);
    }

    private OnFragmentInteractionListener mListener;
    private View mKeyboard;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFragmentInteractionListener, or this cast throws
        // ClassCastException.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mKeyboard = inflater.inflate(R.layout.fragment_custom_keyboard, container, false);
        for (Button button : World.customKeyboardHelper.getCustomKeyboardButtons(mKeyboard)) {
            button.setOnClickListener(this);
        }
        return mKeyboard;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because this listener is set only on buttons.
        Button button = (Button) view;
        mListener.buttonPressed(button, World.customKeyboardHelper.findIdForButton(mKeyboard, button));
    }

    /**
     * mKeyboard is set in onCreateView, so this must be called after the view exists.
     */
    public void setVisibility(int visibility) {
        mKeyboard.setVisibility(visibility);
    }
}
