package com.vellania.bn.d.d.shop;

/**
 * One shopdata row. up and down hold the stored integers as decimal strings.
 */
public class ShopItem {
    public String goodsId;
    public int type;
    public String up;
    public String down;
}
