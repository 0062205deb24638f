/*
 * Wraps a function that parses a token list from a start index; map transforms the parsed value,
 * and flatMap runs the parser built from that value where this one stopped.
 */
package app.text.parser

import java.io.Serializable

class Parser<E, out T>(val parse: (List<E>, Int) -> ParseResult<T>) {
    /**
     * Always succeeds with the given value without consuming input.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(value: Serializable) : this({ _, index -> Success(value, index) as ParseResult<T> })

    fun <N> map(transform: (T) -> N): Parser<E, N> {
        return Parser { list, index ->
            parse(list, index).map(transform)
        }
    }

    fun <N> flatMap(transform: (T) -> Parser<E, N>): Parser<E, N> {
        val mapped = this.map(transform)
        return Parser { list, index ->
            when (val r = mapped.parse(list, index)) {
                is Success -> r.output.parse(list, r.index)
                is Failure -> Failure(r.error, r.index)
            }
        }
    }
}
