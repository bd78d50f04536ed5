/*
 * A JunkCleanFragment.LargeFileListener that keeps the JunkCleanFragment it was built with.
 */
package app.batterysaver.ui;

public class ToolPresenter implements JunkCleanFragment.LargeFileListener {
    public final JunkCleanFragment host;

    public ToolPresenter(final JunkCleanFragment h) {
        host = h;
    }
}
