package com.nd.android.storesdk.bean.goods;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.android.storesdk.bean.common.BaseListBean;

/**
 * Extra figures of several goods (a return type only: nothing reads its items yet).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsAdditionList extends BaseListBean {
    private static final long serialVersionUID = 1L;
}
