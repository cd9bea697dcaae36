/*
 * Robolectric tests that feed card, coupon and consume-record models to the ent adapters, then
 * check the text, visibility and click targets of the rows those adapters draw. Cards come from
 * EntApi calls through EntApiTest.models after a sign-in, so a row shows a card the backend has
 * just added. Coupon and record models are parsed from inline JSON by json, which the other
 * adapter tests also import. Rows are laid out through ShopListAdapterTest.show and read with its
 * text helper, and nextStarted returns the intent that a click starts.
 */
package ent.adapter;

import static com.veldania.souyue.TestServer.backend;
import static com.veldania.souyue.TestServer.nextStarted;
import static com.veldania.souyue.TestServer.signIn;
import static ent.adapter.ShopListAdapterTest.screen;
import static ent.adapter.ShopListAdapterTest.show;
import static ent.adapter.ShopListAdapterTest.text;
import static ent.api.EntApiTest.models;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.ent.activity.CardFragment;
import com.veldania.souyue.ent.activity.FragmentWrapperActivity;
import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.Coupon;
import com.veldania.souyue.ent.model.CouponItem;
import com.veldania.souyue.ent.model.CouponRecord;
import com.veldania.souyue.ent.model.MyConsumeRecordM;
import com.veldania.souyue.module.User;
import com.wangluoyingxiao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ent.api.EntApi;
import http.ResultListener;

