/*
 * Each call looks up the owner's key through Lookup.Finder.find, passing null and 3, and returns
 * what the owner resolves from that result.
 */
package descriptors;

import functions.NoArgFunction;

public final class HelperSupplier implements NoArgFunction {
    public final HelperOwner owner;

    public HelperSupplier( HelperOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        HelperOwner owner = this.owner;
        return owner.resolve(Lookup.Finder.find(owner.key, null, 3));
    }
}
