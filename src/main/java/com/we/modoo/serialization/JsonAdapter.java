/*
 * Runtime annotation on a type or field that names an adapter class, with a nullSafe flag
 * defaulting to true.
 */
package com.we.modoo.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface JsonAdapter {

  Class<?> value();

  boolean nullSafe() default true;
}
