/*
 * Home screen at the /answer/MainActivity route, with a two-column grid of six topic tiles, a
 * settings popup and a double-press back exit. onCreate sets up the screen first and then fills
 * the grid. Tile taps route by position either to the knowledge screen or to the home activity.
 * The activity itself is the click listener for the settings icon and for each row of the lazily
 * built popup, so onClick tells them apart by view id.
 */
package com.special.answer.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.R;
import com.special.answer.bean.MainBean;
import com.special.answer.adapter.GridSpacingItemDecoration;
import com.special.answer.main.a.MainAdapter;
import com.special.base.activity.BaseActivity;
import com.special.utils.DeviceUtil;
import com.special.utils.StatusBarColorHelper;
import com.special.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/answer/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View statusBar;
    private ImageView settingsButton;

    private MainAdapter adapter;
    private List<MainBean> items;
    /**
     * Time of the last back press that showed the exit toast; it stays 0 until the first such
     * press.
     */
    private long lastBackPressTime = 0;
    /**
     * Created on first use and reused for every later opening.
     */
    private PopupWindow settingsPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarTransparent(getWindow(), true);
        // Order matters: the content must be set before initViews looks up its views, and initData
        // needs the RecyclerView found there.
        setContentView(R.layout.ans_activity_main);
        initViews();
        initData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_main);
        statusBar = findViewById(R.id.layout_status);
        settingsButton = findViewById(R.id.iv_settings);
        // Two columns with 16 dp spacing, matching the span count of the grid manager below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DeviceUtil.dpToPx(this, 16.0F), 2));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder view's height is replaced by the status bar height reported by the
        // helper.
        ViewGroup.LayoutParams statusParams = statusBar.getLayoutParams();
        int statusHeight = StatusBarColorHelper.getStatusBarHeight(this);
        statusParams.height = statusHeight;
        statusBar.setLayoutParams(statusParams);

        settingsButton.setOnClickListener(this);
    }

    private void initData() {
        items = new ArrayList<>();
        // Insertion order fixes positions 0 to 5, which the click handler below maps to
        // destinations.
        items.add(new MainBean(R.drawable.ans_main_health, R.string.ans_main_health));
        items.add(new MainBean(R.drawable.ans_main_medical, R.string.ans_main_medical));
        items.add(new MainBean(R.drawable.ans_main_ency, R.string.ans_main_ency));
        items.add(new MainBean(R.drawable.ans_main_history, R.string.ans_main_history));
        items.add(new MainBean(R.drawable.ans_main_study, R.string.ans_main_study));
        items.add(new MainBean(R.drawable.ans_main_answer, R.string.ans_main_answer));

        adapter = new MainAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MainBean summaryBean) {
                // Positions 0 to 4 pass themselves as jumpType to the knowledge screen; for
                // example, the third tile sends 2. Position 5 opens HomeActivity with comefrom
                // 108.
                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                    openKnowledge(position);
                } else if (position == 5) {
                    ARouter.getInstance().build("/answer/HomeActivity")
                            .withInt("comefrom", 108)
                            .navigation();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and shows a toast. Another press within 2000 ms goes to
        // the default handling. For presses at t and t+1500 ms, the second is passed on; at t+2500
        // ms the toast shows again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, getString(R.string.ans_exit));
                // Stamped only when the toast is shown, so the 2000 ms window counts from that
                // press.
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openKnowledge(int position) {
        ARouter.getInstance().build("/answer/KnowledgeActivity")
                .withInt("jumpType", position)
                .navigation();
    }

    /**
     * The settings icon opens the popup. Each popup row navigates to its screen and then dismisses
     * the popup. Views matching none of these ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.iv_settings == v.getId()) {
            showSettingsPopup();
        } else if (v.getId() == R.id.tv_feedback) {
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
            // The row listeners are set only when the popup is built, so these branches run only
            // with a popup present.
            if(settingsPopup != null){
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_about) {
            ARouter.getInstance().build("/setting/CnAboutActivity").navigation();
            if(settingsPopup != null){
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_user_agrement) {
            // The web view screen receives launch 5; the other rows pass no extras.
            ARouter.getInstance().build("/splash/SplashWebViewActivity").withInt("launch", 5).navigation();
            if(settingsPopup != null){
                settingsPopup.dismiss();
            }
        }
    }

    private void showSettingsPopup() {
        if (settingsPopup == null) {
            // Inflated without a parent because the PopupWindow hosts it.
            View settingsView = LayoutInflater.from(this).inflate(R.layout.ans_pop_settings, null);
            TextView tvFeedback = (TextView) settingsView.findViewById(R.id.tv_feedback);
            TextView tvAbout = (TextView) settingsView.findViewById(R.id.tv_about);
            TextView tvUserAgreement = (TextView) settingsView.findViewById(R.id.tv_user_agrement);
            LinearLayout settingsLayout = (LinearLayout) settingsView.findViewById(R.id.layout_settings);

            settingsLayout.setBackgroundResource(R.drawable.ans_bg_pop_main_settings);
            tvFeedback.setTextColor(getResources().getColor(R.color.widgets_color_333333));
            tvAbout.setTextColor(getResources().getColor(R.color.widgets_color_333333));
            tvUserAgreement.setTextColor(getResources().getColor(R.color.widgets_color_333333));
            tvFeedback.setOnClickListener(this);
            tvAbout.setOnClickListener(this);
            tvUserAgreement.setOnClickListener(this);

            // Focusable and outside-touchable with a transparent background, so the popup shows no
            // frame of its own and a tap outside closes it.
            settingsPopup = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            settingsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            settingsPopup.setOutsideTouchable(true);
            settingsPopup.setTouchable(true);
            settingsPopup.setFocusable(true);
        }
        // Measured with unspecified size specs so its natural width is known before it is first
        // shown.
        settingsPopup.getContentView().measure(0, 0);
        // Aligns the right edges. A 48 px button and a 300 px popup give xOff -252, so the popup
        // opens below the icon and extends to the left.
        int xOff = settingsButton.getWidth() - settingsPopup.getContentView().getMeasuredWidth();
        settingsPopup.showAsDropDown(settingsButton, xOff, 0);
    }
}
