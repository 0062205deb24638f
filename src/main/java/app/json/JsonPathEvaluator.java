/*
 * Evaluates expressions against a map of data. It keeps two tables: operations keyed by the value
 * each one reports from c(), and parsed expressions keyed by their source text. The constructor
 * registers a fixed set of operations. Each registration clears the lazily built reader, so the
 * next evaluation rebuilds it from the current operation table. evaluate reuses a parsed tree
 * whenever the same text was seen before, roots it under the name "$", and hands it with the data
 * to the reader. isTruthy is a standalone helper that gives a boolean reading of any value.
 */
package app.json;

import av.c_2;
import av.d_2;

import bv.a0_2;
import bv.c0_2;
import bv.d0_2;
import bv.e0_2;
import bv.e_2;
import bv.f0_2;
import bv.f_2;
import bv.g_2;
import bv.h_2;
import bv.i;
import bv.j_2;
import bv.k_2;
import bv.l_2;
import bv.m_2;
import bv.u_2;
import bv.x_2;
import bv.y_2;
import bv.z_2;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class JsonPathEvaluator {
    /**
     * A second operation reporting an equal key replaces the first in this table.
     */
    public final ConcurrentHashMap adapters;
    public final ConcurrentHashMap cache;
    /**
     * Built in evaluate from adapters and set back to null by every registration, so operations
     * added later are picked up on the next evaluation.
     */
    public c_2 reader;

    public JsonPathEvaluator() {
        this.cache = new ConcurrentHashMap<>();
        this.adapters = new ConcurrentHashMap<>();
        registerAdapter(u_2.d);
        registerAdapter(u_2.e);
        registerAdapter(u_2.f);
        registerAdapter(u_2.g);
        registerAdapter(u_2.h);
        registerAdapter(u_2.i);
        registerAdapter(u_2.j);
        registerAdapter(a0_2.b);
        registerAdapter(a0_2.c);
        registerAdapter(a0_2.d);
        registerAdapter(a0_2.e);
        registerAdapter(h_2.b);
        registerAdapter(h_2.c);
        registerAdapter(f_2.a);
        registerAdapter(j_2.a);
        registerAdapter(d0_2.a);
        registerAdapter(e0_2.a);
        registerAdapter(z_2.b);
        registerAdapter(z_2.c);
        registerAdapter(l_2.b);
        registerAdapter(l_2.c);
        registerAdapter(k_2.b);
        registerAdapter(m_2.a);
        registerAdapter(g_2.a);
        registerAdapter(c0_2.a);
        registerAdapter(bv.a_2.a);
        registerAdapter(bv.b_2.b);
        registerAdapter(bv.b_2.c);
        registerAdapter(x_2.a);
        registerAdapter(i.a);
        registerAdapter(e_2.a);
        registerAdapter(f0_2.a);
        registerAdapter(y_2.b);
        registerAdapter(y_2.c);
    }

    /**
     * Null, false, numeric zero, NaN, empty strings, empty collections and zero-length arrays give
     * false. Infinities, non-empty values and any other object give true. For example, -3 gives
     * true and "" gives false.
     */
    public static boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            // NaN has to be caught before the final comparison, because NaN != 0.0 holds and would
            // otherwise make NaN count as true.
            if ((value instanceof Double) && Double.isNaN(((Double) value).doubleValue())) {
                return false;
            }
            if ((value instanceof Double) && Double.isInfinite(((Double) value).doubleValue())) {
                return true;
            }
            if ((value instanceof Float) && Float.isNaN(((Float) value).floatValue())) {
                return false;
            }
            if ((value instanceof Float) && Float.isInfinite(((Float) value).floatValue())) {
                return true;
            }
            // Every other Number, such as Long or BigDecimal, goes through doubleValue. So 0.0001
            // is true, and -0.0 is false because -0.0 == 0.0.
            return ((Number) value).doubleValue() != 0.0d;
        } else if (value instanceof String) {
            return true ^ ((String) value).isEmpty();
        } else {
            if (value instanceof Collection) {
                return true ^ ((Collection) value).isEmpty();
            }
            if (value.getClass().isArray()) {
                return Array.getLength(value) > 0;
            }
            return true;
        }
    }

    public final void registerAdapter(d_2 operation) {
        this.adapters.put(operation.c(), operation);
        this.reader = null;
    }

    /**
     * Equal expression strings share one parsed tree. Different data maps can be evaluated against
     * the same cached tree.
     */
    public final Object evaluate(String json, HashMap data) throws av.a_2, zu.h_2 {
        ConcurrentHashMap cache = this.cache;
        // parsed expressions are cached by their source text
        if (!cache.containsKey(json)) {
            zu.c_2 node;
            try {
                // The tree is rooted under "$", and the reader call below starts from the same "$"
                // name, so the two must stay in step.
                node = zu.i.a("$", zu.i.a.parse(json));
            } catch (JsonSyntaxException e) {
                // The Gson syntax error is wrapped in a single exception type. Nothing is cached
                // for failing text, so it is parsed again on every attempt.
                throw new zu.h_2(e);
            }
            cache.put(json, node);
        }
        // Rebuilt here after any registerAdapter call has cleared it.
        if (this.reader == null) {
            this.reader = new c_2(this.adapters);
        }
        return this.reader.a((zu.c_2) cache.get(json), data, "$");
    }
}
