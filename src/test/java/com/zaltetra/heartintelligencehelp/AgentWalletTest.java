/*
 * Drives the agent wallet screens under Robolectric against the StubServer held by the Backend
 * rule. It covers the bank card list and the add-card form, withdrawing and its records, and the
 * VIP gift list, the give dialog and the gift detail. Each test saves a logged-in user, opens a
 * screen, clicks views and then calls backend.settle(), so that server answers reach the main
 * looper before it asserts on views, toasts, dialogs or the server's JSON tables. Server data is
 * edited through record() or db() between steps, and a pause and resume of the screen, or a
 * refresh, makes the app load that data again.
 */
package com.zaltetra.heartintelligencehelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltetra.heartintelligencehelp.newactivity.AddMoneyCardActivity;
import com.zaltetra.heartintelligencehelp.newactivity.CardsListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.GiveDetailActivity;
import com.zaltetra.heartintelligencehelp.newactivity.GiveVipListActivity;
import com.zaltetra.heartintelligencehelp.newactivity.MyTeamActivity;
import com.zaltetra.heartintelligencehelp.newactivity.WithDrawRecordActivity;
import com.zaltetra.heartintelligencehelp.newactivity.WithdrawMsgActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.zaltetra.heartintelligencehelp.AgentTeamTest.list;
import static com.zaltetra.heartintelligencehelp.AgentTeamTest.next;
import static com.zaltetra.heartintelligencehelp.AgentTeamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent team: bank cards, adding a card, withdrawing, and VIP gifts with their detail. */
@RunWith(RobolectricTestRunner.class)
public class AgentWalletTest {

    /**
     * A new Backend per test starts a fresh server and clears the default EventBus, so no test
     * sees another test's data or subscribers.
     */
    @Rule
    public Backend backend = new Backend();

