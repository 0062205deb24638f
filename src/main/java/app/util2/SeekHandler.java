/*
 * Frame callback for the stored state that does nothing once state.c() is true. Otherwise it turns
 * the frame time into elapsed time since the first frame and divides it by durationScale when that
 * is non-zero. It stores the result in state.d and passes it to state.d(...).
 */
package app.util2;

import app.flow.p4_2;

public final class SeekHandler implements tv.l_2 {
   public final p1_2 state;
   public final float durationScale;

   public SeekHandler(p1_2 state, float durationScale) {
      this.state = state;
      this.durationScale = durationScale;
   }

   @Override
   public final Object invoke(Object time) {
      long frameTime = (Long)time;
      p1_2 state = this.state;
      boolean stopped = state.c();
      p4_2 startTime = state.e;
      if (!stopped) {
         // Long.MIN_VALUE marks that no start has been recorded. The first frame stores its time
         // as the start and sets state.a.a to TRUE, so that frame's elapsed time is 0.
         if (startTime.b() == Long.MIN_VALUE) {
            startTime.t(frameTime);
            ((a1.t2_2)state.a.a).setValue(Boolean.TRUE);
         }

         frameTime -= startTime.b();
         float scale = durationScale;
         if (scale != 0.0F) {
            // With 1000 elapsed and scale 2.0, the quotient 500.0 goes through vv.b_2.d to become
            // a long again. A zero scale skips the division, which avoids dividing by zero.
            frameTime = vv.b_2.d((double)frameTime / (double)scale);
         }

         state.d.t(frameTime);
         boolean immediate;
         // Only a zero scale passes immediate = true to state.d.
         if (scale == 0.0F) {
            immediate = true;
         } else {
            immediate = false;
         }

         state.d(frameTime, immediate);
      }

      return Unit.INSTANCE;
   }
}
