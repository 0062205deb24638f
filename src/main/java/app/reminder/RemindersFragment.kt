/*
 * Shows a reminder-interval picker: a title, a subtitle and one radio button per configured
 * interval, all colored and styled from RemindersColorScope. When the view is created, it reads
 * the view model's notification state, authorization, stored interval and configured default to
 * choose which radio starts checked, and writes that choice, or -1, into selectedInterval. The
 * checked-change listener then records each new choice, first requesting notification permission
 * when it is missing, and dismisses an enclosing modal sheet. The listener is attached only after
 * the initial check, so the preselection neither requests permission nor dismisses anything.
 */
package app.reminder

import analytics.track
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.di6.ColorResolver
import com.allevan.event.databinding.RemindersFragmentBinding
import com.allevan.event.reminders.RemindersLayoutData
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import androidx.core.view.WindowInsetsCompat
import context.GlobalContextHolder
import app.fragment.DataFragment
import app.fragment.BottomSheetDialogFragment as ModalSheetFragment
import redirection.RedirectionHashProvider
import app.ui.applyTextStyle
import app.ui.resolveTextStyle
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import app.logging.log
import permissions.AuthorizationStatus
import screens.Screen
import app.fragment.MaxHeightProvider
import app.navigation2.ScreenDestination
import app.ui.ViewModelFactory
import app.resolve.resolve
import app.ui.viewBinding
import viewmodel.RemindersViewModel

/**
 * Acts as a height and redirection-hash provider for its host besides displaying
 * RemindersLayoutData.
 */
