package com.vellania.bn.d.d.shop;

/**
 * One shopdata row. amount and price hold the stored integers as decimal strings.
 */
public class ShopItem {
    public String goodsId;
    public int type;
    public String amount;
    public String price;
}
