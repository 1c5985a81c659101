/*
 * A barrage for video answering. It fetches entries, keeps only those with an amount below 300,
 * and starts the inherited scrolling when any remain. Each entry is drawn as a 34dp-high row: the
 * avatar is loaded with Glide, and the text line is built as HTML from a format string with the
 * nickname and the amount.
 */
package com.special.answer.answer;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.answer.home.BaseAnswerFragment;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.utils.DebugLog;
import com.special.utils.ScreenUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @function 视频答题使用的弹幕
 */
public class VideoBarrageView extends BarrageView {

    public VideoBarrageView(Context context) {
        this(context, null);
    }

    public VideoBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createItemView(BarrageListResponse.DataBean data) {
        // The view is inflated without a parent, so its layout params are set by hand:
        // wrap-content width and a height of 34dp.
        View view = View.inflate(context, R.layout.barrage_view_transparent, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils2.dpToPx(context, 34.0f)));
        // The pattern keeps at most one decimal and drops a trailing zero; for example 12.0
        // becomes "12" and 12.34 becomes "12.3".
        DecimalFormat fnum = new DecimalFormat("#####.#");
        String info = getContext().getResources().getString(R.string.video_barrage_format,
                data.nickname, fnum.format(data.amount));
        ((TextView) view.findViewById(R.id.tv_info)).setText(Html.fromHtml(info));
        Glide.with(getContext()).load(data.avatar).into((ImageView) view.findViewById(R.id.img_icon));
        return view;
    }

    @Override
    public void loadData() {
        // Returns without fetching when BaseAnswerFragment's static dataLoaded flag is set or
        // entries are already loaded, so repeated calls do not refetch.
        if (BaseAnswerFragment.dataLoaded) {
            return;
        }
        if (barrageList != null && barrageList.size() > 0) {
            return;
        }
        ApiClient.getInstance().getBarrageList(new BaseRequestCallback<BarrageListResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                DebugLog.logWarn("barrage", " 获取弹幕列表失败 errorCode：" + errorCode);
            }

            @Override
            public void handleSuccess(BarrageListResponse response) {
                if (response == null) {
                    return;
                }
                DebugLog.logWarn("barrage", " 获取弹幕列表成功");
                if (response.data == null || response.data.size() <= 0) {
                    return;
                }
                // Builds a new list rather than appending. Entries of 300 or more are dropped, and
                // if none remain, start is not called. A failure is only logged and leaves the
                // list as it was, so a later loadData call can try again.
                barrageList = new ArrayList<>();
                for (int i = 0; i < response.data.size(); i++) {
                    BarrageListResponse.DataBean dataBean = response.data.get(i);
                    if (dataBean.amount < 300) {
                        barrageList.add(dataBean);
                    }
                }
                if (barrageList.size() > 0) {
                    start();
                }
            }
        });
    }
}
