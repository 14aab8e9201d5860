package com.we.modoo.model;

/**
 * Model holding a single text value.
 */
public class Label extends BaseModel {

    public String text;

    public Label(String text) {
        this.text = text;
    }
}
