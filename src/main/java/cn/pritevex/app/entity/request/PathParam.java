/*
 * Marks a field as a URL path segment. order sets its position, and fields that share an order
 * overwrite each other.
 */
package cn.pritevex.app.entity.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface PathParam {
    int order() default 0;
}
