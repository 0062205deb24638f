/*
 * A singleton function that builds a FirebaseTracker around the given FirebaseProvider.
 */
package firebase

private object ProviderConstructorRef : (FirebaseProvider) -> FirebaseTracker {
    override fun invoke(provider: FirebaseProvider): FirebaseTracker = FirebaseTracker(provider)
}
