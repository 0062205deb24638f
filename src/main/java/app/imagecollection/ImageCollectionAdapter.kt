/*
 * Shows a list of image items in a RecyclerView, each as a fixed-width card with an optional
 * label, an image and a tap action. ListAdapter diffs submitted lists with ImageItemDiffCallback,
 * which relies on ImageItem's field-by-field equality. Each ImageViewHolder applies theme colours
 * and the label style once, when it is created. onBindViewHolder then fills in the label, image,
 * tap listener and accessibility text for each item and adds the image-loading job to the holder.
 * onViewRecycled hands the holder back through recycle().
 */
package app.imagecollection

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.WidgetEventAnalytics
import app.di6.ColorResolver
import app.databinding.ImageCollectionItemLayoutBinding
import context.GlobalContextHolder
import app.di.autoInject
import app.imageservice.LoadState
import localization.LocalizationHelper
import localization.LocalizationService
import app.recycler.BaseViewHolder
import app.textstyle.TextStyleScope
import app.ui.DispatchLambda
import app.ui.TapGestureListener
import app.ui.attachTouchListeners
import app.ui.loadImageIfChanged
import app.ui.setLocalizedTextOrHide
import app.ui.setShadowColor
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.ColorSubsystem
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import io.sentry.android.core.a0_2

/**
 * itemWidth replaces the inflated layout's width for every card; lifecycleScope runs the image
 * loads, and onItemSelected is passed to each holder.
 */
class ImageCollectionAdapter(
    val itemWidth: Int,
    val lifecycleScope: LifecycleCoroutineScope,
    val onItemSelected: ItemSelectionHandler,
) : ListAdapter<ImageCollectionAdapter.ImageItem, RecyclerView.ViewHolder>(
    ImageCollectionAdapter.ImageItemDiffCallback(),
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_collection_item_layout, parent, false)
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view; the params are assigned back so the changed width takes effect.
        return ImageViewHolder(ImageCollectionItemLayoutBinding.bind(view).apply {
            val itemLayoutParams = root.layoutParams
            itemLayoutParams.width = itemWidth
            root.layoutParams = itemLayoutParams
        }, onItemSelected)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        val viewHolder = holder as ImageViewHolder
        val item = getItem(position)
        viewHolder.binding.run {
            imageCollectionItemLabel.setLocalizedTextOrHide(viewHolder.colorProvider.value, item.label)
            // Once the image reaches LoadState.Loaded, the card and image backgrounds turn
            // transparent, so the background colour set in the holder's init stops showing behind
            // it; the lambda passes the state's result back to the loader.
            val job = imageCollectionItemImage.loadImageIfChanged(
                item.image,
                lifecycleScope,
            ) { state ->
                if (state is LoadState.Loaded) {
                    cardView.setCardBackgroundColor(Color.TRANSPARENT)
                    imageCollectionItemImage.setBackgroundResource(android.R.color.transparent)
                }
                state.result
            }
            // A null job adds nothing; any other job is collected in the holder's jobs list.
            if (job != null) {
                viewHolder.jobs.add(job)
            }
            // - Tap Handling
            root.attachTouchListeners(
                TapGestureListener(
                    context = root.context,
                    onTap = DispatchLambda(root, 1),
                    onTapAction = ItemActionLambda(0, viewHolder, item),
                ),
            )
            // - Accessibility Layer
            root.contentDescription = LocalizationHelper.localize(
                viewHolder.colorProvider.value,
                item.accessibilityName,
            )
            // The card is marked focusable and clickable, so accessibility services can focus it
            // and read it by the localized accessibilityName.
            root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            root.isFocusable = true
            root.isClickable = true
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ImageViewHolder
        viewHolder.recycle()
    }

    /**
     * Holds the values for one card; label and accessibilityName may be null, and onTapRouteLink
     * is the route ItemSelectionHandler opens on tap.
     */
    class ImageItem(
        val image: String,
        val label: String?,
        val accessibilityName: String?,
        val onTapRouteLink: String,
        val onTapAnalytics: WidgetEventAnalytics?,
    ) {

        /**
         * Two [ImageItem] are equals when all their parameters are equals
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageItem) return false

            if (image != other.image) return false
            if (label != other.label) return false
            if (accessibilityName != other.accessibilityName) return false
            if (onTapRouteLink != other.onTapRouteLink) return false
            if (onTapAnalytics != other.onTapAnalytics) return false

            return true
        }

        /**
         * Hash code is the hash code of each parameter multiplied by a prime
         */
        override fun hashCode(): Int {
            // Uses the fields from equals in the same order, so equal items hash alike; a null
            // label, accessibilityName or onTapAnalytics adds 0. Example: if image hashes to 1 and
            // every other field to 0, the result goes 1, 31, 961, 29791, 923521.
            var result = image.hashCode()
            result = 31 * result + label.hashCode()
            result = 31 * result + accessibilityName.hashCode()
            result = 31 * result + onTapRouteLink.hashCode()
            result = 31 * result + onTapAnalytics.hashCode()
            return result
        }

        override fun toString(): String {
            return "ImageItem(" +
                "image=$image, " +
                "label=$label, " +
                "accessibilityName=$accessibilityName, " +
                "onTapRouteLink=$onTapRouteLink, " +
                "onTapAnalytics=$onTapAnalytics" +
                ")"
        }
    }

    /**
     * Built once for each created view and reused across binds, so the colours and text style set
     * in init stay in place for every item bound to it.
     */
    class ImageViewHolder(
        val binding: ImageCollectionItemLayoutBinding,
        onItemSelected: ItemSelectionHandler,
    ) : BaseViewHolder(binding.root) {

        val onItemSelected: (ImageItem) -> Unit = onItemSelected

        /**
         * Being Lazy, the LocalizationService is injected on the first .value, which happens in
         * onBindViewHolder when the label and content description are localized.
         */
        val colorProvider: Lazy<LocalizationService>

        init {
            // Each colour is looked up by its key in the current ColorScope, with the
            // ColorSubsystem default for text, shadow or background as the fallback.
            val colors = ColorScope.current.colors
            val label = binding.imageCollectionItemLabel
            label.setTextColor(
                ColorResolver.resolve(
                    GlobalContextHolder.get(),
                    colors.path("label"),
                    ColorSubsystem.defaults().text.color,
                ),
            )
            a0_2.c(
                label,
                TextStyleScope.current.styles.resolve("label", TextStyle.Preset.bodyXS),
            )
            val image = binding.imageCollectionItemImage
            image.setShadowColor(
                ColorResolver.resolve(
                    GlobalContextHolder.get(),
                    colors.path("shadow"),
                    ColorSubsystem.defaults().shadow.color,
                ),
            )
            image.setBackgroundColor(
                ColorResolver.resolve(
                    GlobalContextHolder.get(),
                    colors.path("background"),
                    ColorSubsystem.defaults().background.color,
                ),
            )
            colorProvider = autoInject<LocalizationService>()
        }
    }

    /**
     * Both checks use full equality, so an item with any changed field counts as a different item
     * and is removed and inserted rather than rebound; areContentsTheSame is only reached for
     * items that are already equal.
     */
    class ImageItemDiffCallback : DiffUtil.ItemCallback<ImageItem>() {
        override fun areItemsTheSame(
            oldItem: ImageItem,
            newItem: ImageItem,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ImageItem,
            newItem: ImageItem,
        ): Boolean {
            return oldItem == newItem
        }
    }
}
