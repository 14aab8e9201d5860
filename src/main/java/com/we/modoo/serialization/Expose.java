/*
 * Runtime field annotation with two flags, both true by default, for taking part in serialization
 * and deserialization.
 */
package com.we.modoo.serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Expose {
  boolean serialize() default true;
  boolean deserialize() default true;
}
