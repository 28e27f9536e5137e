/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a persisted field that is never null.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AssertNotNull {
}
