/*
 * Builds the query map for the two city-id lookups, always tagging it with from=bjapp, and passes
 * it to the shared CityIdClient.
 */
package location;

import java.util.HashMap;
import java.util.Map;

import city.CityIdClient;

public class CityIdLoader {
    public static void requestCityId(ResultCallback<String> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "bjapp");
        CityIdClient.getInstance().fetchCityId(params, callback);
    }

    public static void requestCityIdByLocation(String lng, String lat, ResultCallback<String> callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "bjapp");
        // The coordinates go through as the caller's strings, unparsed and unchecked.
        params.put("lng", lng);
        params.put("lat", lat);
        CityIdClient.getInstance().fetchCityIdByLocation(params, callback);
    }
}
