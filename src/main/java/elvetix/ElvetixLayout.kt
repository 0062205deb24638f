package elvetix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.ViewModelFactory
import com.allevan.pelvalia.elvetix.ElvetixData
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.resolve.resolve
import context.GlobalContextHolder
import state.StateMap

/**
 * The check-in screen: the code of the place or session to check in to (typed here; a camera
 * scanner is a device this build has no stand-in for), and the check-in, which
 * [ElvetixViewModel] sends at once or keeps for a later retry. Then it shows the success page.
 */
class ElvetixLayout(data: ElvetixData?) : Fragment() {

    // Kept in the arguments, so the screen that Android recreates (empty constructor) still checks in.
    val layoutData: ElvetixData? get() = arguments?.getString("layoutData")?.let { Json.decodeFromString(ElvetixData.serializer(), it) }

    init { data?.let { arguments = bundleOf("layoutData" to it.encodeToString()) } }

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : this(null)

    val viewModel: ElvetixViewModel by viewModels { ViewModelFactory() }

    lateinit var code: EditText
    lateinit var button: Button
    lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        code = EditText(context)
        button = Button(context).apply { text = "Check in" }
        message = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(code); addView(button); addView(message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val data = layoutData ?: return
        button.setOnClickListener {
            val moduleId = code.text.toString().trim().takeIf { it.isNotEmpty() } ?: return@setOnClickListener
            button.isEnabled = false
            viewLifecycleOwner.lifecycleScope.launch {
                runCatching { viewModel.checkIn(venueId = moduleId, fanId = data.checkinUrl) }
                    .onSuccess {
                        message.text = "Checked in"
                        // The success page, if any, opens through the check-in callback.
                        data.successPage?.let { page ->
                            GlobalContextHolder.get().resolve<ElvetixCallback>().onUpdate(StateMap(mapOf("link" to page.link, "cause" to this@ElvetixLayout)))
                        }
                    }
                    .onFailure { message.text = "Check-in failed" }
                button.isEnabled = true
            }
        }
    }
}
