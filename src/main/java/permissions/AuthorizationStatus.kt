/*
 * A sealed set of four stateless permission statuses typed as SerializableFormat. Its serializer2
 * always throws a SerializationException, so encoding any status through the interface's default
 * methods logs that exception and rethrows it.
 */
package permissions

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import serialization.SerializableFormat

/**
 * [SerializableFormat] representing device permission status.
 */
public sealed class AuthorizationStatus : SerializableFormat<AuthorizationStatus> {
    final override fun serializer2(): KSerializer<AuthorizationStatus> {
        throw SerializationException("Serializer for class 'com.allevan.core.permissions.AuthorizationStatus' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n")
    }

    public object Granted : AuthorizationStatus()
    public object Denied : AuthorizationStatus()
    public object Pending : AuthorizationStatus()
    public object Unknown : AuthorizationStatus()
}
