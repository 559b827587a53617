package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.response.BaseResponseEntity;

/**
 * One row of the reservation history (reserver). No caller reads its fields yet, so it declares
 * none.
 */
public class GetReserveHistoryResponseItem extends BaseResponseEntity {
}
