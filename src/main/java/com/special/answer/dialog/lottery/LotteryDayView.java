/*
 * Spins a highlight round eight slots. start launches a thread that sleeps a varying delay and
 * posts advance to the UI thread, which moves focus one slot on. After stopAt, the delay climbs
 * back to 150 ms, and the wheel halts when focus reaches the target index, then resets and calls
 * the FinishListener. stop ends the loop without calling the listener.
 */
package com.special.answer.dialog.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.R;

public class LotteryDayView extends FrameLayout {

    private Context context;
    /**
     * Array order is the path the highlight travels, and index 0 is the slot that stopAt(0)
     * targets.
     */
    private final LotteryDayItemView[] itemViews = new LotteryDayItemView[8];
    private boolean running;
    private boolean stopped;
    private int sleepTime;
    /**
     * Counts ticks since the last reset; start does not clear it.
     */
    private int currentTime;
    private int currentPosition;
    private int finalPosition;
    private FinishListener finishListener;
    public LotteryDayView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LotteryDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LotteryDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.ans_view_lottery_day, this);
        itemViews[0] = findViewById(R.id.lv_4);
        itemViews[1] = findViewById(R.id.lv_1);
        itemViews[2] = findViewById(R.id.lv_2);
        itemViews[3] = findViewById(R.id.lv_3);
        itemViews[4] = findViewById(R.id.lv_6);
        itemViews[5] = findViewById(R.id.lv_9);
        itemViews[6] = findViewById(R.id.lv_8);
        itemViews[7] = findViewById(R.id.lv_7);
        reset();
    }

    /**
     * Example: from reset, ticks 1 to 7 sleep 150 ms. At tick 8, currentTime/8 is 1, giving 140,
     * and the delay reaches the 50 ms floor at tick 17. After stopAt it takes ten ticks to climb
     * from 50 back to 150.
     */
    private long getInterruptTime() {
        currentTime++;
        if(stopped) {
            sleepTime += 10;
            if(sleepTime > 150) {
                sleepTime = 150;
            }
        } else {
            if(currentTime / itemViews.length > 0) {
                sleepTime -= 10;
            }
            if(sleepTime < 50) {
                sleepTime = 50;
            }
        }
        return sleepTime;
    }

    private void reset() {
        running = false;
        stopped = false;
        sleepTime = 150;
        currentTime = 0;
        currentPosition = 0;
        finalPosition = 0;
    }

    public void stop(){
        running = false;
    }

    public void start(){
        running = true;
        stopped = false;
        sleepTime = 150;
        new Thread(this::runLoop).start();
    }

    private void runLoop() {
        // running is checked only after each sleep, so one more advance may be posted after stop;
        // advance rechecks the flag and ignores it.
        while (running) {
            try {
                Thread.sleep(getInterruptTime());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            post(this::advance);
        }
    }

    private void advance() {
        if (running) {
            // Example: at 7 the post-increment gives lastPosition 7 and currentPosition 8, which
            // wraps to 0.
            int lastPosition = currentPosition++;
            if (currentPosition >= itemViews.length) {
                currentPosition = 0;
            }
            itemViews[lastPosition].setFocus(false);
            itemViews[currentPosition].setFocus(true);
            // The wheel may run up to one more lap at 150 ms before focus lands on finalPosition.
            if(stopped && sleepTime == 150 && finalPosition == currentPosition) {
                running = false;
                reset();
                if (finishListener != null) {
                    finishListener.finish();
                }
            }
        }
    }

    public void stopAt(int position) {
        this.finalPosition = position;
        this.stopped = true;
    }

    public interface FinishListener {
        void finish();
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(FinishListener listener) {
        this.finishListener = listener;
    }

}
