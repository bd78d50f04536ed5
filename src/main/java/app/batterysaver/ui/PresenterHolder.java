/*
 * Implements JunkCleanFragment.PackageSizeListener while holding a JunkCleanFragment in a final
 * field.
 */
package app.batterysaver.ui;

public class PresenterHolder implements JunkCleanFragment.PackageSizeListener {
    public final JunkCleanFragment fragment;

    public PresenterHolder(JunkCleanFragment f) {
        this.fragment = f;
    }
}
