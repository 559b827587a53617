/*
 * Targets "care/question" with no parameters or overrides and expects a JSON array entity;
 * getMethod and isShouldCache stay as the base class defines them.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "care/question")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class CareQuestionRequest extends BaseRequestEntity {

}
