package app.event.activitydetail

import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.di6.ColorResolver
import app.fragment.DataFragment
import app.schedule.detail.ActivityItem
import app.ui.viewBinding
import com.allevan.event.databinding.DetailFragmentBinding
import com.allevan.event.databinding.DetailItemBinding
import com.allevan.event.details.initializer.ScheduleItemDetailData
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.navigation.layout.RedirectionHash
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import localization.LocalizationService
import localization.localize
import redirection.RedirectionHashProvider
import serialization.SerializableFormat

/**
 * Base of the event detail pages (activity, performer, schedule item): the page's texts, tags and
 * schedule item row with its My Schedule toggle, drawn from the [ActivityItem] its view model emits.
 */
internal abstract class DetailFragment<T : SerializableFormat<T>>(data: T?) : DataFragment<T>(data), RedirectionHashProvider {

    val binding: DetailFragmentBinding by viewBinding(DetailFragmentBinding::inflate)

    override fun getViewBinding() = binding

    override fun getColorScheme(): RootColorScope = DetailColorScope

    abstract fun decodeLayoutData(encodedData: String): T

    override fun parseData(data: String): T = decodeLayoutData(data)

    /** The page's name, for analytics and as its view model's scope. */
    abstract val title: String

    abstract val scheduleViewModel: ViewModel

    abstract val redirection: RedirectionHash

    override val redirectionHash: RedirectionHash? get() = redirection

    /** The labels of the My Schedule toggle; no toggle without them. */
    open val myScheduleEditing: ScheduleItemDetailData.MyScheduleEditingInfo? = null

    /** The layout data this page was made with, or the cached one after a recreation. */
    @Suppress("UNCHECKED_CAST")
    val layoutData: T
        get() = data ?: getLayoutDataCache()[requireArguments().getInt("FragmentLayoutDataKeyArguments")] as T

    private val localization: LocalizationService get() = GlobalContextHolder.resolve<LocalizationService>()

    /** Names the page's root after its redirection hash, so a transition finds this instance. */
    fun initInstanceID() {
        ViewCompat.setTransitionName(binding.root, "${redirection.featureKey.name}_${redirection.identifier}")
    }

    fun hideLoading() {
        binding.detailLoading.visibility = View.GONE
    }

    fun showData(item: ActivityItem<*>, animate: Boolean) {
        binding.detailTitle.text = item.title
        binding.detailSubtitle.text = item.subtitle
        binding.detailSubtitle.visibility = if (item.subtitle == null) View.GONE else View.VISIBLE
        binding.detailTags.text = item.tags.joinToString(" · ") { localization.localize(it.name) }
        binding.detailDescription.text = item.description
        if (animate) ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f).start()
    }

    fun bindItem(
        view: DetailItemBinding,
        item: ScheduleItemViewData,
        fragment: Fragment,
        coroutineScope: CoroutineScope,
        tagsColor: Int,
        separatorColor: Int,
        sharedElementData: Any?,
    ) {
        binding.detailTags.setTextColor(tagsColor)
        binding.detailSeparator.setBackgroundColor(separatorColor)
        view.detailItemDay.text = item.dayOfEvent
        view.detailItemTime.text = item.timeOfEvent
        view.detailItemStage.text = item.stage
        val editing = myScheduleEditing
        view.detailMyScheduleToggle.visibility = if (editing == null) View.GONE else View.VISIBLE
        if (editing != null) {
            view.detailMyScheduleToggle.text = localization.localize(if (item.isInMySchedule) editing.remove else editing.add)
            view.detailMyScheduleToggle.setTextColor(ColorResolver.resolveColor(GlobalContextHolder.get(), DetailColorScope.path("toggle"), ColorScope.defaultColors().accent.normal))
            val animator = ObjectAnimator.ofFloat(view.detailMyScheduleToggle, "alpha", 0.4f, 1f)
            view.detailMyScheduleToggle.setOnClickListener(MyScheduleToggleClickListener(animator, item))
        }
    }

    /** Hands over to the page of [redirection]: back to it where it is open already. */
    fun openDetail(path: String?, redirection: RedirectionHash) {
        val manager = parentFragmentManager
        val open = manager.fragments.any { (it as? RedirectionHashProvider)?.redirectionHash == redirection }
        if (open) manager.popBackStack()
    }
}

/** The detail pages' colours, under "scheduleItemDetail". */
internal object DetailColorScope : RootColorScope(null) {
    override fun scopeName(): String = "scheduleItemDetail"
}
