/*
 * Supplies one of two values by index: the default list color palette for 0, or, for any other
 * index, a freshly built parser for operator-joined filtering predicates.
 */
package app.list;

import com.allevan.lorroren.color.ColorPalette;
import com.allevan.lorroren.filtering.FilteringPredicate;
import com.allevan.lorroren.filtering.FilteringPredicateParser;

import app.factories2.FilterPredicateFactory;

import app.text.parser.Combinators;
import app.text.parser.Parser;
import app.text.parser.RecursiveParserThunk;

import aw.k_2;

import tv.a_2;

public final class ColorFactory implements a_2 {
    public final int index;

    public ColorFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                k_2<Object>[] properties = ListFragment.delegatedProperties;
                return ColorPalette.listDefault;
            default:
                Parser andParser = new Parser<>(FilteringPredicate.Operator.AND);
                Parser predicateParser = FilteringPredicateParser.predicateParser;
                Parser parser = Combinators.pair(andParser, predicateParser);
                Parser operatorPair = Combinators.pair(FilteringPredicateParser.operatorParser, predicateParser);
                // The first predicate is paired with a Parser built from Operator.AND, so it has
                // the same operator-and-predicate shape as each later pair. many() repeats the
                // operator-and-predicate pair, consList puts the first pair in front, and
                // FilterPredicateFactory(0) maps the whole list.
                return Combinators.consList(parser, Combinators.many(new RecursiveParserThunk(operatorPair))).map(new FilterPredicateFactory(0));
        }
    }
}
