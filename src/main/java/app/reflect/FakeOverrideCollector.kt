/*
 * Gathers fake overrides into the caller's list, marking each one before adding it, and gives
 * function descriptors from the current class inherited visibility tied to the super member.
 */
package app.reflect

import app.flow.ViewBase
import declarations.CallableDescriptor
import declarations.Visibility
import members.FunctionDescriptorImpl
import overriding.OverrideUtils

class FakeOverrideCollector(val collected: ArrayList<CallableDescriptor>) : ViewBase(21) {

    override fun collectFakeOverride(fakeOverride: CallableDescriptor) {
        OverrideUtils.markFakeOverride(fakeOverride, null)
        collected.add(fakeOverride)
    }

    override fun fixVisibility(fromSuper: CallableDescriptor, fromCurrent: CallableDescriptor) {
        // Descriptors of any other type keep their visibility unchanged.
        if (fromCurrent is FunctionDescriptorImpl) {
            fromCurrent.setVisibility(Visibility.INHERITED, fromSuper)
        }
    }

}
