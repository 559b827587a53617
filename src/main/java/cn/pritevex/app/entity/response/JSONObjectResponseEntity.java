package cn.pritevex.app.entity.response;

/**
 * A response whose body is one JSON object, parsed by the general pass of BaseResponseEntity.
 */
public class JSONObjectResponseEntity extends BaseResponseEntity {
}
