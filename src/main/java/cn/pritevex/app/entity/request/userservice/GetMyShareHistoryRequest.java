/*
 * Parameterless request to the recommend path, answered by a JSONArrayResponseEntity, with caching
 * switched off and all other behaviour inherited from BaseRequestEntity.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
@StaticPath(path = "recommend")
public class GetMyShareHistoryRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
