/*
 * Holds a detection outcome: the matrix that was searched, a list of located points, and an
 * integer size.
 */
package detector;

import le.b_2;

import java.util.ArrayList;

public final class DetectionResult {
   public final ArrayList points;
   public final b_2 matrix;
   public final int size;

   public DetectionResult(b_2 matrix, ArrayList points, int size) {
      this.matrix = matrix;
      this.points = points;
      this.size = size;
   }
}
