package app.sentry;

import com.allevan.app.KibaApplication;
import com.allevan.core.content.manager.Content;

import config.AppConfigRepository;

import content.manager.ContentManager;

import ev.t_2;

import io.sentry.t0_2;
import io.sentry.v3_2;

import w1.k_2;
import w1.r_2;

/**
 * One class serves two interfaces. c requires target to be an r_2, and b requires a
 * KibaApplication; any other target throws ClassCastException.
 */
public final class ScopeTags implements v3_2, k_2 {
    public final Object target;

    public ScopeTags(Object target) {
        this.target = target;
    }

    @Override
    public double c(double d) {
        r_2 params = (r_2) this.target;
        double scale = params.b;
        double offset = params.c;
        double linearScale = params.d;
        double threshold = params.e;
        double powerOffset = params.f;
        double linearOffset = params.g;
        double gamma = params.a;
        // Inputs at or above threshold use the power curve, and inputs below it use the line. With
        // gamma 2, scale 1, offset 0, powerOffset 0 and threshold 0.5, an input of 0.6 gives 0.36.
        // A negative base with a non-integer gamma gives NaN.
        return d >= threshold ? Math.pow((scale * d) + offset, gamma) + powerOffset : (linearScale * d) + linearOffset;
    }

    @Override
    public void b(t0_2 scope) {
        KibaApplication application = (KibaApplication) this.target;
        int stability = KibaApplication.stability;
        scope.y("library.version", ((AppConfigRepository) application.hubLazy.getValue()).libraryVersion());
        t_2 toolkitLazy = application.toolkitLazy;
        Content latest = ((ContentManager) toolkitLazy.getValue()).latest();
        String version;
        // Converting an int to a string never yields null, so this fallback applies only when
        // latest() is null. A version of 0 is reported as "0".
        if (latest == null || (version = Integer.valueOf(latest.version).toString()) == null) {
            version = "unknownVersion";
        }
        scope.y("content.version", version);
        Content latest2 = ((ContentManager) toolkitLazy.getValue()).latest();
        String projectTag;
        if (latest2 == null || (projectTag = latest2.projectTag) == null) {
            projectTag = "unknownProject";
        }
        scope.y("project.tag", projectTag);
    }
}
