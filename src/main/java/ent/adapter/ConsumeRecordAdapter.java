/*
 * Feeds a list view with consume records. addRecords appends each loaded batch and asks the view
 * to redraw. getView binds each record's pay mode, time, a fixed result text, amount and mall name
 * into a row. Row widgets are looked up once per inflated row and kept in a holder stored as the
 * view tag, so recycled rows only rebind their text.
 */
package ent.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.MyConsumeRecordM;

import util.DateFormatter;
import util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public final class ConsumeRecordAdapter extends BaseAdapter {

    private Activity                activity;
    /**
     * Starts empty and only grows, because addRecords appends to it, so rows already shown keep
     * their positions.
     */
    List<MyConsumeRecordM> records;

    public ConsumeRecordAdapter(Activity activity) {
        this.activity = activity;
        records = new ArrayList<MyConsumeRecordM>();
    }

    /**
     * Appends rather than replaces, so calling it once per loaded page builds one growing list.
     * notifyDataSetChanged makes the list view ask again for the count and the rows.
     */
    public final void addRecords(List<MyConsumeRecordM> records) {
        this.records.addAll(records);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public final Object getItem(final int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // When convertView is null, a row is inflated and its five text views are cached in a
        // holder set as its tag. Otherwise the holder is read back from the tag of the recycled
        // row.
        ConsumeRecordHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ent_my_consume_item, null);
            holder = new ConsumeRecordHolder();
            holder.payModeView = (TextView) convertView.findViewById(R.id.ent_paymode);
            holder.payTimeView = (TextView) convertView.findViewById(R.id.ent_paytime);
            holder.payResultView = (TextView) convertView.findViewById(R.id.ent_payresult);
            holder.payMoneyView = (TextView) convertView.findViewById(R.id.ent_paymoney);
            holder.payPlaceView = (TextView) convertView.findViewById(R.id.ent_payplace);
            convertView.setTag(holder);
        }
        else {
            holder = (ConsumeRecordHolder) convertView.getTag();
        }

        // Pay type 2 shows the souyue-pay label. Every other value, including unexpected ones,
        // falls through to the cash label.
        if(records.get(position).getPay_type() == 2){
            holder.payModeView.setText(activity.getString(R.string.ent_souyue_pay));
        }else{
            holder.payModeView.setText(activity.getString(R.string.ent_cash_pay));
        }
        holder.payTimeView.setText(DateFormatter.formatDateTime(records.get(position).getCreate_time()));
        // The result column always shows the same string, whatever the record holds.
        holder.payResultView.setText(activity.getString(R.string.ent_payresult_0));
        holder.payMoneyView.setText(MoneyFormatter.formatWithSymbol(records.get(position).getAmount()));
        // The place label and the mall name are joined by plain string concatenation, so a null
        // mall name is shown as "null".
        holder.payPlaceView.setText(activity.getString(R.string.ent_payplace)+records.get(position).getMall_name());

        return convertView;
    }

    /**
     * Per-row cache of the five text views, so getView skips findViewById on recycled rows.
     */
    private final class ConsumeRecordHolder {
        public TextView payModeView;
        public TextView payTimeView;
        public TextView payResultView;
        public TextView payMoneyView;
        public TextView payPlaceView;
    }
}
