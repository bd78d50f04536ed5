/*
 * Copies the loading view's measured width and height into its viewWidth and viewHeight fields
 * when a global layout pass completes, after passing itself to RotateLoading.removeLayoutListener.
 */
package app.cleaner.ui.widget.animation;

import android.view.ViewTreeObserver;

import com.evsavo.foPAjim.acmecleaner.view.RotateLoading;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RotateLoading loadingView;

    public LayoutSizeListener(RotateLoading loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onGlobalLayout() {
        RotateLoading.removeLayoutListener(loadingView, this);
        loadingView.viewWidth = loadingView.getMeasuredWidth();
        loadingView.viewHeight = loadingView.getMeasuredHeight();
    }
}
