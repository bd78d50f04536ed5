package app.batterysaver.ui;

import app.cleaner.ui.list.check.BatterySaverAdapter;

/**
 * Keeps the fragment of the battery saver list; its adapter reaches the fragment's fields through it.
 */
public class SaverListListener implements BatterySaverAdapter.SaverActionListener {
    public final MemoryFragment fragment;

    public SaverListListener(MemoryFragment fragment) {
        this.fragment = fragment;
    }
}
