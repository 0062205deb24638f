/*
 * Holds a map of secret values keyed by name.
 */
package secrets

class Secrets(val secrets: Map<String, String>)
