package com.evsavo.foPAjim.acmecleaner.receiver;

/**
 * Fired by the battery plan's stop alarm: while the plan is on, applies the saver chosen for
 * outside the period.
 */
public class BatteryPlanStopReceiver extends BatteryPlanStartReceiver {

    @Override
    public String periodIndexKey() {
        return "pediod_outside_index";
    }
}
