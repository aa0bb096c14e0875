/*
 * Binds the payment screen's views, then sets them up through separate init calls made after
 * bindView. Submit hands the password and the chosen pay type, wepay or alipay, to the pay
 * listener. startPay then reads the server's pay params, keeps their order number and starts the
 * matching pay flow; the alipay branch posts its result as EventMessage 3. requestOrderNumber
 * reads the kept number, and onOrderSubmitted shows the server's order answer.
 */
package common.platform.app.delegate;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.project.main.core.UserStore;
import common.platform.app.helper.EventMessage;
import common.platform.app.listener.Listeners;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/** The payment form: pay info, WeChat or Alipay, password, submit, and the order paid. */
public class PaymentDelegate {
    private static final String WX_APP_ID = "scbs-wechat-appid";
    private final BaseActivity activity;
    private View root;
    private TextView userTv, infoTv, orderTv;
    private RadioGroup payTypeRg;
    private EditText passwordEt;
    private Listeners.PairListener payListener;
    /**
     * Set by startPay from the pay params; it is null until then, and requestOrderNumber passes it
     * on as it is.
     */
    private String orderNo;

    public PaymentDelegate(BaseActivity activity) {
        this.activity = activity;
    }

    public void bindView(View view) {
        root = view;
        userTv = view.findViewById(R.id.user_tv);
        infoTv = view.findViewById(R.id.pay_info_tv);
        orderTv = view.findViewById(R.id.order_tv);
        payTypeRg = view.findViewById(R.id.pay_type_rg);
        passwordEt = view.findViewById(R.id.password_et);
    }

    public void initOrderView() {
        orderTv.setVisibility(View.GONE);
    }

    public void initPayTypeView() {
        // wepay is preselected, so submit sends wepay unless the other option is chosen.
        payTypeRg.check(R.id.wepay_rb);
    }

    public void refreshView() {
        JSONObject user = UserStore.getUser();
        // When signed out, a fixed label is shown; otherwise the nickname is shown, with the
        // member suffix when vip is true.
        userTv.setText(user == null ? "未登录" : user.getString("nickName") + (user.getBooleanValue("vip") ? "（会员）" : ""));
    }

    public void initBackButton() {
        root.findViewById(R.id.back_img).setOnClickListener(v -> activity.finishActivity());
    }

    public void initPasswordInput() {
        // Text input with the password variation, so typed characters are masked.
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public void initSubmitButton() {
        // Any checked id other than wepay_rb, or no checked id at all, sends alipay.
        root.findViewById(R.id.submit_tv).setOnClickListener(v -> payListener.onSubmit(passwordEt.getText().toString(),
                payTypeRg.getCheckedRadioButtonId() == R.id.wepay_rb ? "wepay" : "alipay"));
    }

    public void setOnPayListener(Listeners.PairListener listener) {
        payListener = listener;
    }

    public void showPaymentInfo(String jsonStr) {
        JSONObject info = JSON.parseObject(jsonStr).getJSONObject("data");
        // Title, then ¥ and the price, then the description on its own line.
        infoTv.setText(info.getString("title") + "  ¥" + info.getString("price") + "\n" + info.getString("desc"));
        activity.hideErrorView();
    }

    /** Starts the pay service of the server's pay params; it answers as EventMessage 2 or 3. */
    public void startPay(String paramsJson, String s) {
        JSONObject params = JSON.parseObject(paramsJson).getJSONObject("data");
        orderNo = params.getString("orderNo");
        if ("wepay".equals(params.getString("payType"))) {
            PayReq req = new PayReq();
            // The order number goes into the request as its prepay id.
            req.prepayId = orderNo;
            WXAPIFactory.createWXAPI(activity, WX_APP_ID).sendReq(req);
        } else {
            // payV2 runs on a new thread and its result is posted as EventMessage 3, so
            // subscribers receive it there rather than through this method.
            new Thread(() -> EventBus.getDefault().post(new EventMessage(3, new PayTask(activity).payV2(params.toString(), true)))).start();
        }
    }

    public void requestOrderNumber(Listeners.StringListener listener) {
        listener.onResult(orderNo);
    }

    public void onOrderSubmitted(String jsonStr) {
        JSONObject json = JSON.parseObject(jsonStr), order = json.getJSONObject("data");
        // Shows the server's message, then the order number with its type in parentheses.
        orderTv.setText(json.getString("msg") + "\n订单号：" + order.getString("orderNo") + "（" + order.getString("type") + "）");
        orderTv.setVisibility(View.VISIBLE);
    }
}
