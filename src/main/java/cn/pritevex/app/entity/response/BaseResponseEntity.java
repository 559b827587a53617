package cn.pritevex.app.entity.response;

import cn.pritevex.app.entity.BaseEntity;
import cn.pritevex.app.entity.JSONField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every response. A 2xx body is the payload itself; fromJSONObject fills the fields marked
 * with JSONField (read under JSONField.key) through their public setters. It declares no instance
 * fields, because some subclasses are also parsed by Gson by field name.
 */
public class BaseResponseEntity extends BaseEntity {

	/**
	 * Only fields declared on the runtime class take part. Plain values come from the optX getter
	 * of their type (a missing String gives "", a JSON null gives "null"); an ArrayList takes its
	 * element class from the generic type; a nested response entity is parsed from its object.
	 * A missing list or object leaves the field as it is. A failing field is printed and skipped.
	 */
	@Override
	public void fromJSONObject(JSONObject object) {
		if (object == null) {
			return;
		}
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			JSONField annotation = field.getAnnotation(JSONField.class);
			if (annotation == null) {
				continue;
			}
			String key = annotation.key();
			Class<?> fieldType = field.getType();
			try {
				Method setterMethod = getSetterMethodForField(field);
				if (ArrayList.class.equals(fieldType)) {
					JSONArray array = object.optJSONArray(key);
					if (array != null) {
						Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
						ArrayList<Object> list = new ArrayList<Object>();
						for (int i = 0; i < array.length(); i++) {
							if (BaseResponseEntity.class.isAssignableFrom(elementType)) {
								BaseResponseEntity item = (BaseResponseEntity) elementType.newInstance();
								item.fromJSONObject(array.optJSONObject(i));
								list.add(item);
							} else {
								list.add(getCorespondingGetterOfJSONArray(elementType).invoke(array, i));
							}
						}
						setterMethod.invoke(this, list);
					}
				} else if (BaseResponseEntity.class.isAssignableFrom(fieldType)) {
					JSONObject child = object.optJSONObject(key);
					if (child != null) {
						BaseResponseEntity entity = (BaseResponseEntity) fieldType.newInstance();
						entity.fromJSONObject(child);
						setterMethod.invoke(this, entity);
					}
				} else {
					setterMethod.invoke(this, getCorespondingGetterOfJSONObject(fieldType).invoke(object, key));
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Responses are only parsed inward, so turning one into JSON always throws.
	 */
	@Override
	public JSONObject toJSONObject() {
		throw new RuntimeException("Response entity should NOT be converted to json object!!!");
	}
}
