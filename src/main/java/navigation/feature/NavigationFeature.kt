package navigation.feature

import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.FragmentManager
import app.di6.pushFragment
import app.di6.replaceBackStackAware
import app.di6.replaceFragment
import app.activity.loadingCallback
import app.fragment.BottomSheetDialogFragment
import app.fragment.describe
import context.GlobalContextHolder
import app.route.RouteRequest
import scope.ScopeResolver
import app.logging.debug
import app.transition.FragmentTransition
import com.allevan.lorroren.navigation.NavigationController
import com.allevan.lorroren.rootview.RootViewStore
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref
import java.util.UUID
import androidx.transition.Slide

/**
 * Feature Fragment implementations are used to encapsulate different parts of the application.
 * They host their child layouts in the container whose id is [containerId].
 * Child layouts can call [replaceOrShow] in order to hand over the rendering of their fragment
 * to their feature fragment.
 */
interface NavigationFeature<in T : Fragment> : NavigationController<T> {
    /**
     * The feature's parent [FragmentManager].
     */
    val parentManager: FragmentManager
        get() = (this as Fragment).parentFragmentManager

    /**
     * The feature's child [FragmentManager].
     */
    override val childManager: FragmentManager
        get() = (this as Fragment).childFragmentManager

    /**
     * Id of the container hosting the child layouts.
     */
    val containerId: Int

    /**
     * Pops at most one entry per call once the combined count reaches 25. The count covers the
     * root's entries, the live FeatureFragments in the root stack and the registered live
     * features. Example: 10 + 8 + 7 = 25 pops one entry.
     */
    private fun trimBackStack() {
        val root = FeatureRegistry.findRoot(this)

        // Register this feature when it is alive and is not the root one.
        if (this !== root && this !is PlaceholderFragment && FeatureRegistry.isAlive(this)) {
            // The set holds weak keys, so registering never keeps a feature alive.
            FeatureRegistry.features.add(this)
        }

        val manager = FeatureRegistry.findRoot(this).childManager

        // Count the root back stack entries.
        var count = manager.backStackEntryCount

        // Count the back stack entries of the live features found in the root back stack.
        for (i in 0 until manager.backStackEntryCount) {
            // Back stack entry at index i.
            val entry = manager.getBackStackEntryAt(i)
            // Entries are looked up by name, which push sets to layout.describe().
            val f = (manager.findFragmentByTag(entry.name) as? FeatureFragment) ?: continue
            if (FeatureRegistry.isAlive(f)) {
                count += f.childManager.backStackEntryCount
            }
        }

        // Count the back stack entries of the registered live features.
        for (f in FeatureRegistry.getLiveFeatures()) {
            count += f.childManager.backStackEntryCount
        }

        // Pop one entry once there are enough of them.
        if (count >= 25) {
            // Pop the root's last entry, unless it is a placeholder.
            val manager = root.childManager
            // A placeholder on top of the root is never popped; the search then falls through to
            // this feature and the registered ones.
            if (manager.backStackEntryCount > 0) {
                val index = manager.backStackEntryCount - 1
                val entry = manager.getBackStackEntryAt(index)
                if (manager.findFragmentByTag(entry.name) !is PlaceholderFragment) {
                    manager.popBackStack()
                    return
                }
            }

            // Otherwise try popping the feature's one.
            if (childManager.backStackEntryCount > 0) {
                childManager.popBackStack()
                return
            }

            // Or the one of the first registered live feature having entries.
            for (feature in FeatureRegistry.getLiveFeatures()) {
                if (feature.childManager.backStackEntryCount > 0) {
                    feature.childManager.popBackStack()
                    return
                }
            }
        }
    }

    /**
     * Shows the provided [layout] inside this feature's container.
     */
    fun showInContainer(layout: Fragment, tag: String?) {
        childManager.replaceFragment(containerId, layout, tag)
    }

    /**
     * Shows the provided [layout] inside this feature's container right away if this feature
     * fragment has been added. Otherwise it does so once a fragment attaches to the parent's
     * [FragmentManager].
     */
    fun showLayout(layout: Fragment, tag: String?) {
        // If Q() is not true, the layout waits for a callback on the parent manager.
        if ((this as? Fragment)?.isAdded == true) {
            showInContainer(layout, tag)
        } else {
            parentManager.addFragmentOnAttachListener(loadingCallback(PushLayoutAction(this, layout, tag)))
        }
    }

    /**
     * Shows the provided [layout] in a new stack over the root feature.
     */
    fun showOverRoot(layout: Fragment, transition: FragmentTransition?) {
        // Nothing is shown when no root view is stored or it is not a NavigationFeature.
        val rootView = RootViewStore.sharedState.value as? NavigationFeature<*>
        if (rootView != null) {
            if ((rootView as? Fragment)?.isAdded == true) {
                replaceOrShow(transition, layout, rootView)
            } else {
                rootView.parentManager.addFragmentOnAttachListener(
                    loadingCallback(
                        ShowOverRootAction(
                            this,
                            rootView,
                            layout,
                            transition
                        )
                    )
                )
            }
        }
    }

