/*
 * Maps a fixed list of keyboard button resource ids to the Button views found under a parent view,
 * and maps a Button back to its id. Both methods walk the same id array in the same order, so an
 * array index links each button to its id.
 */
package com.dorneren.mftgraphlite.keyboard;

import android.view.View;
import android.widget.Button;

import com.dorneren.mftgraphlite.R;

public class CustomKeyboardHelper implements CustomKeyboardHelperInterface {

    // all ids
    int[] idnumbers = {
            R.id.buttonFor7,
            R.id.buttonFor8,
            R.id.buttonFor9,
            R.id.buttonForAbs,
            R.id.buttonForAcos,
            R.id.buttonForAsin,

            R.id.buttonFor4,
            R.id.buttonFor5,
            R.id.buttonFor6,
            R.id.buttonForAtan,
            R.id.buttonForE,
            R.id.buttonForCos,

            R.id.buttonFor1,
            R.id.buttonFor2,
            R.id.buttonFor3,
            R.id.buttonForDeg,
            R.id.buttonForExp,
            R.id.buttonForInt,

            R.id.buttonForPlus,
            R.id.buttonFor0,
            R.id.buttonForX,
            R.id.buttonForLog,
            R.id.buttonForSin,
            R.id.buttonForSqrt,

            R.id.buttonForMinus,
            R.id.buttonForTimes,
            R.id.buttonForSlash,
            R.id.buttonForDel,
            R.id.buttonForPi,
            R.id.buttonForCeil,

            R.id.buttonForCaret,
            R.id.buttonForOpen,
            R.id.buttonForClose,
            R.id.buttonForPlot,
            R.id.buttonForDot,
            R.id.buttonForTan
    };

    @Override
    public Button[] getCustomKeyboardButtons(View parent) {

        // One slot per id, in idnumbers order, so buttons[i] always pairs with idnumbers[i].
        Button[] buttons = new Button[idnumbers.length];
        for (int i = 0; i < idnumbers.length; i++) {
            // findViewById returns null for an id absent from the parent's layout, so entries can
            // be null; the cast expects every found view to be a Button.
            buttons[i] = (Button) parent.findViewById(idnumbers[i]);
        }

        return buttons;
    }

    @Override
    public int findIdForButton(View theRoot, Button theButton) {
        // -1 is the result when theButton is not among the buttons found under theRoot; the button
        // array is rebuilt on every call.
        int id = -1;
        Button[] allButtons = getCustomKeyboardButtons(theRoot);

        for (int i = 0; i < idnumbers.length; i++) {
            // Reference comparison, so only the very same view instance matches, and the loop
            // stops at the first hit.
            if (allButtons[i] == theButton) {
                id = idnumbers[i];
                break;
            }
        }
        return id;
    }

}
