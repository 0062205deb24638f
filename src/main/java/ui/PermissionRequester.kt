package ui

/**
 * The screen that asks the user for runtime permissions on behalf of a service, such as
 * LocationService.requestPermissions.
 */
interface PermissionRequester
