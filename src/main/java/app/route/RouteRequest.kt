package app.route

/**
 * A request to open a route; a layout opened by one goes on the back stack.
 */
interface RouteRequest
