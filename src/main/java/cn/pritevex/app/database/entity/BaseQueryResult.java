/*
 * Fills a subclass's own fields from the current row of a Cursor by reflection. Each field
 * carrying a Column annotation names a column and a type code. The type code chooses the matching
 * Cursor getter, and a public setter found by naming convention stores the value. Failures are
 * printed and skipped field by field.
 */
package cn.pritevex.app.database.entity;

import android.database.Cursor;

import cn.pritevex.app.database.BaseColumn;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * This class use for query sqlite data, base query data class.
 *
 */
public class BaseQueryResult {
	
	/**
	 * These codes are what Column.type holds; fromCursor reads only INTEGER, FLOAT, STRING, LONG
	 * and DOUBLE.
	 */
	protected static final int TYPE_NULL = 0;
	
	protected static final int TYPE_INTEGER = 1;
	
	protected static final int TYPE_FLOAT = 2;
	
	protected static final int TYPE_STRING = 3;
	
	protected static final int TYPE_BLOB = 4;
	
	protected static final int TYPE_LONG = 5;
	
	protected static final int TYPE_SHORT = 6;
	
	protected static final int TYPE_DOUBLE = 7;

	/**
	 * this function will auto set all field's value for a class. 1.find all field for this class {@link Field}
	 * with @Column annotation. 2.get it's setter method. 3.invoke the setter method to set value for this field.
	 * 
	 * @param cursor
	 * 
	 * */
	public void fromCursor(final Cursor cursor, final BaseColumn baseCol) {
		
		// getDeclaredFields returns only the fields the concrete subclass itself declares, not
		// those of its superclasses.
		Field[] resultObjectFileds = this.getClass().getDeclaredFields();
		
		for (Field field : resultObjectFileds) {
			Column column = field.getAnnotation(Column.class);
			Method fieldSetter;
			try {
				// The setter is looked up before the annotation check, so a field without a public
				// setter fails here even when it has no Column annotation; the exception is caught
				// below.
				fieldSetter = getSetterMethodForField(field);
				
				if (null == column) {
					continue;
				}
				
				String dbColumnName = column.name();
				int columnType = column.type();
				
				// Example: a float field "price" with name "price" and type 2 leads to
				// setPrice(float) being invoked with cursor.getFloat of that column.
				switch (columnType) {
					case TYPE_INTEGER :
						fieldSetter.invoke(this, cursor.getInt(cursor.getColumnIndex(dbColumnName)));
						break;
						
					case TYPE_STRING :
						fieldSetter.invoke(this, cursor.getString(cursor.getColumnIndex(dbColumnName)));
						break;
						
					case TYPE_FLOAT :
						fieldSetter.invoke(this, cursor.getFloat(cursor.getColumnIndex(dbColumnName)));
						break;
						
					case TYPE_LONG :
						fieldSetter.invoke(this, cursor.getLong(cursor.getColumnIndex(dbColumnName)));
						break;
						
					case TYPE_DOUBLE :
						fieldSetter.invoke(this, cursor.getDouble(cursor.getColumnIndex(dbColumnName)));
						break;
						
					// TYPE_NULL, TYPE_BLOB, TYPE_SHORT and any unknown code leave the field
					// unchanged.
					default :
						break;
				}
				
			} catch (NoSuchMethodException noSuchMethodException) {
				noSuchMethodException.printStackTrace();
				
			} catch (IllegalArgumentException illegalArgumentException) {
				illegalArgumentException.printStackTrace();
				
			} catch (IllegalAccessException illegalAccessException) {
				illegalAccessException.printStackTrace();
				
			} catch (InvocationTargetException invocationTargetException) {
				invocationTargetException.printStackTrace();
				
			}
			
		}
		
	}
	
	/**
	 * this method use for get getter method .
	 * 
	 * @param field
	 * 
	 * @return
	 * @throws NoSuchMethodException
	 */
	protected Method getGetterMethodForField(final Field field) throws NoSuchMethodException {
		// Examples: a boolean "isRead" gives "isRead", a boolean "visible" gives "isVisible", and
		// an int "count" gives "getCount".
		String fieldName = field.getName();
		String prefix = "get";
		if (field.getType().equals(boolean.class)) {
			prefix = "is";
			if (field.getName().startsWith("is")) {
				fieldName = fieldName.substring(2);
			}
		}

		StringBuilder resultSetBuilder = new StringBuilder();
		resultSetBuilder.append(prefix);
		// Locale.ENGLISH keeps the uppercasing the same on every device locale.
		resultSetBuilder.append(fieldName.substring(0, 1).toUpperCase(Locale.ENGLISH));
		resultSetBuilder.append(fieldName.substring(1));
		String result = resultSetBuilder.toString();

		// getMethod finds only public methods, inherited ones included.
		return getClass().getMethod(result);
	}
	
	/**
	 * this method use for get setter method .
	 * 
	 * @param field
	 * 
	 * @return
	 * @throws NoSuchMethodException
	 */
	 protected Method getSetterMethodForField(final Field field) throws NoSuchMethodException {
		String fieldName = field.getName();

		// Examples: a boolean "isRead" gives "setRead", while an int "userId" gives "setUserId".
		if (field.getType().equals(boolean.class) && field.getName().startsWith("is")) {
			fieldName = fieldName.substring(2);
		}
		StringBuilder fieldSetter = new StringBuilder();

		fieldSetter.append("set");
		fieldSetter.append(fieldName.substring(0, 1).toUpperCase(Locale.ENGLISH));
		fieldSetter.append(fieldName.substring(1));

		String setterName = fieldSetter.toString();

		// The setter must take exactly the field's declared type, e.g. long for a long field.
		return getClass().getMethod(setterName, field.getType());
	}
	
}
