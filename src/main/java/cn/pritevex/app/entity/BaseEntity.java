/*
 * Copies fields marked @JSONField into and out of an Android Bundle using reflection. Each field
 * is read or written through a public getter or setter found by naming convention, and its type
 * picks the matching Bundle get or put method. Two helpers pick the JSONObject or JSONArray opt
 * method for a type. Subclasses implement the JSON conversion itself.
 */
package cn.pritevex.app.entity;

import android.os.Bundle;
import android.os.Parcelable;

import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseEntity {
	public void fromBundle(Bundle bundle) {
		if (bundle != null) {
			// getDeclaredFields covers only the runtime class's own fields, not those inherited
			// from a superclass.
			Field[] fields = this.getClass().getDeclaredFields();
			// A single try wraps the whole loop, so the first reflection failure ends it, leaving
			// earlier fields set and later ones untouched. The method still returns normally.
			try {
				Method getterMethod = null;
				for (Field field : fields) {
					// Reset on each pass so a previous field's getter is never reused for a field
					// of an unmatched type.
					getterMethod = null;
					
					JSONField annotation = field.getAnnotation(JSONField.class);
					if (annotation != null) {
						Class<?> fieldType = field.getType();
						// Looked up before the type is checked, so an annotated field without a
						// public setter taking its exact type throws and stops the loop.
						Method setterMethod = getSetterMethodForField(field);
						
						// This is an exact match, so only fields declared as ArrayList itself are
						// read as a list.
						if (ArrayList.class.equals(fieldType)) {
							getterMethod = Bundle.class.getMethod("getParcelableArrayList", String.class);
						} else if (Boolean.class.isAssignableFrom(fieldType) || boolean.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getBoolean", String.class);
						} else if (Integer.class.isAssignableFrom(fieldType) || int.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getInt", String.class);
						} else if (Long.class.isAssignableFrom(fieldType) || long.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getLong", String.class);
						} else if (Float.class.isAssignableFrom(fieldType) || float.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getFloat", String.class);
						} else if (Double.class.isAssignableFrom(fieldType) || double.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getDouble", String.class);
						} else if (String.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getString", String.class);
						} else if (ParcelableResponseEntity.class.isAssignableFrom(fieldType)) {
							getterMethod = Bundle.class.getMethod("getParcelable", String.class);
						}
						
						if (getterMethod != null) {
							// The Bundle key is the field name, not JSONField.key(). A missing key
							// yields Bundle's default, such as 0 from getInt or null from
							// getString.
							setterMethod.invoke(this, getterMethod.invoke(bundle, field.getName()));
						}
					}
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		// As in fromBundle, only the class's own declared fields are visited, and the first
		// failure ends the loop.
		Field[] fields = this.getClass().getDeclaredFields();	
		try {		
			Method getterMethod = null;
			Method putterMethod = null;
			for (Field field : fields) {
				getterMethod = null;
				JSONField annotation = field.getAnnotation(JSONField.class);
				if (annotation != null) {
					// Fetched for every annotated field before the type check, so a field with no
					// matching public getter aborts the rest.
					getterMethod = getGetterMethodForField(field);
					
					Class<?> fieldType = field.getType();
					if (ArrayList.class.equals(fieldType)) {
						// The list is put as is, with no null check and no check on element types.
						ArrayList list = (ArrayList) getterMethod.invoke(this);
						bundle.putParcelableArrayList(field.getName(), list);
					} else {
						putterMethod = null;
						// A null wrapper value is left out of the Bundle, since a primitive putter
						// such as putInt cannot take it.
						if (Boolean.class.isAssignableFrom(fieldType) || boolean.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putBoolean", String.class, boolean.class);
						} else if (Integer.class.isAssignableFrom(fieldType) || int.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putInt", String.class, int.class);
						} else if (Long.class.isAssignableFrom(fieldType) || long.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putLong", String.class, long.class);
						} else if (Float.class.isAssignableFrom(fieldType) || float.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putFloat", String.class, float.class);
						} else if (Double.class.isAssignableFrom(fieldType) || double.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putDouble", String.class, double.class);
						} else if (String.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putString", String.class, String.class);
						} else if (Parcelable.class.isAssignableFrom(fieldType)) {
							putterMethod = Bundle.class.getMethod("putParcelable", String.class, Parcelable.class);
						}
						
						// Field types that match no branch are skipped without notice.
						if (putterMethod != null) {
							Object value = getterMethod.invoke(this);
							if (value != null) {
								// invoke unboxes wrappers for primitive parameters, so an Integer
								// 5 becomes putInt(name, 5).
								putterMethod.invoke(bundle, field.getName(), value);
							}
						}
					}
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}
	
	protected Method getGetterMethodForField(Field field) throws NoSuchMethodException {
		String fieldName = field.getName();
		String methodPrefix = "get";
		// Only primitive boolean uses "is". Boolean isOpen still maps to getIsOpen, while boolean
		// isOpen or open maps to isOpen.
		if (field.getType().equals(boolean.class)) {
			methodPrefix = "is";
			if (field.getName().startsWith("is")) {
				fieldName = fieldName.substring(2);
			}
		}
		// Capitalizes the first letter with an English locale, so "price" becomes "getPrice".
		String getterName = methodPrefix + String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);

		// getMethod finds public methods only, including inherited ones.
		return getClass().getMethod(getterName);
	}
	
	protected Method getSetterMethodForField(Field field) throws NoSuchMethodException {
		String fieldName = field.getName();
		// A primitive boolean isOpen maps to setOpen. The parameter type must equal the field type
		// exactly, so an Integer field needs setX(Integer).
		if (field.getType().equals(boolean.class)) {
			if (field.getName().startsWith("is")) {
				fieldName = fieldName.substring(2);
			}
		}
		String setterName = "set" + String.valueOf(fieldName.charAt(0)).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);
		return getClass().getMethod(setterName, field.getType());
	}
	
	/**
	 * Maps a type to JSONObject's opt method, for example Long to optLong(String). Any other type,
	 * Float included, leaves the name "opt" and so resolves to opt(String).
	 */
	protected Method getCorespondingGetterOfJSONObject(Class<?> clazz) throws NoSuchMethodException {
		String getterName = "opt";
		if (clazz.equals(int.class) || clazz.equals(Integer.class)) 
			getterName = getterName + "Int";
		else if (clazz.equals(double.class) || clazz.equals(Double.class))
			getterName = getterName + "Double";
		else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class))
			getterName = getterName + "Boolean";
		else if (clazz.equals(String.class))
			getterName = getterName + "String";
		else if (clazz.equals(long.class) || clazz.equals(Long.class))
			getterName = getterName + "Long";
		// getDeclaredMethod looks only at methods JSONObject itself declares.
		return JSONObject.class.getDeclaredMethod(getterName, String.class);
	}
	
	/**
	 * Same mapping keyed by an int index, for example String to optString(int). Unlisted types
	 * fall back to opt(int).
	 */
	protected Method getCorespondingGetterOfJSONArray(Class<?> clazz) throws NoSuchMethodException {
		String getterName = "opt";
		if (clazz.equals(int.class) || clazz.equals(Integer.class)) 
			getterName = getterName + "Int";
		else if (clazz.equals(double.class) || clazz.equals(Double.class))
			getterName = getterName + "Double";
		else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class))
			getterName = getterName + "Boolean";
		else if (clazz.equals(String.class))
			getterName = getterName + "String";
		else if (clazz.equals(long.class) || clazz.equals(Long.class))
			getterName = getterName + "Long";
		
		return JSONArray.class.getDeclaredMethod(getterName, int.class);
	}
	
	public abstract void fromJSONObject(JSONObject object);
	public abstract JSONObject toJSONObject();
}
