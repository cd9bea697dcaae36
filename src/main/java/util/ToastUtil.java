/*
 * Shows a long-duration toast from either a string or a string resource id.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static void showToast(Context context, String text){
        Toast.makeText(context,text,Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int resId){
        Toast.makeText(context,resId,Toast.LENGTH_LONG).show();
    }
}
