package com.evsavo.foPAjim.acmecleaner.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running app offered for boosting. timestamp holds its memory in bytes. The package manager
 * is not parcelled, so it is null on a copy read back from a Parcel.
 */
public class TaskInfo implements Parcelable {
    public ApplicationInfo appInfo;
    public ActivityManager.RunningAppProcessInfo processInfo;
    public PackageManager packageManager;
    public boolean selected;
    public long timestamp;

    /**
     * appInfo stays null when the process name is not an installed package.
     */
    public TaskInfo(Context context, ActivityManager.RunningAppProcessInfo processInfo) {
        this.processInfo = processInfo;
        this.packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(processInfo.processName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            appInfo = null;
        }
    }

    public TaskInfo(Context context, ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        this.packageManager = context.getPackageManager();
    }

    public TaskInfo(Parcel in) {
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        processInfo = in.readParcelable(ActivityManager.RunningAppProcessInfo.class.getClassLoader());
        selected = in.readInt() != 0;
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(processInfo, flags);
        dest.writeInt(selected ? 1 : 0);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
