/*
 * Holds one app row's package name, label, icon and selection flag. The constructor takes the
 * package name before the label.
 */
package app.cleaner.boost;

import android.graphics.drawable.Drawable;

public class AppItem {
    public Drawable icon;
    public String label;
    public String packageName;
    public boolean selected;

    public AppItem(String packageName,String label, Drawable drawable, boolean selected){
        this.packageName=packageName;
        this.label=label;
        this.icon=drawable;
        this.selected=selected;
    }
}
