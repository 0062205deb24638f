/*
 * Transforms a byte range in place by XORing it with a keystream. Each chunk of up to 16 bytes is
 * first fed to macHash. A counter block is then built from counter and run through inline block
 * rounds using engine's round keys and tables, and the output bytes are XORed into the chunk.
 * counter, counterBlock and keystreamBlock persist between calls, so successive calls continue the
 * keystream and must receive the data in stream order. The engine's c, d, e and f fields hold the
 * block state while a block is computed.
 */
package app.crypto;

/**
 * Apply AES in CTR mode.
 */
public final class AesCtrTransform implements BlockTransform {

	/**
	 * Supplies the round count a and the round-key rows b, which are null until initialised. Its c
	 * to f words are overwritten as scratch state for every block.
	 */
	public vz.a_2 engine;
	/**
	 * Its a field receives every input chunk through update, before the chunk is XORed.
	 */
	public uz.a_2 macHash;
	/**
	 * Block counter, incremented once per chunk, including a short last chunk. On int overflow it
	 * wraps, and the bytes written follow the wrapped value.
	 */
	public int counter;
	/**
	 * Must be at least 16 bytes long. It is rebuilt from counter for each chunk.
	 */
	public byte[] counterBlock;
	/**
	 * Must be at least 16 bytes long. After a call it holds the last keystream block.
	 */
	public byte[] keystreamBlock;

