/*
 * Measures external storage use on a background thread, saves the used percentage to shared
 * preferences and animates an arc progress view up to it. doInBackground fills usedBytes and
 * totalBytes before it publishes steps 0 to the percentage; onProgressUpdate sets the arc to each
 * step and writes the used/total text on step 0.
 */
package app.cleaner.ui.widget.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.view.ArcProgress;

import app.battery.ui.mode.saver.DeviceUtils;

public class StorageUsageTask extends AsyncTask<Void, Integer, Boolean> {

    public ArcProgress progressView;
    public TextView percentText;
    public long usedBytes;
    public long totalBytes;
    public Context context;

    public StorageUsageTask(Context context, ArcProgress progressView, TextView mPercentText) {
        this.context = context;
        this.progressView = progressView;
        this.percentText = mPercentText;
        progressView.setMax(100);

        // Seeds the arc with the percentage saved by the previous run, or 79 when none is stored
        // yet.
        progressView.setProgress(DeviceUtils.appContext.getSharedPreferences("App_setting", Context.MODE_PRIVATE).getInt("percentMemory", 79));

    }

    @Override
    public Boolean doInBackground(Void ... params)
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        totalBytes = blockSize * blockCount;
        statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        blockSize = statFs.getBlockSize();
        long blockAvailableCount = statFs.getAvailableBlocks();
        long availByte = blockAvailableCount * blockSize;

        // Available blocks count only space usable by apps, so reserved blocks count as used.
        usedBytes = totalBytes - availByte;

        // Truncates toward zero: 30 GB used of 64 GB gives 46.875, which is stored as 46.
        int percent = (int) ((usedBytes / (double)totalBytes) * 100);
        SharedPreferences.Editor editor = DeviceUtils.appContext.getSharedPreferences("App_setting", Context.MODE_PRIVATE).edit();
        editor.putInt("percentMemory", percent);
        editor.commit();

        if (percent > 100) {
            percent =  percent % 100;
        }

        // Animate the progress up to the usage percentage
        for (int i = 0; i <= percent; i++) {
            // Publishes 0 through percent with a 5 ms pause each, so 46 yields 47 updates over
            // roughly a quarter second.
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
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

    }

    @Override
    public void onProgressUpdate(Integer... value) {
        super.onProgressUpdate(value);
        // The text is set only on step 0, when doInBackground has already filled usedBytes and
        // totalBytes.
        if (null != percentText && ((int)value[0]) == 0) {
            percentText.setText(String.format(context.getString(R.string.storage_indicator), DeviceUtils.formatSize(usedBytes), DeviceUtils.formatSize(totalBytes)));
        }
        if (null != progressView) {

            progressView.setProgress((int)value[0]);
        }
    }


}
