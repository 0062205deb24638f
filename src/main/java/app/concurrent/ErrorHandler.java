/*
 * Adapts a three-argument callback to a one-argument handler. It casts the first argument to
 * Throwable, passes it to the stored handler, and returns Unit.
 */
package app.concurrent;

public final class ErrorHandler implements tv.q_2 {
   public final cz.c_2 handler;

   public ErrorHandler(cz.c_2 handler) {
      this.handler = handler;
   }

   @Override
   public final Object invoke(Object error, Object value, Object context) {
      Throwable throwable = (Throwable)error;
      jv.g_2 coroutineContext = (jv.g_2)context;
      this.handler.invoke(throwable);
      Object result = Unit.INSTANCE;
      return result;
   }
}
