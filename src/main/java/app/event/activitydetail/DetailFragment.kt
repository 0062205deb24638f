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
import app.dialogs.RouteNavigator
import androidx.lifecycle.lifecycleScope
import com.allevan.lorroren.favorites.FavoritesEditing
import kotlinx.coroutines.flow.MutableStateFlow
import links.LinksRepositoryKey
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
    val layoutData: T
        get() = data!!

    val localizationService: LocalizationService get() = ActivityRepositoryProvider()()
    private val localization: LocalizationService get() = localizationService

    /** The page's name, for analytics (its [title]). */
    val pageName: String get() = title

    val redirectActionLinksRepository: LinksRepositoryKey get() = GlobalContextHolder.resolve<LinksRepositoryKey>()

    val linksProvider: RouteNavigator get() = GlobalContextHolder.resolve<RouteNavigator>()

    private var header: List<String> = emptyList()
    private var body: List<String> = emptyList()
    private var openLinkAction: ((ScheduleItemViewData) -> Unit)? = null

    /**
     * [header] and [body] name the parts ("subtitle", "tags", "description") the page shows; a tap
     * on a schedule item row runs [openLinkAction], where there is one.
     */
    fun setupLayout(header: List<String>, body: List<String>, openLinkAction: ((ScheduleItemViewData) -> Unit)?) {
        this.header = header
        this.body = body
        this.openLinkAction = openLinkAction
    }

    fun showLoader() {
        binding.detailLoading.visibility = View.VISIBLE
    }

    fun hideLoader() = hideLoading()

    fun updateTitle(titleState: MutableStateFlow<String?>, title: String) {
        titleState.value = title
    }

    fun bindItem(item: ActivityItem<*>, animate: Boolean) = showData(item, animate)

    /** The My Activities (or favourite) button: its label says what a tap does, which runs [remover] or [adder]. */
    fun setupFavoriteButton(editing: FavoritesEditing, color: Int, isFavourite: Boolean, remover: () -> Unit, adder: () -> Unit) {
        binding.detailFavoriteToggle.visibility = View.VISIBLE
        binding.detailFavoriteToggle.text = if (isFavourite) editing.remove.accessibilityLabel else editing.add.accessibilityLabel
        binding.detailFavoriteToggle.setTextColor(color)
        binding.detailFavoriteToggle.setOnClickListener { if (isFavourite) remover() else adder() }
    }

    /** Shows the parts [header] and [body] name, and one row a schedule item of [item]. */
    fun bindContent(item: ActivityItem<*>, header: List<String>, body: List<String>, animate: Boolean, expanded: Boolean) {
        val parts = header + body
        val tagsColor = ColorResolver.resolveColor(GlobalContextHolder.get(), DetailColorScope.path("tags"), ColorScope.defaultColors().accent.normal)
        val separatorColor = ColorResolver.resolveColor(GlobalContextHolder.get(), DetailColorScope.path("separator"), ColorScope.defaultColors().content.tertiary)
        binding.detailSubtitle.visibility = if ("subtitle" in parts && item.subtitle != null) View.VISIBLE else View.GONE
        binding.detailTags.visibility = if ("tags" in parts) View.VISIBLE else View.GONE
        binding.detailDescription.visibility = if ("description" in parts) View.VISIBLE else View.GONE
        binding.showDataViewHalfLayoutBinding.root.visibility = View.GONE
        binding.detailItems.removeAllViews()
        for (scheduleItem in item.scheduleItems) {
            val row = DetailItemBinding.inflate(layoutInflater, binding.detailItems)
            binding.detailItems.addView(row.root)
            bindItem(row, scheduleItem, this, lifecycleScope, tagsColor, separatorColor, null)
            openLinkAction?.let { action -> row.root.setOnClickListener { action(scheduleItem) } }
        }
    }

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
        // The stage opens its own page where the content links one.
        view.detailItemStage.setOnClickListener(item.stageDetailLink?.let { StageLinkClickListener(item, fragment) })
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
