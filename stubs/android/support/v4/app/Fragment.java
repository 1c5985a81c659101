// Stand-in for the support library's Fragment, which no registry serves: arouter-compiler looks this class
// up by name while it sorts the @Route classes, and fails when it is missing. The app uses androidx and
// routes no fragment, so nothing creates it.
package android.support.v4.app;

/**
 * Empty, unlike the support library's Fragment.
 */
public class Fragment {
}