	@Override
	public final int transform(int off, int len, byte[] b) throws wz.a_2 {
		byte[] keystreamSegment = keystreamBlock;
		byte[] hashBlock = counterBlock;
		int b_off = off;
		while(b_off < off+len) {
			// Full 16-byte chunks come first, then a shorter final one: off 0 and len 40 give
			// chunks of 16, 16 and 8.
			int chunkSize = (b_off + 16 <= off + len) ? 16 : off + len - b_off;
			try {
				// The MAC sees the bytes before they are XORed, so it covers exactly what the
				// caller passed in.
				macHash.a.update(b, b_off, chunkSize);
			} catch (IllegalStateException e) {
				throw new RuntimeException(e);
			}
			// The counter goes little-endian into bytes 0 to 3, and bytes 4 to 15 are zeroed each
			// time, so only the counter varies between blocks.
			int k = counter;
			hashBlock[0] = (byte) (k);
			hashBlock[1] = (byte) (k >> 8);
			hashBlock[2] = (byte) (k >> 16);
			hashBlock[3] = (byte) (k >> 24);
			for (k = 4; k <= 15; k++) {
				hashBlock[k] = (byte) (0);
			}

			vz.a_2 engine2 = engine;
			int[][] engine2workingKey = engine2.b;
			// A null round-key array means the engine was never keyed, so the method fails before
			// touching either buffer.
			if (engine2workingKey == null) {
				throw new wz.a_2("AES engine not initialised");
			}
			if((16 + 0) > hashBlock.length) {
				throw new wz.a_2("input buffer too short");
			}
			if((16 + 0) > keystreamSegment.length) {
				throw new wz.a_2("output buffer too short");
			}
			// Loads the 16 block bytes as four little-endian words, then XORs in round-key row 0.
			engine2.c = (hashBlock[0]  & 0xff) | ((hashBlock[1]  & 0xff) << 8) | ((hashBlock[2]  & 0xff) << 16) | ((hashBlock[3]  & 0xff) << 24);
			engine2.d = (hashBlock[4]  & 0xff) | ((hashBlock[5]  & 0xff) << 8) | ((hashBlock[6]  & 0xff) << 16) | ((hashBlock[7]  & 0xff) << 24);
			engine2.e = (hashBlock[8]  & 0xff) | ((hashBlock[9]  & 0xff) << 8) | ((hashBlock[10] & 0xff) << 16) | ((hashBlock[11] & 0xff) << 24);
			engine2.f = (hashBlock[12] & 0xff) | ((hashBlock[13] & 0xff) << 8) | ((hashBlock[14] & 0xff) << 16) | ((hashBlock[15] & 0xff) << 24);
			engine2.c ^= engine2workingKey[0][0];
			engine2.d ^= engine2workingKey[0][1];
			engine2.e ^= engine2workingKey[0][2];
			engine2.f ^= engine2workingKey[0][3];
			int r = 1;
			// Runs two rounds per pass, alternating the state between engine2.c to f and i00 to
			// i03. With a = 10, passes start at r = 1, 3, 5 and 7 (rows 1 to 8). The loop exits
			// with r = 9, the next four lines use row 9, and the final round uses row 10.
			while(r < engine2.a - 1) {
				int i00 = vz.a_2.i[ engine2.c        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 24) & 0xff], 8) ^ engine2workingKey[r][0];
				int i01 = vz.a_2.i[ engine2.d        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 24) & 0xff], 8) ^ engine2workingKey[r][1];
				int i02 = vz.a_2.i[ engine2.e        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 24) & 0xff], 8) ^ engine2workingKey[r][2];
				int i03 = vz.a_2.i[ engine2.f        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 24) & 0xff], 8) ^ engine2workingKey[r][3];
				r++;
				engine2.c = vz.a_2.i[ i00        & 0xff] ^ vz.a_2.a(vz.a_2.i[(i01 >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(i02 >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(i03 >> 24) & 0xff], 8) ^ engine2workingKey[r][0];
				engine2.d = vz.a_2.i[ i01        & 0xff] ^ vz.a_2.a(vz.a_2.i[(i02 >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(i03 >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(i00 >> 24) & 0xff], 8) ^ engine2workingKey[r][1];
				engine2.e = vz.a_2.i[ i02        & 0xff] ^ vz.a_2.a(vz.a_2.i[(i03 >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(i00 >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(i01 >> 24) & 0xff], 8) ^ engine2workingKey[r][2];
				engine2.f = vz.a_2.i[ i03        & 0xff] ^ vz.a_2.a(vz.a_2.i[(i00 >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(i01 >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(i02 >> 24) & 0xff], 8) ^ engine2workingKey[r][3];
				r ++;
			}

			int i00 = vz.a_2.i[ engine2.c        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 24) & 0xff], 8) ^ engine2workingKey[r][0];
			int i01 = vz.a_2.i[ engine2.d        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 24) & 0xff], 8) ^ engine2workingKey[r][1];
			int i02 = vz.a_2.i[ engine2.e        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.f >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 24) & 0xff], 8) ^ engine2workingKey[r][2];
			int i03 = vz.a_2.i[ engine2.f        & 0xff] ^ vz.a_2.a(vz.a_2.i[(engine2.c >> 8 ) & 0xff], 24) ^ vz.a_2.a(vz.a_2.i[(engine2.d >> 16) & 0xff], 16) ^ vz.a_2.a(vz.a_2.i[(engine2.e >> 24) & 0xff], 8) ^ engine2workingKey[r][3];

			// final round uses the byte substitution table
			engine2.c = (vz.a_2.g[i00        & 0xff] & 0xff) ^ ((vz.a_2.g[(i01 >> 8 ) & 0xff] & 0xff) << 8) ^ ((vz.a_2.g[(i02 >> 16) & 0xff] & 0xff) << 16) ^ (vz.a_2.g[(i03 >> 24) & 0xff] << 24) ^ engine2workingKey[r+1][0];
			engine2.d = (vz.a_2.g[i01        & 0xff] & 0xff) ^ ((vz.a_2.g[(i02 >> 8 ) & 0xff] & 0xff) << 8) ^ ((vz.a_2.g[(i03 >> 16) & 0xff] & 0xff) << 16) ^ (vz.a_2.g[(i00 >> 24) & 0xff] << 24) ^ engine2workingKey[r+1][1];
			engine2.e = (vz.a_2.g[i02        & 0xff] & 0xff) ^ ((vz.a_2.g[(i03 >> 8 ) & 0xff] & 0xff) << 8) ^ ((vz.a_2.g[(i00 >> 16) & 0xff] & 0xff) << 16) ^ (vz.a_2.g[(i01 >> 24) & 0xff] << 24) ^ engine2workingKey[r+1][2];
			engine2.f = (vz.a_2.g[i03        & 0xff] & 0xff) ^ ((vz.a_2.g[(i00 >> 8 ) & 0xff] & 0xff) << 8) ^ ((vz.a_2.g[(i01 >> 16) & 0xff] & 0xff) << 16) ^ (vz.a_2.g[(i02 >> 24) & 0xff] << 24) ^ engine2workingKey[r+1][3];

			// Writes the four words back little-endian. All 16 bytes are computed even when the
			// chunk is short.
			keystreamSegment[0] = (byte)(engine2.c    );
			keystreamSegment[1] = (byte)(engine2.c >> 8 );
			keystreamSegment[2] = (byte)(engine2.c >> 16);
			keystreamSegment[3] = (byte)(engine2.c >> 24);
			keystreamSegment[4] = (byte)(engine2.d    );
			keystreamSegment[5] = (byte)(engine2.d >> 8 );
			keystreamSegment[6] = (byte)(engine2.d >> 16);
			keystreamSegment[7] = (byte)(engine2.d >> 24);
			keystreamSegment[8] = (byte)(engine2.e    );
			keystreamSegment[9] = (byte)(engine2.e >> 8 );
			keystreamSegment[10] = (byte)(engine2.e >> 16);
			keystreamSegment[11] = (byte)(engine2.e >> 24);
			keystreamSegment[12] = (byte)(engine2.f    );
			keystreamSegment[13] = (byte)(engine2.f >> 8 );
			keystreamSegment[14] = (byte)(engine2.f >> 16);
			keystreamSegment[15] = (byte)(engine2.f >> 24);
			// Only chunkSize keystream bytes are used, so a short chunk leaves the rest of the
			// block unused.
			for (int q = 0; q < chunkSize; q++) {
				b[b_off + q] = (byte) (b[b_off + q] ^ keystreamSegment[q]);
			}
			// The counter advances even after a partial chunk, so a following call starts on a
			// fresh block. Data split across calls must be split at 16-byte boundaries to match
			// the keystream of a single call.
			counter++;
			b_off = b_off + 16;
		}
		return len;
	}
}
