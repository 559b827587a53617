/*
 * Runtime annotation for classes that names a database table, with an empty name by default.
 */
package cn.pritevex.app.database.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	String tableName() default "";

}
