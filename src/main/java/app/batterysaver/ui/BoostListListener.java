package app.batterysaver.ui;

import app.cleaner.ui.list.check.AppListAdapter;

/**
 * Keeps the fragment of the boost screen's list; its adapter reaches the fragment's fields through it.
 */
public class BoostListListener implements AppListAdapter.AppListener {
    public final BoostFragment2 fragment;

    public BoostListListener(BoostFragment2 fragment) {
        this.fragment = fragment;
    }
}
