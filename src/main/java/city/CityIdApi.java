package city;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CityIdApi {

    /**
     * @param params 请求参数
     * @return call
     */
    @GET("ip/cityid")
    Call<CityIdResponse> getCityIdByIp(@QueryMap Map<String, String> params);


    /**
     * @param params 经纬度组合
     * @return call
     */
    @GET("location/cityid")
    Call<CityIdResponse> getCityIdByLocation(@QueryMap Map<String, String> params);

}
