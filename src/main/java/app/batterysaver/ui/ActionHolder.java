/*
 * Implements the JunkCleanFragment DownloadsListener and keeps the fragment passed to its
 * constructor.
 */
package app.batterysaver.ui;

public class ActionHolder implements JunkCleanFragment.DownloadsListener {
    public final JunkCleanFragment owner;

    public ActionHolder(JunkCleanFragment freeBattery) {
        this.owner = freeBattery;
    }
}
