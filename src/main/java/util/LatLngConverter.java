/*
 * Copies the latitude and longitude of a map LatLng into a search-service LatLonPoint.
 */
package util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德开发者平台定位SDK位置转换
 *
 */
public final class LatLngConverter {
    public static LatLonPoint toLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }
}
