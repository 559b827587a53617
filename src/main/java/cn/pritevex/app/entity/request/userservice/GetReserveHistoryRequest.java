/*
 * Requests the reserver path with no parameters, binds the reply to GetReserveHistoryResponseItem
 * and turns caching off, while scheme and method stay inherited from BaseRequestEntity.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.GetReserveHistoryResponseItem;

@CorrespondingResponse(responseClass = GetReserveHistoryResponseItem.class)
@StaticPath(path = "reserver")
public class GetReserveHistoryRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
