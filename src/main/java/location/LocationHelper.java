/*
 * Resolves a city id for the device, preferring its last known position and falling back to an IP
 * lookup. getCoordinates reads the cached GPS or network fix without starting a new location
 * request. It returns {longitude, latitude}, or {0, 0} when it has nothing usable. requestCityId
 * then picks CityIdLoader's coordinate or IP request from that pair, and the answer arrives later
 * through the callback.
 */
package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

import com.special.base.application.BaseApplication;

import java.util.List;

public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return [<经度, 纬度>] or [<0,0>]
     */
    @SuppressLint("MissingPermission")
    private double[] getCoordinates(Context context) {
        double[] coordinates = new double[2];
        try {

            if (context != null) {

                // 动态权限未通过时禁止定位
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    return coordinates;
                }

                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = lm.getProviders(true);
                String locationProvider = "";
                // GPS wins when it is enabled. If neither GPS nor network is enabled, the empty
                // name is passed on, and any exception is caught below, leaving {0, 0}.
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }
                Location location = lm.getLastKnownLocation(locationProvider);

                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Negative values, meaning west or south, are dropped, so such a fix stays {0,
                    // 0} and leads to an IP request.
                    if (latitude >= 0 && longitude >= 0) {
                        coordinates[0] = longitude;
                        coordinates[1] = latitude;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return coordinates;
    }


    /**
     * 取得经纬度时按经纬度请求城市ID，否则按IP请求
     */
    public void requestCityId(ResultCallback<String> callback) {
        Context context = BaseApplication.getContext();
        double[] coordinates = getCoordinates(context);
        // coordinates[经度、纬度] 经纬度为0时为ip请求，否则是经纬度请求
        if (coordinates != null && coordinates.length == 2 && coordinates[0] > 0 && coordinates[1] > 0) {
            CityIdLoader.requestCityIdByLocation(String.valueOf(coordinates[0]), String.valueOf(coordinates[1]), callback);

        } else {
            CityIdLoader.requestCityId(callback);
        }

    }

}
