package app.cleaner.ui.widget.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.evsavo.foPAjim.acmecleaner.view.ArcProgress;

/**
 * Fills the home screen's small arc up to the share of memory in use, in percent.
 */
public class CacheCleanTask extends AsyncTask<Void, Integer, Void> {
    public Context context;
    public ArcProgress progressView;

    public CacheCleanTask(Context context, ArcProgress progressView) {
        this.context = context;
        this.progressView = progressView;
        progressView.setMax(100);
    }

    @Override
    public Void doInBackground(Void... params) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // A zero total gives NaN, which the cast turns into 0.
        int percent = (int) ((info.totalMem - info.availMem) / (double) info.totalMem * 100);
        for (int i = 0; i <= percent; i++) {
            publishProgress(i);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... value) {
        progressView.setProgress(value[0]);
    }
}
