package navigation.feature

import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.a_2
import app.di6.pushFragment
import app.di6.replaceBackStackAware
import app.di6.replaceFragment
import app.fragment.BottomSheetFeatureFragment
import app.fragment.describe
import context.GlobalContextHolder
import app.route.RouteRequest
import scope.ScopeResolver
import app.text.FragmentCallbacks
import app.transition.FragmentTransition
import com.allevan.lorroren.rootview.RootViewStore
import i5.g0_2
import i5.l_2
import kotlin.jvm.internal.Ref
import java.util.UUID
import t6.j_2

/**
 * Feature Fragment implementations are used to encapsulate different parts of the application.
 * They host their child layouts in the container whose id is [containerId].
 * Child layouts can call [replaceOrShow] in order to hand over the rendering of their fragment
 * to their feature fragment.
 */
interface NavigationFeature<in T : l_2> {
    /**
     * The feature's parent [FragmentManager].
     */
    val parentManager: FragmentManager
        get() = (this as l_2).K()

    /**
     * The feature's child [FragmentManager].
     */
    val childManager: FragmentManager
        get() = (this as l_2).G()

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
        var count = manager.I()

        // Count the back stack entries of the live features found in the root back stack.
        for (i in 0 until manager.I()) {
            // Back stack entry at index i.
            val entry = if (i == manager.d.size) {
                // An index equal to d.size reads h; a null h throws IndexOutOfBoundsException.
                manager.h ?: throw IndexOutOfBoundsException()
            } else {
                manager.d[i]
            }
            // Entries are looked up by name, which push sets to layout.describe().
            val f = (manager.F(entry.name) as? FeatureFragment) ?: continue
            if (FeatureRegistry.isAlive(f)) {
                count += f.childManager.I()
            }
        }

        // Count the back stack entries of the registered live features.
        for (f in FeatureRegistry.getLiveFeatures()) {
            count += f.childManager.I()
        }

