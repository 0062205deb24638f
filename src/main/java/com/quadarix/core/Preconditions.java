/*
 * Static guards for SDK state and the calling thread, whose strictness follows
 * MPDebugLog.isDeveloperMode(). In developer mode a failed check throws; otherwise the checks
 * return false or do nothing. Readiness is judged by QuadaRix.instance being non-null together
 * with a QuadaRix status flag.
 */
package com.quadarix.core;

import com.quadarix.core.errors.QuadaRixException;

abstract class Preconditions {

   /**
    * Example: checkArgument(false, null) throws with the message "null" in developer mode and
    * returns false otherwise. A true condition always returns true.
    */
   public static boolean checkArgument(boolean condition, Object message) {
      if (MPDebugLog.isDeveloperMode()) {
         if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
         } else {
            return true;
         }
      } else {
         return condition;
      }
   }

   public static boolean isInitialized() {
      if (QuadaRix.instance != null && QuadaRix.isSdkInitialized()) {
         return true;
      } else if (MPDebugLog.isDeveloperMode()) {
         throw new QuadaRixException(MPDebugLog.sGeneralTag + " -  QuadaRix SDK hasn't been initialized");
      } else {
         return false;
      }
   }

   /**
    * Outside developer mode this never inspects the thread.
    */
   public static void checkLocationOrRenderThread() {
      if (MPDebugLog.isDeveloperMode() && !MPThreadManager.isOnLocationServiceThread() && !MPThreadManager.isOnRenderThread()) {
         throw new IllegalStateException("Not on the SDK Location Service or render thread: " + LatchRegistry.currentThreadName());
      }
   }

   public static void checkMainThread() {
      if (MPDebugLog.isDeveloperMode() && !MPThreadManager.isOnMainThread()) {
         throw new IllegalStateException("Not on the main thread");
      }
   }

   public static boolean isInitializedQuiet() {
      return QuadaRix.instance != null && QuadaRix.hasInitializationFailed();
   }

   /**
    * Unlike the other initialization checks, the callback runs in every mode, so it must be
    * non-null whenever the SDK is not ready.
    */
   public static boolean ensureInitialized(Preconditions.InitCallback callback) {
      if (QuadaRix.instance != null && QuadaRix.isSdkInitialized()) {
         return true;
      } else {
         callback.onNotInitialized();
         return false;
      }
   }

   /**
    * The message is appended directly after sGeneralTag with no separator.
    */
   public static boolean requireInitialized(String message) {
      if (QuadaRix.instance == null || !QuadaRix.isSdkInitialized()) {
         if (MPDebugLog.isDeveloperMode()) {
            throw new QuadaRixException(MPDebugLog.sGeneralTag + message);
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   /**
    * Called by ensureInitialized when the SDK is not ready.
    */
   public interface InitCallback {

      void onNotInitialized();
   }
}
