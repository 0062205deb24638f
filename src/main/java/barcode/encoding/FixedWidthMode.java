/*
 * A symbol spec with ten blocks, each holding 156 data codewords when its block number is at most
 * 8 and 155 otherwise.
 */
package barcode.encoding;

public final class FixedWidthMode extends SymbolSpec {
    public FixedWidthMode(boolean o, int k, int k2, int k3, int k4, int k5, int k6, int k7) {
        super(o, k, k2, k3, k4, k5, k6, k7);
    }

    @Override
    public final int blockDataLength(int n) {
        if (n <= 8) {
            return 156;
        }
        return 155;
    }

    @Override
    public final int blockCount() {
        return 10;
    }
}
