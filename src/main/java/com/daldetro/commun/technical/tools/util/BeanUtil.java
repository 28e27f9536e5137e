package com.daldetro.commun.technical.tools.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.util.StringUtils;

import com.daldetro.commun.technical.io.CloneUtil;

/**
 * Reads bean properties by name and copies beans.
 */
public final class BeanUtil {

	private BeanUtil() {
		super();
	}

	/**
	 * Value of the property, read through its getter; a dotted name reads nested properties
	 * ("event.date"). Throws when the bean has no such readable property.
	 */
	public static Object getProperty(final Object bean, final String property) {
		return new BeanWrapperImpl(bean).getPropertyValue(property);
	}

	/**
	 * Value given by the getter of the property that takes the argument, e.g. getLongDescription(String)
	 * for "longDescription" and a language. Throws when the bean has no such getter.
	 */
	public static Object getProperty(final Object bean, final String property, final Object argument)
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		final String getterName = "get" + StringUtils.capitalize(property);
		for (final Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(getterName) && method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0].isInstance(argument)) {
				return method.invoke(bean, argument);
			}
		}
		throw new NoSuchMethodException(bean.getClass().getName() + "." + getterName + "(" + argument.getClass().getName() + ")");
	}

	/**
	 * A copy of the bean, of the same class, that shares no reference with it.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copyBean(final T bean) {
		return (T) CloneUtil.deepCopy(bean);
	}
}
