package com.evlavo.commonapi.constant;

import com.evlavo.commonapi.bean.response.Goods;

import java.util.ArrayList;
import java.util.List;

public class GlobalInfo {
    /** The goods last loaded by the VIP page. */
    public static List<Goods> goods = new ArrayList<>();
}
