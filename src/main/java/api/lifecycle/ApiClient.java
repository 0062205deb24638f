/*
 * Declares ApiClient as a subclass of p8.g_2 that adds no members.
 */
package api.lifecycle;

public class ApiClient extends p8.g_2 {}
