package attendee

/**
 * The registered attendee's data at the Pelvalia API.
 */
interface AttendeeService {
    /**
     * Fetches the attendee of the stored token and stores names and email in the attendee state;
     * false when nobody is registered or the call fails.
     */
    suspend fun refreshAttendee(): Boolean
}
