package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.event.y0_2
import kotlin.reflect.KClass

class ViewModelStoreProvider(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    private val lock = y0_2()

    /**
     * Returns the [ViewModel] stored under [key] if it is a [modelClass], otherwise creates one with
     * [factory] and stores it in place of the previous one.
     */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        // One lock around lookup and store, so two concurrent calls for a key never both create a
        // model.
        synchronized(lock) {
            val viewModel = store.get(key)
            if (modelClass.isInstance(viewModel)) {
                (factory as? ViewModelProvider.OnRequeryFactory?)?.onRequery(viewModel!!)
                return viewModel as T
            }

            val newViewModel =
                MutableCreationExtras(defaultExtras).apply {
                    set(ViewModelProvider.VIEW_MODEL_KEY, key)
                }.let {
                    // Falls back to older Factory overloads when the newer create is not
                    // implemented; the last one drops the extras.
                    try {
                        factory.create(modelClass, it)
                    } catch (e: AbstractMethodError) {
                        try {
                            factory.create(modelClass.java, it)
                        } catch (e: AbstractMethodError) {
                            factory.create(modelClass.java)
                        }
                    }
                }
            store.put(key, newViewModel)
            // The replaced model, possibly of another class under the same key, is cleared by the
            // store only after the new one is stored.
            return newViewModel as T
        }
    }
}
