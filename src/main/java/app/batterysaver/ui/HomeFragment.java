/*
 * Home screen that sizes two arc gauges from the screen width, starts a storage scan and a cache
 * task each time it resumes, and sends taps on four rows to other screens. onCreate computes the
 * sizes and creates the Handler, which onResume, onPause and onDestroy use, so it must run before
 * them. The scan is posted through the Handler as scanRunnable, which pause and destroy remove if
 * it has not run yet. Each row opens its screen only inside an onAdClosed callback given to
 * BaseAdHelper. Cache cleaning first checks storage permission, and the power row first checks
 * usage access.
 */
package app.batterysaver.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.GuideActivity;
import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.view.ArcProgress;
import app.ads.helper.BaseAdHelper;
import app.cleaner.ui.widget.storage.CacheCleanTask;
import app.cleaner.ui.widget.storage.StorageUsageTask;
import common.util.DisplayUtils;

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Gauge for the storage scan, sized to bigArcSize in onCreateView and handed to each new
     * StorageUsageTask along with scanStatusText.
     */
    public ArcProgress junkProgress;
    public ArcProgress cacheProgress;

    public TextView scanStatusText;

    /**
     * Square edge lengths of the two gauges, in the units DisplayUtils.getScreenWidth returns;
     * both are set once in onCreate and applied in onCreateView.
     */
    public int bigArcSize, smallArcSize;


    /**
     * Both task fields are replaced by new objects on every run of scanRunnable, so they refer
     * only to the latest scan.
     */
    public StorageUsageTask junkScanTask;
    public CacheCleanTask cacheCleanTask;
    /**
     * Built in onCreate with the no-argument constructor, so posted runnables run on the looper of
     * the thread that created the fragment.
     */
    public Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Integer division drops the remainder: a width of 1081 gives 540 here and 270 for
        // smallArcSize below.
        bigArcSize = DisplayUtils.getScreenWidth(getActivity()) / 2;

        smallArcSize = DisplayUtils.getScreenWidth(getActivity()) / 4;

        handler = new Handler();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        junkProgress = (ArcProgress) view.findViewById(R.id.junkData);

        cacheProgress = (ArcProgress) view.findViewById(R.id.cacheData);

        LinearLayout cacheClean = (LinearLayout) view.findViewById(R.id.cacheClean);

        LinearLayout power = (LinearLayout) view.findViewById(R.id.power);

        LinearLayout memoryClean = (LinearLayout) view.findViewById(R.id.memory);

        LinearLayout ram = (LinearLayout) view.findViewById(R.id.ram);

        scanStatusText = (TextView) view.findViewById(R.id.statusText);

        // The sizes are written straight into the inflated layout params before the view is
        // attached, so the square sizes take effect at first layout.
        junkProgress.getLayoutParams().width = bigArcSize;
        junkProgress.getLayoutParams().height = bigArcSize;

        cacheProgress.getLayoutParams().width = smallArcSize;
        cacheProgress.getLayoutParams().height = smallArcSize;

        // All four rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        cacheClean.setOnClickListener(this);
        ram.setOnClickListener(this);
        memoryClean.setOnClickListener(this);
        power.setOnClickListener(this);

        return view;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancels only a scan that was posted but has not started; tasks that are already
        // executing are not stopped here.
        handler.removeCallbacks(scanRunnable);

    }

    @Override
    public void onPause() {

        super.onPause();

        handler.removeCallbacks(scanRunnable);

    }

    @Override
    public void onResume() {

        super.onResume();

        showPlan(getString(R.string.plan_scan_detail), MainActivity.CleanType.TYPE_HOME);

        // Zero delay still defers the scan to a later message on the handler's queue, after
        // onResume returns, so onPause can remove it if it has not run.
        handler.postDelayed(scanRunnable, 0);

    }

    /**
     * Reads getActivity when it runs, not when it is posted, and starts two new task objects on
     * every run.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {

            junkScanTask = new StorageUsageTask(getActivity(), junkProgress, scanStatusText);
            junkScanTask.execute();

            cacheCleanTask = new CacheCleanTask(getActivity(), cacheProgress);
            cacheCleanTask.execute();

        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cacheClean:

                // Write access to storage is requested first on Android 6.0 and above
                if (Build.VERSION.SDK_INT >= 23
                        && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The request goes through the activity with REQUEST_WRITE_STORAGE, and this
                    // tap then ends without opening the cleaning screen.
                    getActivity().requestPermissions(storagePermissions, REQUEST_WRITE_STORAGE);
                    break;

                }

                // The cleaning screen is created only in onAdClosed, so the switch happens when
                // BaseAdHelper invokes that callback.
                BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {

                    @Override
                    public void onAdClosed() {

                        JunkCleanFragment scanDetailFragment = new JunkCleanFragment();
                        ((MainActivity) getActivity()).replaceFragment(scanDetailFragment, false);

                    }
                });

                break;
            case R.id.memory:

                BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {

                    @Override
                    public void onAdClosed() {

                        MemoryFragment memoryCleanTask = new MemoryFragment();
                        ((MainActivity) getActivity()).replaceFragment(memoryCleanTask, false);

                    }
                });

                break;

            case R.id.ram:

                BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {

                    @Override
                    public void onAdClosed() {

                        ProcessListFragment processListFragment = new ProcessListFragment();
                        ((MainActivity) getActivity()).replaceFragment(processListFragment, false);

                    }
                });

                break;
            case R.id.power:

                // Usage access counts as granted below Android 5.0
                boolean isLookPermissionOn = true;

                if (Build.VERSION.SDK_INT >= 21) {

                    try {

                        AppOpsManager appOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                        // checkOpNoThrow reports a mode for this app's uid and package rather than
                        // throwing when the op is not allowed.
                        int mode = appOps.checkOpNoThrow(
                                AppOpsManager.OPSTR_GET_USAGE_STATS,

                                Process.myUid(), getActivity().getPackageName());
                        // MODE_DEFAULT leaves the decision to the PACKAGE_USAGE_STATS permission.
                        // Any other mode grants access only when it is MODE_ALLOWED, so
                        // MODE_IGNORED or MODE_ERRORED count as denied.
                        if (mode == AppOpsManager.MODE_DEFAULT) {

                            isLookPermissionOn = (getActivity().checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);

                        } else {

                            isLookPermissionOn = (mode == AppOpsManager.MODE_ALLOWED);

                        }

                    } catch (Throwable e) {
                        // Any failure during the lookup, such as a null service, counts as no
                        // access and leads to the settings path below.
                        isLookPermissionOn = false;
                    }
                }

                if (isLookPermissionOn == false) {

                    // Without access, the usage-access settings screen is started, then
                    // GuideActivity is started after it. The power screen is not opened on this
                    // tap.
                    startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                    startActivity(new Intent(getActivity(), GuideActivity.class));

                } else {

                    BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {

                        @Override
                        public void onAdClosed() {

                            BoostFragment2 powerSaveFragment = new BoostFragment2();
                            ((MainActivity) getActivity()).replaceFragment(powerSaveFragment, false);

                        }
                    });

                }

                break;

        }
    }

    /**
     * Request code sent with storagePermissions in the cache-clean permission request.
     */
    private static final int REQUEST_WRITE_STORAGE = 1337;

    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
