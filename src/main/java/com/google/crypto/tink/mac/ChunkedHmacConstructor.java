/*
 * Builds a chunked HMAC primitive from a key handed over by the primitive constructor.
 */
package com.google.crypto.tink.mac;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;

import java.security.GeneralSecurityException;

/**
 * Construct {@link ChunkedHmacImpl} from a {@link HmacKey} key.
 */
public final class ChunkedHmacConstructor implements PrimitiveConstructor.PrimitiveConstructionFunction {
  @Override
  public Object constructPrimitive(Key key) throws GeneralSecurityException {
    // The key must be an HmacKey; any other type throws ClassCastException before anything is
    // built.
    return new ChunkedHmacImpl((HmacKey) key);
  }
}
