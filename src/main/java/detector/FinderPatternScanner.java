/*
 * Finds a run-length pattern along rows of a b_2 matrix and tracks it vertically. findGuardPattern
 * scans one row for consecutive runs whose widths match a width pattern within a tolerance that
 * patternVariance scores. findVertexPoints calls it row by row to find the topmost and bottommost
 * rows where the pattern holds, and returns four q_2 corners. The counts array is a scratch buffer
 * that callers supply and findGuardPattern clears on each call.
 */
package detector;

import ge.q_2;
import le.b_2;

import java.util.Arrays;

public final class FinderPatternScanner {
   public static final int[] ROW_PATTERN_A = new int[]{0, 4, 1, 5};
   public static final int[] ROW_PATTERN_B = new int[]{6, 2, 7, 3};
   public static final int[] GUARD_WIDTHS = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
   public static final int[] FINDER_WIDTHS = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};
   public static final int[] ROTATIONS = new int[]{0, 180, 270, 90};

   /**
    * Returns the start and end columns of a matching run sequence on row y between fromX and toX,
    * or null if there is none. Runs alternate starting with positions where b returns true; a
    * position equal to expected closes the current run.
    */
   public static int[] findGuardPattern(b_2 bitMatrix, int fromX, int y, int toX, int[] widths, int[] counts) {
      Arrays.fill(counts, 0, counts.length, 0);

      // step back over at most three set pixels in front of the start column
      int skipped;
      // Moves the start left across at most three positions where b is true, never past column 0,
      // so a pattern beginning just before fromX is caught whole.
      for(skipped = 0; bitMatrix.b(fromX, y) && fromX > 0 && skipped++ < 3; --fromX) {
      }

      int patternLength = widths.length;
      boolean expected = false;
      int patternIdx = 0;
      int index = fromX;

      for(; index < toX; ++index) {
         boolean reached = bitMatrix.b(index, y);
         if(reached != expected) {
            ++counts[patternIdx];
         } else if(patternIdx == patternLength - 1) {
            // 0.42 is the acceptance cutoff on the average relative error; the same cutoff is
            // applied at the row end.
            if(patternVariance(counts, widths) < 0.42F) {
               return new int[]{fromX, index};
            }

            // On a mismatch the window slides by two runs. The start advances past the first two
            // widths, the remaining counts shift left by two, and the current position opens the
            // second-to-last run. Dropping runs in pairs keeps the window starting on a true run.
            fromX += counts[0] + counts[1];
            System.arraycopy(counts, 2, counts, 0, patternLength - 1 - 1);
            counts[patternLength - 1 - 1] = 0;
            counts[patternLength - 1] = 0;
            --patternIdx;
            ++counts[patternIdx];
            expected = !expected;
         } else {
            ++patternIdx;
            ++counts[patternIdx];
            expected = !expected;
         }
      }

      // Reaching toX while the last run is still open can still match. In that case the end is
      // index - 1, which is toX - 1.
      return patternIdx == patternLength - 1 && patternVariance(counts, widths) < 0.42F?new int[]{fromX, index - 1}:null;
   }

   /**
    * Searches down from startRow in steps of 5 until a row matches, climbs up one row at a time to
    * the topmost matching row, then follows the pattern downward. It returns four q_2: the top
    * start and end, then the bottom start and end. All four stay null when nothing is found or the
    * span is shorter than minHeight.
    */
   public static q_2[] findVertexPoints(b_2 matrix, int height, int width, int startRow, int startColumn, int minHeight, int[] pattern) {
      q_2[] result = new q_2[4];
      int[] counters = new int[pattern.length];
      int topRow;
      boolean found;

      while(true) {
         if(startRow >= height) {
            topRow = startRow;
            found = false;
            break;
         }

         int[] location = findGuardPattern(matrix, startColumn, startRow, width, pattern, counters);
         if(location != null) {
            // move upwards while the pattern is still found
            while(true) {
               topRow = startRow;
               if(topRow <= 0) {
                  break;
               }

               startRow = topRow - 1;
               int[] previous = findGuardPattern(matrix, startColumn, startRow, width, pattern, counters);
               if(previous == null) {
                  break;
               }

               location = previous;
            }

            result[0] = new q_2((float)location[0], (float)topRow);
            result[1] = new q_2((float)location[1], (float)topRow);
            found = true;
            break;
         }

         startRow += 5;
      }

      int stopRow = topRow + 1;
      if(found) {
         int[] previousRowLocation = new int[]{(int)result[0].a, (int)result[1].a};
         int skippedRowCount = 0;

         // A row is accepted only if both its start and end lie within 5 columns of the last
         // accepted row. Each search begins at the previous start column, so a gradual drift can
         // be followed.
         for(; stopRow < height; ++stopRow) {
            int[] location = findGuardPattern(matrix, previousRowLocation[0], stopRow, width, pattern, counters);
            if(location != null && Math.abs(previousRowLocation[0] - location[0]) < 5 && Math.abs(previousRowLocation[1] - location[1]) < 5) {
               previousRowLocation = location;
               skippedRowCount = 0;
            } else {
               // The search gives up after 26 straight misses. For example, if row 40 is accepted
               // and rows 41 to 66 fail, the loop breaks at row 67 with skippedRowCount 26, and 67
               // - 27 gives back row 40.
               if(skippedRowCount > 25) {
                  break;
               }

               ++skippedRowCount;
            }
         }

         // This undoes the trailing misses plus the loop's final increment, so stopRow becomes the
         // last accepted row. The same holds when the loop ends at height.
         stopRow -= skippedRowCount + 1;
         result[2] = new q_2((float)previousRowLocation[0], (float)stopRow);
         result[3] = new q_2((float)previousRowLocation[1], (float)stopRow);
      }

      if(stopRow - topRow < minHeight) {
         Arrays.fill(result, (Object)null);
      }

      return result;
   }

   /**
    * Scores how far the observed run widths are from the pattern scaled to their total width. It
    * returns the summed absolute error divided by the total width, or infinity when the total is
    * narrower than the pattern or when any single run errs by more than 0.8 units.
    */
   public static float patternVariance(int[] counters, int[] pattern) {
      int total = counters.length;
      int numCounters = 0;
      int totalPatternSize = 0;

      int x;
      for(x = 0; x < total; ++x) {
         numCounters += counters[x];
         totalPatternSize += pattern[x];
      }

      if(numCounters < totalPatternSize) {
         return Float.POSITIVE_INFINITY;
      } else {
         // For example, counters {1, 2} against pattern {1, 1} give a unit of 1.5 and a per-run
         // cap of 1.2. Each run is off by 0.5, so the result is 1.0 / 3, about 0.33, which falls
         // under the 0.42 cutoff.
         float unitBarWidth = (float)numCounters / (float)totalPatternSize;
         float maxIndividualVariance = 0.8F * unitBarWidth;
         float totalVariance = 0.0F;

         for(x = 0; x < total; ++x) {
            float scaledPattern = (float)pattern[x] * unitBarWidth;
            float variance = (float)counters[x] > scaledPattern?(float)counters[x] - scaledPattern:scaledPattern - (float)counters[x];
            if(variance > maxIndividualVariance) {
               return Float.POSITIVE_INFINITY;
            }

            totalVariance += variance;
         }

         return totalVariance / (float)numCounters;
      }
   }
}
