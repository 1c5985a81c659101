/*
 * Shows a privacy-consent screen inside the splash activity and, once consent is recorded, routes
 * to the home screen through ARouter. show() asks shouldShowPrivacy(): if it returns true, one of
 * two layouts is inflated, chosen by PermissionUtils.isPersonalInfoMode() (a checkbox-gated
 * personal-info mode or a permissions text mode); otherwise finishPrivacy() records consent and
 * navigates at once. Taps arrive in onClick, where agree leads to acceptPrivacy() and SDK
 * initialisation, and back finishes the activity as a refusal. A Home-key receiver registered at
 * construction cancels pending navigation and closes the launcher callback. Several paths cast the
 * host Context to Activity, so the view must live in an Activity.
 */
package com.special.splash.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.base.receiver.CMBaseReceiver;
import com.special.common.base.AppPrefs;
import com.special.common.broadcast.CMBroadcastManager;
import com.special.common.utils.ChannelUtils;
import com.special.common.utils.PermissionUtils;
import com.special.connector.RouteConstants;
import com.special.connector.app.IAppCfgProvider;
import com.special.feature.OemChecker;
import com.special.splash.R;
import com.special.splash.SplashAdActivity;
import com.special.splash.SplashWebViewActivity;
import com.special.splash.posid.ActivityLauncher;
import com.special.splash.prefs.SplashPrefs;
import com.special.utils.DebugLog;
import com.special.utils.StatusBarColorHelper;
import com.special.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 首次启动时显示的默认隐私协议界面.
 */
public class SplashDefLayout extends RelativeLayout implements View.OnClickListener, SplashView {