    /**
     * Pushes the provided [layout] on this feature's back stack.
     */
    fun push(layout: Fragment) {
        // Trim first so the new entry is pushed onto stacks already at most at the limit.
        trimBackStack()
        val manager = childManager
        val id = containerId
        val transaction = manager.beginTransaction()
        // Only the fragment setup is gated; the commit below runs even when this is false.
        if (transaction.isAddToBackStackAllowed) {
            val enter = Slide(8388613)
            enter.interpolator = DecelerateInterpolator()
            val exit = Slide(8388613)
            exit.interpolator = AccelerateInterpolator()
            layout.enterTransition = enter
            layout.returnTransition = exit
            val reenter = Slide(8388611)
            reenter.interpolator = DecelerateInterpolator()
            layout.exitTransition = reenter
            transaction.replace(id, layout, layout.describe())
            // This name is what trimBackStack resolves through F(entry.name).
            transaction.addToBackStack(layout.describe())
        }
        transaction.commitAllowingStateLoss()
        (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature push: ${layout.describe()}")
    }

    /**
     * Shows the provided [layout] in a new stack over [feature] if it already holds fragments.
     * Otherwise it does so once a fragment attaches to it.
     */
    fun replaceOrShow(transition: FragmentTransition?, layout: Fragment, feature: NavigationFeature<*>) {
        // With fragments present, the layout is stacked at once. Otherwise stacking waits for a
        // fragment to attach.
        if (feature.childManager.fragments.isNotEmpty()) {
            // If this child has already been added, just add placeholder over it.
            showInNewStack(transition, layout, feature)
        } else {
            // Otherwise, wait for a fragment to attach to it.
            val adapter = loadingCallback(
                ShowInNewStackAction(this, layout, feature, transition)
            )
            feature.childManager.addFragmentOnAttachListener(adapter)
        }
    }

    /**
     * Shows the provided [layout] over this feature fragment, in a bottom sheet dialog, and
     * dismisses this feature when it is itself a bottom sheet.
     */
    fun showBottomSheet(layout: Fragment, color: Int) {
        val dialog = BottomSheetDialogFragment()
        val arguments = Bundle()
        arguments.putInt("EXTRA_BACKGROUND_COLOR", color)
        dialog.arguments = arguments

        // Registered before the commit so the callback is in place when the dialog attaches.
        parentManager.addFragmentOnAttachListener(
            loadingCallback(ShowLayoutAction(dialog, layout))
        )

        val manager = parentManager
        // dialog.describe() serves as both the tag and the logged name.
        val key = dialog.describe()
        val transaction = manager.beginTransaction()
        if (transaction.isAddToBackStackAllowed) {
            val enter = Slide(80)
            enter.interpolator = DecelerateInterpolator()
            val exit = Slide(80)
            exit.interpolator = AccelerateInterpolator()
            dialog.enterTransition = enter
            dialog.returnTransition = exit
            dialog.exitTransition = exit
            transaction.add(dialog, key)
        }
        transaction.commitAllowingStateLoss()
        (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature present: ${dialog.describe()}")
        // Runs only after the new sheet's transaction, so a sheet opening another sheet queues its
        // successor first.
        if (this is BottomSheetDialogFragment) {
            dismiss()
        }
    }

    /**
     * Replaces or pushes [addedLayout] in this feature's container.
     */
    fun replaceBackStackAware(request: RouteRequest?, addedLayout: Fragment) {
        childManager.replaceBackStackAware(containerId, request, addedLayout)
        (GlobalContextHolder.get() as ScopeResolver).logger.debug(
            "Feature replaceBackStackAware: ${addedLayout.describe()}"
        )
    }

    companion object {
        fun showInNewStack(transition: FragmentTransition?, layout: Fragment, feature: NavigationFeature<*>) {
            // The placeholder gets a random UUID tag, so repeated calls never share a tag.
            val placeholder = PlaceholderFragment()
            // ObjectRef lets the callback reach itself for removal; element is set before the
            // callback is registered.
            val ref = Ref.ObjectRef<FragmentOnAttachListener>()
            ref.element = FragmentRemovalCallback(placeholder, ref, layout, transition)
            feature.childManager.pushFragment(
                feature.containerId,
                placeholder,
                UUID.randomUUID().toString()
            )
            // Registered after pushFragment; ref.element is non-null here because it was assigned
            // above.
            placeholder.parentFragmentManager.addFragmentOnAttachListener(ref.element!!)
        }
    }
}
