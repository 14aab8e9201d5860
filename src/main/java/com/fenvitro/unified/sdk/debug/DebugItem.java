package com.fenvitro.unified.sdk.debug;

/**
 * One row of the debug page: its title, value and the category it is listed under.
 */
public class DebugItem {

    public String title;
    public String value;
    public String category;
}
