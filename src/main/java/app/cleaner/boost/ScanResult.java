/*
 * Holds a scan's title, two integer counts and its applications, which start as an empty list.
 */
package app.cleaner.boost;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {
    public int total;
    public String title;
    public int size;
    public List<ApplicationInfo> apps = new ArrayList<>();
}
