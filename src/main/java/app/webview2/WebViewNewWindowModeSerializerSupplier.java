/*
 * Returns the serializer for the web view new-window mode after reading the web view data
 * Companion, which makes the JVM initialize that class first.
 */
package app.webview2;

import com.allevan.lorroren.webview.data.WebViewData;
import com.allevan.lorroren.webview.data.WebViewNewWindowMode;

import functions.NoArgFunction;

public final class WebViewNewWindowModeSerializerSupplier implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        WebViewData.Companion.getClass();
        return WebViewNewWindowMode.Companion.serializer();
    }
}
