/*
 * Stand-in for the Spring 2 interface org.springframework.metadata.Attributes (source-level metadata of
 * Commons Attributes), dropped from Spring 3. The cache interceptor of spring-modules-cache 0.8 names it
 * in a setter it never needs with annotations, and Spring cannot introspect the interceptor without it.
 * acegi's annotation source (SecurityAnnotationAttributes, of acegi-security-tiger) implements it, and
 * its method definition source (MethodDefinitionAttributes) calls the two members below.
 */
package org.springframework.metadata;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Source-level attributes of classes and methods; only the members acegi calls.
 */
public interface Attributes {

	/**
	 * @return the attributes of the class
	 */
	Collection getAttributes(Class targetClass);

	/**
	 * @return the attributes of the method
	 */
	Collection getAttributes(Method targetMethod);
}
