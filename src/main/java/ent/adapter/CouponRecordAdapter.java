/*
 * Shows coupon spending records in an expandable list with one group. The group is named from
 * groupNames, and its children are the records held in records at the same group index. The group
 * header is a side indicator whose state reflects whether the group has any records. Each child
 * shows balance, mall, date and amount spent, using label format strings read once in the
 * constructor.
 */
package ent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.CouponRecord;
import com.veldania.souyue.ent.view.EntSideIndicator;

import java.text.SimpleDateFormat;
import java.util.List;

import util.MoneyFormatter;

public final class CouponRecordAdapter extends BaseExpandableListAdapter
{

	/**
	 * The outer index is the group position; the list must hold at least one inner list for the
	 * single group.
	 */
	private List<List<CouponRecord>> records;

	// 组名
    private String[] groupNames ={"消费记录"};
	private String balanceLabel;
	private String mallLabel;
	private Context context;

	public CouponRecordAdapter(List<List<CouponRecord>> records, Context context)
	{
		this.records = records;
		this.context = context ; 
		balanceLabel = context.getString(R.string.ent_cashcoupon_detail_banlance_common) ; 
		mallLabel = context.getString(R.string.ent_pay_mall) ; 
	}

	@Override
	public final int getGroupCount()
	{
		// The group count comes from groupNames (one), not from records.
		return groupNames.length;
	}

	@Override
	public final int getChildrenCount(int groupPosition)
	{
		// Unlike getGroupView, there is no null check here: records and its inner list must be
		// non-null.
		return records.get(groupPosition).size();
	}

	@Override
	public final Object getGroup(int groupPosition)
	{
		return groupNames[groupPosition];
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition)
	{
		return records.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public final boolean hasStableIds()
	{
		// Ids are plain positions, so they are not stable.
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// A new header view is inflated on every call and convertView is ignored; the tag holds
		// the expanded flag.
		View view = LayoutInflater.from(context).inflate(R.layout.coupon_detail_group, null, false);
		view.setTag(isExpanded);
		EntSideIndicator indicator = (EntSideIndicator) view
				.findViewById(R.id.ent_indicator_coupon_consume_record1);
		indicator.setTitle(groupNames[groupPosition]);

		// The state is 1 for a null or empty group and 0 when the group has records.
		if (null == records || null == records.get(groupPosition) || records.get(groupPosition).size() <= 0)
		{
			indicator.setState(1);
		}
		else
		{
			indicator.setState(0);
		}
		return view;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		RecordViewHolder vh = null;
		if (convertView == null)
		{
			vh = new RecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ent_coupon_record_item, parent, false);
			vh.balance = (TextView) convertView.findViewById(R.id.ent_tv_coupon_item_yue);
			vh.shop = (TextView) convertView.findViewById(R.id.ent_tv_coupon_item_shop);
			vh.date = (TextView) convertView.findViewById(R.id.ent_tv_coupon_item_date);
			vh.consume = (TextView) convertView.findViewById(R.id.ent_tv_coupon_item_consume);
			convertView.setTag(vh);
		}
		else
		{
			vh = (RecordViewHolder) convertView.getTag();
		}
		CouponRecord record = records.get(groupPosition).get(childPosition);
		// Logs each record under the tag "look" on every bind.
		Log.i("look", ""+record.toString()) ; 
		// balanceLabel and mallLabel are format strings; the amount or mall name fills their
		// placeholder.
		vh.balance.setText(String.format(balanceLabel, MoneyFormatter.formatAmount(record.coupon_balance)));
		vh.shop.setText(String.format(mallLabel, record.mall_name));
		// A new formatter is made on each bind; create_time must be a Date or a millisecond
		// Number, or format throws.
		vh.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(record.create_time));
		// The spent amount is shown as negative with a fullwidth ￥ sign.
		vh.consume.setText("-￥" + MoneyFormatter.formatAmount(record.money));
		return convertView;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public final static class RecordViewHolder
	{
		public TextView consume;

		public TextView date;

		public TextView balance;

		public TextView shop;
	}
}
