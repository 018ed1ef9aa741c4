/*
 * Builds an OK/cancel alert whose title comes from the fragment arguments and whose message is a
 * fixed string resource. Both buttons share one click listener, which tells the host activity
 * whether OK was pressed.
 */
package com.dorneren.mftgraphlite.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorneren.mftgraphlite.R;

/**
 * Asks the user to rate the app; OK and cancel go back to the activity
 */
public class RatingAskerDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "title";

    public interface OnFragmentInteractionListener {
        void ratingAskerDialogButtonPressed(boolean isOk);
    }

    public static RatingAskerDialogFragment newInstance(String title) {
        RatingAskerDialogFragment fragment = new RatingAskerDialogFragment();
        Bundle args = new Bundle();
        // Keeping the title in the arguments lets it survive when the system recreates the
        // fragment.
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must implement OnFragmentInteractionListener, or this cast throws.
        final OnFragmentInteractionListener listener = (OnFragmentInteractionListener) getActivity();
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the dialog any other way, such as with back, calls no button listener,
                // so the activity then gets no call.
                listener.ratingAskerDialogButtonPressed(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(R.string.ratingRequest)
                .setPositiveButton(android.R.string.ok, buttons)
                .setNegativeButton(android.R.string.cancel, buttons)
                .create();
    }
}
