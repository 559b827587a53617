/*
 * Runtime field marker that puts a field into BaseEntity's Bundle conversion. That conversion
 * ignores key() and uses the field name instead.
 */
package cn.pritevex.app.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONField {
	String key() default "";
}