internal class RemindersFragment :
    DataFragment<RemindersLayoutData>,
    MaxHeightProvider,
    RedirectionHashProvider {

    /**
     * Inflated by the viewBinding delegate and handed out unchanged by getViewBinding.
     */
    val binding: RemindersFragmentBinding by viewBinding(RemindersFragmentBinding::inflate)

    override fun getViewBinding() = binding

    /**
     * Built by the ViewModelFactory resolved from the global context and scoped to this fragment.
     */
    private val viewModel: RemindersViewModel by viewModels {
        GlobalContextHolder.get().resolve<ViewModelFactory>()
    }

    /**
     * Lazy, so the service is resolved only on first use.
     */
    private val textResolver: LocalizationService by lazy {
        GlobalContextHolder.get().resolve<LocalizationService>()
    }

    constructor(data: RemindersLayoutData) : super(data)

    /**
     * Passes null data; onResume uses data!!, so data must be set before the fragment resumes.
     */
    @Deprecated("Use the constructor with data")
    constructor() : super(null)

    override fun getBackgroundColor(): Int = RemindersColorScope.backgroundColor

    override fun getColorScheme(): RootColorScope {
        return RemindersColorScope
    }

    /**
     * A decode failure is logged with its message and rethrown, so the caller still receives the
     * SerializationException.
     */
    override fun parseData(encodedData: String): RemindersLayoutData {
        val json = GlobalContextHolder.get().resolve<Json>()
        return try {
            json.decodeFromString(RemindersLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            GlobalContextHolder.get().logger.log("String decoding of ${RemindersLayoutData.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    /**
     * Null while the fragment has no data.
     */
    override val redirectionHash: RedirectionHash? get() = data?.redirectionHash

    override fun onResume() {
        super.onResume()
        // Each resume reports a screen view under the event's screen name with the fixed
        // "schedule_reminders_selector" section.
        GlobalContextHolder.get().track(ScreenDestination(Screen(data!!.event.screenName, "schedule_reminders_selector"), emptyMap()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only inside a modal sheet is the bottom navigation-bar inset applied as bottom padding;
        // the insets are returned unconsumed.
        if (parentFragment is ModalSheetFragment) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom); insets }
        }
        val colorScheme = RemindersColorScope
        binding.root.setBackgroundColor(colorScheme.backgroundColor)
        with(binding.remindersTitle) {
            // Title and subtitle look up their "title" or "subtitle" path in the scope and fall
            // back to the primary or secondary content color and the titleM or bodyL preset.
            setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), colorScheme.path("title"), ColorScope.defaultColors().content.primary))
            applyTextStyle(resolveTextStyle(colorScheme.path("title"), TextStyle.Preset.titleM))
            text = textResolver.localize("event.reminders.title")
        }
        with(binding.remindersSubtitle) {
            setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), colorScheme.path("subtitle"), ColorScope.defaultColors().content.secondary))
            applyTextStyle(resolveTextStyle(colorScheme.path("subtitle"), TextStyle.Preset.bodyL))
            text = textResolver.localize("event.reminders.subtitle")
        }
        // Cleared first so that a recreated view does not add the radios a second time.
        binding.remindersRadioGroup.removeAllViews()
        val reminderViewModel = reminderViewModel

        // -1 means no reminder is selected
        val savedInterval = (
            if (reminderViewModel.isNotificationsEnabled(requireContext())) {
                // The stored interval wins over the configured default, and neither is read unless
                // notifications are enabled and authorization is Granted; e.g. enabled, Granted,
                // nothing stored and default 60 gives 60, while disabled notifications give -1.
                if (reminderViewModel.authorization.value == AuthorizationStatus.Granted) {
                    reminderViewModel.storage.value.reminderInterval
                        ?: reminderViewModel.configuration.value?.reminders?.defaultInterval
                } else {
                    null
                }
            } else {
                null
            }
            ) ?: -1
        reminderViewModel.selectedInterval.set(savedInterval)

        // Missing configuration yields no intervals and an empty group.
        val intervals = (reminderViewModel.configuration.value?.reminders?.intervals.orEmpty())
            .map { interval ->
                ReminderIntervalViewData(interval.minutes, textResolver.localize(interval.key))
            }
        for (interval in intervals) {
            val radio = ReminderIntervalView(requireContext())
            radio.setup(interval)
            binding.remindersRadioGroup.addView(radio)
            // A savedInterval of -1 checks an option whose minutes are -1, if the configuration
            // lists one.
            if (interval.minutes == savedInterval) {
                binding.remindersRadioGroup.check(radio.id)
            }
        }
        // Attached after the loop so that check() above does not fire it.
        binding.remindersRadioGroup.setOnCheckedChangeListener(onCheckedListener)
    }

    /**
     * The limit is the full display height in pixels.
     */
    override fun getMaxHeight(): Int = resources.displayMetrics.heightPixels

    private val reminderViewModel: RemindersViewModel
        get() = viewModel

    private val onCheckedListener: RadioGroup.OnCheckedChangeListener = RadioGroup.OnCheckedChangeListener onCheckedListener@{ group, checkedId ->
        val selectedInterval = (group.findViewById<View>(checkedId) as ReminderIntervalView).interval.minutes
        // Launched in the view's lifecycle scope, so the suspending permission request stops when
        // the view is destroyed; after a choice is recorded, an enclosing modal sheet is
        // dismissed.
        viewLifecycleOwner.lifecycleScope.launch {
            if (selectedInterval < 0) {
                reminderViewModel.selectedInterval.set(-1)
            } else if (!reminderViewModel.isNotificationsEnabled(requireContext()) ||
                reminderViewModel.authorization.value != AuthorizationStatus.Granted
            ) {
                // Requested when notifications are disabled or authorization is anything but
                // Granted.
                val requested = reminderViewModel.requestPermission(requireActivity())
                if (!requested) {
                    // Permission refused: go back to the "no reminder" option without re-triggering the listener
                    val unselectedRadio = binding.remindersRadioGroup.children
                        .filterIsInstance<ReminderIntervalView>()
                        .firstOrNull { it.interval?.minutes == -1 }

                    if (unselectedRadio != null) {
                        // Detaching the listener around check() keeps the revert from re-entering
                        // this code; without a -1 option the refused radio stays checked, but
                        // selectedInterval is left as it was.
                        binding.remindersRadioGroup.setOnCheckedChangeListener(null)
                        binding.remindersRadioGroup.check(unselectedRadio.id)
                        binding.remindersRadioGroup.setOnCheckedChangeListener(onCheckedListener)
                    }
                    // Returning here skips the dismissal, so the sheet stays open after a refusal.
                    return@launch
                }
                reminderViewModel.selectedInterval.set(selectedInterval)
            } else {
                reminderViewModel.selectedInterval.set(selectedInterval)
            }

            (parentFragment as? ModalSheetFragment)?.dismiss()
        }
    }
}
