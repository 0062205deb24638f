/*
 * A Callback with its type argument fixed to Object, adding no methods.
 */
package reactive.core;

import actions.Callback;

public interface ObjectCallback extends Callback<Object> {
}
