package app.cleaner.boost;

import android.graphics.drawable.Drawable;

public class TaskItem {
    public String name;
    public String description;
    public Drawable icon;
    public long time;
    public int count;
    public boolean checked;

    // The first argument is accepted but not stored.
    public TaskItem(String title, String name, Drawable drawable, long mSize, int mCount, String mPackageName, boolean mClean){
        time = mSize;
        count = mCount;
        checked = mClean;
        icon = drawable;
        this.name = name;
        this.description = mPackageName;
    }
}
