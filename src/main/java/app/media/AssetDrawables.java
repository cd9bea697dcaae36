/*
 * Builds drawables from PNG files in the app's assets, optionally combining a normal and a pressed
 * image into a state-dependent background. A shared static suffix, set through setImageSuffix, is
 * inserted before ".png" in every later lookup.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDrawables {
    static int statePressedStates[] = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    static int stateEnabledStates[] = {android.R.attr.state_enabled};
    static int emptyStates[] = new int[0];
    private static String imageSuffix = "";

    public static StateListDrawable createStateDrawable(String[] imagename, Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = loadDrawable(imagename[0], context);
        Drawable pressed = loadDrawable(imagename[1], context);
        // A StateListDrawable uses the first state set that matches, so the pressed entry must
        // precede the enabled one; the empty set catches every remaining state, including
        // disabled.
        bg.addState(statePressedStates, pressed);
        bg.addState(stateEnabledStates, normal);
        bg.addState(emptyStates, normal);
        return bg;
    }

    public static Drawable loadDrawable(String imagename, Context context) {
        Drawable drawable = null;
        Bitmap bm = null;
        try {
            String drawableName = imagename + imageSuffix + ".png";
            InputStream in;
            try {
                in = context.getAssets().open(drawableName);
            } catch (IOException e) {
                // falls back to the 480x800 variant of the asset
                in = context.getAssets().open(imagename + "480x800.png");
            }
            // If both the suffixed name and the 480x800 fallback fail to open, the IOException
            // lands below and null is returned.
            bm = BitmapFactory.decodeStream(in);
            drawable = new BitmapDrawable(bm);
        } catch (IOException e) {
            if (bm != null) {
                bm.recycle();
            }
            e.printStackTrace();
        }

        return drawable;
    }

    public static void setImageSuffix(String pix) {
        imageSuffix = pix;
    }

}
