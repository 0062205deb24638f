/*
 * Shows the account deletion flow driven by AccountDeletionViewModel. The layout data is decoded
 * from the arguments string, and the view model is built from its API URL. The view collects the
 * view model's step and, for each one, sets the message, the button text and whether the button is
 * enabled. The button runs a ViewActionHandler, and reaching RESTART_APP relaunches the app.
 */
package app.accountdeletion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ui.ViewModelFactory
import app.ui.viewBinding
import com.allevan.floridasupercon.R
import com.allevan.pelvalia.account.deletion.initializer.AccountDeletionLayoutData
import deletion.AccountDeletionViewModel
import deletion.AccountDeletionViewModel.Step
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The account deletion screen: a message and one button whose meaning follows the step (delete,
 * retry, restart).
 */
class AccountDeletionFragment : Fragment() {

    /**
     * Lazy and read from the arguments, so it throws if there are no arguments or no DATA string;
     * AccountDeletion.buildLayout sets that key.
     */
    val layoutData: AccountDeletionLayoutData by lazy {
        Json.decodeFromString(AccountDeletionLayoutData.serializer(), requireArguments().getString(DATA)!!)
    }

    /**
     * The factory gets only the API URL from the layout data.
     */
    val viewModel: AccountDeletionViewModel by viewModels { ViewModelFactory(layoutData.apiUrl) }

    val binding: AccountDeletionFragmentBinding by viewBinding(AccountDeletionFragmentBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.button.setOnClickListener { ViewActionHandler(this, 0)(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects in the view's lifecycle scope, so collection stops with the view, and a new
            // view starts it again through onViewCreated.
            viewModel.state.collect { step ->
                val (message, button) = when (step) {
                    Step.CONFIRM -> R.string.account_deletion_confirm to R.string.account_deletion_confirm_button
                    // LOADING keeps the confirm button's text, and the button is disabled below.
                    Step.LOADING -> R.string.account_deletion_loading to R.string.account_deletion_confirm_button
                    // SUCCESS and RESTART_APP share the success message and the restart button.
                    Step.SUCCESS, Step.RESTART_APP -> R.string.account_deletion_success to R.string.account_deletion_restart_button
                    Step.ERROR -> R.string.account_deletion_error to R.string.account_deletion_retry_button
                }
                binding.message.setText(message)
                binding.button.setText(button)
                binding.button.isEnabled = step != Step.LOADING
                // Runs after the texts are set, so the success message is showing when the app
                // restarts.
                if (step == Step.RESTART_APP) restartApp()
            }
        }
    }

    private fun restartApp() {
        val context = requireContext()
        // If there is no launch intent for this package, restartApp does nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task and clears
        // the current one.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    companion object {
        const val DATA = "accountDeletionData"
    }
}

/** Binding of R.layout.account_deletion_fragment. */
class AccountDeletionFragmentBinding private constructor(private val root: LinearLayout) : ViewBinding {
    /**
     * Both casts throw if the layout lacks the id or the view there has another type.
     */
    val message = root.findViewById<TextView>(R.id.accountDeletionMessage) as TextView
    val button = root.findViewById<Button>(R.id.accountDeletionButton) as Button

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            AccountDeletionFragmentBinding(inflater.inflate(R.layout.account_deletion_fragment, null, false) as LinearLayout)
    }
}
