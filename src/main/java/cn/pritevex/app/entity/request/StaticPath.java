/*
 * Class-level fixed path placed between the base URL and the path parameters. It is empty by
 * default.
 */
package cn.pritevex.app.entity.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface StaticPath {
    String path() default "";
}
