package cn.pritevex.app.entity.response;

/**
 * Marks a request whose reply body carries nothing.
 */
public class VoidResponse extends BaseResponseEntity {
}
