package com.we.modoo.model;

/**
 * Common base type for the model classes.
 */
public class BaseModel {
}