/**
 * The h2000dp qualifier gives a tall screen, so each list lays out all of its rows and getChildAt
 * can reach every one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CardsAndCouponsTest {

	/**
	 * Runs before every test, so each EntApi call below is made after TestServer.backend().
	 */
	@Before
	public void startBackend() {
		backend();
	}

	/**
	 * Gson needs the full List<type> token to build elements of the right class, so it is
	 * assembled at runtime from type. Gson's string parsing is lenient, which lets these tests use
	 * unquoted keys and single quotes. A JSON null element becomes a null entry in the list.
	 */
	static <T> List<T> json(String json, Type type) {
		return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
	}

	@Test
	public void cardsShowTheirColourAndOpenTheClubCardOrLogin() {
		// Signs in user 4401, adds a card for mall 501 and lists page 1, so cards holds the card
		// just added.
		User member = signIn(4401, "member");
		models((ResultListener<Card> l) -> EntApi.addCard(4401, 501, l));
		List<Card> cards = models((ResultListener<Card> l) -> EntApi.listCards(4401, 1, l));
		FragmentActivity activity = screen();
		// Row 0 prefixes the card number with "NO " and follows the srp word with " member card".
		View row = show(activity, new ListView(activity), new CardAdapter(activity, cards)).getChildAt(0);
		assertEquals("NO " + cards.get(0).getCard_sn(), text(row, R.id.card_no));
		assertEquals("Lotus Tea House member card", text(row, R.id.card_srp_word));

		// For a signed-in member, the click opens FragmentWrapperActivity on the clubCard
		// fragment. Because this is the first row, it passes the top value of the first
		// CardColorList entry, and it sets CardFragment.cardOpened.
		row.performClick();
		Intent next = nextStarted(activity);
		assertEquals(FragmentWrapperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("clubCard", next.getStringExtra("fragment"));
		assertEquals(Card.CardColorList.get(0).getTop(), next.getIntExtra("top", 0));
		assertTrue(CardFragment.cardOpened);

		// After userType is set to "0" and the user is saved, the same click goes to LoginActivity
		// instead.
		member.userType_$eq("0");
		app.storage.UserManager.saveUser(member);
		row.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

		// The list recycles the card's row for a missing card, which opens nothing.
		CardAdapter adapter = new CardAdapter(activity, Arrays.asList(cards.get(0), null));
		// performClick returns false only when no click listener runs, so the reused row must have
		// lost the listener it had for the real card.
		assertFalse(adapter.getView(1, adapter.getView(0, null, null), null).performClick());
	}

	@Test
	public void couponsAndRecordsShowTheirAmounts() {
		FragmentActivity activity = screen();
		// A balance of 50 is drawn with two decimals and a ¥ sign, giving ¥50.00.
		View coupon = show(activity, new ListView(activity), new CouponAdapter(activity,
				json("[{coupon_name: 'Voucher', coupon_balance: 50, coupon_img_url: '/c.png'}]", Coupon.class))).getChildAt(0);
		assertEquals("Voucher ¥50.00", text(coupon, R.id.coupon_num) + " " + text(coupon, R.id.last_num));

		// The first item's zsb of 30 and rebate of 8 show as plain integers. The second item has
		// no coupon_zsb, and its discount block is INVISIBLE rather than GONE, so the row keeps
		// that block's space.
		ListView cash = show(activity, new ListView(activity), new CashCouponAdapter(activity,
				json("[{coupon_name: 'Tea', coupon_zsb: 30, coupon_rebate: 8}, {coupon_name: 'Cake', coupon_rebate: 10}]", CouponItem.class)));
		assertEquals("30", text(cash.getChildAt(0), R.id.coupon_zsb));
		assertEquals("8", text(cash.getChildAt(0), R.id.tv_ent_cash_coupon_discount));
		assertEquals(View.INVISIBLE, cash.getChildAt(1).findViewById(R.id.rl_coupon_discount).getVisibility());

		// The records are added after the list is drawn, so the main looper is idled to let the
		// list draw them before the rows are read.
		ListView consumed = show(activity, new ListView(activity), new ConsumeRecordAdapter(activity));
		((ConsumeRecordAdapter) consumed.getAdapter()).addRecords(json("[{pay_type: 2, amount: 12.5, mall_name: 'Lotus'}, {pay_type: 1}]",
				MyConsumeRecordM.class));
		shadowOf(Looper.getMainLooper()).idle();
		// pay_type 2 reads as paid in the app, with amount 12.5 drawn as ￥12.50 and the mall name
		// after "At: ". pay_type 1 reads as paid in cash.
		assertEquals("Paid in the app ￥12.50 At: Lotus", text(consumed.getChildAt(0), R.id.ent_paymode) + " "
				+ text(consumed.getChildAt(0), R.id.ent_paymoney) + " " + text(consumed.getChildAt(0), R.id.ent_payplace));
		assertEquals("Paid in cash", text(consumed.getChildAt(1), R.id.ent_paymode));

		// One group holding one record. Once the group is expanded, the header is child 0 of the
		// list and the record row is child 1.
		List<List<CouponRecord>> records = Arrays.asList(json(
				"[{coupon_balance: 38, money: 12, mall_name: 'Lotus', create_time: '2024-05-03T10:00:00Z'}]", CouponRecord.class));
		ExpandableListView expandable = new ExpandableListView(activity);
		expandable.setAdapter(new CouponRecordAdapter(records, activity));
		activity.setContentView(expandable);
		// The list is set as content before expanding and idling, so the header and its child row
		// are both laid out.
		expandable.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		View group = expandable.getChildAt(0).findViewById(R.id.ent_indicator_coupon_consume_record1);
		assertEquals("消费记录", ((android.widget.TextView) group).getText().toString());
		// The header label is enabled because its group has a record. The balance of 38 shows as
		// 38.00, and the money of 12 shows as -￥12.00 after the shop text.
		assertTrue(group.isEnabled());
		assertEquals("Balance: 38.00 Used at Lotus -￥12.00", text(expandable.getChildAt(1), R.id.ent_tv_coupon_item_yue) + " "
				+ text(expandable.getChildAt(1), R.id.ent_tv_coupon_item_shop) + " " + text(expandable.getChildAt(1), R.id.ent_tv_coupon_item_consume));
		// A group whose record list is empty gives a disabled header label. The header is built
		// directly with getGroupView, with no layout pass needed.
		List<List<CouponRecord>> none = new ArrayList<List<CouponRecord>>();
		none.add(new ArrayList<CouponRecord>());
		View empty = new CouponRecordAdapter(none, activity).getGroupView(0, false, null, expandable);
		assertFalse(empty.findViewById(R.id.ent_indicator_coupon_consume_record1).isEnabled());
	}
}
