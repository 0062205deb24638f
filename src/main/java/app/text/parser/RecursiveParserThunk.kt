package app.text.parser

/** Builds a parser for zero or more repetitions of [parser]. */
internal class RecursiveParserThunk<E, T>(private val parser: Parser<E, T>) : () -> Parser<E, List<T>> {
    override fun invoke(): Parser<E, List<T>> {
        // Tries one more element first; the empty list lets zero repetitions succeed.
        return parser.consList(lazy(RecursiveParserThunk(parser))) or Parser(ArrayList<T>())
    }
}
