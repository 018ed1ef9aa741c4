package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment, which is not served here:
 * a framework DialogFragment shown through the stand-in FragmentManager.
 */
public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        show(manager.mFrameworkManager, tag);
    }
}
