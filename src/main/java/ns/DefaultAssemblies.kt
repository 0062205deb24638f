package ns

import assembly.Assembly
import com.allevan.core.localization.LocalizationAssembly

/**
 * The feature and core assemblies the application registers at start, besides its own
 * MainAppAssembly and the ToolkitAssembly. An assembly joins this list once it is in the build.
 */
object DefaultAssemblies {
    val all: List<Assembly> = listOf(LocalizationAssembly())
}
