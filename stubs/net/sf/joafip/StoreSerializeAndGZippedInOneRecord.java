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
 * Asks that each instance of the class be stored whole, in one record. The stand-in's store writes
 * every object whole, so it needs nothing more.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StoreSerializeAndGZippedInOneRecord {
}
