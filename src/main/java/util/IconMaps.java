/*
 * Static lookup tables filled once when the class loads. They map an index to EnumIcons, an
 * industry id to SquareIcons, and a lower-case city name to a drawable id. The getters read the
 * maps directly and return null for unknown keys. LinkedHashMap keeps insertion order, so
 * iterating any map gives its entries in the order they are put below.
 */
package util;

import com.wangluoyingxiao.R;
import com.veldania.souyue.ent.model.EnumIcons;
import com.veldania.souyue.ent.model.SquareIcons;

import java.util.LinkedHashMap;
import java.util.Map;

public final class IconMaps {

    public static Map<Integer, EnumIcons> enumIcons;
    public static Map<Integer, SquareIcons> squareIcons;
    public static Map<String, Integer> cityIcons;

    static {
        // Keys 1 to 30, each mapped to the constant with the same number.
        enumIcons = new LinkedHashMap<Integer, EnumIcons>();
        enumIcons.put(1, EnumIcons.ICON_1);
        enumIcons.put(2, EnumIcons.ICON_2);
        enumIcons.put(3, EnumIcons.ICON_3);
        enumIcons.put(4, EnumIcons.ICON_4);
        enumIcons.put(5, EnumIcons.ICON_5);
        enumIcons.put(6, EnumIcons.ICON_6);
        enumIcons.put(7, EnumIcons.ICON_7);
        enumIcons.put(8, EnumIcons.ICON_8);
        enumIcons.put(9, EnumIcons.ICON_9);
        enumIcons.put(10, EnumIcons.ICON_10);
        enumIcons.put(11, EnumIcons.ICON_11);
        enumIcons.put(12, EnumIcons.ICON_12);
        enumIcons.put(13, EnumIcons.ICON_13);
        enumIcons.put(14, EnumIcons.ICON_14);
        enumIcons.put(15, EnumIcons.ICON_15);
        enumIcons.put(16, EnumIcons.ICON_16);
        enumIcons.put(17, EnumIcons.ICON_17);
        enumIcons.put(18, EnumIcons.ICON_18);
        enumIcons.put(19, EnumIcons.ICON_19);
        enumIcons.put(20, EnumIcons.ICON_20);
        enumIcons.put(21, EnumIcons.ICON_21);
        enumIcons.put(22, EnumIcons.ICON_22);
        enumIcons.put(23, EnumIcons.ICON_23);
        enumIcons.put(24, EnumIcons.ICON_24);
        enumIcons.put(25, EnumIcons.ICON_25);
        enumIcons.put(26, EnumIcons.ICON_26);
        enumIcons.put(27, EnumIcons.ICON_27);
        enumIcons.put(28, EnumIcons.ICON_28);
        enumIcons.put(29, EnumIcons.ICON_29);
        enumIcons.put(30, EnumIcons.ICON_30);

        // Industry ids are not contiguous, and iteration follows this order, with 0 first.
        squareIcons = new LinkedHashMap<Integer, SquareIcons>();
        squareIcons.put(0, SquareIcons.ICON_INDUSTRY_HOT);
        squareIcons.put(126, SquareIcons.ICON_INDUSTRY_CART);
        squareIcons.put(1, SquareIcons.ICON_INDUSTRY_FOOD);
        squareIcons.put(57, SquareIcons.ICON_INDUSTRY_SHOPPING);
        squareIcons.put(87, SquareIcons.ICON_INDUSTRY_SPORTS);
        squareIcons.put(100, SquareIcons.ICON_INDUSTRY_WEDDING);
        squareIcons.put(71, SquareIcons.ICON_INDUSTRY_HOTEL);
        squareIcons.put(77, SquareIcons.ICON_INDUSTRY_BEAUTY);
        squareIcons.put(106, SquareIcons.ICON_INDUSTRY_BABY);
        squareIcons.put(39, SquareIcons.ICON_INDUSTRY_LIFE);
        squareIcons.put(23, SquareIcons.ICON_INDUSTRY_RELAXATION);
        squareIcons.put(127, SquareIcons.ICON_INDUSTRY_HOUSEDECORATE);


        // Keys are exact lower-case names, each mapped to a drawable resource id.
        cityIcons = new LinkedHashMap<String, Integer>();
        cityIcons.put("beijing", R.drawable.ent_city_beijing);
        cityIcons.put("chongqing", R.drawable.ent_city_chongqing);
        cityIcons.put("guangzhou", R.drawable.ent_city_guangzhou);
        cityIcons.put("hangzhou", R.drawable.ent_city_hangzhou);
        cityIcons.put("nanjing", R.drawable.ent_city_nanjing);
        cityIcons.put("ningbo", R.drawable.ent_city_ningbo);
        cityIcons.put("shanghai", R.drawable.ent_city_shanghai);
        cityIcons.put("shenzhen", R.drawable.ent_city_shenzhen);
        cityIcons.put("tianjin", R.drawable.ent_city_tianjin);
        cityIcons.put("wuhan", R.drawable.ent_city_wuhan);
        cityIcons.put("zhengzhou", R.drawable.ent_city_zhengzhou);
    }

    /**
     * A null or unknown index gives null.
     */
    public static EnumIcons getEnumIcon(Integer index) {
        return enumIcons.get(index);
    }

    /**
     * The int is boxed for the lookup; an id not listed above gives null.
     */
    public static SquareIcons getSquareIcon(int industry) {
        return squareIcons.get(industry);
    }

    /**
     * Matching is exact and case-sensitive, so "Beijing" gives null.
     */
    public static Integer getCityResId(String city) {
        return cityIcons.get(city);
    }
}
