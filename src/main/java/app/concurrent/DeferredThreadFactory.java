/*
 * Creates threads named DeferredCommandService and marks them daemon, so they do not keep the JVM
 * alive on their own.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class DeferredThreadFactory implements ThreadFactory {
   @Override
   public final Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "DeferredCommandService");
      thread.setDaemon(true);
      return thread;
   }
}
