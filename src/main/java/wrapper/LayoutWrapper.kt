/*
 * A data-driven fragment that shows one localized text and one image from its SampleLayoutData.
 * The data arrives either through the constructor or as a JSON string that parseData decodes with
 * the globally resolved Json. onViewCreated then binds the data into the inflated views. The
 * fragment also exposes the data's redirection hash, which is null while no data is set.
 */
package wrapper

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.fragment.DataFragment
import app.resolve.resolve
import app.ui.setImageFrom
import app.ui.setLocalizedText
import app.ui.viewBinding
import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.databinding.SampleFragmentBinding
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.sample.SampleLayoutData
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import redirection.RedirectionHashProvider

/**
 * The sample feature's screen: the named image above the text (a localization key).
 */
class LayoutWrapper(data: SampleLayoutData?) : DataFragment<SampleLayoutData>(data), RedirectionHashProvider {

    /**
     * The framework recreates fragments through a no-argument constructor; this one starts without
     * data.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : this(null)

    private val binding by viewBinding(SampleFragmentBinding::inflate)

    override fun getViewBinding(): SampleFragmentBinding = binding

    override fun getColorScheme(): RootColorScope = ColorSystem.colors

    override val redirectionHash: RedirectionHash?
        get() = data?.redirectionHash

    override fun parseData(data: String): SampleLayoutData =
        GlobalContextHolder.get().resolve<Json>().decodeFromString(SampleLayoutData.serializer(), data)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without data the views stay as the layout defines them.
        val data = data ?: return
        binding.sampleText.setLocalizedText(data.text)
        // The image load runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed.
        binding.sampleImage.setImageFrom(data.imageName, viewLifecycleOwner.lifecycleScope)
    }
}
