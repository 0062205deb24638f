/*
 * Loads a typeface for one captured request synchronously and wraps it in a FontResultBox.Success.
 * The request's family object picks the path: null or EmptyProvider resolves by style and flags
 * alone, FileProvider resolves from its path, CachedProvider returns its stored typeface, and any
 * other kind throws.
 */
package app.text;

import android.graphics.Typeface;

import functions.OneArgFunction;

public final class FontLoader implements OneArgFunction {
    public final FontSource source;
    public final FontRequest request;

    public FontLoader(FontSource fontSource, FontRequest fontRequest) {
        this.source = fontSource;
        this.request = fontRequest;
    }

    @Override
    public final Object invoke(Object arg) {
        Typeface typeface;
        FontResultBox fontResultBox;
        OneArgFunction callback = (OneArgFunction) arg;
        this.source.config.getClass();
        BitmapScaler bitmapScaler = this.request.family;
        if (bitmapScaler instanceof AsyncProvider) {
            throw null;
        }
        TypefaceResolver typefaceResolver = this.source.resolverHolder.resolver;

        FontRequest fontRequest = this.request;
        int flags = fontRequest.flags;
        FontStyle fontStyle = fontRequest.style;
        // Null and EmptyProvider share the same path, so a request with no family still yields a
        // typeface.
        if (bitmapScaler == null || (bitmapScaler instanceof EmptyProvider)) {
            typeface = TypefaceResolver.resolve(null, fontStyle, flags);
        } else if (bitmapScaler instanceof FileProvider) {
            typeface = TypefaceResolver.resolve(((FileProvider) bitmapScaler).path, fontStyle, flags);
        } else if (bitmapScaler instanceof CachedProvider) {
            typeface = (Typeface) ((CachedProvider) bitmapScaler).cached.value;
        } else {
            // Unknown provider types end in IllegalStateException instead of a result.
            throw new IllegalStateException("Could not load font");
        }
        fontResultBox = new FontResultBox.Success(typeface);
        return fontResultBox;
    }
}
