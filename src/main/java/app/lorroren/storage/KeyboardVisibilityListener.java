package app.lorroren.storage;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * On every global layout pass, checks whether the window's input method inset is visible and calls
 * the callback's onShow or onHide only when that state differs from the one stored in the shared
 * StateHolder. Because the holder records each change, repeated layouts with the same keyboard
 * state fire nothing.
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final Window window;
   public final StateHolder keyboardState;
   public final StateHolder.Callback listener;

   public KeyboardVisibilityListener(Window window, StateHolder keyboardState, StateHolder.Callback listener) {
      this.window = window;
      this.keyboardState = keyboardState;
      this.listener = listener;
   }

   @Override
   public void onGlobalLayout() {
      View decorView = this.window.getDecorView();
      // The decor view gives the root window insets; these can be null, for example before the
      // view is attached.
      WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
      boolean visible;
      if(insets != null) {
         // 8 is the input method insets type
         visible = insets.isVisible(8);
      } else {
         // Missing insets count as the keyboard being hidden, so a detach can trigger onHide if
         // the keyboard was last seen visible.
         visible = false;
      }

      StateHolder state = this.keyboardState;
      if(state.getPreviousKeyboardOverlayed() != visible) {
         // The new state is stored before the callback runs, so a layout triggered from inside
         // onShow or onHide sees the updated value and does not fire again.
         state.setPreviousKeyboardOverlayed(visible);
         StateHolder.Callback callback = this.listener;
         if(visible) {
            callback.onShow();
         } else {
            callback.onHide();
         }
      }

   }
}
