/*
 * Account figures and a QQ field, all held as strings, so cash and coin must be parsed by whoever
 * needs them as numbers; nothing is checked here.
 */
package com.belsavan.ledian.entity;

public class UserAccount {
    private String cash;
    private String coin;
    private String qq;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
