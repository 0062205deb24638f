/*
 * Abstract binder stub that decodes incoming status transactions and completes the task source of
 * the LocationResultCallback it is. Codes 1 to 3 each read an int status code plus one extra item,
 * require the parcel to be fully consumed, and normalise the code before passing a Status to
 * TaskStatusUtil.
 */
package app.schedule.util;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import io.sentry.android.core.TaskStatusUtil;

public abstract class StatusStub extends BinderStub {

    public StatusStub(String str) {
        super(str);
    }

    @Override
    public final boolean dispatchTransact(Parcel parcel, int i) {
        // Any other transaction code returns false and is left unhandled.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    return false;
                }
                int i2 = parcel.readInt();
                // The pending intent is read only so that the parcel can be checked as fully
                // consumed.
                PendingIntent pendingIntent = (PendingIntent) ParcelUtils.readParcelable(parcel, PendingIntent.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                // A code of 0 is kept, 1000 through 1005 are kept, and any other value becomes 13,
                // so 1003 stays 1003 while 7 becomes 13. The cast means a subclass that is not a
                // LocationResultCallback throws ClassCastException here.
                TaskStatusUtil.setResultOrApiException(new Status(i2 != 0 ? (i2 < 1000 || i2 >= 1006) ? 13 : i2 : i2, null, null, null), null, ((LocationResultCallback) this).taskSource);
                return true;
            }
            int i3 = parcel.readInt();
            // The string array is read and discarded before the check for leftover data.
            parcel.createStringArray();
            ParcelUtils.enforceNoDataAvail(parcel);
            TaskStatusUtil.setResultOrApiException(new Status(i3 != 0 ? (i3 < 1000 || i3 >= 1006) ? 13 : i3 : i3, null, null, null), null, ((LocationResultCallback) this).taskSource);
            return true;
        }
        int i4 = parcel.readInt();
        parcel.createStringArray();
        ParcelUtils.enforceNoDataAvail(parcel);
        TaskStatusUtil.setResultOrApiException(new Status(i4 != 0 ? (i4 < 1000 || i4 >= 1006) ? 13 : i4 : i4, null, null, null), null, ((LocationResultCallback) this).taskSource);
        return true;
    }
}
