/*
 * Parser combinators that sequence, choose between and repeat smaller parsers, each building a new
 * Parser without parsing anything yet. Sequencing rests on flatMap and map, choice on firstOf,
 * which tries alternatives in order, and lazy, which defers construction so parsers can refer to
 * each other.
 */
package app.text.parser

fun <E, T, F> Parser<E, T>.flatMap(fparser: Parser<E, F>): Parser<E, T> =
    flatMap { fparser.map { _ -> it } }

/**
 * Prepends this parser's output to listParser's list; ConcatLists takes the tail first, so head 1
 * and tail [2, 3] give [1, 2, 3].
 */
fun <E, T> Parser<E, T>.consList(listParser: Parser<E, List<T>>): Parser<E, List<T>> =
    combine(map(
        { head -> listOf(head) }
    ), listParser,
        { head, tail -> ConcatLists(tail, head) }
    )

fun <E, T, N> Parser<E, T>.mapWith(transform: (T) -> N): Parser<E, N> =
    map(
        transform
    )

/**
 * make runs again on every parse, so it may use values initialized later.
 */
fun <E, T> lazy(make: () -> Parser<E, T>): Parser<E, T> =
    Parser { input, index -> make().parse(input, index) }

fun <E, T, S> Parser<E, T>.sepBy(separator: Parser<E, S>): Parser<E, List<T>> =
    consList(
        lazy(
            RecursiveParserThunk(
                separator.skipLeft(
                    this
                )
            )
        )
    ).or(
        Parser(
            ArrayList<T>()
        )
    )

fun <E, T> firstOf(error: ParseError, parsers: List<Parser<E, T>>): Parser<E, T> =
    parsers.firstOrNull()?.let { first ->
      // on failure, the error is handed on to the remaining parsers
      Parser(FlatMapParser(first) { firstOf(it, parsers.drop(1)) })
    } ?: Parser(SuccessFactory(
        error
    ))

infix fun <E, T> Parser<E, T>.or(rparser: Parser<E, T>): Parser<E, T> =
    firstOf(
        NoMatch,
        listOf(this, rparser)
    )

fun <E, L, R> pair(lparser: Parser<E, L>, rparser: Parser<E, R>): Parser<E, Pair<L, R>> =
    combine(lparser, rparser, ::Pair)

fun <E, P, T> Parser<E, P>.skipLeft(parser: Parser<E, T>): Parser<E, T> =
    flatMap { parser }

fun <E, T, R> reduceWith(parser: Parser<E, R>, list: List<Parser<E, T>>, combine: (R, T) -> R): Parser<E, R> =
    if (list.isEmpty()) {
      parser
    } else {
      reduceWith(
          combine(
              parser,
              list.first(), combine
          ), list.drop(1), combine
      )
    }

/**
 * Runs sparser, then this parser, then sparser again, keeping only the middle output; with a quote
 * parser it reads "abc" and yields abc.
 */
fun <E, T, S> Parser<E, T>.keepLeft(sparser: Parser<E, S>): Parser<E, T> =
    sparser.skipLeft(
        this
    ).flatMap(
        sparser
    )

fun <E, L, R, T> combine(lparser: Parser<E, L>, rparser: Parser<E, R>, combine: (L, R) -> T): Parser<E, T> =
    lparser.flatMap { lvalue -> rparser.map(CombineWith(lvalue, combine)) }
