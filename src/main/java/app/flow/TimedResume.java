/*
 * Frame callback that, when the awaiter holds both an onFrame function and a continuation, calls
 * onFrame with millisToNextPaint and resumes the continuation with the result.
 */
package app.flow;

public final class TimedResume implements tv.l_2 {
    public final long millisToNextPaint;

    public TimedResume(long millisToNextPaint) {
        this.millisToNextPaint = millisToNextPaint;
    }

    @Override
    public final Object invoke(Object obj) {
        long millisToNextPaint = this.millisToNextPaint;
        f_2.a_2 awaiter = (f_2.a_2) obj;
        tv.l_2 onFrame = awaiter.b;
        if (onFrame != null) {
            ty.k_2 continuation = awaiter.a;
            if (continuation != null) {
                Object result;
                try {
                    result = onFrame.invoke(millisToNextPaint);
                } catch (Throwable error) {
                    // An exception from onFrame is wrapped by ev.r_2.a and delivered through
                    // resumeWith instead of escaping this callback.
                    result = ev.r_2.a(error);
                }
                continuation.resumeWith(result);
            }
        }
        return Unit.INSTANCE;
    }
}
