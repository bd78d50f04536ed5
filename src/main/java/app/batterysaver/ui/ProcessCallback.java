/*
 * Gives ProcessAdapter a ProcessListener bound to one ProcessListFragment, kept in host.
 */
package app.batterysaver.ui;

import app.cleaner.ui.feature.adapter.ProcessAdapter;

public class ProcessCallback implements ProcessAdapter.ProcessListener {
    public final ProcessListFragment host;

    public ProcessCallback(final ProcessListFragment h) {
        host = h;
    }

}
