/*
 * Holds two app-wide static LiveData channels: one carries a reward amount wrapped in RewardValue,
 * and one carries a boolean flag.
 */
package com.special.answer.answer;

import androidx.lifecycle.MutableLiveData;

public class AnswerLiveStore {

    public static MutableLiveData<RewardValue> valueLiveData = new MutableLiveData<>();

    public static MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();

    public static class RewardValue {
        private int value;

        public RewardValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
