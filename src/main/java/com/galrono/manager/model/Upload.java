/*
 * Serializable pair of an image key and its URL.
 */
package com.galrono.manager.model;

import java.io.Serializable;

public class Upload implements Serializable{
    public String imageKey;
    public String imageUrl;

    /**
     * The no-arg constructor leaves both fields null.
     */
    public Upload() {
    }

    public Upload(String imageKey, String imageUrl) {
        this.imageKey = imageKey;
        this.imageUrl = imageUrl;
    }
}
