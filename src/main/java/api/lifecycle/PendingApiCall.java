/*
 * Base for client tasks whose outcome goes to a w9.l_2 task source. Subclasses implement execute,
 * and run maps each error onto that source's c method. A Status is first wrapped in p8.b_2, while
 * an exception is passed as it is.
 */
package api.lifecycle;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class PendingApiCall extends UrlBitmapLoader {
    public final w9.l_2 taskSource;

    public PendingApiCall(int i, w9.l_2 taskSource) {
        super(i);
        this.taskSource = taskSource;
    }

    @Override
    public final void fail(Status status) {
        p8.b_2 api = new p8.b_2(status);
        taskSource.c(api);
    }

    @Override
    public final void failWithException(Exception e) {
        taskSource.c(e);
    }

    @Override
    public final void run(ConnectedClient signInClient) throws DeadObjectException {
        try {
            execute(signInClient);
        }
        catch (DeadObjectException deadobjectexception) {
            // A dead object is reported and then rethrown so the caller learns the connection is
            // gone; other remote errors stop here.
            fail(ClientTask.statusFor(deadobjectexception));
            throw deadobjectexception;
        } catch (RemoteException remoteexception) {
            fail(ClientTask.statusFor(remoteexception));
        } catch (RuntimeException runtimeexception) {
            // Runtime errors go to the task source unwrapped, unlike the Status path above.
            taskSource.c(runtimeexception);
        }
    }

    public abstract void execute(ConnectedClient signInClient) throws RemoteException;
}
