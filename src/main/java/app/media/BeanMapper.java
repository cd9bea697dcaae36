/*
 * Fills a new BaseItem subclass from a JSONObject by reflection: each field declared directly on
 * the class is matched to a JSON key of the same name and passed to its public setter.
 * parseBeanList applies this to every object of a JSONArray, keeping array order.
 */
package app.media;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import model.BaseItem;

public final class BeanMapper {
    public static BaseItem parseBean(Class<? extends BaseItem> itemClass, JSONObject json) throws Exception {
        // Setters are keyed by lower-cased name, so lookup ignores case: a field userName finds
        // setUserName under "setusername".
        Map<String, Method> setMethods = new HashMap<>();
        Method[] methodsArray = itemClass.getMethods();
        for (Method method : methodsArray) {
            if (method.getName().startsWith("set")) {
                setMethods.put(method.getName().toLowerCase(), method);
            }
        }
        // Needs an accessible no-argument constructor; if instantiation fails the exception leaves
        // the method, unlike per-field failures.
        BaseItem baseItem = itemClass.newInstance();
        Field[] fields = itemClass.getDeclaredFields();
        for (Field field : fields) {
            String fieldType = field.getType().getName();
            String fieldName = field.getName();
            // fields without a matching setter or JSON value are skipped
            try {
                if (fieldType.equals("boolean")) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, json.getBoolean(fieldName));
                } else if (fieldType.equals(Boolean.class.getName())) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, json.getBoolean(fieldName));
                } else if (fieldType.equals("int") || fieldType.equals("byte")) {
                    // Byte fields read an int and narrow it, so 300 arrives as 44; float fields
                    // below likewise narrow a double.
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, fieldType.equals("byte") ? (Object) (byte) json.getInt(fieldName) : json.getInt(fieldName));
                } else if (fieldType.equals(Integer.class.getName()) || fieldType.equals(Byte.class.getName())) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, fieldType.equals(Byte.class.getName()) ? (Object) (byte) json.getInt(fieldName) : json.getInt(fieldName));
                } else if (fieldType.equals(String.class.getName())) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, json.getString(fieldName));
                } else if (fieldType.equals("double") || fieldType.equals("float")) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, fieldType.equals("float") ? (Object) (float) json.getDouble(fieldName) : json.getDouble(fieldName));
                } else if (fieldType.equals(Double.class.getName()) || fieldType.equals(Float.class.getName())) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, fieldType.equals(Float.class.getName()) ? (Object) (float) json.getDouble(fieldName) : json.getDouble(fieldName));
                } else if (fieldType.equals("long")) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, json.getLong(fieldName));
                } else if (fieldType.equals(Long.class.getName())) {
                    setMethods.get("set" + fieldName.toLowerCase()).invoke(baseItem, json.getLong(fieldName));
                }
            } catch (Exception e) {
            }
        }

        return baseItem;
    }

    public static List<BaseItem> parseBeanList(Class<? extends BaseItem> clazz, JSONArray array) throws Exception {
        List items = new ArrayList();
        // Any exception from parseBean ends the loop and discards the items already parsed.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            BaseItem baseItem = parseBean(clazz, json);
            items.add(baseItem);
        }
        return items;
    }
}
