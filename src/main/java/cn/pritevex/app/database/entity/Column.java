package cn.pritevex.app.database.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	
	/**
	 * Without a name, the field maps to the _id column.
	 */
	String name() default "_id";
	
	/**
	 * column data type in db file, one of the TYPE_ constants of {@link BaseQueryResult}.
	 * 
	 * @return
	 */
	int type() default 1/* TYPE_INTEGER */;
}
