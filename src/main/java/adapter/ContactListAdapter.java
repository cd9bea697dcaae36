/*
 * Backs a swipe-to-delete contact ListView whose list mixes letter index rows with contact rows. A
 * row whose contact has an empty nick name is drawn as an index title showing its comment name.
 * Any other row is a swipeable contact row. An empty list can show one placeholder row. getView
 * highlights where keyWord matches the nick name or comment name, either directly or through their
 * pinyin. Each delete button gets a ContactRowClickListener that calls deleteListener, which
 * removes the contact (and a title left with no contacts), sends a command through ChatService and
 * refreshes the list. getPositionForLetter turns a sidebar letter into a row through alphaIndex.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import pinyin.PinyinUtil;

import com.tuita.sdk.im.db.module.Contact;
import com.wangluoyingxiao.R;
import com.veldania.souyue.im.services.ChatService;
import com.veldania.souyue.im.util.ContactNameUtil;
import com.veldania.souyue.im.util.HighlightUtil;
import com.veldania.souyue.im.view.AlphaSideBar.AlphaSideBarListener;
import com.veldania.souyue.im.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContactListAdapter extends BaseAdapter implements AlphaSideBarListener {

    /**
     * Used only to reach the layout inflater service in inflateLayout.
     */
    private Context context;

    /**
     * Needed for its header count in getPositionForLetter and for the refresh after a delete;
     * release sets it to null.
     */
    private ListView listView;

    /**
     * Rows in display order; a contact with an empty nick name is an index title. Stays null until
     * setContacts or updateContacts is called.
     */
    private List<Contact> contacts;

    /**
     * Maps a one-character letter string to that letter's row index inside contacts. It is kept by
     * reference, so release clears the caller's map too.
     */
    private Map<String, Integer> alphaIndex;

    /**
     * Pixel width given to the right-hand delete area of every contact row.
     */
    private int rightWidth = 0;

    /**
     * Set true by each delete and cleared by setContacts; while it is true, setShowNoValue keeps
     * the placeholder off.
     */
    private boolean needsRefresh;

    /**
     * When true and contacts is empty but not null, getCount reports one row, which getView draws
     * as the placeholder.
     */
    private boolean showNoValue;

    /**
     * Compared with upper-cased names and upper-cased pinyin, so only upper-case letters in it can
     * match letters. getView treats null as empty.
     */
    private String keyWord;

    /**
     * Images are cached in memory and on disk, drawn with a corner radius of 10, and replaced by
     * default_head when loading fails.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Takes effect on the next getView; it does not notify the list.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 是否显示空视图
     *
     * @param isShowNoValue
     */
    public void setShowNoValue(boolean isShowNoValue) {
        // 刚刚有删除的情况下不显示空视图
        showNoValue = isShowNoValue && !needsRefresh;
    }

    /**
     * The context, list view and alphaIndex map are kept as given; image options are built once
     * here.
     */
    public ContactListAdapter(ListView listView, Context context,
                              Map<String, Integer> alphaIndex, int rightWidth) {
        this.context = context;
        this.listView = listView;
        this.alphaIndex = alphaIndex;
        this.rightWidth = rightWidth;
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).showImageOnFail(R.drawable.default_head).build();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument do not
     * show. It does not call notifyDataSetChanged. A null argument makes addAll throw.
     */
    public void setContacts(List<Contact> contacts) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<Contact>();
        }

        this.contacts.clear();
        this.contacts.addAll(contacts);

        // 进行了刷新之后
        needsRefresh = false;
    }

    /**
     * Unlike setContacts, keeps the caller's list by reference, so deletes also change it, and
     * leaves needsRefresh alone. A null argument keeps the current list but still notifies.
     */
    public void updateContacts(List<Contact> contacts) {
        if (contacts != null) {
            this.contacts = contacts;
        }

        this.notifyDataSetChanged();
    }

    /**
     * Empties and drops the list and the index map. After this, getCount returns 0.
     */
    public void release() {
        listView = null;

        if (contacts != null) {
            contacts.clear();
        }
        contacts = null;

        if (alphaIndex != null) {
            alphaIndex.clear();
        }
        alphaIndex = null;
    }

    @Override
    public int getCount() {

        // Example: contacts empty and showNoValue true gives 1, the placeholder row. A null list
        // always gives 0.
        int size = contacts == null ? 0 : contacts.size();

        if (contacts != null && size == 0 && showNoValue) {
            size = 1;
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public Contact getContact(int position) {
        // Returns null for any position past the end, such as row 0 when only the placeholder is
        // shown.
        return contacts.size() > position ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {

        // The placeholder row and index-title rows cannot be clicked; only rows with a nick name
        // are enabled.
        return (contacts != null && contacts.size() == 0) ? false :
                !TextUtils.isEmpty(getContact(position).getNick_name());
    }

    @Override
    public int getItemViewType(int position) {
        // 2 is the placeholder, 0 an index title (empty nick name), 1 a contact row. These must
        // stay within 0 to getViewTypeCount() - 1.
        if (contacts.size() == 0) {
            return 2;
        }
        // title
        if (TextUtils.isEmpty(getContact(position).getNick_name())) {
            return 0;
        }

        // maintype
        return 1;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, or recycled views may be
     * given to the wrong row type.
     */
    @Override
    public int getViewTypeCount() {
        // name+title，index_title，novalue
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // contact is null only for the placeholder row, which uses neither branch that reads it.
        Contact contact = getContact(position);
        int type = getItemViewType(position);
        ContactViewHolder viewHolder = null;
        // name+title
        if (type == 1) {
            if (convertView == null) {

                RelativeLayout leftItem = null;
                RelativeLayout rightItem = null;
                ImageView avatar = null;
                TextView title = null;
                TextView remark = null;
                Button deleteBtn = null;

                // A new row caches its child views in a ContactViewHolder tag, so recycled rows
                // skip findViewById.
                convertView =
                        inflateLayout(R.layout.im_swipe_contacts_list_view_row,
                                parent);
                leftItem = (RelativeLayout) convertView
                        .findViewById(R.id.item_left);
                rightItem = (RelativeLayout) convertView
                        .findViewById(R.id.item_right);

                avatar = (ImageView) convertView
                        .findViewById(R.id.row_iv_image);
                title = (TextView) convertView.findViewById(R.id.row_tv_title);
                remark = (TextView) convertView.findViewById(R.id.row_tv_beizhu);
                deleteBtn = (Button) convertView
                        .findViewById(R.id.row_btn_delete);

                viewHolder = new ContactViewHolder();
                viewHolder.leftItem = leftItem;
                viewHolder.rightItem = rightItem;
                viewHolder.avatar = avatar;
                viewHolder.title = title;
                viewHolder.remark = remark;
                viewHolder.deleteButton = deleteBtn;

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ContactViewHolder) convertView.getTag();
            }

            // 整个每一行
            LinearLayout.LayoutParams leftP = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // The left part fills the row and the right part gets rightWidth. Both are reset on
            // every bind, including recycled rows.
            viewHolder.leftItem.setLayoutParams(leftP);
            // 删除按钮
            LinearLayout.LayoutParams rightP = new
                    LinearLayout.LayoutParams(rightWidth,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.rightItem.setLayoutParams(rightP);
            // An empty avatar URL sets default_head directly. Otherwise ImageLoader loads the
            // image into the view asynchronously.
            if (TextUtils.isEmpty(contact.getAvatar())) {
                viewHolder.avatar.setImageResource(R.drawable.default_head);
            } else {
                ImageLoader.getInstance().displayImage(contact.getAvatar(), viewHolder.avatar,
                        imageOptions);
            }
            String name = ContactNameUtil.getDisplayName(contact);
            // Writes the display name's pinyin back into the contact; the highlight calls below
            // read it through getLocal_order.
            contact.setLocal_order(PinyinUtil.toPinyin(name));
            // Example: nick name "Tom" with keyWord "TO" matches, because "TOM" contains "TO".
            String pinyin =
                    PinyinUtil.toPinyin(contact.getNick_name())
                            .toUpperCase();
            String commentPinyin =
                    PinyinUtil.toPinyin(contact.getComment_name())
                            .toUpperCase();

            // The null keyword is replaced with "" and stored, so later binds skip this step.
            if (keyWord == null) {
                keyWord = "";
            }

            // 没有搜索关键字
            if (keyWord.equals("")) {

                viewHolder.title.setText(name);
                viewHolder.remark.setVisibility(View.GONE);

            } else {

                // 昵称
                if (contact.getNick_name().toUpperCase().contains(keyWord) ||
                        pinyin.contains(keyWord)) {

                    // A nick-name match highlights the display name. The labelled nick name
                    // appears as a remark only when it differs from the display name.
                    viewHolder.title.setText(HighlightUtil.highlight(name,
                            contact.getLocal_order(),
                            keyWord));

                    // 如果昵称就是名字，就不用显示了
                    if (contact.getNick_name().equals(name)) {
                        viewHolder.remark.setVisibility(View.GONE);
                    } else {
                        viewHolder.remark.setVisibility(View.VISIBLE);
                        viewHolder.remark.setText(HighlightUtil
                                .highlightWithLabel("昵称：",
                                        contact.getNick_name(),
                                        pinyin,
                                        keyWord));
                    }

                }

                // 备注，必须把昵称的情况，以及昵称下面的备注情况都排掉
                else if (contact.getComment_name().toUpperCase()
                        .contains(keyWord) || commentPinyin.contains(keyWord)) {

                    // Reached only when neither the nick name nor its pinyin matched, but the
                    // comment name or its pinyin did.
                    viewHolder.title.setText(HighlightUtil.highlight(name,
                            contact.getLocal_order(),
                            keyWord));

                    if (contact.getNick_name().toUpperCase().contains(keyWord) ||
                            pinyin.contains(keyWord)) {

                        viewHolder.remark.setVisibility(View.VISIBLE);
                        viewHolder.remark.setText(HighlightUtil
                                .highlightWithLabel("昵称：",
                                        contact.getNick_name(),
                                        pinyin,
                                        keyWord));

                    } else {
                        viewHolder.remark.setVisibility(View.GONE);
                    }
                } else {

                    // No match at all: the plain display name, with the remark hidden.
                    viewHolder.title.setText(name);
                    viewHolder.remark.setVisibility(View.GONE);
                }
            }

            // A new listener on each bind captures this row's current position, so a recycled row
            // deletes the row it now shows.
            ContactRowClickListener clickListener =
                    new ContactRowClickListener(this, position);
            // 删除
            viewHolder.deleteButton.setOnClickListener(clickListener);

        }
        // index_title
        else if (type == 0) {
            // The index layout's root is expected to be a TextView; the title text is the
            // contact's comment name.
            if (convertView == null) {
                convertView =
                        inflateLayout(R.layout.im_swipe_contacts_list_view_index,
                                parent);
            }

            if (convertView instanceof TextView) {
                ((TextView) convertView).setText(contact.getComment_name());
            }
        } else if (type == 2) {
            // The placeholder row needs no data binding.
            if (convertView == null) {
                convertView =
                        inflateLayout(R.layout.im_novalue_local, parent);
            }

        }


        return convertView;
    }

    /**
     * attachToRoot is false because the ListView attaches the returned row itself.
     */
    private View inflateLayout(int resId, ViewGroup parent) {
        return ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resId, parent, false);
    }

    /**
     * Held as the row view's tag so recycled contact rows reuse their looked-up child views.
     */
    static final class ContactViewHolder {
        RelativeLayout leftItem;
        RelativeLayout rightItem;
        ImageView avatar;
        TextView title;
        TextView remark;
        Button deleteButton;
    }

    @Override
    public int getPositionForLetter(char letter) {
        String string = new String(new char[]{letter});
        // Example: letter 'B' indexed at 5, with one header view, gives row 6. A letter missing
        // from the map gives -1.
        return alphaIndex.containsKey(string)
                ? alphaIndex.get(string) + listView.getHeaderViewsCount() : -1;
    }

    /**
     * Receives the list position of a row whose delete button was clicked.
     */
    public interface ContactDeleteListener {
        void onItemDelete(int position);
    }

    /**
     * Package-visible so ContactRowClickListener can call it. Here a title row is one whose
     * contact id is null.
     */
    ContactDeleteListener deleteListener =
            new ContactDeleteListener() {

                @Override
                public final void onItemDelete(int position) {

                    // Example list [title A, Ann, title B, Bob]. Deleting Bob (3) removes title B
                    // too, because Bob is last. Deleting Ann (1) removes title A, because the next
                    // row is a title. In [title A, Ann, Amy], deleting Ann removes only Ann.
                    Contact removed;

                    // 上一项是index_title时，可能需要把title也删除
                    if (contacts.get(position - 1).getId() == null) {
                        // 不是最后一个且下一个不是index_title
                        if ((position + 1 != contacts.size()) &&
                                contacts.get(position + 1).getId() != null) {
                            removed = contacts.remove(position);
                        }

                        // 是最后一个或者下一个是index_title的，删除上面的index_title
                        else {
                            // Removing index position - 1 twice drops the title first, then the
                            // contact, which has moved into that slot.
                            contacts.remove(position - 1);
                            removed = contacts.remove(position - 1);
                        }
                    } else {
                        removed = contacts.remove(position);
                    }

                    // Passes command code 4 with the removed contact's chat id, nick name and
                    // avatar.
                    ChatService
                            .getInstance().sendContactCommand(
                            4,
                            removed.getChat_id(),
                            removed.getNick_name(),
                            removed.getAvatar(),
                            null);

                    // 已经删除过联系人，不再显示空视图
                    needsRefresh = true;

                    // 刷新listview
                    if (listView instanceof SwipeListView) {
                        ((SwipeListView) listView).closeOpenedItems();

                        // The list is refreshed only when it is a SwipeListView. Its adapter may
                        // be a HeaderViewListAdapter wrapping this one, so it is unwrapped before
                        // notifying.
                        ListAdapter adapter = listView.getAdapter();

                        if (adapter instanceof HeaderViewListAdapter) {
                            adapter = ((HeaderViewListAdapter) adapter)
                                    .getWrappedAdapter();
                        }

                        if (adapter instanceof BaseAdapter) {
                            ((BaseAdapter) adapter).notifyDataSetChanged();
                        }
                    }
                }

            };

}
