/*
 * Loads one self-rendered native ad. Once it arrives, a simple view (close button, title,
 * stretched image) is built, added to the activity's content frame and bound to the ad. Only one
 * ad is held at a time, because each request first releases the previous view and ad. type 0 uses
 * the caller's pixel size and any other type spans the full width; isBottom chooses bottom or
 * centred placement. Shows and clicks are reported to WelretiaAnalytics with the ad SDK's event
 * map.
 */
package com.welretia.sdk.channel.oppo.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;

/**
 * 自渲染原生广告：type 0 非覆盖式插屏，type 1 误触式插屏
 */
public class OppoNativeAd {

    private final Activity activity;
    /**
     * Replaced on every show, and read by render and bindToView inside the load callback.
     */
    private NativeAd nativeAd;
    private View adView;

    public OppoNativeAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param isBottom 贴底展示，否则居中盖在游戏上
     * @param width    type 0 的宽度(px)
     * @param height   type 0 的高度(px)
     */
    public void showOppoNativeAd(final Context context, final boolean isBottom, String posId, final int type,
                                 final float width, final float height) {
        final OppoAdSDK adSDK = OppoAdSDK.getInstance();
        adSDK.logUtil.parameter("nativeId:" + posId + ",type:" + type);
        // Removes the previous ad view and destroys the previous NativeAd before the field is
        // overwritten, so repeated calls never stack two ads.
        onDestroy();
        nativeAd = new NativeAd(context, posId, new INativeAdListener() {
            @Override
            public void onAdSuccess() {
                adSDK.logUtil.progress("原生插屏加载成功");
                // Rendering waits for success because render reads the loaded ad's title and
                // image.
                adView = render(context);
                // The float sizes are truncated, so 1080.9f becomes 1080 px. Types other than 0
                // ignore width and height and use full width with the content's own height.
                FrameLayout.LayoutParams lp = type == 0
                        ? new FrameLayout.LayoutParams((int) width, (int) height)
                        : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = isBottom ? Gravity.BOTTOM : Gravity.CENTER;
                ((FrameLayout) activity.findViewById(android.R.id.content)).addView(adView, lp);
                nativeAd.bindToView(adView);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // A failed load adds no view, so closeAd has nothing to remove afterwards.
                adSDK.logUtil.progress("原生插屏获取失败,id: " + code + ",message: " + msg);
            }

            @Override
            public void onAdShow() {
                WelretiaAnalytics.getInstance().event("原生插屏-展示", adSDK.eventMap);
            }

            @Override
            public void onAdClick() {
                WelretiaAnalytics.getInstance().event("原生插屏-点击", adSDK.eventMap);
            }
        });
        nativeAd.loadAd();
    }

    private View render(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // Weight 0 keeps the close button at its natural size at the top, aligned to the end edge.
        layout.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        ((LinearLayout.LayoutParams) close.getLayoutParams()).gravity = Gravity.END;
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        ImageView image = new ImageView(context);
        image.setImageDrawable(nativeAd.getImage());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // A height of 0 with weight 1 makes the image take all the height left below the button
        // and title, stretched to fit by FIT_XY.
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    /**
     * 移除广告视图
     */
    public void closeAd() {
        // The parent check means nothing is removed when the view was never attached or was
        // already removed. The reference is cleared either way.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    /**
     * 释放广告
     */
    public void onDestroy() {
        // Removes the view first and then destroys the ad. A second call finds both null and does
        // nothing.
        closeAd();
        if (nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
    }
}
