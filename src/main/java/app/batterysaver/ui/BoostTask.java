/*
 * Kills the background processes of each task marked selected, off the main thread, and publishes
 * a percentage after each task so that onProgressUpdate moves the ring on the main thread. When
 * the loop ends, onPostExecute pins the ring at 100, fades it in over half a second and passes the
 * end of the fade to endListener.
 */
package app.batterysaver.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;
import com.evsavo.foPAjim.acmecleaner.view.DonutProgress;

import java.util.List;

/**
 * Kills the background processes of every selected task, advancing the ring by one step per
 * task. At the end the ring fades in once more and endListener shows the done views.
 */
public class BoostTask extends AsyncTask<Void, Integer, Void> {
    public final DonutProgress progressView;
    public final List<TaskInfo> tasks;
    public final Animation.AnimationListener endListener;

    public BoostTask(DonutProgress progressView, List<TaskInfo> tasks, Animation.AnimationListener endListener) {
        this.progressView = progressView;
        this.tasks = tasks;
        this.endListener = endListener;
    }

    @Override
    public Void doInBackground(Void... params) {
        ActivityManager am = (ActivityManager) progressView.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (int i = 0; i < tasks.size(); i++) {
            TaskInfo task = tasks.get(i);
            if (task.selected) {
                am.killBackgroundProcesses(task.appInfo.packageName);
            }
            // Published after every task, selected or not, so the ring follows the position in the
            // list. With 3 tasks it shows 33, 66 and then 100, because integer division truncates.
            publishProgress((i + 1) * 100 / tasks.size());
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... value) {
        progressView.setProgress(value[0]);
    }

    @Override
    public void onPostExecute(Void result) {
        // An empty list skips the loop and publishes nothing, so this is the only place the ring
        // reaches 100 in that case.
        progressView.setProgress(100);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(500L);
        fadeIn.setAnimationListener(endListener);
        progressView.startAnimation(fadeIn);
    }
}
