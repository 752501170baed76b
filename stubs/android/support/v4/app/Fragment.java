// Stand-in for the support library's fragment, named by Glide's with(...) overloads; the app
// never makes one, so it has no members.
package android.support.v4.app;

public class Fragment {
}
