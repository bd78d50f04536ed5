package app.batterysaver.ui;

import app.cleaner.core.main.adapter.JunkListAdapter;

/**
 * Only keeps the JunkCleanFragment as owner; it adds no behaviour of its own.
 */
public class ScanFragmentCallback implements JunkListAdapter.OnJunkListener {

    public final JunkCleanFragment owner;

    public ScanFragmentCallback(JunkCleanFragment owner) {
        this.owner = owner;
    }


}
