/*
 * Supplies one of two values by index: the default ListStyles for 0, and for any other index the
 * serializer of WebViewNewWindowMode.
 */
package app.list;

import com.allevan.lorroren.webview.WebViewLayoutData;
import com.allevan.lorroren.webview.data.WebViewNewWindowMode;

import app.styles.ListStyles;

import aw.k_2;

import tv.a_2;

public final class WebViewFactory implements a_2 {
    public final int index;

    public WebViewFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                k_2<Object>[] properties = ListFragment.delegatedProperties;
                return ListStyles.DEFAULT;
            default:
                // Reading WebViewLayoutData.Companion makes that class initialise, although the
                // value returned is WebViewNewWindowMode's serializer.
                WebViewLayoutData.Companion companion = WebViewLayoutData.Companion;
                return WebViewNewWindowMode.Companion.serializer();
        }
    }
}
