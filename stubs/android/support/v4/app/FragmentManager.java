package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager, which is not served here:
 * it hands on to the framework's fragment manager.
 */
public class FragmentManager {
    final android.app.FragmentManager mFrameworkManager;

    public FragmentManager(android.app.FragmentManager frameworkManager) {
        mFrameworkManager = frameworkManager;
    }
}
