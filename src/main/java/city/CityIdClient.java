/*
 * Fetches a city id from a Retrofit service, either from the caller's IP or from coordinates, and
 * hands the result to a ResultCallback. getInstance lazily builds one shared client, whose
 * constructor creates the CityIdApi from a base URL string resource with Gson conversion. Both
 * fetch methods enqueue the call asynchronously and map each outcome to one callback call. A
 * non-empty id goes to onSuccess; an empty id gives 500, a missing body 501 and a transport
 * failure 502, each with an empty message.
 */
package city;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cmcm.ad.config.log.AdLogger;
import com.special.base.application.BaseApplication;
import com.special.common.R;

import java.util.Map;

import location.ResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CityIdClient {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile CityIdClient instance;
    public CityIdApi api = null;

    public CityIdClient() {
        // BaseApplication's context must be set before the first client is created, because the
        // base URL is read from resources here.
        api = new Retrofit.Builder().baseUrl(BaseApplication.getContext().getString(R.string.city_server_base_url)).addConverterFactory(GsonConverterFactory.create()).build().create(CityIdApi.class);
    }


    public static CityIdClient getInstance() {
        if (instance == null) {
            synchronized (CityIdClient.class) {
                if (instance == null) {
                    instance = new CityIdClient();
                }
            }
        }
        return instance;
    }


    /**
     * 请求 ip -> cityId
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void fetchCityId(Map<String, String> params, ResultCallback<String> callback) {
        Call<CityIdResponse> call = api.getCityIdByIp(params);
        call.enqueue(new Callback<CityIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<CityIdResponse> call, @NonNull Response<CityIdResponse> response) {
                // Retrofit leaves the body null for non-2xx HTTP responses, so server errors end
                // up in the 501 branch.
                if (response.body() != null) {
                    String cityId = response.body().getCityId();
                    if (!TextUtils.isEmpty(cityId)) {
                        callback.onSuccess(cityId);
                        AdLogger.logError("city_assistant", "[getCityId]获取城市成功：" + cityId);
                    } else {
                        callback.onError(500, "");
                        AdLogger.logError("city_assistant", "[getCityId]获取城市失败：没有数据");
                    }
                } else {
                    callback.onError(501, "");
                    AdLogger.logError("city_assistant", "[getCityId]获取城市失败：没有返回");
                }
            }

            @Override
            public void onFailure(Call<CityIdResponse> call, Throwable t) {
                // Network and response-conversion errors land here. The callback must be non-null,
                // because every branch calls it without a check.
                callback.onError(502, "");
                AdLogger.logError("city_assistant", "");
            }
        });
    }



    /**
     * 请求 location -> cityId
     *
     * @param params   请求参数
     * @param callback 回调
     */
    public void fetchCityIdByLocation(Map<String, String> params, ResultCallback<String> callback) {
        // This uses the same result mapping as fetchCityId; only the endpoint differs, so a change
        // to the error codes belongs in both methods.
        Call<CityIdResponse> call = api.getCityIdByLocation(params);
        call.enqueue(new Callback<CityIdResponse>() {
            @Override
            public void onResponse(@NonNull Call<CityIdResponse> call, @NonNull Response<CityIdResponse> response) {

                if (response.body() != null) {
                    String cityId = response.body().getCityId();
                    if (!TextUtils.isEmpty(cityId)) {
                        callback.onSuccess(cityId);
                        AdLogger.logError("city_assistant", "[getCityIdByLocation]获取城市成功：" + cityId);
                    } else {
                        callback.onError(500, "");
                        AdLogger.logError("city_assistant", "[getCityIdByLocation]获取城市失败：没有数据");
                    }
                } else {
                    callback.onError(501, "");
                    AdLogger.logError("city_assistant", "[getCityIdByLocation]获取城市失败：没有返回");
                }
            }

            @Override
            public void onFailure(Call<CityIdResponse> call, Throwable t) {
                callback.onError(502, "");
                AdLogger.logError("city_assistant", "");
            }
        });
    }
}
