package app.lorroren.storage;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.WeakHashMap;

import n4.h0_2;
import n4.q0_2;
import n4.y0_2;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final Window window;
   public final KeyboardActivityListener keyboardState;
   public final KeyboardActivityListener.Callback listener;

   public KeyboardVisibilityListener(Window window, KeyboardActivityListener keyboardState, KeyboardActivityListener.Callback listener) {
      this.window = window;
      this.keyboardState = keyboardState;
      this.listener = listener;
   }

   @Override
   public void onGlobalLayout() {
      View decorView = this.window.getDecorView();
      WeakHashMap<View, q0_2> animators = h0_2.a;
      y0_2 insets = h0_2.e_2.a(decorView);
      boolean visible;
      if(insets != null) {
         // 8 is the input method insets type
         visible = insets.a.u(8);
      } else {
         // With no insets available, the keyboard is treated as hidden.
         visible = false;
      }

      KeyboardActivityListener state = this.keyboardState;
      if(state.dirty != visible) {
         state.dirty = visible;
         KeyboardActivityListener.Callback callback = this.listener;
         if(visible) {
            callback.onShow();
         } else {
            callback.onHide();
         }
      }

   }
}
