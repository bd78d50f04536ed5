/*
 * Implements JunkCleanFragment.ApkListener while holding a JunkCleanFragment in a final field.
 */
package app.batterysaver.ui;

public class ParentActivityResolver implements JunkCleanFragment.ApkListener {
    public final JunkCleanFragment fragment;

    public ParentActivityResolver(JunkCleanFragment f) {
        this.fragment = f;
    }
}
