/*
 * Implements EditCommand purely through the interface's default members, overriding nothing.
 */
package text.input

class NoOpEditCommand : EditCommand
