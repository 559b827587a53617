/*
 * Represents a request for "care/get" that takes no parameters; its reply is read as a
 * JSONArrayResponseEntity. It overrides only the method code, returning 0, and the cache flag,
 * returning false.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "care/get")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetAllCareItemRequest extends BaseRequestEntity{
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }
}
