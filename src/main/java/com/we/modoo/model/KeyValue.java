/*
 * Holds a string key and its string value in public mutable fields.
 */
package com.we.modoo.model;

/**
 * Generic key-value pair model.
 */
public class KeyValue extends BaseModel {

    public String key;
    public String value;

    /**
     * Stores both arguments as given, including null.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
