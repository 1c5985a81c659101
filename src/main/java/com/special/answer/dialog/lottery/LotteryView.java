/*
 * Spins a highlight round eight slots. start runs a thread that sleeps, then posts advance to the
 * UI thread to step focus forward. The delay shrinks after the first lap to a 50 ms floor, and
 * after stopAt it grows back to 150 ms. At that point the wheel halts on finalPosition, resets and
 * calls the FinishListener; stop ends the loop without calling it.
 */
package com.special.answer.dialog.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.R;

public class LotteryView extends FrameLayout {

    private Context context;
    /**
     * Array order is the order the highlight visits slots, and index 0 is where stopAt(0) lands.
     */
    private final LotteryItemView[] itemViews = new LotteryItemView[8];
    private boolean running;
    private boolean stopped;
    private int sleepTime;
    /**
     * Only reset clears this tick count; start leaves it as it was.
     */
    private int currentTime;
    private int currentPosition;
    private int finalPosition;
    private FinishListener finishListener;
    public LotteryView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LotteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LotteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.ans_view_lottery, this);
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
     * Example: ticks 1 to 7 return 150 ms. From tick 8 (8/8 = 1) the delay drops 10 ms per tick to
     * 50 by tick 17. Once stopped, ten ticks raise it from 50 back to 150.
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
        // The flag is read only after each sleep, so a last advance may be posted after stop;
        // advance checks running again and does nothing.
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
            // Example: from 7, lastPosition is 7 and currentPosition becomes 8, which is wrapped
            // to 0.
            int lastPosition = currentPosition++;
            if (currentPosition >= itemViews.length) {
                currentPosition = 0;
            }
            itemViews[lastPosition].setFocus(false);
            itemViews[currentPosition].setFocus(true);
            // Even at 150 ms the wheel keeps stepping, up to one more lap, until focus reaches
            // finalPosition.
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
