/*
 * Holds one battery saver mode as public fields and carries it between components through a
 * Parcel. The Parcel constructor reads values in exactly the order writeToParcel writes them:
 * booleans as 1 or 0 ints, the name as a string, then id, and last edited, which the
 * twelve-argument constructor never sets. A new field has to be added at the same position in both
 * methods, or every later value is read into the wrong field.
 */
package com.evsavo.foPAjim.acmecleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One battery saver mode. Gson stores it by field name and a Bundle carries it as a Parcelable.
 * soundEnabled is the auto-brightness flag, startTime the brightness in percent and endTime the
 * screen timeout in ms; the five switches follow in the order DeviceUtils.applySaverSettings
 * applies them.
 */
public class BatterySaver implements Parcelable {

    /**
     * The screen timeouts the edit dialog offers, in its order.
     */
    public static int[] PERIODS_MS = {15000, 30000, 60000, 120000, 300000, 600000};

    public boolean enabled;
    public String name;
    public boolean notifyEnabled;
    public boolean soundEnabled;
    public int startTime;
    public int endTime;
    public boolean wifiEnabled;
    public boolean bluetoothEnabled;
    public boolean brightnessEnabled;
    public boolean dataEnabled;
    public boolean autoEnabled;
    public int id;
    public boolean edited;

    /**
     * Leaves every field at its Java default: false, null or 0.
     */
    public BatterySaver() {
    }

    public BatterySaver(boolean enabled, String name, boolean notifyEnabled, boolean soundEnabled,
                        int startTime, int endTime, boolean wifiEnabled, boolean bluetoothEnabled,
                        boolean brightnessEnabled, boolean dataEnabled, boolean autoEnabled, int id) {
        this.enabled = enabled;
        this.name = name;
        this.notifyEnabled = notifyEnabled;
        this.soundEnabled = soundEnabled;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wifiEnabled = wifiEnabled;
        this.bluetoothEnabled = bluetoothEnabled;
        this.brightnessEnabled = brightnessEnabled;
        this.dataEnabled = dataEnabled;
        this.autoEnabled = autoEnabled;
        this.id = id;
    }

    public BatterySaver(Parcel in) {
        // Java evaluates arguments left to right, so the reads fill the parameters in order and
        // match the writes below; for example, the fifth value read becomes startTime and the
        // twelfth becomes id.
        this(in.readInt() != 0, in.readString(), in.readInt() != 0, in.readInt() != 0,
                in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0,
                in.readInt() != 0, in.readInt() != 0, in.readInt() != 0, in.readInt());
        // Read last because it is written last, and the chained constructor leaves it false.
        edited = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(name);
        dest.writeInt(notifyEnabled ? 1 : 0);
        dest.writeInt(soundEnabled ? 1 : 0);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeInt(wifiEnabled ? 1 : 0);
        dest.writeInt(bluetoothEnabled ? 1 : 0);
        dest.writeInt(brightnessEnabled ? 1 : 0);
        dest.writeInt(dataEnabled ? 1 : 0);
        dest.writeInt(autoEnabled ? 1 : 0);
        dest.writeInt(id);
        dest.writeInt(edited ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable machinery finds this static field by its name CREATOR to rebuild instances
     * and arrays of them.
     */
    public static final Creator<BatterySaver> CREATOR = new Creator<BatterySaver>() {
        @Override
        public BatterySaver createFromParcel(Parcel in) {
            return new BatterySaver(in);
        }

        @Override
        public BatterySaver[] newArray(int size) {
            return new BatterySaver[size];
        }
    };
}
