/*
 * Transforms a byte range in place, one byte at a time. Each byte is XORed with the next value
 * from the engine's a(), and the result is passed back to the engine's b(). Negative off or len
 * throws wz.a_2, and len 0 returns 0 without changes.
 */
package app.crypto;

public final class StreamDecryptor implements BlockTransform {
	public vz.b_2 engine;

	@Override
	public final int transform(int off, int len, byte[] b) throws wz.a_2 {
		vz.b_2 engine2 = engine;
		if (off < 0 || len < 0) {
			throw new wz.a_2("one of the input parameters were null in standard decrypt data");
		}
		for (int x = off; x < off + len; x++) {
			int decByte = (b[x] & 0xff) ^ engine2.a();
			decByte = decByte & 0xff;
			engine2.b((byte) decByte);
			b[x] = (byte) (decByte);
		}
		return len;
	}
}
