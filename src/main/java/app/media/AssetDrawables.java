package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.IOException;

public final class AssetDrawables {
    static int statePressedStates[] = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    static int stateEnabledStates[] = {android.R.attr.state_enabled};
    static int emptyStates[] = new int[0];
    private static String imageSuffix = "";

    public static StateListDrawable createStateDrawable(String[] imagename, Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = loadDrawable(imagename[0], context);
        Drawable pressed = loadDrawable(imagename[1], context);
        bg.addState(statePressedStates, pressed);
        bg.addState(stateEnabledStates, normal);
        bg.addState(emptyStates, normal);
        return bg;
    }

    public static Drawable loadDrawable(String imagename, Context context) {
        Drawable drawable = null;
        Bitmap bm = null;
        try {
            File imageFile = new File(imagename + imageSuffix + ".png");
            String drawableName = imagename + imageSuffix + ".png";
            // falls back to the 480x800 variant of the asset
            if (!imageFile.isFile()) {
                drawableName = imagename + "480x800.png";
            }
            bm = BitmapFactory.decodeStream(context.getAssets().open(drawableName));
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
