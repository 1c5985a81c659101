/*
 * Activity-scoped view model that loads sign-in info and submits claims through ApiClient,
 * publishing results on two LiveData streams that SignInView observes. Both requests run the same
 * checks. A null response, a missing common header, a non-zero ret, missing data or list, or fewer
 * than seven days all publish null. Accepted responses are cached, so later-created views and
 * claimReward can read the latest one.
 */
package com.special.answer.dialog.signin;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.special.common.util.ActivityUtils;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.answer.SignInBeanResponse;

public class SignInViewModel extends AndroidViewModel {

    private final MutableLiveData<SignInResult> signInLiveData = new MutableLiveData<>();
    private final MutableLiveData<SignInResult> claimLiveData = new MutableLiveData<>();
    /**
     * Latest accepted response from either request; it stays null until one succeeds.
     */
    private SignInBeanResponse cachedResponse;

    public static SignInViewModel obtain(FragmentActivity activity) {
        // A dead activity yields null instead of a model.
        if (!ActivityUtils.isAlive((Context) activity))
            return null;
        // Keyed by the activity, so every caller within one activity shares this instance and its
        // cache.
        SignInViewModel viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(SignInViewModel.class);
        return viewModel;
    }

    public SignInViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<SignInResult> getSignInLiveData() {
        return signInLiveData;
    }

    public MutableLiveData<SignInResult> getClaimLiveData() {
        return claimLiveData;
    }

    public SignInBeanResponse getCachedResponse() {
        return cachedResponse;
    }

    public void requestSignInInfo() {
        ApiClient.getInstance().getSignInInfo(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object object) {
                SignInBeanResponse response = (SignInBeanResponse) object;
                handleResponse(response);
            }

            @Override
            public void onRequestFail(int i, String s) {
                // setValue runs synchronously and must be called on the main thread, so these
                // callbacks are expected to arrive there.
                signInLiveData.setValue(null);
            }

            public void handleResponse(SignInBeanResponse response) {
                if (null == response || response.getRespCommon() == null) {
                    signInLiveData.setValue(null);
                    return;
                }
                if (response.getRespCommon().getRet() != 0) {
                    signInLiveData.setValue(null);
                } else if (response.data == null || response.list == null || response.list.size() < 7) {
                    signInLiveData.setValue(null);
                } else {
                    cachedResponse = response;
                    // today's index is known before any SignInView binds, so the dialog's checks can use it
                    SignInManager.currentDay = SignInView.findTodayIndex(response);
                    SignInResult result = new SignInResult();
                    result.response = response;
                    signInLiveData.setValue(result);
                }
            }
        });
    }

    /**
     * dayTimes is 1 for triple reward and 0 otherwise, as SignInView passes it.
     */
    public void requestSignIn(int amount, int dayNo, int dayTimes) {
        ApiClient.getInstance().signIn(amount, dayNo, dayTimes, new RequestCallback() {
            @Override
            public void onRequestSuccess(Object object) {
                SignInBeanResponse response = (SignInBeanResponse) object;
                handleResponse(response);
            }

            @Override
            public void onRequestFail(int i, String s) {
                claimLiveData.setValue(null);
            }

            public void handleResponse(SignInBeanResponse response) {
                if (null == response || response.getRespCommon() == null) {
                    claimLiveData.setValue(null);
                    return;
                }
                if (response.getRespCommon().getRet() != 0) {
                    claimLiveData.setValue(null);
                } else if (response.data == null || response.list == null || response.list.size() < 7) {
                    claimLiveData.setValue(null);
                } else {
                    // Unlike the info request, this does not set currentDay; bindResponse sets it
                    // when the claim observer rebinds.
                    cachedResponse = response;
                    SignInResult result = new SignInResult();
                    result.response = response;
                    claimLiveData.setValue(result);
                }
            }
        });
    }
}
