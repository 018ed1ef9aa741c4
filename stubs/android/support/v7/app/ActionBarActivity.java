package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's ActionBarActivity, which is not served here:
 * a framework Activity, whose action bar comes from its theme.
 */
public class ActionBarActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
