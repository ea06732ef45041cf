/*
 * Writes the given cutout mode into the passed window LayoutParams object in place.
 */
package com.raldeno.appkit.utils;

import android.view.WindowManager;

public final class DisplayCutoutUtils {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
