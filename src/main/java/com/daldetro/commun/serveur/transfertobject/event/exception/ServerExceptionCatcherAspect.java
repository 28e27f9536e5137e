/*
 * Method interceptor that lets each call through and, when it throws, logs the error and throws a
 * replacement. An ISesException is rebuilt as a new instance of a matching exception type that the
 * intercepted method declares, carrying a DTO of the original and its stack trace. Every other
 * throwable, and an ISesException with no matching declared type, is replaced by
 * ServerRuntimeException.createFromThrowable.
 */
package com.daldetro.commun.serveur.transfertobject.event.exception;

import com.daldetro.commun.mixte.service.ISesException;
import com.daldetro.commun.technical.exception.ServerRuntimeException;
import com.daldetro.commun.technical.exception.core.ExceptionDtoFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Logger;

public class ServerExceptionCatcherAspect implements MethodInterceptor {

	private static final Logger LOGGER = Logger.getLogger(ServerExceptionCatcherAspect.class);

	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		try {
			return methodInvocation.proceed();

		} catch (Throwable e) {
			LOGGER.error("Error Occured", e);
			// Tested first, so an ISesException that is also a RuntimeException is wrapped here
			// and never rebuilt.
			if (e instanceof RuntimeException) {
				throw ServerRuntimeException.createFromThrowable(e);
			} else if (e instanceof ISesException) {
				List<Class<?>> returnedExceptionTypeList = Arrays.asList(methodInvocation.getMethod()
						.getExceptionTypes());
				List<Class<?>> returnedSesExceptionTypeList = new ArrayList<Class<?>>();
				// Only declared types that implement ISesException can be rethrown.
				for (Class<?> returnedExceptionType_tmp : returnedExceptionTypeList) {
					if (ISesException.class.isAssignableFrom(returnedExceptionType_tmp)) {
						returnedSesExceptionTypeList.add(returnedExceptionType_tmp);
					}
				}
				// Walk up the thrown exception's hierarchy looking for a declared ISesException type to rethrow
				Class<?> currentError = e.getClass();
				Exception exceptionToLaunch;
				while (!currentError.equals(Object.class)) {
					for (Class<?> returnedExceptionType_tmp : returnedSesExceptionTypeList) {
						// Matching uses equals, not assignability: if FooException extends
						// BarException and only BarException is declared, a thrown FooException
						// finds no match at the first level, matches one step up, and a new
						// BarException is thrown.
						if (returnedExceptionType_tmp.equals(currentError)) {
							try {
								// Needs an accessible no-argument constructor; the original's data
								// reaches the new instance only through the DTO set next.
								exceptionToLaunch = (Exception) returnedExceptionType_tmp.newInstance();
								ISesException sesExceptionToLaunch = (ISesException) exceptionToLaunch;
								sesExceptionToLaunch.setExceptionDto(ExceptionDtoFactory.createDtoFromException(e));
							} catch (InstantiationException e1) {
								LOGGER.warn("impossible to create new instance of " + returnedExceptionType_tmp
										+ ". ServerRuntimeException exception thrown", e1);
								exceptionToLaunch = ServerRuntimeException.createFromThrowable(e);
							} catch (IllegalAccessException e1) {
								LOGGER.warn("impossible to create new instance of " + returnedExceptionType_tmp
										+ ". ServerRuntimeException exception thrown", e1);
								exceptionToLaunch = ServerRuntimeException.createFromThrowable(e);
							}
							// Also applied to the fallback, so whichever exception is thrown
							// reports the original failure site.
							exceptionToLaunch.setStackTrace(e.getStackTrace());
							throw exceptionToLaunch;
						}
					}
					currentError = currentError.getSuperclass();
				}

				// No class in the hierarchy equals a declared ISesException type.
				throw ServerRuntimeException.createFromThrowable(e);

			} else {
				// Errors and checked exceptions that are not ISesException.
				throw ServerRuntimeException.createFromThrowable(e);
			}
		}
	}
}
