package app.batterysaver.ui;

import app.cleaner.ui.list.check.CheckListAdapter;

/**
 * Keeps the fragment of the whitelist panel's list; its adapter reaches the fragment's fields through it.
 */
public class PanelCheckListener implements CheckListAdapter.CheckListener {
    public final PanelFragment fragment;

    public PanelCheckListener(PanelFragment fragment) {
        this.fragment = fragment;
    }
}
