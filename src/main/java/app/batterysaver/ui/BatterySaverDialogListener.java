/*
 * Handles a tap in the end-time dialog: the tapped item's index picks a period from
 * BatterySaver.PERIODS_MS, which is shown in the owner's end-time text and saved as its selected
 * end time.
 */
package app.batterysaver.ui;

import android.content.DialogInterface;

import com.evsavo.foPAjim.acmecleaner.model.BatterySaver;

import app.battery.ui.mode.saver.DeviceUtils;

public class BatterySaverDialogListener implements DialogInterface.OnClickListener {
        public final BatterySaverEditFragment owner;

        public BatterySaverDialogListener(BatterySaverEditFragment batterySaverEditFragment) {
            this.owner = batterySaverEditFragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DeviceUtils.setDurationText(owner.getActivity(), owner.endTimeTextView,
                    BatterySaver.PERIODS_MS[which]);
            // The tapped position is used directly as an index into PERIODS_MS, so an index
            // outside that array's range would throw here.
            owner.selectedEndTime = BatterySaver.PERIODS_MS[which];
            dialog.dismiss();
        }
    }
