/*
 * Holds one task entry with its name, path, icon, long size, count and checked flag, all set once
 * in the constructor.
 */
package app.cleaner.boost;

import android.graphics.drawable.Drawable;

public class TaskItem {
    public String name;
    public String path;
    public Drawable icon;
    public long size;
    public int count;
    public boolean checked;

    // The first argument is accepted but not stored.
    public TaskItem(String title, String name, Drawable drawable, long size, int count, String path, boolean checked){
        this.size = size;
        this.count = count;
        this.checked = checked;
        icon = drawable;
        this.name = name;
        this.path = path;
    }
}
