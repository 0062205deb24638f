package registration

/**
 * The registration service an account feature is built with (app/modules ServiceFactory's kind 0
 * resolves it by type).
 */
interface RegistrationService
