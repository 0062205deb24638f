package logout

/**
 * The logout that follows an expired auth token, built around the [checker]; its callers only
 * build it.
 */
class JwtLogoutHandler(val checker: JwtExpirationChecker)
