/*
 * Moves a highlight around eight cells. start5 runs a background loop that sleeps for the current
 * interval and posts each step to the main thread, which moves focus one cell along the items
 * ring. The interval shrinks after the first full lap and grows again once stopAt is called. The
 * loop ends when the interval is back at its maximum and the highlight sits on the requested
 * index, and the StopListener is then told. Detaching from the window clears the flags, which also
 * ends the loop.
 */
package com.special.answer.lottery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.R;

public class LuckyMonkeyPanelView extends FrameLayout {
    /**
     * Ring order of the highlight: each step goes from index i to i+1 and wraps from 7 to 0.
     */
    private FocusableItem[] items = new FocusableItem[8];
    private int currentIndex = 0;
    private int tickCount = 0;
    private int stayIndex = 0;
    private boolean spinning = false;
    /**
     * Read by the background loop and by each posted step; clearing it ends the loop and makes
     * steps already posted do nothing.
     */
    private boolean running = false;
    private boolean stopRequested = false;
    private StopListener listener;

    private ImageView bgFirst;
    private ImageView bgSecond;
    private PanelItemView itemOne;
    private PanelItemView itemTwo;
    private PanelItemView itemThree;
    private PanelItemView itemFour;
    private PanelItemView itemSix;
    private PanelItemView itemSeven;
    private PanelItemView itemEight;
    private PanelItemView itemNine;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.answer_view_lucky_mokey_panel, this);
        bindViews();
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears all flags so a loop that is still running stops once the view leaves the window.
        resetState();
        super.onDetachedFromWindow();
    }

    private void bindViews() {
        bgFirst = (ImageView) findViewById(R.id.bg_1);
        bgSecond = (ImageView) findViewById(R.id.bg_2);
        itemOne = (PanelItemView) findViewById(R.id.item1);
        itemTwo = (PanelItemView) findViewById(R.id.item2);
        itemThree = (PanelItemView) findViewById(R.id.item3);
        itemFour = (PanelItemView) findViewById(R.id.item4);
        itemSix = (PanelItemView) findViewById(R.id.item6);
        itemSeven = (PanelItemView) findViewById(R.id.item7);
        itemEight = (PanelItemView) findViewById(R.id.item8);
        itemNine = (PanelItemView) findViewById(R.id.item9);

        itemOne.bind("", "");
        itemTwo.bind("", "");
        itemThree.bind("", "");
        itemFour.bind("", "");
        itemSix.bind("", "");
        itemSeven.bind("", "");
        itemEight.bind("", "");
        itemNine.bind("", "");

        // Puts the bound cells into ring positions; the indices passed to stopAt refer to this
        // array, so index 2 is itemTwo and index 6 is itemEight.
        items[0] = itemFour;
        items[1] = itemOne;
        items[2] = itemTwo;
        items[3] = itemThree;
        items[4] = itemSix;
        items[5] = itemNine;
        items[6] = itemEight;
        items[7] = itemSeven;
    }

    private void resetState() {
        spinning = false;
        running = false;
        stopRequested = false;
    }

    /**
     * Step interval in milliseconds, kept between 50 and 150.
     */
    private int speed = 150;

    // 请求停止后逐步放慢，否则转满一圈后逐步加快
    private long getInterruptTime() {
        tickCount++;
        if (stopRequested) {
            // From the 50 floor, ten slowed steps bring it back to 150, after which the stop check
            // can succeed.
            speed += 10;
            if (speed > 150) {
                speed = 150;
            }
        } else {
            // tickCount / 8 is non-zero from the eighth step on, so from 150 the interval drops to
            // 140 on step 8 and reaches the 50 floor on step 17.
            if (tickCount / items.length > 0) {
                speed -= 10;
            }
            if (speed < 50) {
                speed = 50;
            }
        }
        return speed;
    }

    public boolean isRunning() {
        return running;
    }

    public void start5() {
        // Resets speed and the stop flag so each spin starts slow; running is set before the
        // thread starts so the loop condition holds on entry.
        running = true;
        stopRequested = false;
        speed = 150;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        // Sleeping happens on the worker thread, so the main thread only does the
                        // short focus switch.
                        Thread.sleep(getInterruptTime());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again here because steps posted before running was cleared
                            // would otherwise still move the highlight.
                            if (running) {
                                int preIndex = currentIndex;
                                currentIndex++;
                                if (currentIndex >= items.length) {
                                    currentIndex = 0;
                                }
                                // Unfocuses the old cell before focusing the new one, so one cell
                                // is highlighted; currentIndex carries over, so a new spin
                                // continues from the last stop.
                                items[preIndex].setFocus(false);
                                items[currentIndex].setFocus(true);
                                Log.i("LotteryActivity", "currentIndex=" + currentIndex + ", currentSpeed=" + speed + ", stayIndex=" + stayIndex);
                                // Stops only when the interval is back at 150 and the highlight
                                // reaches stayIndex. If it passes the target while still slowing,
                                // it keeps going at full interval and comes round again within
                                // eight more steps.
                                if (stopRequested && speed == 150 && stayIndex == currentIndex) {
                                    running = false;
                                    Log.i("LotteryActivity", "stop");
                                    if (listener != null) {
                                        listener.onStopped();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Only records the target and turns on the slowdown; the actual stop and the listener call
     * happen later in a posted step on the main thread.
     */
    public void stopAt(int index) {
        this.stayIndex = index;
        this.stopRequested = true;
    }

    public interface StopListener {
        void onStopped();
    }
}
