package com.daldetro.core.dao.article;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Stores the EnumTypeCodeArticle of a CodeArticle as its identity ("A" for EAN...) in one VARCHAR
 * column; SQL NULL and null map to each other.
 */
public class TypeCodeArticleUserType implements UserType {

	private static final int[] TYPES = { Types.VARCHAR };

	public int[] sqlTypes() {
		return TYPES;
	}

	public Class returnedClass() {
		return EnumTypeCodeArticle.class;
	}

	public boolean equals(final Object x, final Object y) {
		return x == y;
	}

	public int hashCode(final Object value) throws HibernateException {
		return value.hashCode();
	}

	public Object nullSafeGet(final ResultSet rs, final String[] names, final Object owner) throws HibernateException, SQLException {
		final String identifiant = rs.getString(names[0]);
		if (rs.wasNull()) {
			return null;
		}
		return EnumTypeCodeArticle.valueForIdentity(identifiant);
	}

	public void nullSafeSet(final PreparedStatement st, final Object value, final int index) throws HibernateException, SQLException {
		if (null == value) {
			st.setNull(index, Types.VARCHAR);
		} else {
			// The article DAO binds the enum and the label DAO binds String.valueOf(type): toString
			// of the enum is its identity, so both give the same value.
			st.setString(index, value.toString());
		}
	}

	/**
	 * Enum constants are immutable: each value is its own copy and its cached form.
	 */
	public Object deepCopy(final Object value) {
		return value;
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(final Object value) throws HibernateException {
		return (Serializable) value;
	}

	public Object assemble(final Serializable cached, final Object owner) throws HibernateException {
		return cached;
	}

	public Object replace(final Object original, final Object target, final Object owner) throws HibernateException {
		return original;
	}
}
