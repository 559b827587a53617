/*
 * Class-level runtime annotation that names the response class for a request. getResponseClass
 * reads it, and when it is present without a value it gives SimpleStringResponse.
 */
package cn.pritevex.app.entity.request;

import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.SimpleStringResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface CorrespondingResponse {
    Class<? extends BaseResponseEntity> responseClass() default SimpleStringResponse.class;
}
