/*
 * Finds keyboard buttons under a root view and maps one back to its id.
 */
package com.dorneren.mftgraphlite.keyboard;

import android.view.View;
import android.widget.Button;

public interface CustomKeyboardHelperInterface {
    public Button[] getCustomKeyboardButtons(View theRoot);
    public int findIdForButton(View theRoot, Button theButton);
}
