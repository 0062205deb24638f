/*
 * Wraps the three-argument PelvaliaCopyRoutine constructor as a function object that takes local
 * storage, a content manager and the Pelvalia API in that order. This is the same order in which
 * ModuleBinding's kind 0 branch resolves and passes them.
 */
package app.modules

import content.manager.ContentManager
import app.copy.PelvaliaCopyRoutine
import app.localstorage.ProjectLocalStorage
import app.pelvalia.PelvaliaApi
import kotlin.jvm.internal.FunctionReferenceImpl

// Constructor reference to PelvaliaCopyRoutine
class RegistrationRepositoryFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function3<ProjectLocalStorage, ContentManager, PelvaliaApi, PelvaliaCopyRoutine> {

    /**
     * Each call returns a new PelvaliaCopyRoutine built from the three arguments.
     */
    override fun invoke(p0: ProjectLocalStorage, p1: ContentManager, p2: PelvaliaApi): PelvaliaCopyRoutine {
        return PelvaliaCopyRoutine(p0, p1, p2)
    }

    companion object {
        @JvmField
        val FACTORY = RegistrationRepositoryFactory(
            3,
            PelvaliaCopyRoutine::class.java,
            "<init>",
            "<init>(Lcom/allevan/core/localstorage/LocalStorage;Lcom/allevan/core/content/manager/ContentManager;Lcom/allevan/pelvalia/PelvaliaAPI;)V",
            0,
        )
    }
}
