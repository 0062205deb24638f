/*
 * Describes an API call by the feature array it needs, a flag derived from that array and a
 * minimum version. The nested Builder collects these together with a runner. Its build method
 * passes r8.o_2.a the condition that a runner is set, then creates an ApiCallImpl.
 */
package api.lifecycle;

public abstract class ApiCall<A extends p8.a_2.b_2, ResultT> {
    public final com.google.android.gms.common.d_2[] features;
    public final boolean hasFeatures;
    public final int minVersion;

    public ApiCall(com.google.android.gms.common.d_2[] f, boolean h, int m) {
        this.features = f;
        // True only when an array is given and h is set; a null array with h true still yields
        // false.
        this.hasFeatures = (f == null || !h) ? false : true;
        this.minVersion = m;
    }

    public static final class Builder<A extends p8.a_2.b_2, ResultT> {
        public com.google.android.gms.common.d_2[] requiredFeatures;
        public int featureVersion;
        public ExecuteAction runner;
        public boolean autoResolve;

        public final ApiCallImpl build() {
            r8.o_2.a("execute parameter required", this.runner != null);
            return new ApiCallImpl(this, this.requiredFeatures, this.autoResolve, this.featureVersion);
        }
    }

    public static <A extends p8.a_2.b_2, ResultT> Builder<A, ResultT> builder() {
        Builder builder = new Builder<>();
        // The defaults are autoResolve true and version 0, while requiredFeatures stays null, so
        // hasFeatures stays false until features are set.
        builder.autoResolve = true;
        builder.featureVersion = 0;
        return builder;
    }
}
