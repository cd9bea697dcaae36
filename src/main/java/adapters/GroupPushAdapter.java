/*
 * Binds a list of groups to rows that each show a group name and a push toggle, and turns a toggle
 * click into a push-setting request. On a click with no network, the toggle is flipped back and an
 * error toast is shown. Otherwise the tapped row and the chosen flag ("1" on, "0" off) are stored
 * in shared fields, the loading dialog is shown, and the request goes out through the presenter.
 * dismissDialog hides that dialog, and recoverState reads the stored fields to turn the toggle
 * back, so it relies on a click having set them first.
 */
package adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.wangluoyingxiao.R;
import com.veldania.souyue.module.Group;
import com.veldania.souyue.net.ApiRequestManager;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.utils.UserManager;

import java.util.List;

import app.forum.LoadingDialog;

public final class GroupPushAdapter extends BaseAdapter {

    private Context context;
    private List<Group> groups;

    private LoadingDialog loadingDialog;

    private CirclePresenter netHelper;
    /**
     * Row view of the last toggle whose setting was sent; recoverState reads the holder from its
     * tag.
     */
    private View checkedView;
    private String userId;
    /**
     * Flag of the last request sent: "1" when the toggle ended checked, "0" otherwise.
     */
    String pushFlag;

    public GroupPushAdapter(Context context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
        // The user id is read once here, so every later request uses the id current when the
        // adapter was built.
        this.userId = UserManager.getInstance().getUserId();
        netHelper = new CirclePresenter(context);
        // One dialog is created here and shown again by every toggle click that reaches the
        // network.
        loadingDialog = new LoadingDialog(context,
                context.getResources().getString(R.string.wait), false, null);
    }

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder holder;

        if (convertView == null) {
            view = View.inflate(context, R.layout.msgpush_sub_item, null);

            holder = new GroupViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.msgpush_sub_item);
            holder.nameView = (TextView) view.findViewById(R.id.tv_msgpush_sub_item_title);
            holder.toggle = (ToggleButton) view.findViewById(R.id.img_msgpush_sub_item_image);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }

        final Group group = groups.get(position);
        // The last row of several gets a 1 px bottom padding; every other row is reset to 0
        // because a recycled view may still carry the bottom row's padding.
        if (backgroundFor(position, getCount()) == R.drawable.setting_bottom_text_bg) {
            holder.layout.setPadding(0, 0, 0, 1);
        } else {
            holder.layout.setPadding(0, 0, 0, 0);
        }
        holder.layout.setBackgroundResource(backgroundFor(position,
                getCount()));
        holder.nameView.setText(group.name());
        // Only the exact string "1" shows the toggle checked; any other value shows it unchecked.
        if (group.isPushMsg().equals("1")) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }

        final View finalView = view;
        final GroupViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so a recycled row's toggle acts on the group now
        // shown, not the one it showed before.
        holder.toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!netHelper.isNetworkAvailable()) {
                    Log.v("Huang", "网络不可用");
                    showNetworkError();
                    // A ToggleButton has already flipped its checked state when onClick runs, so
                    // flipping it again restores what was shown before the tap.
                    if (finalHolder.toggle.isChecked()) {
                        finalHolder.toggle.setChecked(false);
                    } else {
                        finalHolder.toggle.setChecked(true);
                    }
                    return;
                }
                checkedView = finalView;

                pushFlag = "0";
                // The checked state after the tap is the setting the user asked for, so it decides
                // the flag.
                if (finalHolder.toggle.isChecked()) {
                    pushFlag = "1";
                }
                Log.v("Huang", "isPushMsg:" + pushFlag);
                loadingDialog.show();
                ApiRequestManager.getInstance().setPushMsg(netHelper, userId, group.id() + "", pushFlag);
            }
        });

        holder.group = group;
        return view;
    }

    /**
     * Undoes the last click's visible change: flag "1" meant the toggle was turned on, so it is
     * unchecked again, and "0" is checked again.
     */
    public final void recoverState() {
        Log.v("Huang", "recoverState");
        GroupViewHolder holder = (GroupViewHolder) checkedView.getTag();

        if (pushFlag.equals("1")) {
            holder.toggle.setChecked(false);
        } else {
            holder.toggle.setChecked(true);
        }
    }

    public final void addGroup(Group group) {
        groups.add(group);
    }

    public final void clearGroups() {
        if (groups != null) {
            groups.clear();
        }
    }

    /**
     * Chooses a rounded-corner style by row place, e.g. size 1 gives the single style, and for
     * size 3, position 0 is top, 1 is center and 2 is bottom.
     */
    private static int backgroundFor(int position, int size) {

        if (position == 0 && size == 1) {
            return R.drawable.setting_one_text_bg;
        } else if (position == 0) {
            return R.drawable.setting_top_text_bg;
        } else if (position == size - 1) {
            return R.drawable.setting_bottom_text_bg;
        } else {
            return R.drawable.setting_center_text_bg;
        }
    }

    public static final class GroupViewHolder {
        RelativeLayout layout;
        TextView nameView;
        ToggleButton toggle;

        /**
         * The group bound to the row, so it can be read from the row's tag.
         */
        public Group group;
    }

    /**
     * Safe to call whether or not the dialog is open; it dismisses only a showing dialog.
     */
    public final void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final void showNetworkError() {
        ToastUtils.show(context, context.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
    }
}
