/*
 * A centered progress dialog that shows an animated spinner over a lightly dimmed background and
 * cannot be dismissed by touching outside it.
 */
package app.forum;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wangluoyingxiao.R;

public final class LoadingDialog extends Dialog {
	
	public LoadingDialog( Context context ) {
		super( context );
		
	}
	
	public LoadingDialog( Context context, int theme ) {
		super( context, theme );
	}
	
	/**
	 * Only this constructor inflates the layout and starts the spinner; the other two build a
	 * plain dialog.
	 */
	public LoadingDialog( Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener ) {
		super( context, R.style.Custom_Progress );
		
		setTitle("");
        setContentView( R.layout.layout_loading_dialog );
        
        setCancelable( cancelable );
        setOnCancelListener(cancelListener);
        setCanceledOnTouchOutside( false );
        	
        getWindow().getAttributes().gravity = Gravity.CENTER;
        
        // 设置背景层透明度
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Darkens the content behind the dialog only lightly, on a scale where 0 is no dimming and
        // 1 is fully dark.
        lp.dimAmount = 0.2f;
        getWindow().setAttributes(lp);
        
        // start the animation.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        // The spinner view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();

	}
	
	
	/**
	 * Ignores focus changes; the animation was already started in the constructor.
	 */
	@Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

};
