/*
 * Grab bag of UI and runtime helpers. RetroDataStore answers default-value and analytics calls.
 * The other functions copy BadgePositionPresets, start or intercept continuations, fetch drawables
 * and stretch an AnimatorSet to its longest child. The three node walkers share one scheme: they
 * follow chains of Modifier.Node across layout nodes and test only nodes that carry the 0x40000
 * kind bit. They open ChildHolderNode delegates with a lazily created stack and hand KeyedNode
 * matches to a callback that can stop the walk. An unattached starting node is reported to
 * DebugLog but still walked.
 */
package app.ui.helpers

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import androidx.compose.ui.node.LayoutNode
import app.event.DefaultValueSupplier
import app.event.SupplierRegistry
import app.util2.BadgePositionPresets
import checks.DebugLog
import collection.MutableVector
import com.google.android.gms.internal.measurement.d5_2
import continuation.BaseContinuationImpl
import continuation.ContinuationImpl
import intrinsics.ContextCoroutine
import intrinsics.ContextWrapper
import intrinsics.RestrictedCoroutine
import intrinsics.RestrictedWrapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.max
import node.ChildHolderNode
import node.KeyedNode
import node.NodeOwner
import node.NodeTraversal
import node.TraversalControl
import ui.Modifier
import widget.DrawableManager
import java.util.ArrayList

/**
 * Supplies a default from d5_2 and accepts analytics events without forwarding them.
 */
object RetroDataStore : AnalyticsLogger, DefaultValueSupplier {

    override fun fetchDefault(): Any {
        // Read only for the registry's initialization side effect.
        SupplierRegistry.suppliers
        return d5_2.b.get().B0()
    }

    /**
     * The bundle is ignored; a debug line is written only when the tag is loggable at DEBUG.
     */
    override fun logEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }
}

fun <T> BadgePositionPresets<T>.copyPresets(): BadgePositionPresets<T> {
    val presets = copy()
    val size = presets.size()
    // Loops over the copy's size and sets each index of the copy to the receiver's value at that
    // index.
    for (i in 0 until size) {
        presets.setValueAt(i, valueAt(i))
    }
    return presets
}

fun Function2<Any?, Continuation<Any?>, Any?>.createCoroutineUnintercepted(
    receiver: Continuation<Any?>,
    completion: Continuation<Any?>
): Continuation<*> {
    // A BaseContinuationImpl receiver builds the continuation itself through create. Otherwise the
    // lambda is wrapped in RestrictedCoroutine for an empty context, or in ContextCoroutine
    // carrying the completion's context.
    if (this is BaseContinuationImpl) {
        return create(receiver, completion)
    }
    val context = completion.context
    if (context === EmptyCoroutineContext) {
        return RestrictedCoroutine(completion, receiver, this)
    }
    return ContextCoroutine(completion, context, this, receiver)
}

fun getDrawable(context: Context, resId: Int): Drawable? {
    return DrawableManager.get().getDrawable(context, resId)
}

fun Continuation<Any?>.interceptedContinuation(): Continuation<Any?> {
    // Falls back to the receiver itself when it is not a ContinuationImpl or when intercepted()
    // gives null.
    val continuationImpl = this as? ContinuationImpl
    if (continuationImpl != null) {
        val intercepted = continuationImpl.intercepted()
        if (intercepted != null) {
            return intercepted
        }
    }
    return this
}

/** Adds an empty animator as long as the longest child so the set lasts until every child has finished. */
fun playTogetherAligned(set: AnimatorSet, list: ArrayList<Animator>) {
    // Each child ends at startDelay plus duration. A child of 300 ms after a 100 ms delay and a
    // child of 500 ms with no delay give a 500 ms padding animator, since 400 < 500.
    val size = list.size
    var totalDuration = 0L
    for (i in 0 until size) {
        val animator = list[i]
        val startDelay = animator.startDelay
        totalDuration = max(totalDuration, animator.duration + startDelay)
    }
    val animator: Animator = ValueAnimator.ofInt(0, 0)
    animator.duration = totalDuration
    // The padding animator is inserted into the caller's list at index 0, so the list is changed;
    // an empty list yields a zero-length animator.
    list.add(0, animator)
    set.playTogether(list)
}

/** Calls [block] on every ancestor node whose traverse key equals [key] until it returns false. */
fun NodeOwner.traverseAncestorsWithKey(key: Any?, block: (KeyedNode) -> Boolean) {
    if (!node.isAttached) {
        DebugLog.report("visitAncestors called on an unattached node")
    }
    // The walk starts at the parent of node, skipping the node itself.
    var ancestor: Modifier.Node? = node.parent
    var layoutNode: LayoutNode? = NodeTraversal.requireLayoutNode(this)
    while (layoutNode != null) {
        // A layout node whose head aggregateChildKindSet lacks the bit is skipped without walking
        // its chain.
        if ((layoutNode.Z.head.aggregateChildKindSet and 0x40000) != 0) {
            while (ancestor != null) {
                if ((ancestor.kindSet and 0x40000) != 0) {
                    var current: Modifier.Node? = ancestor
                    var stack: MutableVector<Modifier.Node>? = null
                    // Depth-first over current and its delegates: a KeyedNode is tested, a
                    // ChildHolderNode is opened, and anything else falls through to pop the next
                    // pending node.
                    while (current != null) {
                        if (current is KeyedNode) {
                            var proceed = true
                            // The key is compared with ==, so a null key matches nodes whose
                            // traverseKey is null.
                            if (key == current.traverseKey) {
                                proceed = block(current)
                            }
                            // A false from block ends the whole walk, not just the current layout
                            // node.
                            if (!proceed) {
                                return
                            }
                        } else if ((current.kindSet and 0x40000) != 0 && current is ChildHolderNode) {
                            var delegate = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    // A lone matching delegate is followed directly. From the
                                    // second one on, the pending first delegate and each later one
                                    // go onto the stack.
                                    if (++count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls(16))
                                        }
                                        if (current != null) {
                                            stack.add(current)
                                            current = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // With exactly one delegate, continue processes it without touching
                            // the stack. With zero or several, the next node comes from
                            // NodeTraversal.pop.
                            if (count == 1) {
                                continue
                            }
                        }
                        // The inner loop ends once pop returns null.
                        current = NodeTraversal.pop(stack)
                    }
                }
                ancestor = ancestor.parent
            }
        }
        // Moves to the layout node that S() returns and resumes at the tail of its Z; a null
        // result ends the walk.
        layoutNode = layoutNode.S()
        ancestor = layoutNode?.Z?.tail
    }
}

