package app.calrerel.login2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.fragment.DataFragment
import app.navigation2.ScreenDestination
import app.pages.PageIdProvider
import context.GlobalContextHolder
import kotlin.properties.ReadOnlyProperty
import serialization.SerializableFormat

/**
 * An onboarding page's fragment: its view binding, made by [inflate], and its layout data, kept in
 * the LayoutDataCache under a key in its arguments (as DataFragment keeps its data), so that a
 * recreated fragment finds them again, decoded by [parseData]; [tag] reads a string of its arguments.
 */
abstract class FluxBaseFragment<B : ViewBinding, D : SerializableFormat<D>>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : Fragment(), PageIdProvider {

    private var viewBinding: B? = null

    val binding: B
        get() = viewBinding ?: throw IllegalStateException("The view of ${javaClass.simpleName} is not created")

    val onboardingLayoutData: D
        get() = parseData(DataFragment.getLayoutDataCache()[requireArguments().getInt(LAYOUT_DATA_KEY)] as String)

    abstract fun parseData(data: String): D

    /** Keeps [data] as this fragment's layout data and [tags] in its arguments. */
    protected fun setLayoutData(data: D, vararg tags: Pair<StringTag, String>) {
        DataFragment.getLayoutDataCache()[data.hashCode()] = data
        arguments = (arguments ?: Bundle()).apply {
            putInt(LAYOUT_DATA_KEY, data.hashCode())
            tags.forEach { (tag, value) -> putString(tag.name, value) }
        }
    }

    protected fun tag(tag: StringTag) = ReadOnlyProperty<Fragment, String> { fragment, _ ->
        fragment.requireArguments().getString(tag.name) ?: throw missingPageIdError()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun getPageSession(): ScreenDestination = throw missingPageIdError()

    private companion object {
        const val LAYOUT_DATA_KEY = "FragmentLayoutDataKeyArguments"
    }
}

/** The name of a string kept in a fragment's arguments. */
class StringTag(val name: String)

/** The onboarding pages host of [fragment] (its parent), if it has one. */
fun findPageCallbacks(fragment: Fragment): PageIdProvider.PageCallbacks? =
    fragment.parentFragment as? PageIdProvider.PageCallbacks

/** A property delegate that resolves [T] from the global resolver on first use. */
internal inline fun <reified T : Any> resolve(): Lazy<T> = lazy { GlobalContextHolder.resolve<T>() }