        // Pop one entry once there are enough of them.
        if (count >= 25) {
            // Pop the root's last entry, unless it is a placeholder.
            val manager = root.childManager
            // A placeholder on top of the root is never popped; the search then falls through to
            // this feature and the registered ones.
            if (manager.I() > 0) {
                val index = manager.I() - 1
                val entry = if (index == manager.d.size) {
                    manager.h ?: throw IndexOutOfBoundsException()
                } else {
                    manager.d[index]
                }
                if (manager.F(entry.name) !is PlaceholderFragment) {
                    manager.V()
                    return
                }
            }

            // Otherwise try popping the feature's one.
            if (childManager.I() > 0) {
                childManager.V()
                return
            }

            // Or the one of the first registered live feature having entries.
            for (feature in FeatureRegistry.getLiveFeatures()) {
                if (feature.childManager.I() > 0) {
                    feature.childManager.V()
                    return
                }
            }
        }
    }

    /**
     * Shows the provided [layout] inside this feature's container.
     */
    fun showInContainer(layout: l_2, tag: String?) {
        childManager.replaceFragment(containerId, layout, tag)
    }

    /**
     * Shows the provided [layout] inside this feature's container right away if this feature
     * fragment has been added. Otherwise it does so once a fragment attaches to the parent's
     * [FragmentManager].
     */
    fun showLayout(layout: l_2, tag: String?) {
        // If Q() is not true, the layout waits for a callback on the parent manager.
        if ((this as? l_2)?.Q() == true) {
            showInContainer(layout, tag)
        } else {
            parentManager.b(FragmentCallbacks.create(PushLayoutAction(this, layout, tag)))
        }
    }

    /**
     * Shows the provided [layout] in a new stack over the root feature.
     */
    fun showOverRoot(layout: l_2, transition: FragmentTransition?) {
        // Nothing is shown when no root view is stored or it is not a NavigationFeature.
        val rootView = RootViewStore.sharedState.stateFlow.value as? NavigationFeature<*>
        if (rootView != null) {
            if ((rootView as? l_2)?.Q() == true) {
                replaceOrShow(transition, layout, rootView)
            } else {
                rootView.parentManager.b(
                    FragmentCallbacks.create(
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
    fun push(layout: l_2) {
        // Trim first so the new entry is pushed onto stacks already at most at the limit.
        trimBackStack()
        val manager = childManager
        val id = containerId
        val transaction = a_2(manager)
        // Only the fragment setup is gated; the commit below runs even when this is false.
        if (transaction.h) {
            val enter = j_2(8388613)
            enter.d = DecelerateInterpolator()
            val exit = j_2(8388613)
            exit.d = AccelerateInterpolator()
            layout.E().g = enter
            layout.E().h = exit
            val reenter = j_2(8388611)
            reenter.d = DecelerateInterpolator()
            layout.t0(reenter)
            transaction.e(id, layout, null)
            // This name is what trimBackStack resolves through F(entry.name).
            transaction.c(layout.describe())
        }
        transaction.h(true, true)
        (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature push: ${layout.describe()}")
    }

    /**
     * Shows the provided [layout] in a new stack over [feature] if it already holds fragments.
     * Otherwise it does so once a fragment attaches to it.
     */
    fun replaceOrShow(transition: FragmentTransition?, layout: l_2, feature: NavigationFeature<*>) {
        // With fragments present, the layout is stacked at once. Otherwise stacking waits for a
        // fragment to attach.
        if (feature.childManager.c_4.f().isNotEmpty()) {
            // If this child has already been added, just add placeholder over it.
            showInNewStack(transition, layout, feature)
        } else {
            // Otherwise, wait for a fragment to attach to it.
            val adapter = FragmentCallbacks.create(
                ShowInNewStackAction(this, layout, feature, transition)
            )
            feature.childManager.b(adapter)
        }
    }

    /**
     * Shows the provided [layout] over this feature fragment, in a bottom sheet dialog, and
     * dismisses this feature when it is itself a bottom sheet.
     */
    fun showBottomSheet(layout: l_2, color: Int) {
        val dialog = BottomSheetFeatureFragment()
        val arguments = Bundle()
        arguments.putInt("EXTRA_BACKGROUND_COLOR", color)
        dialog.s0(arguments)

        // Registered before the commit so the callback is in place when the dialog attaches.
        parentManager.b(
            FragmentCallbacks.create(ShowLayoutAction(dialog, layout))
        )

        val manager = parentManager
        // dialog.describe() serves as both the tag and the logged name.
        val key = dialog.describe()
        val transaction = a_2(manager)
        if (transaction.h) {
            val enter = j_2(80)
            enter.d = DecelerateInterpolator()
            val exit = j_2(80)
            exit.d = AccelerateInterpolator()
            dialog.E().g = enter
            dialog.E().h = exit
            dialog.t0(exit)
            transaction.d(0, dialog, key, 1)
        }
        transaction.h(true, true)
        (GlobalContextHolder.get() as ScopeResolver).logger.debug("Feature present: ${dialog.describe()}")
        // Runs only after the new sheet's transaction, so a sheet opening another sheet queues its
        // successor first.
        if (this is BottomSheetFeatureFragment) {
            z0()
        }
    }

    /**
     * Replaces or pushes [addedLayout] in this feature's container.
     */
    fun replaceBackStackAware(request: RouteRequest?, addedLayout: l_2) {
        childManager.replaceBackStackAware(containerId, request, addedLayout)
        (GlobalContextHolder.get() as ScopeResolver).logger.debug(
            "Feature replaceBackStackAware: ${addedLayout.describe()}"
        )
    }

    companion object {
        fun showInNewStack(transition: FragmentTransition?, layout: l_2, feature: NavigationFeature<*>) {
            // The placeholder gets a random UUID tag, so repeated calls never share a tag.
            val placeholder = PlaceholderFragment()
            // ObjectRef lets the callback reach itself for removal; element is set before the
            // callback is registered.
            val ref = Ref.ObjectRef<g0_2>()
            ref.element = FragmentRemovalCallback(placeholder, ref, layout, transition)
            feature.childManager.pushFragment(
                feature.containerId,
                placeholder,
                UUID.randomUUID().toString()
            )
            // Registered after pushFragment; ref.element is non-null here because it was assigned
            // above.
            placeholder.K().b(ref.element!!)
        }
    }
}