/** Calls [block] on every ancestor of the same class and traverse key until it returns false. */
fun KeyedNode.traverseAncestors(block: (KeyedNode) -> Boolean) {
    // Same walk as traverseAncestorsWithKey; only the match test differs.
    val self = this as Modifier.Node
    if (!self.node.isAttached) {
        DebugLog.report("visitAncestors called on an unattached node")
    }
    var ancestor: Modifier.Node? = self.node.parent
    var layoutNode: LayoutNode? = NodeTraversal.requireLayoutNode(this)
    while (layoutNode != null) {
        if ((layoutNode.Z.head.aggregateChildKindSet and 0x40000) != 0) {
            while (ancestor != null) {
                if ((ancestor.kindSet and 0x40000) != 0) {
                    var current: Modifier.Node? = ancestor
                    var stack: MutableVector<Modifier.Node>? = null
                    while (current != null) {
                        if (current is KeyedNode) {
                            var proceed = true
                            // A match needs this node's traverseKey and its exact runtime class,
                            // so subclasses of the receiver's class are not matched.
                            if (traverseKey == current.traverseKey && javaClass == current.javaClass) {
                                proceed = block(current)
                            }
                            if (!proceed) {
                                return
                            }
                        } else if ((current.kindSet and 0x40000) != 0 && current is ChildHolderNode) {
                            var delegate = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    if (++count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls(16))
                                        }
                                        if (current != null) {
                                            stack.add(current)
                                            current = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = NodeTraversal.pop(stack)
                    }
                }
                ancestor = ancestor.parent
            }
        }
        layoutNode = layoutNode.S()
        ancestor = layoutNode?.Z?.tail
    }
}

/** Walks the subtree and calls [block] on every descendant of the same class and traverse key. */
fun KeyedNode.traverseDescendants(block: (KeyedNode) -> TraversalControl) {
    if (!node.isAttached) {
        DebugLog.report("visitSubtreeIf called on an unattached node")
    }
    // Worklist of branches still to visit; the last one added is taken first.
    val branches = MutableVector<Modifier.Node>(arrayOfNulls(16))
    val child = node.child
    // With no child, NodeTraversal.addLayoutNodeChildren seeds the worklist from node.
    if (child == null) {
        NodeTraversal.addLayoutNodeChildren(branches, node)
    } else {
        branches.add(child)
    }
    outer@ while (true) {
        var size = branches.size
        if (size == 0) {
            return
        }
        size--
        val branch = branches.removeAt(size)
        // A branch whose aggregateChildKindSet lacks the bit skips its chain, but its layout
        // children are still queued at the end.
        if ((branch.aggregateChildKindSet and 0x40000) != 0) {
            var descendant: Modifier.Node? = branch
            // Follows child links down the branch and stops at the first detached node.
            while (descendant != null && descendant.isAttached) {
                if ((descendant.kindSet and 0x40000) != 0) {
                    var current: Modifier.Node? = descendant
                    var stack: MutableVector<Modifier.Node>? = null
                    while (current != null) {
                        if (current is KeyedNode) {
                            val action = if (traverseKey == current.traverseKey && javaClass == current.javaClass) {
                                block(current)
                            } else {
                                TraversalControl.ContinueTraversal
                            }
                            if (action == TraversalControl.CancelTraversal) {
                                return
                            }
                            // SkipSubtreeAndContinueTraversal jumps to the next branch, so neither
                            // the rest of this chain nor this branch's layout children are
                            // visited.
                            if (action == TraversalControl.SkipSubtreeAndContinueTraversal) {
                                continue@outer
                            }
                        } else if ((current.kindSet and 0x40000) != 0 && current is ChildHolderNode) {
                            var delegate = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    if (++count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls(16))
                                        }
                                        if (current != null) {
                                            stack.add(current)
                                            current = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = NodeTraversal.pop(stack)
                    }
                }
                descendant = descendant.child
            }
        }
        // Reached only when the branch was not skipped; queues whatever addLayoutNodeChildren adds
        // for it.
        NodeTraversal.addLayoutNodeChildren(branches, branch)
    }
}

fun Function2<Any?, Continuation<Any?>, Any?>.startCoroutineUninterceptedOrReturn(
    receiver: Any?,
    completion: Continuation<Any?>
): Any? {
    // Wraps completion in RestrictedWrapper for an empty context, or in ContextWrapper otherwise.
    // It then calls the lambda directly with no interception and returns its result unchanged.
    val context = completion.context
    val wrapper: BaseContinuationImpl =
        if (context === EmptyCoroutineContext) RestrictedWrapper(completion) else ContextWrapper(completion, context)
    return invoke(receiver, wrapper)
}
