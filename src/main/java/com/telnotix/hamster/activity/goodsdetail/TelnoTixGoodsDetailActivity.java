package com.telnotix.hamster.activity.goodsdetail;

import com.telnotix.hamster.activity.TelnoTixTargetActivity;

/**
 * A goods' detail page (extras goods_id, object_id, rec_type, seckill).
 */
public class TelnoTixGoodsDetailActivity extends TelnoTixTargetActivity {
}
