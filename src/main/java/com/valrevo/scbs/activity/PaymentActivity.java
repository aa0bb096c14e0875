/*
 * Drives a payment screen through a PaymentDelegate and several PaymentRequest calls. It loads
 * payment info, then turns a chosen pay type into pay parameters that the delegate uses to start
 * payment. The WeChat or Alipay outcome comes back as an EventBus message. A successful payment
 * asks the delegate for an order number, which is serialized as an Order and posted with
 * submitOrder under "wepay" or "alipay", and the server reply goes back to the delegate. A failed
 * info load shows the error view, and onRetry loads it again.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import common.platform.app.delegate.PaymentDelegate;
import common.project.app.dialog.TipDialog;
import common.platform.app.helper.EventMessage;
import common.platform.app.listener.Callbacks;
import common.platform.app.listener.Listeners;
import common.platform.app.pay.PayResult;
import common.platform.app.request.PaymentRequest;
import common.platform.app.util.ToastUtil;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.response.Order;
import com.valrevo.scbs.response.PayType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购买付费界面
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Created and wired in setupPaymentApi; every request callback and event handler in this class
     * reports to it.
     */
    private PaymentDelegate paymentApi;
    @Override
    public void setLayout(Bundle savedInstanceState) {
        initSwipeBack();
        setContentLayout(R.layout.activity_payment);
    }

    @Override
    public void initListener() {
        checkPaymentStatus();
    }

    @Override
    public void initData() {
        setupPaymentApi();
        // onDestroy makes the matching unregister(this) call on EventBus.getDefault(); keep the two together.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setStatusBarDark(){
        setStatusBarFontLight(false);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRetry() {
        checkPaymentStatus();
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * s goes both into the pay-parameter request and, with the returned parameters, into startPay.
     * A failed request does nothing.
     */
    private void startPayment(String s, String payTypeInfo){
        PaymentRequest helper = new PaymentRequest();
        helper.requestPayParams(this, s, payTypeInfo, new Callbacks.StringCallback() {
            @Override public void onFailure() { }
            @Override public void onSuccess(String jsonStr) {
                paymentApi.startPay(jsonStr, s);
            }
        });
    }

    /**
     * type is the label sent with the order, either "alipay" or "wepay", and the order number
     * comes from the delegate's callback before the order is posted.
     */
    private void createAndSubmitOrder(String type){
        paymentApi.requestOrderNumber(new Listeners.StringListener() {
            @Override public void onResult(String orderNumber) {
                Order order = new Order(orderNumber);
                String orderInfo = new Gson().toJson(order);
                submitPayment(type, orderInfo);
            }
        });
    }

    private void handleAlipayResult(PayResult r){
        String resultStatus = r.getResultStatus();
        // Statuses are compared as strings with TextUtils.equals, so a null status falls to the
        // failure branch.
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            createAndSubmitOrder("alipay");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 支付结果确认中
            ToastUtil.show("支付结果确认中");
        } else {
            // 其他支付结果均为失败
            String text = "支付失败";
            String rightBtnText = "确定";
            TipDialog.show(this, text, rightBtnText);
        }
    }

    private void handleWechatResult(int errCode){
        // Error codes other than 0, -1 and -2 match no case and produce no message.
        switch (errCode) {
            case 0:
                // 支付成功
                createAndSubmitOrder("wepay");
                break;
            case -1:
                // 支付异常
                String text = "支付发生异常";
                String rightBtnText = "确定";
                TipDialog.show(this, text, rightBtnText);
                break;
            case -2:
                // 支付取消
                ToastUtil.show("支付取消");
                break;
        }
    }

    private void submitPayment(String type, String jsonStr){
        PaymentRequest helper = new PaymentRequest();
        // The server reply on success goes to onOrderSubmitted, and a failed submission does
        // nothing.
        helper.submitOrder(this, type, jsonStr, new Callbacks.StringCallback() {
            @Override public void onFailure() { }
            @Override public void onSuccess(String result) {
                paymentApi.onOrderSubmitted(result);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(EventMessage event) {
        // Type 1 redraws the delegate's views, type 2 carries a WeChat error code and type 3 an
        // Alipay result; other types are ignored.
        switch (event.getType()) {
            case 1:
                paymentApi.refreshView();
                break;
            case 2:
                // 微信支付操作回调
                int errCode = event.getCode();
                this.handleWechatResult(errCode);
                break;
            case 3:
                // 支付宝支付操作回调
                PayResult r = new PayResult(event.getResult());
                this.handleAlipayResult(r);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The delegate is bound to the content view before its init calls, and the pay listener is
     * registered last.
     */
    private void setupPaymentApi(){
        paymentApi = new PaymentDelegate(this);
        paymentApi.bindView(getContentView());
        paymentApi.initOrderView();
        paymentApi.initPayTypeView();
        paymentApi.refreshView();
        paymentApi.initBackButton();
        paymentApi.initPasswordInput();
        paymentApi.initSubmitButton();
        paymentApi.setOnPayListener(new Listeners.PairListener() {
            @Override public void onSubmit(String s, String payTypeInfo) {
                // payTypeInfo is wrapped in PayType and serialized to JSON before it goes out as
                // the second argument.
                PayType payType = new PayType(payTypeInfo);
                String jsonStr = new Gson().toJson(payType);
                startPayment(s, jsonStr);
            }
        });
    }

    private void checkPaymentStatus(){
        PaymentRequest helper = new PaymentRequest();
        helper.loadPaymentInfo(this, new Callbacks.StringCallback() {
            // A failure shows the error view, from which onRetry runs this load again.
            @Override public void onFailure() { showErrorView(); }
            @Override public void onSuccess(String jsonStr) {
                paymentApi.showPaymentInfo(jsonStr);
            }
        });
    }
}
