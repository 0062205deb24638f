/*
 * A marker image with its alignment. It is built either from a given bitmap, or from an icon id
 * whose bitmap is fetched from IconRepository on first use. Equality and hashing rest on the
 * bitmap instance and the alignment.
 */
package com.quadarix.core;

import android.graphics.Bitmap;

class MarkerIcon {

    private final MPAlign align;
    private Bitmap bitmap;
    private String iconId;

    public MarkerIcon(String iconId) {
        this.iconId = iconId;
        align = MPAlign.CENTER;
    }

    public MarkerIcon(Bitmap bm, MPAlign align) {
        this.iconId = "";
        bitmap = bm;
        this.align = align;
    }

    public MPAlign getAlign() {
        return align;
    }

    public Bitmap getBitmap(){
        // Fetched on the first call and kept. If the repository yields a null bitmap, the lookup
        // runs again on the next call.
        if (bitmap == null){
            bitmap = IconRepository.getInstance().getIcon(iconId).getIcon();
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object object) {

        if( this == object ) {
            return true;
        }

        if( !( object instanceof MarkerIcon ) ) {
            return false;
        }

        MarkerIcon other = ( MarkerIcon ) object;

        // Compares bitmap instances, not pixels: two icons drawing the same image from different
        // Bitmap objects are unequal. Both sides load their bitmap here if they have not already.
        boolean bitmapEquals = other.getBitmap() == getBitmap();
        boolean alignEquals = align.equals( other.getAlign() );

        return bitmapEquals && alignEquals;
    }

    @Override
    public int hashCode() {

        if( getBitmap() != null ) {
            // Multiplies the bitmap's hash by the alignment's hash. With no bitmap, only the
            // alignment's hash is used.
            return getBitmap().hashCode() * align.hashCode();
        }

        return align.hashCode();
    }

}
