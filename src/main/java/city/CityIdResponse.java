/*
 * Gson fills cityId from the JSON field "data"; nothing else is read.
 */
package city;

import com.google.gson.annotations.SerializedName;

public class CityIdResponse {

    @SerializedName("data")
    private String cityId;

    public String getCityId() {
        return cityId;
    }
}
