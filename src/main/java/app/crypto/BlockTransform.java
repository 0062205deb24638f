package app.crypto;

/**
 * Transforms a range of a byte array in place.
 */
public interface BlockTransform {
	/**
	 * Works in place on b from off for len bytes. Every implementation here returns len.
	 */
	int transform(int off, int len, byte[] b) throws wz.a_2;
}
