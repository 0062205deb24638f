/*
 * Wraps the two-argument CopyRoutineRunner constructor as a function object, so code that needs a
 * (CopyRoutine, ProjectLocalStorage) -> CopyRoutineRunner can take the shared FACTORY instance.
 * The arity, owner, name and signature passed to the base class describe that constructor for
 * reflection.
 */
package app.modules

import app.copy.CopyRoutine
import app.localstorage.ProjectLocalStorage
import app.registration.CopyRoutineRunner
import kotlin.jvm.internal.FunctionReferenceImpl

// Constructor reference to CopyRoutineRunner
class CopyRoutineFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function2<CopyRoutine, ProjectLocalStorage, CopyRoutineRunner> {

    /**
     * Each call builds a new runner, with the arguments in constructor order.
     */
    override fun invoke(p0: CopyRoutine, p1: ProjectLocalStorage): CopyRoutineRunner {
        return CopyRoutineRunner(p0, p1)
    }

    companion object {
        @JvmField
        val FACTORY = CopyRoutineFactory(
            2,
            CopyRoutineRunner::class.java,
            "<init>",
            "<init>(Lcom/allevan/pelvalia/account/registration/copyroutine/CopyRoutine;Lcom/allevan/core/localstorage/LocalStorage;)V",
            0,
        )
    }
}
