/*
 * Kind 0 builds a marked enum serializer for the web view new-window mode; any other kind builds a
 * plain enum serializer for the OTAContent Type.
 */
package app.webview2;

import kotlinx.serialization.internal.EnumsKt;

import com.allevan.core.content.manager.Content;
import com.allevan.core.content.ota.OTAContent;
import com.allevan.lorroren.webview.data.WebViewNewWindowMode;

import java.lang.annotation.Annotation;

import functions.NoArgFunction;

public final class WebViewNewWindowModeValuesSupplier implements NoArgFunction {
    public final int kind;

    public WebViewNewWindowModeValuesSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Names pair with values() by position, so the modes are written as push, present
                // and external; the three null slots mean no annotations.
                return EnumsKt.createMarkedEnumSerializer("com.allevan.lorroren.webview.data.WebViewNewWindowMode", WebViewNewWindowMode.values(), new String[]{"push", "present", "external"}, new Annotation[][]{null, null, null});
            default:
                Content.Companion.getClass();
                // A simple enum serializer writes each constant under its own name; the content
                // Companion is read first so that class is initialized.
                return EnumsKt.createSimpleEnumSerializer("com.allevan.core.content.ota.OTAContent.Type", OTAContent.Type.values());
        }
    }
}
