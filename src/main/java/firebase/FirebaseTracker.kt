/*
 * Hands a FirebaseProvider to BaseManagedService and adds no behaviour of its own.
 */
package firebase

import service.BaseManagedService

class FirebaseTracker(provider: FirebaseProvider) : BaseManagedService<FirebaseProvider>(provider)
