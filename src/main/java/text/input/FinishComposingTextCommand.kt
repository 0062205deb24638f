package text.input

/**
 * An [EditCommand] to remove the composing state of the text.
 * If no composition is set, this has no effect.
 */
class FinishComposingTextCommand : EditCommand {

    override fun applyTo(buffer: EditingBuffer) {
        // -1 in both fields means no composition; the text and selection are untouched.
        buffer.compositionStart = -1
        buffer.compositionEnd = -1
    }

    /**
     * The command has no state, so all instances are equal and hashCode uses only the class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FinishComposingTextCommand
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }

    override fun toString(): String {
        return "FinishComposingTextCommand()"
    }
}
