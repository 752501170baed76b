// Stand-in for the support library's fragment activity, named by Glide's with(...) overloads and
// its instanceof checks; no activity of the app is one, so it adds nothing to Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
