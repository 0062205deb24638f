/*
 * Shows link items as tappable tiles, each with an icon and an optional label. ListAdapter diffs
 * each submitted list, and onBindViewHolder hands each item to LinkItemViewHolder.bind. Bind sets
 * accessibility, wires a debounced click that calls the tap handler and then logs analytics,
 * styles the label, and starts loading the icon. The icon load runs as a flow in the adapter's
 * coroutine scope, and its job goes into the holder's jobs. A recycled holder has unbind called on
 * it before it is reused.
 */
package io

import app.analytics.WidgetEventAnalytics
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import click.setDebouncedClickListener
import app.di6.ColorResolver
import com.allevan.lorroren.color.ColorScheme
import com.allevan.lorroren.color.WidgetColors
import com.allevan.lorroren.textstyle.subsystem.TextStyleKey
import databinding.LinksCollectionItemBinding
import di.getKoin
import app.imageservice.ImageRepository
import app.imageservice.LoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import localization.LocalizationHelper
import localization.LocalizationService
import recycler.BaseViewHolder
import shadow.setShadowColor
import styling.TextStyles
import tracking.logWidgetEvent

internal class LinksCollectionAdapter(
    private val lifecycleOwner: LifecycleCoroutineScope,
    private val tapHandler: LinkTapHandler,
) : ListAdapter<LinksCollectionAdapter.LinkItem, io.LinksCollectionAdapter.LinkItemViewHolder>(LinkItemDiffCallback()) {

    /**
     * onTap is passed unchanged to the tap handler, and icon is the key given to
     * ImageRepository.load. Equality over all fields drives the diffing below.
     */
    internal data class LinkItem(
        val text: String?,
        val icon: String,
        val shouldColor: Boolean,
        val onTap: String,
        val onTapAnalytics: WidgetEventAnalytics?,
        val hideLabel: Boolean,
        val accessibilityLabel: String?,
    )

    internal inner class LinkItemViewHolder(
        private val binding: LinksCollectionItemBinding,
        private val onItemSelected: (LinkItem) -> Unit
    ) : BaseViewHolder(binding.root) {

        private val viewModel by CRKoin<ImageRepository>()
        private val stringProvider by CRKoin<LocalizationService>()
        private val colorScheme = WidgetColors.Defaults.linksCollection

        fun bind(linkItem: LinkItem) {
            binding.root.apply {
                contentDescription = LocalizationHelper.localize(
                    stringProvider,
                    linkItem.accessibilityLabel,
                )
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                isFocusable = true
                isClickable = true

                // The click first runs the tap callback and then logs analytics, only when
                // onTapAnalytics is non-null. The value 1000 is passed as the debounce interval.
                setDebouncedClickListener(1000) {
                    onItemSelected(linkItem)
                    linkItem.onTapAnalytics?.let { analytics -> logWidgetEvent(getKoin(), analytics) }
                }
            }

            binding.linkItemLabel.apply {
                // A null text stays null and skips localization, which leaves the label empty.
                text = linkItem.text?.let {
                    LocalizationHelper.localize(stringProvider, it)
                }
                setTextColor(
                    ColorResolver.resolve(
                        getKoin(),
                        colorScheme.paths("text"),
                        ColorScheme.defaults().text.secondary
                    )
                )
                io.sentry.android.core.a0_2.c(
                    this,
                    TextStyles.shared.subsystem.resolve("text", TextStyleKey.Size.bodyXS)
                )

                // GONE takes the label out of the layout, so a hidden label leaves no empty space
                // under the icon.
                if (linkItem.hideLabel) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }

            binding.linkItemImage.apply {
                backgroundTintList = colorScheme.icon.background.toColorStateList()
                setShadowColor(
                    ColorResolver.resolve(
                        getKoin(),
                        colorScheme.icon.paths("shadow"),
                        ColorScheme.defaults().shadow.secondary
                    )
                )

                // Holders are reused across items, so the filter and image are reset first.
                // Without this, a previous item's tinted icon would show until the new load
                // succeeds.
                clearColorFilter()
                setImageResource(android.R.color.transparent)

                // flowOn(Dispatchers.IO) moves only the upstream load onto IO. onEach runs in the
                // collecting scope, so the view updates happen there. States other than Success
                // are ignored, which leaves the transparent placeholder in place.
                jobs.add(
                    viewModel.load(linkItem.icon, true, true, null)
                        .flowOn(Dispatchers.IO)
                        .onEach { loadState ->
                            if (loadState is LoadState.Success) {
                                // SRC_ATOP keeps the drawable's alpha, so the resolved icon color
                                // fills only the icon's shape. A null drawable is still set, but
                                // it gets no tint.
                                if (linkItem.shouldColor && loadState.data != null) {
                                    setColorFilter(
                                        ColorResolver.resolve(
                                            getKoin(),
                                            colorScheme.icon.paths("icon"),
                                            ColorScheme.defaults().icon.primary
                                        ),
                                        PorterDuff.Mode.SRC_ATOP
                                    )
                                }
                                setImageDrawable(loadState.data)
                            }
                        }
                        .launchIn(lifecycleOwner)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LinkItemViewHolder(
            binding = LinksCollectionItemBinding.inflate(inflater, parent, false),
            onItemSelected = tapHandler,
        )
    }

    override fun onBindViewHolder(holder: LinkItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: LinkItemViewHolder) {
        holder.unbind()
    }

    /**
     * Both checks compare all fields. If any field of an item changes, DiffUtil treats it as a
     * different item and reports a removal plus an insertion, not an in-place change.
     */
    private class LinkItemDiffCallback : DiffUtil.ItemCallback<LinkItem>() {
        override fun areItemsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
            return oldItem == newItem
        }
    }
}
