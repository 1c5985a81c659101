/*
 * Builds the end screen for the video version of a right-answer streak. Every constructor inflates
 * the layout and starts a 1.2 s timer that reveals the next button. It then reads title progress
 * and the streak count from the StepReportTimer singleton and fills the avatar and level from the
 * cached user. When FeatureSwitch is off, the reward button, title and withdraw text are made
 * INVISIBLE, so they keep their space in the layout. setData then writes how many questions are
 * left before a withdrawal.
 */
package com.special.answer.reward.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.answer.answer.AnswerRightNumView;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.VideoTitleView;
import com.special.config.FeatureSwitch;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.gamebase.net.model.user.UserInfoResponse;

/**
 * 连对结束页（视频版），展示用户头像、等级及提现提示
 */
public class AnswerVideoContinueRightEndView extends FrameLayout {

    private View rootView;
    private TextView nextView;
    private TextView withdrawNumView;
    private ImageView avatarView;  // 用户头像
    private TextView levelView;    // 用户等级

    public AnswerVideoContinueRightEndView(Context context) {
        super(context);
        initView();
    }

    public AnswerVideoContinueRightEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswerVideoContinueRightEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflating with this as parent attaches the layout to this FrameLayout, so the returned
        // rootView is this view itself and the lookups below search its inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_video_continue_right_end,this);
        withdrawNumView = rootView.findViewById(R.id.tv_withdraw_num);
        nextView = rootView.findViewById(R.id.tv_next);

        // The timer starts at construction, before any data is set, so the next button appears
        // about 1.2 s after the view is created whatever setData does later.
        startCountDown();


        VideoTitleView titleView = rootView.findViewById(R.id.title_view);
        // init() runs before updateProgress so a recycled title view does not keep state from an
        // earlier round.
        titleView.init();
        titleView.updateProgress(StepReportTimer.getInstance().baseTime,StepReportTimer.getInstance().elapsedSlot,false);
        if(!FeatureSwitch.isEnabled()){
            rootView.findViewById(R.id.btn_reward_end).setVisibility(INVISIBLE);
            titleView.setVisibility(INVISIBLE);
            withdrawNumView.setVisibility(INVISIBLE);
        }
        AnswerRightNumView answerRightNumView = rootView.findViewById(R.id.answer_right_num_view);
        // This lookup is null-checked, so a layout without the streak count view still builds.
        if (answerRightNumView != null){
            answerRightNumView.setAnswerRightNum(StepReportTimer.getInstance().sessionLimit);
        }
        
        avatarView = rootView.findViewById(R.id.iv_ans_user_avatar);
        levelView = rootView.findViewById(R.id.iv_ans_user_level);
        
        updateUserInfo();

    }

    /**
     * Reads the cached user once. The level is set only when the answer bean exists. The avatar is
     * loaded, with a placeholder, only when the user bean exists and ActivityUtils.isAlive accepts
     * the context; otherwise both views keep their layout defaults.
     */
    private void updateUserInfo() {
        UserInfoResponse.DataBean user = UserInfoCache.getUser();
        if(user!=null) {
            UserInfoResponse.DataBean.UserBean userBean = user.getUser();
            UserInfoResponse.DataBean.AnswerBean answer = user.getAnswerBean();
            if(answer!=null) {
                levelView.setText(String.format(getResources().getString(R.string.ans_user_level), answer.getLevel()));
            }
            if(userBean!=null) {
                if (ActivityUtils.isAlive(getContext())){
                    Glide.with(getContext()).load(userBean.getAvatar()).placeholder(R.drawable.main_icon).into(avatarView);
                }
            }
            
        }
    }

    private void startCountDown() {

        // The 1000 ms tick does nothing; only onFinish acts, making the next button visible and
        // clickable after 1200 ms.
        new CountDownTimer(1200,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nextView.setVisibility(View.VISIBLE);
                nextView.setClickable(true);
            }
        }.start();

    }


    public void setData(int num){
        if (rootView == null) {
            initView();
        }
        // For num 3 the text renders as 继续答 3道题可提现, with the number and 提现 colored by the font
        // tags that Html.fromHtml turns into styled spans.
        String message = "继续答<font color= '#F9D448'> "+num+"</font>道题可<font color= '#F9D448'>提现</font>";
        withdrawNumView.setText(Html.fromHtml(message));

    }
}
