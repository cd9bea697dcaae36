/*
 * Delete-button handler for one row. It passes the position captured at bind time to the adapter's
 * deleteListener.
 */
package adapter;

import android.view.View;

final class ContactRowClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final int position;

    ContactRowClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.deleteListener
                .onItemDelete(position);
    }
}
