/*
 * Checks that an order stays in the unpaid list until the billing client answers paid. A confirm
 * screen built from an indent starts the pay screen, whose shown code and amount must match the
 * order. The billing client's private static paid flag is flipped by reflection and reset after
 * each test. The static helpers open screens, click views, read text and fetch the user's orders
 * by filter through the indent API.
 */
package com.elrivo.six;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.Preferences;
import com.elrivo.six.client.book.ConfirmActivity;
import com.elrivo.six.client.pay.PayActivity;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.api.student.indent.IndentApi;
import com.galrono.manager.model.Indent;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import billing.BillingClient;

public class PayTest extends AppTestBase {

    /**
     * The paid flag is static and outlives a test, so it is reset after every test to keep a paid
     * state from leaking into later ones.
     */
    @After
    public void billingAnswersUnpaidAgain() throws Exception {
        setPaid(false);
    }

    @Test
    public void anOrderLeavesWaitingForPaymentOnlyWhenTheBillingAnswersPaid() throws Exception {
        logIn("13900000063");
        Preferences.setStudentName("小刚");
        Indent indent = new Indent();
        indent.teacher_work_number = "T1003";
        indent.total_periods = 8;
        // 8 periods at 150 each make the total of 1200, which the pay screen shows as "¥1200".
        indent.price = 150;
        indent.total_price = 1200;
        Intent started = order(open(ConfirmActivity.class,
                new Intent(app(), ConfirmActivity.class).putExtra(Constants.INDENT, indent)));
        PayActivity pay = open(PayActivity.class, started);
        String code = started.getStringExtra(Constants.INDENT_CODE);
        assertEquals(code, shown(pay, R.id.text_pay_code));
        assertEquals("¥1200", shown(pay, R.id.text_pay_amount));

        // With billing unpaid, paying shows the not-paid toast. The order stays under filter 0
        // with status 0, and filter 1 stays empty.
        click(pay, R.id.btn_pay);
        waitFor("the billing", () -> app().getString(R.string.pay_not_paid).equals(lastToast()));
        assertEquals(code + " 0", myOrders(0).get(0).order_code + " " + myOrders(0).get(0).status);
        assertTrue(myOrders(1).isEmpty());

        // Once billing answers paid, the pay screen finishes with the success toast. The same
        // order code then appears under filter 1 with status 1.
        setPaid(true);
        click(pay, R.id.btn_pay);
        waitFor("the report", pay::isFinishing);
        assertEquals(app().getString(R.string.pay_success), lastToast());
        assertEquals(code + " 1", myOrders(1).get(0).order_code + " " + myOrders(1).get(0).status);
    }

    private static void setPaid(boolean paid) throws Exception {
        // getDeclaredField with setAccessible reaches the private field. The null target works
        // only because the field is static.
        Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    static Intent order(ConfirmActivity confirm) throws Exception {
        click(confirm, R.id.btn_to_pay);
        // The one-element array lets the lambda store the intent it finds. The wait is needed
        // because the pay screen is not started at once on click.
        Intent[] pay = new Intent[1];
        waitFor("the order", () -> (pay[0] = nextStarted(confirm)) != null);
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        return pay[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        // Asserting the return of performClick also checks that the view has a click listener.
        assertTrue(activity.findViewById(id).performClick());
    }

    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static List<Indent> myOrders(int filter) throws Exception {
        // Fetches page 1 of the logged-in user's orders for the filter. As the test above uses it,
        // 0 holds unpaid orders and 1 paid ones.
        IndentApi.IndentList orders = call(cb -> ApiProxy.getApiManager(IIndentApi.class).getMyIndents(app(), filter, 1, cb));
        return orders.data;
    }
}