    private LinearLayout personalSelectLayout;
    private ImageView personalSelectIcon;
    private Drawable backgroundDrawable = null;
    private String cooperateCode = "";
    private ScrollView permissionsScroll;
    private TextView contentText;
    private LinearLayout personalInfoLayout;
    private TextView backText;
    private TextView personalSelectText;
    private Button agreeButton;
    private PrivacyConfigType cfgType = PrivacyConfigType.CfgCommon;
    private long delayMillis = 500;
    private final long timeoutMillis = 1000;
    ActivityLauncher callback = null;
    Bundle savedBundle = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * UI thread; a message whose what is 10001, the same value as msgWhat, finishes the privacy
     * screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                finishPrivacy();
            }
        }
    };

    private final int msgWhat = 10001;
    private int eulaStatus = 0;

    private GestureDetector gestureDetector;
    private boolean dialogShown = false;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int alpha = 255;
    private int scrollOffset = 0;
    private Bitmap cacheBitmap = null;

    private ImageView backgroundView = null;
    private Bitmap backgroundBitmap = null;

    private final int pageId = 100008;
    private final int productId = 2010006681;

    /**
     * 监听 Home 键
     */
    private final CMBaseReceiver homeKeyReceiver = new CMBaseReceiver() {

        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        // Ignored until the EULA has been accepted; after that, a close-system-dialogs broadcast
        // whose "reason" extra is "homekey" cancels any queued navigation and, if a launcher
        // callback was set, asks it to close.
        @Override
        public void onPrepare(Context context, Intent intent) {
            if (!isSplashEnabled()) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (homeKeyValue.equals(reason)) {
                    cancelNavigate();
                    if (SplashDefLayout.this.callback != null) {
                        SplashDefLayout.this.callback.close();
                    }
                }
            }
        }
    };

    private GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                // e1 is the gesture's down event, so e1.getX() - e2.getX() > 20 means the finger
                // has moved more than 20 px left of where it started; e.g. a down at 300 and a
                // move at 270 gives 30 and finishes the screen, while a move to the right gives a
                // negative value and does nothing.
                @Override
                public boolean onScroll(
                        final MotionEvent e1,
                        final MotionEvent e2,
                        final float distanceX,
                        final float distanceY) {

                    if (((Activity) getContext()).isFinishing()) {
                        return false;
                    }
                    if ((null != e1) && (null != e2)) {
                        if ((e1.getX() - e2.getX()) > 20) {
                            // scrolledAway is a one-shot flag shared with onFling, so only the
                            // first qualifying gesture calls finishPrivacy, even across later
                            // gestures.
                            if (!scrolledAway) {
                                scrolledAway = true;
                                finishPrivacy();
                            }
                        }
                    }
                    // Returns false so the gesture is never reported as consumed.
                    return false;
                }

                // Uses the same 20 px leftward threshold as onScroll but also requires a non-zero
                // horizontal velocity; whichever callback passes first sets scrolledAway and wins.
                @Override
                public boolean onFling(
                        final MotionEvent e1,
                        final MotionEvent e2,
                        final float velocityX,
                        final float velocityY) {

                    if (((Activity) getContext()).isFinishing()) {
                        return false;
                    }
                    if ((null != e1) && (null != e2)) {
                        if ((e1.getX() - e2.getX()) > 20) {
                            if (Math.abs(velocityX) > 0) {
                                if (!scrolledAway) {
                                    scrolledAway = true;
                                    finishPrivacy();
                                }
                            }
                        }
                    }
                    return false;
                }
            };

    public SplashDefLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init
        init(context, attrs);
    }

    /**
     * 配置参数
     */
    private void init(Context context, AttributeSet attrs) {
        // hostContext is stored first because the click, span and permission paths all check it
        // before use.
        hostContext = context;
        // The receiver is registered on the application context through CMBroadcastManager, not on
        // the host activity.
        registerHomeReceiver();
        // Runs while backgroundDrawable and cooperateCode still hold their field initialisers, so
        // the result depends on those defaults at construction time.
        updateCfgType();
    }

    /**
     * 注册 Home 键广播
     */
    private void registerHomeReceiver() {
        // The filter matches only ACTION_CLOSE_SYSTEM_DIALOGS, the one action the receiver acts
        // on.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        CMBroadcastManager.getInstance(BaseApplication.getContext())
                .registerReceiver(homeKeyReceiver, homeFilter);
    }

    private void cancelNavigate() {
        // Removes only copies of navigateRunnable still queued on this handler; a run already in
        // progress is not stopped.
        handler.removeCallbacks(navigateRunnable);
    }

    /**
     * The top margin is the privacy-top dimension minus the status bar height; e.g. 72 px and a 24
     * px bar give 48 px. The view's layout params must be RelativeLayout.LayoutParams for the cast
     * to succeed.
     */
    private void setViewRedraw(ImageView view) {
        if (null != view && null != hostContext) {
            int topSpace = StatusBarColorHelper.getStatusBarHeight(hostContext);
            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.topMargin = hostContext.getResources()
                    .getDimensionPixelSize(R.dimen.splash_start_page_privacy_top) - topSpace;
            view.setLayoutParams(params);
        }
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any reflection or lookup failure, or missing Resources, yields the fixed fallback of 38 px.
     */
    private int getStatusBarHeight() {
        try {
            int result = 0;
            Class clazz = Class.forName("com.android.internal.R$dimen");
            if (null != clazz) {
                Object obj = clazz.newInstance();
                if (null != obj) {
                    Field field = clazz.getField("status_bar_height");
                    if (null != field) {
                        // The field value is a resource id, not a size, so it is passed to
                        // getDimensionPixelSize to get pixels.
                        result = Integer.parseInt(field.get(obj).toString());
                        Resources res = getResources();
                        return (null == res) ? 38 : res.getDimensionPixelSize(result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 38;
    }

    private void setTextStyleItalic(TextView tv) {
        if (null != tv) {
            tv.setTypeface(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a detector exists, its return value decides whether the touch is consumed, and the
        // default RelativeLayout touch handling is bypassed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels queued navigation but still falls through to super, so the default back
        // handling runs too.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelNavigate();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True once the EULA-accepted flag has been written to SplashPrefs, as setUserAllowEULA does.
     */
    public static boolean isSplashEnabled() {
        return SplashPrefs.getInstance().hasAllowedEula();
    }

    /**
     * 根据条件配置类型
     */
    private void updateCfgType() {
        // Drawable and non-empty code give CfgCooperate, drawable with empty or null code gives
        // CfgFirstPublish, and no drawable gives CfgCommon whatever the code.
        if (null != backgroundDrawable && !TextUtils.isEmpty(cooperateCode)) {
            cfgType = PrivacyConfigType.CfgCooperate;
        } else if (null != backgroundDrawable && TextUtils.isEmpty(cooperateCode)) {
            cfgType = PrivacyConfigType.CfgFirstPublish;
        } else {
            cfgType = PrivacyConfigType.CfgCommon;
        }
    }

    private void reportEula(int status, int button) {
        // E.g. status 11 and button 0 build "open=0&eulacheck=11&eulabutton=0".
        String umengParam = "open=0&eulacheck=" + status + "&eulabutton=" + button;
    }

    /**
     * Records acceptance in both preference stores, clears the matching launch flag, then runs
     * navigateRunnable synchronously after removing any queued copy, so navigation happens here
     * rather than later from the queue.
     */
    private void finishPrivacy() {
        SplashPrefs.getInstance().disableLiteSplashDef();
        SplashPrefs.getInstance().disableStartPageSplashDef();
        setUserAllowEULA(true);
        reportEula(11, 0);

        // eulaStatus 1 reports status 19; any other value reports 11.
        if (eulaStatus == 1 ) {
            reportEula(19, 0);
        } else {
            reportEula(11, 0);
        }
        AppPrefs appPrefs = AppPrefs.getInstance();
        // New installs clear the first-launch flag and upgrades clear the upgrade flag, the same
        // flags isStartPagePrivacyEnabled reads, so the start-page privacy check returns false on
        // later launches.
        if (ChannelUtils.isNewInstall()) {
            appPrefs.setFirstLaunch(false);
        } else {
            appPrefs.setVersionUpgrade(false);
        }
        appPrefs.setAllowedReportInfo(true);
        handler.removeCallbacks(navigateRunnable);
        navigateRunnable.run();
    }

    /**
     * Writes the flag to both SplashPrefs and AppPrefs so isSplashEnabled and AppPrefs readers
     * agree.
     */
    public void setUserAllowEULA(boolean hasAllow) {
        SplashPrefs.getInstance().setAllowedEula(hasAllow);
        AppPrefs.getInstance().setUserHasAllowEula(hasAllow);
    }

    /**
     * 是否需要显示 eula;
     */
    private boolean shouldShowPrivacy() {
        // OEM builds never show the screen; otherwise SplashPrefs decides, and a positive answer
        // also builds an operation=1&item=0 report string.
        if (OemChecker.isOemBuild()) {
            DebugLog.logInfo("SplashDefLayout", "oem false 不显示隐私协议");
            return false;
        }
        if (SplashPrefs.getInstance().shouldShowSplashDef()) {
            reportOperation(1, 0);
            return true;
        }
        return false;
    }

    /**
     * Static check used before this view exists: OEM builds return false; new installs return true
     * only on first launch, recording the install time as a side effect; upgraded installs return
     * the upgrade flag. ChannelUtils.init() runs before isNewInstall() is queried.
     */
    public static boolean isStartPagePrivacyEnabled() {
        boolean isOem = OemChecker.isOemBuild();
        DebugLog.logInfo("SplashDefLayout", "startPagePrivacyEnable " + isOem);
        AppPrefs appPrefs = AppPrefs.getInstance();
        if ( !isOem) {
            ChannelUtils.init();
            if (ChannelUtils.isNewInstall()) {
                if (appPrefs.isFirstLaunch()) {
                    appPrefs.setAppFirstInstallTime(System.currentTimeMillis());
                    return true;
                }
            } else {
                if (appPrefs.isVersionUpgrade()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews(Bundle args) {
        // prepare data
        prepareBundle(args);
        // create View
        if (PermissionUtils.isPersonalInfoMode()) {
            initPermissionLayout(hostContext);
        } else {
            initPrivacyLayout(hostContext);
        }
    }

    /**
     * Link span that opens the in-app web page with code 5; updateDrawState keeps the paint's link
     * colour and removes the underline.
     */
    private class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            if (null != hostContext) {
                reportOperation(2, 3);
                SplashWebViewActivity.start(hostContext, 5);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Link span that opens the in-app web page with code 6, drawn like UserAgreementSpan.
     */
    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            if (null != hostContext) {
                reportOperation(2, 4);
                SplashWebViewActivity.start(hostContext, 6);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    private void initPermissionLayout(Context context) {
        if (null == context) {
            return;
        }
        // If inflation throws, consent is skipped and the app navigates straight to home.
        try {
            LayoutInflater.from(context).inflate(R.layout.splash_layout_privacy_permission, this);
        } catch (Exception e) {
            navigateRunnable.run();
            return;
        }
        permissionsScroll = (ScrollView) findViewById(R.id.splash_layout_privacy_permissions);
        personalInfoLayout = (LinearLayout) findViewById(R.id.splash_layout_privacy_personal_info);
        personalSelectLayout = (LinearLayout) findViewById(R.id.layout_privacy_personal_select);
        personalSelectIcon = (ImageView) findViewById(R.id.iv_privacy_personal_select);
        personalSelectText = (TextView) findViewById(R.id.tv_privacy_personal_select);
        agreeButton = (Button) findViewById(R.id.tv_privacy_agree);
        backText = (TextView) findViewById(R.id.tv_privacy_back);
        contentText = (TextView) findViewById(R.id.tv_privacy_content);
        // Both modes inflate the same layout; this mode hides the permission list and content text
        // and shows the personal-info block.
        permissionsScroll.setVisibility(View.GONE);
        personalInfoLayout.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_privacy_title);
        TextView desc = (TextView) findViewById(R.id.tv_privacy_desc);
        desc.setVisibility(View.GONE);
        title.setText(String.format(getResources().getString(R.string.splash_privacy_title), getAppName()));
        String temp = getResources().getString(R.string.splash_privacy_personal_select);
        // Span ranges are counted back from the end of the string: the last 6 chars link to the
        // user agreement, and chars len-13 to len-7 link to the privacy policy, with one char
        // between them. For a 40-char string that gives 34-40 and 27-33; a string under 13 chars
        // makes setSpan throw.
        int len = temp.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
        ClickableSpan userSpan = new UserAgreementSpan();
        UnderlineSpan underlineSpan1 = new UnderlineSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_FF6F6F));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(userSpan, len - 6, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new PrivacyPolicySpan();
        builder.setSpan(privacySpan, len - 13, len - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //下划线
        UnderlineSpan underlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_FF6F6F));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(underlineSpan, len - 6, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(underlineSpan1, len - 13, len - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //粗体
        builder.setSpan(new StyleSpan(Typeface.BOLD), len - 6, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), len - 13, len - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is required for taps on ClickableSpans to reach onClick; the
        // transparent highlight hides the tap highlight.
        personalSelectText.setMovementMethod(LinkMovementMethod.getInstance());
        personalSelectText.setText(builder);
        personalSelectText.setHighlightColor(getResources().getColor(R.color.splash_transparent));

        // The checkbox row, back and agree are all routed to this view's onClick.
        personalSelectLayout.setOnClickListener(this);
        backText.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    private void initPrivacyLayout(Context context) {
        if (null == context) {
            return;
        }
        try {
            // Inflation failure is handled as in the personal-info layout, by navigating home at
            // once.
            LayoutInflater.from(context).inflate(R.layout.splash_layout_privacy_permission, this);
        } catch (Exception e) {
            navigateRunnable.run();
            return;
        }
        permissionsScroll = (ScrollView) findViewById(R.id.splash_layout_privacy_permissions);
        personalInfoLayout = (LinearLayout) findViewById(R.id.splash_layout_privacy_personal_info);
        contentText = (TextView) findViewById(R.id.tv_privacy_content);
        agreeButton = (Button) findViewById(R.id.tv_privacy_agree);
        backText = (TextView) findViewById(R.id.tv_privacy_back);
        // Visibility here is the reverse of the personal-info mode: the permission list, content
        // text and description are shown, and the personal-info block is hidden.
        permissionsScroll.setVisibility(View.VISIBLE);
        personalInfoLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_privacy_title);
        TextView desc = (TextView) findViewById(R.id.tv_privacy_desc);
        desc.setVisibility(View.VISIBLE);
        title.setText(String.format(getResources().getString(R.string.splash_privacy_title), getAppName()));
        desc.setText(String.format(getResources().getString(R.string.splash_privacy_desc), getAppName()));
        String temp = getResources().getString(R.string.splash_privacy_content);
        // Here the last 4 chars link to the privacy policy and chars len-9 to len-5 link to the
        // user agreement; e.g. len 30 gives 26-30 and 21-25. The string must have at least 9
        // chars.
        int len = temp.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(temp);
        final ForegroundColorSpan span =
                new ForegroundColorSpan(getResources().getColor(R.color.splash_start_page_privacy_layout));
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan1, len - 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(styleSpan2, len - 9, len - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, len - 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, len - 9, len - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacySpan = new PrivacyPolicySpan();
        ClickableSpan userSpan = new UserAgreementSpan();
        builder.setSpan(privacySpan, len - 4, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userSpan, len - 9, len - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(builder);
        contentText.setHighlightColor(getResources().getColor(R.color.splash_transparent));
        backText.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    private String getAppName() {
        // The app-config provider is looked up by the route "/app/cfg"; if none resolves, the name
        // is empty and the title and description format with an empty name.
        IAppCfgProvider appCfgProvider = (IAppCfgProvider) ARouter.getInstance().build("/app/cfg").navigation();
        return (null != appCfgProvider) ? appCfgProvider.getAppRealName(getContext()) : "";
    }

    private void reportOperation(int operation, int item) {
        // E.g. operation 2 and item 3 build "operation=2&item=3".
        String extra = "operation=" + operation + "&item=" + item;
    }

    /**
     * 跳转到主界面
     */
    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing once the host activity is finishing, which also stops a late run after
            // a back press; otherwise it routes to the home path without finishing this activity.
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
            ARouter.getInstance().build(RouteConstants.homeActivityPath).navigation();
        }
    };

    @Override
    public void onClick(View v) {
        // A null view is ignored; the other branches dispatch on the clicked view's id.
        if (null == v) {
            return;
        }
        int id = v.getId();
        // The experience button accepts without the personal-info checkbox or the permission
        // request, going straight through finishPrivacy.
        if (id == R.id.button_start_page_privacy_experience) {
            reportOperation(2, 1);
            finishPrivacy();
        } else if (id == R.id.relative_start_page_big) {
            reportOperation(2, 2);
        } else if (id == R.id.text_start_page_privacy_user_agreement) {
            if (null != hostContext) {
                reportOperation(2, 3);
                SplashWebViewActivity.start(hostContext, 5);
            }
        } else if (id == R.id.text_start_page_privacy_privacy_policy) {
            if (null != hostContext) {
                reportOperation(2, 4);
                SplashWebViewActivity.start(hostContext, 6);
            }
        } else if (id == R.id.button_start_page_back || id == R.id.tv_privacy_back) {
            // Back counts as a refusal: the host activity finishes and no consent is written.
            if (getContext() instanceof Activity) {
                // 拒绝
                Activity activity = (Activity) getContext();
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        } else if (id == R.id.tv_privacy_agree) {
            // In personal-info mode, agree is blocked with a toast until the checkbox is ticked;
            // when the host is SplashAdActivity, it navigates to main and finishes before consent
            // is recorded below.
            if (PermissionUtils.isPersonalInfoMode()) {
                if (null == hostContext) {
                    return;
                }
                if (!personalSelected) {
                    ToastUtils.showToast(hostContext, hostContext.getResources().getString(R.string.splash_privacy_personal_toast));
                    return;
                }
                if (hostContext instanceof SplashAdActivity) {
                    SplashAdActivity af = (SplashAdActivity) hostContext;
                    if (null != af) {
                        af.navigateToMain();
                        af.finish();
                    }
                }
            }
            // Consent is written first, then the SDK-init flag is set, then post-policy
            // application init runs.
            acceptPrivacy();
            AppPrefs.getInstance().markCanInitAllSdk();
            BaseApplication.initAfterPrivatePolicy();
        } else if (id == R.id.layout_privacy_personal_select) {
            // The icon is chosen from the state before the flip, so an unticked box shows the
            // ticked image and the reverse.
            if (personalSelected) {
                personalSelectIcon.setImageResource(R.drawable.splash_privacy_unselect);
            } else {
                personalSelectIcon.setImageResource(R.drawable.splash_privacy_select);
            }
            personalSelected = !personalSelected;
        }
    }

    /**
     * Starts false, so in personal-info mode agree is refused until the checkbox row has been
     * tapped an odd number of times.
     */
    private boolean personalSelected;

    @SuppressLint("InlinedApi")
    private void acceptPrivacy() {
        // Outside personal-info mode, asks for phone-state and storage permissions with request
        // code 10; the result goes to the host activity's onRequestPermissionsResult. A null
        // hostContext or finishing activity returns before any consent is recorded.
        if (!PermissionUtils.isPersonalInfoMode()) {
            if (null == hostContext) {
                return;
            }
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // READ_EXTERNAL_STORAGE is added only on API 16 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // The array is sized to the list so toArray fills it in place.
            String[] permissionArray = new String[permissions.size()];
            Activity activity = (Activity) hostContext;
            if (activity.isFinishing()) {
                return;
            }
            ActivityCompat.requestPermissions(activity, permissions.toArray(permissionArray), 10);
        }
        // The same preference updates as finishPrivacy, but with no report string and no
        // navigation.
        SplashPrefs.getInstance().disableLiteSplashDef();
        SplashPrefs.getInstance().disableStartPageSplashDef();
        setUserAllowEULA(true);
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (ChannelUtils.isNewInstall()) {
            appPrefs.setFirstLaunch(false);
        } else {
            appPrefs.setVersionUpgrade(false);
        }
        appPrefs.setAllowedReportInfo(true);
    }

    /**
     * Set in init; the span, click and permission paths null-check it before use.
     */
    Context hostContext = null;
    private boolean scrolledAway = false;
    private boolean handled = false;

    @Override
    public void setISplashCallback(ActivityLauncher cb) {
        callback = cb;
    }

    @Override
    public void show(Bundle args) {
        // The arguments are kept before the check; shouldShowPrivacy() may also build a report
        // string as a side effect.
        savedBundle = args;
        if (shouldShowPrivacy()) {
            initViews(args);
        } else {
            finishPrivacy();
        }
    }

    private void prepareBundle(Bundle args) {

    }

    /**
     * Set only by updateCfgType from the background drawable and cooperate code.
     */
    private enum PrivacyConfigType {
        CfgCommon,
        CfgCooperate,
        CfgFirstPublish
    }
}
