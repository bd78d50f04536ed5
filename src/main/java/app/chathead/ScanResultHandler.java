/*
 * Handles the end of a memory scan started by a tap on the head. It restores the icon and message
 * views hidden at the tap and shows current memory use as a percentage. It shows a toast only when
 * the service's isReady flag is already set.
 */
package app.chathead;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.service.ChatHeadService;

import app.battery.ui.mode.saver.DeviceUtils;
import app.cleaner.ui.widget.storage.MemoryScanTask2;

/**
 * Implement the logic when a scan has been completed.
 */
public class ScanResultHandler implements MemoryScanTask2.ScanCallback {
    public final ChatHeadService service;
    public final Context context;

    public ScanResultHandler(ChatHeadService service, Context context) {
        super();
        this.service = service;
        this.context = context;
    }

    @Override
    public void onFinished(boolean showToastIfNoResult, long release) {
        service.iconView.setVisibility(View.VISIBLE);
        service.messageView.setVisibility(View.VISIBLE);
        service.bottomLayout.setVisibility(View.GONE);

        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long availMem = memInfo.availMem;
        float totalMem = DeviceUtils.getTotalMemory();
        // Used memory as a truncated whole percent: a total of 4,000,000,000 with 1,000,000,000
        // available gives 75.
        service.messageView.setText(String.valueOf((int) ((double) (totalMem - availMem) / totalMem * 100.0)));
        // A finish while isReady is false only sets the flag and shows no toast; later finishes
        // show one.
        if(service.isReady) {
            // True shows the released amount formatted by DeviceUtils; false shows the no-result
            // text.
            if(showToastIfNoResult) {
                Toast.makeText(context, String.format(context.getString(R.string.result_relase_text), DeviceUtils.formatSize(release)), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, context.getString(R.string.result_none_text), Toast.LENGTH_LONG).show();
            }
        }
        else {
           service.isReady = true;
        }
    }
}
