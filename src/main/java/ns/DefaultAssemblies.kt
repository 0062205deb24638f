package ns

import assembly.Assembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.lorroren.session.SessionAssembly

/**
 * The feature and core assemblies the application registers at start, besides its own
 * MainAppAssembly and the ToolkitAssembly. An assembly joins this list once it is in the build.
 */
object DefaultAssemblies {
    val all: List<Assembly> = listOf(
        LocalStorageAssembly(),
        ConditionsAssembly(),
        ContentAssembly(),
        LocalizationAssembly(),
        SessionAssembly()
    )
}
