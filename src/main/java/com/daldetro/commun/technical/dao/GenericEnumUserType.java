package com.daldetro.commun.technical.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Hibernate type storing an enum constant as its name in one VARCHAR column; SQL NULL and null map
 * to each other. A subclass names the enum as the type argument: class XType extends
 * GenericEnumUserType&lt;EnumX&gt; {}. A subclass that stores another code of the constant
 * overrides valueOfCode and codeOf.
 */
public abstract class GenericEnumUserType<E extends Enum<E>> implements UserType {

	private static final int[] TYPES = { java.sql.Types.VARCHAR };

	private final Class<E> enumClass;

	@SuppressWarnings("unchecked")
	protected GenericEnumUserType() {
		super();
		enumClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	@Override
	public int[] sqlTypes() {
		return TYPES;
	}

	@Override
	public Class<E> returnedClass() {
		return enumClass;
	}

	@Override
	public boolean equals(final Object x, final Object y) {
		return x == y;
	}

	@Override
	public int hashCode(final Object value) {
		return value.hashCode();
	}

	@Override
	public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner) throws HibernateException, SQLException {
		final String name = rs.getString(names[0]);
		if (rs.wasNull()) {
			return null;
		}
		return valueOfCode(name);
	}

	/**
	 * @param code
	 *            the column's value, not null
	 * @return the constant that the code stands for
	 */
	protected E valueOfCode(final String code) {
		return Enum.valueOf(enumClass, code);
	}

	/**
	 * @param value
	 *            the property's value, not null
	 * @return the code stored in the column
	 */
	protected String codeOf(final Object value) {
		return ((Enum<?>) value).name();
	}

	@Override
	public void nullSafeSet(final PreparedStatement st, final Object value, final int index) throws HibernateException, SQLException {
		if (null == value) {
			st.setNull(index, java.sql.Types.VARCHAR);
		} else {
			st.setString(index, codeOf(value));
		}
	}

	/**
	 * Enum constants are immutable: each value is its own copy and its cached form.
	 */
	@Override
	public Object deepCopy(final Object value) {
		return value;
	}

	@Override
	public boolean isMutable() {
		return false;
	}

	@Override
	public Serializable disassemble(final Object value) {
		return (Serializable) value;
	}

	@Override
	public Object assemble(final Serializable cached, final Object owner) {
		return cached;
	}

	@Override
	public Object replace(final Object original, final Object target, final Object owner) {
		return original;
	}
}
