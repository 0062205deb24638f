/*
 * Rebuilds a LocationRequestInternal from a parcel written in the field-tagged format that
 * SafeParcels reads. createFromParcel validates the header to learn where the object ends and
 * reads one tagged field at a time until that position, dispatching on each field id. It then
 * checks that reading stopped exactly at the end and passes the collected values to the
 * constructor.
 */
package app.schedule.util;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.SafeParcels;

public final class LocationRequestInternalCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // This only allocates a typed array of the requested length; its slots start as null.
        return new LocationRequestInternal[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        LocationRequestData locationRequest = null;
        IBinder iBinder = null;
        IBinder iBinder2 = null;
        PendingIntent pendingIntent = null;
        IBinder iBinder3 = null;
        String str = null;
        // When the parcel leaves a field out, field 1 falls back to 1 and every other field stays
        // null.
        int i = 1;
        int end = SafeParcels.validateHeader(parcel);
        while (parcel.dataPosition() < end) {
            // Casting to char keeps the low 16 bits, so a header of 0x00180004 gives id 4 and
            // reaches the pending intent case.
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    i = SafeParcels.readInt(parcel, header);
                    break;
                case 2:
                    locationRequest = SafeParcels.createParcelable(parcel, header, LocationRequestData.CREATOR);
                    break;
                case 3:
                    iBinder = SafeParcels.readBinder(parcel, header);
                    break;
                case 4:
                    pendingIntent = SafeParcels.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    iBinder2 = SafeParcels.readBinder(parcel, header);
                    break;
                case 6:
                    iBinder3 = SafeParcels.readBinder(parcel, header);
                    break;
                case 8:
                    str = SafeParcels.createString(parcel, header);
                    break;
                // Ids without a case, 7 among them, go to skipField so the loop moves on to the
                // next field.
                default:
                    SafeParcels.skipField(parcel, header);
                    break;
            }
        }
        // After the loop, ensureAtEnd checks the read position against end.
        SafeParcels.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(i, locationRequest, iBinder, iBinder2, pendingIntent, iBinder3, str);
    }
}
