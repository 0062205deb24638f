/*
 * Builds chunked AES-CMAC primitives when the primitive constructor is given an AES-CMAC key.
 */
package com.google.crypto.tink.mac;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Construct {@link ChunkedAesCmacImpl} from an {@link AesCmacKey} key.
 */
public final class ChunkedAesCmacConstructor implements PrimitiveConstructor.PrimitiveConstructionFunction {

  /**
   * Appends the list's string form and then the suffix, and returns everything the builder holds,
   * including text appended before the call.
   */
  public static String appendListAndBuild(StringBuilder builder, List list, String suffix) {
    builder.append(list);
    builder.append(suffix);
    return builder.toString();
  }

  @Override
  public Object constructPrimitive(Key key) throws GeneralSecurityException {
    // Any other key type fails the cast with ClassCastException.
    return new ChunkedAesCmacImpl((AesCmacKey) key);
  }
}
