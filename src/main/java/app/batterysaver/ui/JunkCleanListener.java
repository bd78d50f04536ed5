/*
 * Implements StorageWidget.Listener with an empty body, and the fragment passed to the constructor
 * is not kept.
 */
package app.batterysaver.ui;

import app.cleaner.core.main.task.StorageWidget;

public class JunkCleanListener implements StorageWidget.Listener {


        public JunkCleanListener(JunkCleanFragment junkCleanFragment) {
        }
    }
