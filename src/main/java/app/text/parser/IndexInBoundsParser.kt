package app.text.parser

/** Succeeds with [Unit] only when no element is present at the given index. */
internal object IndexInBoundsParser : (List<Any?>, Int) -> ParseResult<Unit> {
    override fun invoke(model: List<Any?>, index: Int): ParseResult<Unit> {
        // A null element counts as absent, so a null at index succeeds.
        if (model.elementAtOrNull(index) != null) {
            return Failure(NoMatch, index)
        } else {
            return Success(Unit, index)
        }
    }
}
