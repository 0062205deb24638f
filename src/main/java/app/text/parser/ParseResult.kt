package app.text.parser

/**
 * The result of a parse: either a [Success] or a [Failure].
 */
sealed class ParseResult<out T> {
  /**
   * A Failure keeps its error and index, and transform is not called.
   */
  fun <N> map(transform: (T) -> N): ParseResult<N> = when (this) {
    is Success -> Success(
        transform(
            this.output
        ), this.index
    )
    is Failure -> Failure<N>(
        this.error,
        this.index
    )
  }
}
