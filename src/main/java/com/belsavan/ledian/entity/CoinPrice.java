/*
 * Plain data holder pairing a price with the day it belongs to, with the day kept as text.
 */
package com.belsavan.ledian.entity;

public class CoinPrice {
    private double price;
    private String day;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
