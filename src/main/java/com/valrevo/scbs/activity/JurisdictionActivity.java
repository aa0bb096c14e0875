/*
 * Shows a consent screen whose text carries two tappable spans that open web pages, plus an accept
 * and a refuse button. Accepting writes three boolean preference flags, starts MainActivity and
 * then runs PrivacyInit. Refusing reports the refusal to UMConfigure and exits the app. initData
 * binds both buttons and builds the span text from the injected views. The back key needs two
 * presses within two seconds to exit.
 */
package com.valrevo.scbs.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import common.platform.app.helper.SingleClickListener;
import common.platform.app.listener.ClickSpan;
import common.platform.app.listener.Listeners;
import common.platform.app.util.Constants;
import common.project.app.helper.PrivacyInit;
import common.platform.app.util.ToastUtil;
import common.project.tools.data.SpUtils;

import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.base.MyApplication;
import com.umeng.commonsdk.UMConfigure;

import org.xutils.view.annotation.ViewInject;

public class JurisdictionActivity extends BaseActivity {

    @ViewInject(R.id.text)
    private TextView agreementText;
    @ViewInject(R.id.disagree_tv)
    private TextView disagreeTv;
    @ViewInject(R.id.ok_tv)
    private TextView okTv;

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always fall outside the two-second window.
     */
    private long lastBackPressTime = 0;

    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_jurisdiction);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontDark(true);
    }

    @Override
    public void initData() {
        bindClickListeners();
        setupAgreementText();
    }

    private void bindClickListeners(){
        // SingleClickListener wraps both buttons, so a repeated tap reaches onSingleClick only as
        // that helper allows.
        okTv.setOnClickListener(new SingleClickListener(){
            @Override public void onSingleClick(View v){
                enterMainFromClick();
            }
        });
        disagreeTv.setOnClickListener(new SingleClickListener(){
            @Override public void onSingleClick(View v){
                // The refusal is reported before the app exits, so PrivacyInit.init is never
                // reached on this path.
                UMConfigure.submitPolicyGrantResult(MyApplication.getInstance(), false);
                MyApplication.getInstance().exitApp();
            }
        });
    }

    /**
     * Both spans route through here, passing the address to WebActivity under the "url" key that
     * it reads.
     */
    private void openWebPage(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startActivity(WebActivity.class, bundle);
    }

    private void enterMainFromClick(){
        saveAgreementAndEnterMain();
    }

    private void setupAgreementText(){
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("您可以随时关闭以上权限或更正、删除您的个人信息，我们会严格依照法律要求，采取安全措施保护您的隐私，请在使用前认真阅读用户协议、隐私政策的所有条款。");

        // 用户协议
        ClickSpan usrClickableSpan = new ClickSpan(this, new Listeners.ClickCallback() {
            @Override public void onClick() {
                openWebPage(Constants.USER_AGREEMENT_URL);
            }
        });
        // The offsets count characters from the start of the text appended above. Index 58 is 用
        // and the range ends before the 、 at 62, so this span covers 用户协议; the second span, 63 to
        // 67, covers 隐私政策. Any change to the wording must recount both ranges.
        spannableString.setSpan(usrClickableSpan, 58, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策
        ClickSpan strategyClickableSpan = new ClickSpan(this, new Listeners.ClickCallback() {
            @Override public void onClick() {
                openWebPage(Constants.PRIVACY_POLICY_URL);
            }
        });
        spannableString.setSpan(strategyClickableSpan, 63, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would still draw the spans but would not deliver
        // taps to them.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    /**
     * The three flags are written before MainActivity is started, and PrivacyInit.init runs last;
     * this is the only path in the screen that calls it.
     */
    private void saveAgreementAndEnterMain(){
        SpUtils.putBoolean("PrivacyAgreement", true);
        SpUtils.putBoolean("Umeng_PrivacyAgreement", true);
        SpUtils.putBoolean("Jurisdiction", true);
        startActivity(MainActivity.class, null);
        PrivacyInit.init(getApplicationContext());
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window. For example, presses at 10000 and 11500 ms exit the app, while presses at 10000
        // and 12500 ms show the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().exitApp();
        }
    }
}
