/*
 * Payment screen for one order: start() passes a bundle whose order code and Indent become the
 * screen's state, and the screen shows the code and the total price. Tapping pay hands the code
 * and price to BillingClient. A paid result is then reported to the server through IIndentApi, and
 * only a server status of true closes the screen with a success toast. Any other outcome leaves
 * the screen open with an error toast, so pay can be tapped again.
 */
package com.elrivo.six.client.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.elrivo.six.R;
import com.elrivo.six.client.app.Constants;
import com.elrivo.six.client.app.SimpleBarActivity;
import com.elrivo.six.client.common.util.UIUtil;
import com.galrono.manager.api.ApiProxy;
import com.galrono.manager.api.student.indent.IIndentApi;
import com.galrono.manager.model.BaseResult;
import com.galrono.manager.model.Indent;
import com.youxiachai.ajax.ICallback;

import billing.BillingClient;

/**
 * 支付订单：显示订单号和金额，通过支付服务付款，付款成功后上报服务器
 */
public class PayActivity extends SimpleBarActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from the intent and reused for both the payment and the server report.
     */
    private String orderCode;
    private Indent indent;

    /**
     * The bundle carries the order code under Constants.INDENT_CODE and the Indent under
     * Constants.INDENT.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        getTitleBar().setTitle(getString(R.string.pay));
        getTitleBar().showBackButton(true);
        // The Indent extra must be present, because its total_price is read here and again for the
        // payment.
        orderCode = getIntent().getStringExtra(Constants.INDENT_CODE);
        indent = (Indent) getIntent().getSerializableExtra(Constants.INDENT);
        ((TextView) findViewById(R.id.text_pay_code)).setText(orderCode);
        ((TextView) findViewById(R.id.text_pay_amount)).setText(getString(R.string.money) + indent.total_price);
        findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btn_pay is wired to this listener, so each click starts a payment for the full
        // total_price.
        BillingClient.pay(this, orderCode, indent.total_price, new BillingClient.PayListener() {
            @Override
            public void onPayResult(boolean paid) {
                // A payment that did not complete never reaches the server report.
                if (paid) {
                    reportPaid();
                } else {
                    UIUtil.toastError(PayActivity.this, getString(R.string.pay_not_paid));
                }
            }
        });
    }

    /**
     * Runs only after the payment service reports success; the progress dialog is closed in both
     * callbacks.
     */
    private void reportPaid() {
        UIUtil.showProgress(this);
        ApiProxy.getApiManager(IIndentApi.class).reportPayResult(this, orderCode, new ICallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result, Enum<?> anEnum, AjaxStatus ajaxStatus) {
                UIUtil.disMissProgress();
                // finish runs only on this branch, so a rejected report keeps the order on screen.
                if (result.status) {
                    UIUtil.toast(PayActivity.this, R.string.pay_success);
                    finish();
                } else {
                    UIUtil.toastError(PayActivity.this, result.statusMsg);
                }
            }

            @Override
            public void onError(int code, String message) {
                UIUtil.disMissProgress();
                UIUtil.toastError(PayActivity.this, message);
            }
        });
    }
}
