package com.quadarix.core;

/**
 * A cached directions result with the start and end it was computed for, when it was received,
 * its travel mode (fromName) and graph id (toName).
 */
class RouteResultEntry {

    private final MPRouteResult result;
    private final MPPoint start;
    private final MPPoint end;
    private final long timestamp;
    private final String fromName;
    private final String toName;

    RouteResultEntry(MPRouteResult result, MPPoint start, MPPoint end, long timestamp, String fromName, String toName) {
        this.result = result;
        this.start = start;
        this.end = end;
        this.timestamp = timestamp;
        this.fromName = fromName;
        this.toName = toName;
    }

    MPRouteResult getResult() {
        return result;
    }

    MPPoint getStart() {
        return start;
    }

    MPPoint getEnd() {
        return end;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getFromName() {
        return fromName;
    }

    String getToName() {
        return toName;
    }
}
