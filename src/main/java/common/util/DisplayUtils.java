package common.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The window shrinks above the soft keyboard, so the lower rows of the view stay reachable.
     */
    public static void adjustLayout(View view, Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.requestLayout();
    }
}
