/*
 * Order data parsed from the game's JSON. Every field is text, money included, and SdkPayActivity
 * copies each one into the pay page's query string unchanged.
 */
package com.sydenex.qhlibrary.bean;

/**
 * 游戏页面传入的订单：金额（元）、商品、区服、角色与游戏方订单号
 */
public class PayBean {
    private String money;
    private String goodsname;
    private String serverid;
    private String roleid;
    private String orderid;

    public String getMoney() {
        return money;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getServerid() {
        return serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getOrderid() {
        return orderid;
    }
}
