/*
 * Fills an emoji grid. Each cell shows an emoji image; the delete-key emoji and slots without text
 * get no background. Cells with a non-zero resource id get an EmojiTouchListener. On press it
 * shows an enlarged preview with the emoji's text above the cell; on release it dismisses the
 * preview and reports the emoji to the ExpressionListener. That listener comes from the context
 * when the context implements ExpressionListener, and the three-argument constructor replaces it.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.view.ExpressionView.ExpressionListener;

import emoji.Emoji;

import java.util.List;

/**
 * 表情gridview的adapter
 *
 */
public final class EmojiAdapter extends BaseAdapter {

    private List<Emoji> emojis;
    private LayoutInflater inflater;

    private Context context;
    /**
     * Fixed at construction from emojis.size(), so items added to or removed from the list later
     * are not counted.
     */
    private int count = 0;
    private ExpressionListener expressionListener;
    /**
     * Preview is 56 by 76 dp, and the offsets are 44 dp; all are converted to pixels once in the
     * constructor.
     */
    private int previewWidth;
    private int previewHeight;
    private int offsetX;
    private int offsetY;
    /**
     * Shared by every touch listener and replaced by a newly inflated preview on each press.
     */
    private LinearLayout previewLayout;
    private ImageView previewImage;
    private TextView previewText;

    public EmojiAdapter(Context context, List<Emoji> emojis) {
        super();
        this.context = context;
        if (this.context instanceof ExpressionListener) {
            this.expressionListener = (ExpressionListener) this.context;
        }
        inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        this.count = emojis.size();

        previewWidth = DeviceUtil.dip2px(context, 56);
        previewHeight = DeviceUtil.dip2px(context, 76);
        offsetX = DeviceUtil.dip2px(context, 44);
        offsetY = DeviceUtil.dip2px(context, 44);
    }

    /**
     * Runs the two-argument constructor first, then overrides any listener taken from the context.
     */
    public EmojiAdapter(Context context, ExpressionListener expressionListener, List<Emoji> emojis) {
        this(context, emojis);
        this.expressionListener = expressionListener;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder viewHolder;
        Emoji emoji = emojis.get(position);

        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            // Inflated without a parent, so the item layout's own layout params are not applied.
            convertView = inflater.inflate(R.layout.emoji_gridview_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
        }

        // The delete key keeps its selector drawable but loses the cell background.
        if (emoji.getResId() == R.drawable.btn_msg_facedelete_selector) {
            convertView.setBackgroundDrawable(null);
            viewHolder.image.setImageResource(emoji.getResId());
        } else if (TextUtils.isEmpty(emoji.getText())) {
            convertView.setBackgroundDrawable(null);
            viewHolder.image.setImageDrawable(null);
        } else {
            viewHolder.image.setTag(emoji);
            viewHolder.image.setImageResource(emoji.getResId());
        }

        // The touch listener is replaced on every bind, so a recycled cell never keeps the
        // previous emoji.
        if (emoji.getResId() != 0)
            viewHolder.image.setOnTouchListener(new EmojiTouchListener(convertView, emoji));
        else
            viewHolder.image.setOnTouchListener(null);
        return convertView;
    }

    final class EmojiViewHolder {
        public ImageView image;
    }

     private final class EmojiTouchListener implements View.OnTouchListener {
        /**
         * Holds the preview shown on the latest press, so release or cancel can dismiss it.
         */
        private PopupWindow popup;
        private View anchorView;
        private Emoji emoji;

        public EmojiTouchListener(View anchorView, Emoji emoji) {
            this.anchorView = anchorView;
            this.emoji = emoji;
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            int[] screenLocation = new int[2];
            anchorView.getLocationOnScreen(screenLocation);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (emoji.getResId() != R.drawable.btn_msg_facedelete_selector) {
                        previewLayout = (LinearLayout) inflater.inflate(R.layout.im_emoji_preview, null);

                        // The popup is created focusable, at the preview's pixel size.
                        PopupWindow previewPopup = new PopupWindow(previewLayout, previewWidth, previewHeight, true);
                        // 超出右边沿时每次左移 5
                        int[] location = new int[2];
                        anchorView.getLocationInWindow(location);

                        // Example at density 2: width 112 and offsetX 88 give left -12. With the
                        // cell at x 700 in a root 790 wide, 700 - 12 + 112 - 790 = 10, so left
                        // moves to -17, then -22, where the preview's right edge meets the root's
                        // right edge.
                        int left = -(previewWidth - offsetX) / 2;
                        while (location[0] + left + previewWidth - anchorView.getRootView().getWidth() > 0) {
                            left -= 5;
                        }

                        // showAsDropDown measures from the anchor's bottom-left corner, so a
                        // negative y lifts the preview above the cell. At density 2 this is -152 -
                        // 88 = -240.
                        int top = -previewHeight - offsetY;

                        previewImage = (ImageView) previewLayout.findViewById(R.id.iv_emoji_preimg);

                        previewText = (TextView) previewLayout.findViewById(R.id.tv_emoji_pretext);


                        previewImage.setImageResource(emoji.getResId());
                        if (!TextUtils.isEmpty(emoji.getText())) {
                            // Square brackets are removed from the emoji text before it is shown.
                            previewText.setText(emoji.getText().replace("[", "").replace("]", ""));
                        }

                        previewPopup.setContentView(previewLayout);
                        previewPopup.showAsDropDown(anchorView, left, top);

                        popup = previewPopup;
                    }
                    break;
                // A release always reports the emoji, including the delete key, which never opened
                // a preview.
                case MotionEvent.ACTION_UP:
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    if (expressionListener != null) {
                        expressionListener.onEmojiClick(emoji);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    break;
            }
            // Every event is consumed, so this view also receives the release after the press.
            return true;
        }
    }
}
