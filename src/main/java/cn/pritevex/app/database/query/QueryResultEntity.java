/*
 * Runtime type annotation naming the result class that BaseQuery.getResultClass reads from a query
 * subclass.
 */
package cn.pritevex.app.database.query;

import cn.pritevex.app.database.entity.BaseQueryResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryResultEntity {
	Class<? extends BaseQueryResult> resultClass();
}
