/*
 * Immutable parcelable record of a named event with its parameters, origin and start and end
 * times. Parceling in both directions goes through EventCreator: it writes each record and is also
 * the instance exposed as CREATOR.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;
import common.Preconditions;
import parcel.ParcelableBase;
import util.PathUtils;

/**
 * 事件名称name
 * 参数类params
 * 来源origin
 */
public final class EventRecord extends ParcelableBase {
    
    public final String name;
    
    public final EventParams params;
    
    public final String origin;
    
    public final long startTime;
    
    public final long endTime;
    
    public EventRecord(String name, EventParams params, String origin, long startTime, long endTime) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Copies name, params and origin from an existing record, sharing the same params reference,
     * and replaces only the two times; a null record is rejected by checkNotNull.
     */
    public EventRecord(EventRecord eventRecord, long startTime, long endTime) {
        Preconditions.checkNotNull(eventRecord);
        this.name = eventRecord.name;
        this.params = eventRecord.params;
        this.origin = eventRecord.origin;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    @Override
    public final String toString() {
        String string = String.valueOf(params);
        // The capacity is the three values' lengths plus 13 for "origin=" and ",name=" (7 + 6) and
        // 8 for ",params="; null values count as "null", four characters each.
        StringBuilder builder = new StringBuilder(String.valueOf(origin).length() + 13 + String.valueOf(name).length() + 8 + string.length());
        io.sentry.android.core.w0_2.c(builder, "origin=", origin, ",name=", name);
        return PathUtils.appendAndBuild(",params=", string, builder);
    }
    
    public static final Parcelable.Creator<EventRecord> CREATOR = new EventCreator();
    
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writing is delegated to EventCreator.writeRecord, the same class instantiated as
        // CREATOR.
        EventCreator.writeRecord(this, parcel, i);
    }
}