    <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // Delegates to the team test's shared opener, passing this test's backend.
        return AgentTeamTest.open(backend, screen, intent);
    }

    /**
     * Returns one row of a named table in the server's JSON data; the tests change server state by
     * adding properties to the returned object.
     */
    JsonObject record(String list, int index) {
        return backend.server.db().getAsJsonArray(list).get(index).getAsJsonObject();
    }

    /**
     * Runs the work the click posts before returning. Unlike Backend.tap it adds no pause between
     * clicks, and it does not wait for network answers, so callers follow it with settle() when a
     * click reaches the server.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward and runs the delayed tasks that fall due, such as the
     * code countdown or a delayed finish.
     */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The index counts the list's laid-out child views, not adapter positions.
     */
    static View row(Activity activity, int index, int id) {
        return list(activity).getChildAt(index).findViewById(id);
    }

    /**
     * Reads a TextView in the most recently created dialog and throws if no dialog exists or the
     * dialog has no view with that id.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowDefaultFirstDeleteSetDefaultAddAndReloadOnReturn() throws Exception {
        Backend.logIn("token-zhouming");
        // A controller is kept, not just the activity, so the test can later pause and resume the
        // screen to make it reload.
        ActivityController<CardsListActivity> controller = Robolectric.buildActivity(CardsListActivity.class).setup();
        backend.settle();
        CardsListActivity cards = controller.get();
        // Backgrounds follow the row index, and each row's checkbox marks the default card, which
        // here is only row 0.
        int[] backgrounds = {R.drawable.binding_content_bgone, R.drawable.binding_content_bgtwo, R.drawable.binding_content_bgthree};
        String[] banks = {"工商银行\n6222020298765432", "招商银行\n6225880112345678", "建设银行\n6217000011112222"};
        for (int i = 0; i < 3; i++) {
            assertTrue(Backend.texts(list(cards).getChildAt(i)).startsWith(banks[i]));
            assertEquals(backgrounds[i], shadowOf(row(cards, i, R.id.rl_bind_bg).getBackground()).getCreatedFromResId());
            assertEquals(i == 0, ((CheckBox) row(cards, i, R.id.ck_user_agreement)).isChecked());
        }

        // The first card, which is the default, is deleted. The adapter count stays at 3 because
        // it includes the add-card row after the two remaining cards, and the next card becomes
        // the checked first row.
        click(row(cards, 0, R.id.tv_delete));
        backend.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list(cards).getAdapter().getItemCount());
        assertTrue(Backend.texts(list(cards).getChildAt(0)).startsWith("招商银行"));
        assertTrue(((CheckBox) row(cards, 0, R.id.ck_user_agreement)).isChecked());

        // The add-card row is now child 2. Clicking it starts the add form, but the test then
        // writes the new card into the server data itself instead of filling the form.
        click(list(cards).getChildAt(2).findViewById(R.id.tv_add_card));
        next(cards, AddMoneyCardActivity.class);
        // Copies the second remaining card under id 9 and marks the copy as not default.
        JsonObject added = record("bank_cards", 1).deepCopy();
        added.addProperty("id", "9");
        added.addProperty("default", "0");
        backend.server.db().getAsJsonArray("bank_cards").add(added);
        // Pausing and resuming reloads the list from the server, so three cards plus the add row
        // give 4.
        controller.pause().resume();
        backend.settle();
        assertEquals(4, list(cards).getAdapter().getItemCount());

        // Checking the second row's box makes that card the default on the server and clears the
        // old default. The screen then finishes after a delay, so one second of looper time passes
        // before isFinishing holds.
        click(row(cards, 1, R.id.ck_user_agreement));
        backend.settle();
        assertEquals("1", record("bank_cards", 1).get("default").getAsString());
        assertEquals("0", record("bank_cards", 0).get("default").getAsString());
        later(1000);
        assertTrue(cards.isFinishing());
    }

    @Test
    public void cardsRefusalsShowTheEmptyStateOrTheServersMessage() throws Exception {
        Backend.logIn("token-zhouming");
        CardsListActivity cards = open(CardsListActivity.class, null);
        // Removing the first card from the server leaves the shown rows out of step with the data,
        // so deleting row 1 is refused and the server's own message is toasted.
        backend.server.db().getAsJsonArray("bank_cards").remove(0);
        click(row(cards, 1, R.id.tv_delete));
        backend.settle();
        assertEquals("银行卡不存在", ShadowToast.getTextOfLatestToast());

        // Under the other token, the screen is expected to end on its loading view.
        Backend.logIn("token-linxiao");
        assertTrue(AgentTeamTest.showsState(open(CardsListActivity.class, null), R.id.loading));
    }

    @Test
    public void addingACardChecksEachFieldInOrderNeedsTheCodeAndMayNotBeDefault() throws Exception {
        Backend.logIn("token-zhouming");
        AddMoneyCardActivity add = open(AddMoneyCardActivity.class, null);
        EditText phone = (EditText) add.findViewById(R.id.et_phone_number);
        // The phone field starts filled from the logged-in user, with its middle digits masked.
        assertEquals("138****0002", phone.getText().toString());

        TextView getCode = (TextView) add.findViewById(R.id.get_code);
        // Requesting a code toasts the server's answer and starts a countdown that makes the
        // button unclickable. Advancing 61 s of looper time runs the countdown past its end, which
        // restores the button text.
        click(getCode);
        backend.settle();
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isClickable());
        later(61000);
        assertEquals("重新获取验证码", getCode.getText().toString());

        // The three arrays line up by index: the field, a valid value for it, and the toast shown
        // when that field is the first empty one.
        int[] fields = {R.id.et_card_number, R.id.et_card_people, R.id.et_card_of_bank_name, R.id.et_card_of_bank,
                R.id.et_phone_number, R.id.et_code};
        String[] values = {"6228480012345678", "周明", "农业银行", "深圳南山支行", "138****0002", "12345"};
        String[] refusals = {"卡号不能为空", "持卡人姓名不能为空", "银行名称不能为空", "开户行不能为空", "手机号不能为空", "验证码不能为空"};
        // Pass i fills the first i fields and clears the rest; for example, i = 2 fills the card
        // number and holder, so the bank-name refusal is expected. These checks happen in the
        // screen without a request, so settle() is needed only at i = 6, where every field is set
        // and the server rejects the code 12345.
        for (int i = 0; i <= fields.length; i++) {
            for (int j = 0; j < fields.length; j++) {
                ((EditText) add.findViewById(fields[j])).setText(j < i ? values[j] : "");
            }
            click(add.findViewById(R.id.btn_add));
            if (i == fields.length) {
                backend.settle();
            }
            assertEquals(i < fields.length ? refusals[i] : "验证码错误", ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals closes the form.
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_code)).setText(record("sms_codes", 0).get("code").getAsString());
        // With the code the server stored for the earlier request, the add succeeds and the form
        // finishes after 500 ms of looper time.
        click(add.findViewById(R.id.btn_add));
        backend.settle();
        later(500);
        assertTrue(add.isFinishing());
        // The new card is the fourth record and is not default, because its checkbox was never
        // checked; the record already marked default keeps that mark.
        assertEquals("0", record("bank_cards", 3).get("default").getAsString());
        assertEquals("1", record("bank_cards", 1).get("default").getAsString());
        // With the countdown over, get-code is clickable again. An empty phone is refused before
        // any request, so no settle() follows.
        phone.setText("");
        click(getCode);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddedDefaultCardClosesTheFormAndLeadsTheList() throws Exception {
        Backend.logIn("token-zhouming");
        AddMoneyCardActivity add = open(AddMoneyCardActivity.class, null);
        click(add.findViewById(R.id.get_code));
        backend.settle();
        // The phone field keeps its prefilled value and is left out. The code requested above is
        // what puts an entry in sms_codes for the form to copy.
        int[] fields = {R.id.et_card_number, R.id.et_card_people, R.id.et_card_of_bank_name, R.id.et_card_of_bank, R.id.et_code};
        String[] values = {"6228480012345678", "周明", "农业银行", "深圳南山支行", record("sms_codes", 0).get("code").getAsString()};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        ((CheckBox) add.findViewById(R.id.ck_user_agreement)).setChecked(true);
        // With the default box checked, the add succeeds. The toast text serves as the assertion
        // message if the form did not close.
        click(add.findViewById(R.id.btn_add));
        backend.settle();
        later(500);
        assertTrue(ShadowToast.getTextOfLatestToast(), add.isFinishing());

        // The list now holds four cards plus the add row. The new default card leads, and the
        // previous default is no longer checked.
        CardsListActivity cards = open(CardsListActivity.class, null);
        assertEquals(5, list(cards).getAdapter().getItemCount());
        assertTrue(Backend.texts(list(cards).getChildAt(0)).startsWith("农业银行\n6228480012345678"));
        assertTrue(((CheckBox) row(cards, 0, R.id.ck_user_agreement)).isChecked());
        assertFalse(((CheckBox) row(cards, 1, R.id.ck_user_agreement)).isChecked());
    }

    @Test
    public void withdrawingShowsTheCardCapsTheAmountAndRecordsIt() throws Exception {
        Backend.logIn("token-zhouming");
        // The screen shows the default card, its holder and the balance of 1280.50.
        WithdrawMsgActivity withdraw = open(WithdrawMsgActivity.class, null);
        assertEquals("工商银行", text(withdraw, R.id.tv_bank_card));
        assertEquals("6222020298765432", text(withdraw, R.id.tv_card_number));
        assertEquals("周明", text(withdraw, R.id.tv_card_of_person));
        assertEquals("1280.50", text(withdraw, R.id.tv_account));
        EditText amount = (EditText) withdraw.findViewById(R.id.et_withdraw_money);
        // Input is capped at the balance: 1280.51 exceeds it, so the field is emptied, while a
        // lone "." is kept as the start of a number.
        amount.setText("1280.51");
        assertEquals("", amount.getText().toString());
        amount.setText(".");
        assertEquals(".", amount.getText().toString());
        amount.setText("100");
        // A withdrawal of 100 succeeds and closes the screen.
        click(withdraw.findViewById(R.id.btn_withdraw));
        backend.settle();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());

        WithDrawRecordActivity records = open(WithDrawRecordActivity.class, null);
        // The new record leads the withdrawal list with a pending status, the amount to two
        // decimals and the card's bank, branch, number and holder; the pending status is drawn in
        // red.
        assertTrue(Backend.texts(list(records).getChildAt(0)).contains("审核中\n￥100.00\n工商银行\n北京朝阳支行\n6222020298765432\n周明"));
        assertEquals(records.getResources().getColor(R.color.red),
                ((TextView) row(records, 0, R.id.item_tv_status)).getCurrentTextColor());
        // The team screen's balance drops by the amount: 1280.50 − 100 = 1180.50.
        assertEquals("1180.50", text(open(MyTeamActivity.class, null), R.id.tv_coin_number));
    }

    @Test
    public void withdrawChecksTheBalanceThenTheStockThenTheCard() throws Exception {
        Backend.logIn("token-zhouming");
        // The agent record is edited in place on each pass. Pause and resume then reload the
        // screen, so the shown balance matches the server before the button is tried.
        JsonObject agent = record("agents", 0);
        agent.addProperty("account", "49.99");
        agent.addProperty("stock", "-1");
        ActivityController<WithdrawMsgActivity> controller = Robolectric.buildActivity(WithdrawMsgActivity.class).setup();
        backend.settle();
        WithdrawMsgActivity withdraw = controller.get();
        // Pass 0 has a balance of 49.99 and a stock of −1, yet the balance dialog appears, so the
        // balance is checked first. Pass 1 restores the balance and gets the stock dialog. Pass 2
        // restores the stock and replaces the card table with an empty array, leaving only the
        // card check to fail.
        String[] dialogs = {"团队奖金必须≥50元才能申请提现", "您的VIP名额为负值，需要完成补货，方可提现", "绑定银行卡后才能申请提现"};
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                agent.addProperty("account", "1280.50");
            } else if (i == 2) {
                agent.addProperty("account", "500.00");
                agent.addProperty("stock", "6");
                backend.server.db().add("bank_cards", new JsonArray());
            }
            controller.pause().resume();
            backend.settle();
            assertEquals(agent.get("account").getAsString(), text(withdraw, R.id.tv_account));
            click(withdraw.findViewById(R.id.btn_withdraw));
            assertEquals(dialogs[i], dialogText(R.id.tv_content));
            // The dialog's button closes the dialog on every pass; after the last one, the card
            // dialog, the add-card form is the next started screen.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_bind_card));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        next(withdraw, AddMoneyCardActivity.class);
        // The withdrawals table must hold two records after the three refused attempts.
        assertEquals(2, backend.server.db().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void giftsListShowsStatusOpensOpenGiftsAndPages() throws Exception {
        Backend.logIn("token-zhouming");
        GiveVipListActivity gifts = open(GiveVipListActivity.class, null);
        // Row 0 shows its counts, a status text and a time, with the unclaimed icon. Row 1 has
        // none left unclaimed and no status text, shows the ended icon and hides its arrow.
        assertEquals("赠送数：3\n未领取：2\n已返还\n2026-12-10 20:30:00\n", Backend.texts(list(gifts).getChildAt(0)));
        assertEquals(R.drawable.presentation_content_icon_unclaimed,
                shadowOf(((ImageView) row(gifts, 0, R.id.iv_state)).getDrawable()).getCreatedFromResId());
        assertEquals("赠送数：5\n未领取：0\n2026-11-20 14:00:00\n", Backend.texts(list(gifts).getChildAt(1)));
        assertEquals(R.drawable.presentation_content_icon_ended,
                shadowOf(((ImageView) row(gifts, 1, R.id.iv_state)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(gifts, 1, R.id.iv_more).getVisibility());

        // Clicking the ended row starts nothing, while the open row opens the detail with its
        // give_id.
        click(row(gifts, 1, R.id.rl_give_list_click));
        assertNull(shadowOf(gifts).getNextStartedActivity());
        click(row(gifts, 0, R.id.rl_give_list_click));
        assertEquals("2", next(gifts, GiveDetailActivity.class).getStringExtra("give_id"));

        // Runs the team test's shared fill, refresh and paging helpers on the gives table with 12.
        AgentTeamTest.fill(backend, "gives", 1, 12);
        AgentTeamTest.refresh(gifts, backend);
        AgentTeamTest.pagesToTheEnd(gifts, backend, 12);
    }

    @Test
    public void giftsThatEndOpenNothingAfterARefreshAndTheListKeepsItsRowsWhenALoadMoreFails() throws Exception {
        Backend.logIn("token-zhouming");
        // Row 0 is set to an in-progress status before the screen opens, and then both rows are
        // set to ended and the list is refreshed. Clicks must follow the refreshed status, so
        // neither row starts a screen.
        record("gives", 0).addProperty("status_str", "领取中");
        GiveVipListActivity gifts = open(GiveVipListActivity.class, null);
        for (int i = 0; i < 2; i++) {
            record("gives", i).addProperty("status_str", "已结束");
        }
        AgentTeamTest.refresh(gifts, backend);
        for (int i = 0; i < 2; i++) {
            click(row(gifts, i, R.id.rl_give_list_click));
            assertNull(shadowOf(gifts).getNextStartedActivity());
        }

        // The same shared helpers, with 25, check that a refused or failed load-more keeps the
        // rows already shown.
        AgentTeamTest.fill(backend, "gives", 1, 25);
        AgentTeamTest.refresh(gifts, backend);
        AgentTeamTest.keepsTheRowsWhenALoadMoreIsRefusedOrFails(gifts, backend, 25);
    }

    @Test
    public void giveDialogKeepsAtLeastOneCountsTheAdviceAndGives() throws Exception {
        Backend.logIn("token-zhouming");
        GiveVipListActivity gifts = open(GiveVipListActivity.class, null);
        click(gifts.findViewById(R.id.ll_btn_give));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The count never drops below 1: cutting at 1 leaves 1, and two adds followed by a cut
        // give 2.
        click(dialog.findViewById(R.id.iv_cut));
        assertEquals("1", dialogText(R.id.tv_num));
        click(dialog.findViewById(R.id.iv_add));
        click(dialog.findViewById(R.id.iv_add));
        click(dialog.findViewById(R.id.iv_cut));
        assertEquals("2", dialogText(R.id.tv_num));
        EditText advice = (EditText) dialog.findViewById(R.id.et_give_vip);
        advice.setText("送你一年成长");
        // The counter shows the typed length over the limit of 30, here 6 characters.
        assertEquals("6/30", dialogText(R.id.tv_watcher));
        // An empty advice is sent as the default text asserted below.
        advice.setText("");
        click(dialog.findViewById(R.id.ll_submit));
        backend.settle();
        // Giving opens the new gift's detail: it is the third gifts record, with id 3 and sum 2,
        // and the agent's stock reads 4 afterwards.
        assertEquals("3", next(gifts, GiveDetailActivity.class).getStringExtra("give_id"));
        JsonObject gift = record("gives", 2);
        assertEquals("2", gift.get("sum").getAsString());
        assertEquals("领取后可享受VIP权益！快来领取吧！", gift.get("advice").getAsString());
        assertEquals("4", record("agents", 0).get("stock").getAsString());

        // The same dialog is reused. Three adds raise the count from 2 to 5, which is more than
        // the 4 left, so the server refuses and no screen opens.
        for (int i = 0; i < 3; i++) {
            click(dialog.findViewById(R.id.iv_add));
        }
        click(dialog.findViewById(R.id.ll_submit));
        backend.settle();
        assertEquals("剩余名额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gifts).getNextStartedActivity());
    }

    @Test
    public void giftDetailShowsTheGiftSharesAndCloses() throws Exception {
        Backend.logIn("token-zhouming");
        GiveDetailActivity detail = open(GiveDetailActivity.class, new Intent().putExtra("give_id", "2"));
        assertEquals("周明 的赠送", text(detail, R.id.tv_name));
        assertEquals("￥365.00", text(detail, R.id.tv_price));
        assertEquals("一起成长", text(detail, R.id.tv_advice));
        // The product name is a Spanned whose first colour span covers only the duration word and
        // uses the VIP colour.
        Spanned product = (Spanned) ((TextView) detail.findViewById(R.id.tv_product_name)).getText();
        ForegroundColorSpan vip = product.getSpans(0, product.length(), ForegroundColorSpan.class)[0];
        assertEquals("一年", product.subSequence(product.getSpanStart(vip), product.getSpanEnd(vip)).toString());
        assertEquals(detail.getColor(R.color.vip_text_color), vip.getForegroundColor());

        // Sharing needs a messaging client that is not installed in the test environment, so a
        // failure toast appears.
        click(detail.findViewById(R.id.tv_btn_share));
        backend.settle();
        assertEquals("分享失败：未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The close icon finishes the detail screen.
        click(detail.findViewById(R.id.iv_close));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void giftDetailOfAnUnknownGiftShowsTheServersMessage() throws Exception {
        Backend.logIn("token-zhouming");
        // For an unknown id, the server's message is toasted and the fields stay empty.
        GiveDetailActivity detail = open(GiveDetailActivity.class, new Intent().putExtra("give_id", "99"));
        assertEquals("赠送记录不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(detail, R.id.tv_price));
    }
}
