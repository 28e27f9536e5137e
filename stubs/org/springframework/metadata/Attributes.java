/*
 * Stand-in for the Spring 2 interface org.springframework.metadata.Attributes (source-level metadata of
 * Commons Attributes), dropped from Spring 3. The cache interceptor of spring-modules-cache 0.8 names it
 * in a setter it never needs with annotations, and Spring cannot introspect the interceptor without it.
 */
package org.springframework.metadata;

/**
 * Source-level attributes of classes and methods; no member is called.
 */
public interface Attributes {
}
