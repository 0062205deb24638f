/*
 * Evaluates a piecewise color transfer curve from the stored TransferParameters, or, as a Sentry
 * scope callback, tags the scope with the library version, the latest content version and the
 * project.
 */
package app.sentry;

import com.allevan.app.KibaApplication;
import com.allevan.core.content.manager.Content;

import app.config.AppConfigRepository;

import content.manager.ContentManager;


import io.sentry.IScope;
import io.sentry.ScopeCallback;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

/**
 * One class serves two interfaces. invoke requires target to be a TransferParameters, and run requires a
 * KibaApplication; any other target throws ClassCastException.
 */
public final class ScopeTags implements ScopeCallback, DoubleFunction {
    public final Object target;

    public ScopeTags(Object target) {
        this.target = target;
    }

    @Override
    public double invoke(double d) {
        TransferParameters params = (TransferParameters) this.target;
        double scale = params.getA();
        double offset = params.getB();
        double linearScale = params.getC();
        double threshold = params.getD();
        double powerOffset = params.getE();
        double linearOffset = params.getF();
        double gamma = params.getGamma();
        // When d >= threshold, the result is (scale*d + offset) raised to gamma, plus powerOffset;
        // otherwise it is linearScale*d + linearOffset. With scale 1, offset 0, gamma 2,
        // powerOffset 0, threshold 0.1, linearScale 0.5 and linearOffset 0, d=0.5 gives 0.25 and
        // d=0.05 gives 0.025.
        return d >= threshold ? Math.pow((scale * d) + offset, gamma) + powerOffset : (linearScale * d) + linearOffset;
    }

    @Override
    public void run(IScope scope) {
        KibaApplication application = (KibaApplication) this.target;
        scope.setTag("library.version", ((AppConfigRepository) application.getAppConfig()).libraryVersion());
        ContentManager contentManager = application.getContentManager();
        Content latest = contentManager.latest();
        String version;
        // With no latest content, the tag becomes unknownVersion; otherwise the integer version is
        // written as its decimal string.
        if (latest == null || (version = Integer.valueOf(latest.getVersion()).toString()) == null) {
            version = "unknownVersion";
        }
        scope.setTag("content.version", version);
        // latest() is called a second time here, so the project tag reflects this second call, and
        // a null project falls back to unknownProject.
        Content latest2 = contentManager.latest();
        String projectTag;
        if (latest2 == null || (projectTag = latest2.getProject()) == null) {
            projectTag = "unknownProject";
        }
        scope.setTag("project.tag", projectTag);
    }
}
