/*
 * Plain data holder for an image record with a numeric id and a URL.
 */
package com.belsavan.ledian.entity;

public class ImgOss {
    private long id;
    private String url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
