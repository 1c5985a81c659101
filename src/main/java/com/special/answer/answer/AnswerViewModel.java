/*
 * Passes argument Bundles between components through a view model scoped to the activity. obtain
 * returns the same instance to every caller that uses the same activity, so a postArgs call from
 * one component reaches observers of getArgsLiveData in another.
 */
package com.special.answer.answer;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

/**
 * @function 传递参数的viewModel
 */

public class AnswerViewModel extends AndroidViewModel {

    private final MutableLiveData<Bundle> argsLiveData = new MutableLiveData<>();

    public static AnswerViewModel obtain(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        return new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory
                .getInstance(activity.getApplication())).get(AnswerViewModel.class);
    }

    public AnswerViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Bundle> getArgsLiveData() {
        return argsLiveData;
    }

    public void postArgs(Bundle bundle) {
        // setValue delivers at once but may only be called on the main thread. postValue hands the
        // value to the main thread, and several quick posts can collapse into the last one.
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            argsLiveData.setValue(bundle);
        } else {
            argsLiveData.postValue(bundle);
        }
    }

    public Bundle buildArgs(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("key_params_method", method);
        return bundle;
    }
}
