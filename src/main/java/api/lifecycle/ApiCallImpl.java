/*
 * Concrete ApiCall that keeps the Builder it came from and passes that builder's autoResolve flag
 * as the base class's h, so hasFeatures depends on it.
 */
package api.lifecycle;

public final class ApiCallImpl extends ApiCall {
    public final ApiCall.Builder builder;
    public ApiCallImpl(ApiCall.Builder builder, com.google.android.gms.common.d_2[] features, boolean autoResolve, int featureVersion) {
        super(features, autoResolve, featureVersion);
        this.builder = builder;
    }
}
