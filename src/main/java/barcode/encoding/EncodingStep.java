/*
 * One stage of the encoding that reads and updates a shared EncoderContext.
 */
package barcode.encoding;

public interface EncodingStep {
    void encode(EncoderContext encoderContext);
}
