/*
 * Receives the installed applications and turns them into list rows for a PanelFragment. Each user
 * app that is not whitelisted becomes an unselected AppItem in the fragment's items, and the
 * adapter is refreshed. Then either the list and the select-all bar are shown, or the empty view
 * is. All of this runs on the fragment's handler, so its items, adapter, views and handler must
 * already be set.
 */
package app.batterysaver.ui;

import android.content.pm.ApplicationInfo;
import android.view.View;

import java.util.List;

import app.cleaner.boost.AppItem;
import app.cleaner.ui.widget.storage.AppListCallbacks;
import app.battery.ui.mode.saver.DeviceUtils;

public class AppListLoader implements AppListCallbacks.AppListCallback {
    public final PanelFragment owner;

    public AppListLoader(PanelFragment owner){
        this.owner=owner;
    }

    @Override
    public void onAppsLoaded(final List<ApplicationInfo> apps) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An empty input skips the adding and the adapter refresh, but visibility is still
                // decided from items, so rows added earlier keep the list shown.
                if (apps.size() != 0) {
                    for (ApplicationInfo data : apps) {
                        if (DeviceUtils.isUserApp(data) && !DeviceUtils.isWhitelisted(owner.getActivity(), data.packageName))
                            owner.items.add(new AppItem(data.packageName, data.loadLabel(owner.packageManager).toString(), data.loadIcon(owner.packageManager), false));
                    }
                    AppListLoader.this.owner.adapter.notifyDataSetChanged();
                }
                // For example, if every app is filtered out and items was empty before, the
                // container and select-all bar are removed from layout and only the empty view
                // shows.
                if (owner.items.size() == 0) {
                    owner.container.setVisibility(View.GONE);
                    owner.selectAllBar.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    owner.container.setVisibility(View.VISIBLE);
                    owner.selectAllBar.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                }
            }
        };
        // The work is deferred 100 ms onto the handler's thread, and apps must be final because
        // the anonymous Runnable captures it.
        owner.handler.postDelayed(runnable, 100);
    }
}
