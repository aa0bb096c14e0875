/*
 * Shows a share card built from intent extras (a logo loaded by Glide, a title and a QR code of a
 * link). A click on the root layout renders the card's background layout into a bitmap, saves it
 * through ImageSaver and confirms with a dialog. setupContent runs once from initData, after
 * BaseActivity has installed and injected the layout, and prepares everything the click later
 * needs.
 */
package com.valrevo.scbs.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.project.app.callback.ResultCallback;
import common.project.app.dialog.TipDialog;
import common.project.app.helper.AppConstants;
import common.project.app.helper.ImageSaver;
import common.project.app.util.ImageOptions;
import common.project.app.util.QrCodeUtils;
import common.project.app.util.ViewClickListener;

import com.bumptech.glide.Glide;
import com.valrevo.scbs.R;
import com.valrevo.scbs.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

public class ShareCardActivity extends BaseActivity {

    @ViewInject(R.id.logo_img)
    private ImageView logoImage;
    @ViewInject(R.id.ewm_img)
    private ImageView qrImage;
    /**
     * The view whose current on-screen size and drawing become the saved image.
     */
    @ViewInject(R.id.bg_layout)
    private LinearLayout bgLayout;
    @ViewInject(R.id.title_tv)
    private TextView titleTv;
    @ViewInject(R.id.layout)
    private RelativeLayout rootLayout;

    @Override
    public void setTitle() {
        setBlackTitle("分享卡");
    }
    @Override
    public void initData() {
        setupContent();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setStatusBarDark() {
        setStatusBarFontDark(true);
    }

    @Override
    public void onLeftClick() {
        finishActivity();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onRetry() {

    }
    @Override
    public void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_sharecard);
    }

    private void setupContent() {
        // Requires a Bundle extra under "bundle": without it getBundleExtra returns null and the
        // next line throws. Missing keys only give null strings.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String title = bundle.getString("title");
        String url = bundle.getString("link");
        String img = bundle.getString("img");

        // 加载logo
        Glide.with(this)
                .load(AppConstants.imageUrl + img)
                .apply(ImageOptions.defaultOptions())
                .into(logoImage);

        // 设置标题
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);

        // 获取二维码
        int size = (int) getResources().getDimension(R.dimen.dp_80);
        // The QR bitmap is square, and each side is the dp_80 dimension in pixels, truncated to
        // int.
        Bitmap qrBitmap = QrCodeUtils.createQrCode(url, size, size, null);
        qrImage.setImageBitmap(qrBitmap);

        // 绘制布局
        inflateShareCard();

        // Built once and reused by every click. It reads bgLayout's size when it runs, so the card
        // must already be laid out on screen, because a zero width or height makes
        // Bitmap.createBitmap throw.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 保存图片
                Bitmap saveBitmap = renderViewToBitmap(bgLayout);
                ImageSaver.save(saveBitmap, "scb", ShareCardActivity.this, new ResultCallback.OnResultListener() {
                    @Override
                    public void onResult(String savePath) {
                        TipDialog.show(ShareCardActivity.this, "保存成功", "确定");
                    }
                });
            }
        };

        rootLayout.setOnClickListener(new ViewClickListener() { // 点击按键
            @Override
            public void onViewClick(View v) {
                // Posting to a Handler created on the UI thread moves the capture to a later pass
                // of the main looper, outside the click dispatch.
                new Handler().post(runnable);
            }
        });
    }

    // 测量与布局
    private void measureAndLayout(View view, int width, int height) {
        // Lays the view out at the target size, then measures with an EXACTLY width and an AT_MOST
        // height, and lays out again at the measured size. For a 1080x1920 screen whose content
        // needs 1400 px, the view ends at 0,0,1080,1400.
        view.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    // View转Bitmap
    private Bitmap renderViewToBitmap(View view) {
        // The size is captured before the relayout below, so the bitmap matches the view's
        // on-screen size even though its bounds are then moved.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill lies under the drawing, so transparent parts of the card come out white
        // in the ARGB_8888 bitmap.
        canvas.drawColor(Color.WHITE);
        int marginLeft = (int) getResources().getDimension(R.dimen.dp_30);
        int marginTop = (int) getResources().getDimension(R.dimen.dp_20);
        // Shifts the view's bounds by the dp_30 and dp_20 margins and keeps its width and height.
        // The live view keeps these new bounds after the capture.
        view.layout(marginLeft, marginTop, marginLeft + width, marginTop + height);
        view.draw(canvas);
        return bitmap;
    }

    // 按屏幕尺寸测量分享卡布局
    private void inflateShareCard() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates a separate copy of the card layout with no parent, so it is measured against
        // the screen size on its own and is not added to the window.
        View inflateView = inflater.inflate(R.layout.activity_sharecard, null, false);
        measureAndLayout(inflateView, width, height);
    }
}
