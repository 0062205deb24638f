/*
 * Stores a 2D velocity in a single Long: the raw bits of x fill the high 32 bits and the raw bits
 * of y fill the low 32. The properties, toString and arithmetic all unpack and repack that layout,
 * so both the companion functions and the instance API depend on it.
 */
package app.motion

@JvmInline
value class PixelVelocity(
  val packed: Long) {

  val x: Float
    get() = x(packed)

  val y: Float
    get() = y(packed)

  override fun toString(): String = toString(packed)

  companion object {
    // Each set bit of the mask takes that component from the packed value instead of the argument
    fun of(x: Float, y: Float, mask: Int, packed: Long): Long {
      val comp1 =
        if ((mask and 0b01) != 0) {
          Float.fromBits((packed shr 32).toInt())
        } else {
          x
        }
      val comp2 =
        if ((mask and 0b10) != 0) {
          // Bit 0b10 selects y, read from the low word, while bit 0b01 selects x from the high
          // word. For example, mask 0b01 keeps the packed x and uses the given y.
          Float.fromBits((packed and 0xFFFFFFFFL).toInt())
        } else {
          y
        }
      // The mask is needed because toLong sign-extends. For y = -1f the bits 0xBF800000 become
      // 0xFFFFFFFFBF800000, and without the mask the high bits would overwrite x.
      return (comp2.toRawBits().toLong() and 0xFFFFFFFFL) or (comp1.toRawBits().toLong() shl 32)
    }

    fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    fun y(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())

    // For x = 6f and y = -8f this gives "(6.0, -8.0) px/sec".
    fun toString(packed: Long): String =
      "(${x(packed)}, ${y(packed)}) px/sec"

    // Subtracts component-wise, a minus b on each axis, and repacks the results with the same
    // high/low layout.
    fun minus(a: PixelVelocity, b: PixelVelocity): PixelVelocity =
      PixelVelocity(
        ((a.x - b.x).toRawBits().toLong() shl 32) or
          ((a.y - b.y).toRawBits().toLong() and 0xFFFFFFFFL))

    fun plus(a: PixelVelocity, b: PixelVelocity): PixelVelocity =
      PixelVelocity(
        ((b.y + a.y).toRawBits().toLong() and 0xFFFFFFFFL) or
          ((b.x + a.x).toRawBits().toLong() shl 32))

    // Scales both components by the Float receiver. For example, 2f times a velocity of (3, -4)
    // gives (6, -8).
    operator fun Float.times(b: PixelVelocity): PixelVelocity =
      PixelVelocity(
        ((b.y * this).toRawBits().toLong() and 0xFFFFFFFFL) or
          ((b.x * this).toRawBits().toLong() shl 32))
  }
}
