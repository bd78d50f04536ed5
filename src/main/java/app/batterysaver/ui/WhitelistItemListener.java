package app.batterysaver.ui;

import app.cleaner.ui.list.check.FileListAdapter;

/**
 * Keeps the fragment of the whitelist; its adapter reaches the fragment's fields through it.
 */
public class WhitelistItemListener implements FileListAdapter.FileItemListener {
    public final WhitelistFragment fragment;

    public WhitelistItemListener(WhitelistFragment fragment) {
        this.fragment = fragment;
    }
}
