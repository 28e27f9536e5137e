package com.daldetro.lot.dao.lotarticle;

import com.daldetro.commun.mixte.referenciel.lotarticle.EnumArticleBatchType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Stores an EnumArticleBatchType as its identity ("A", "I", "P", "N") in one VARCHAR column, the
 * value that the DAO's HQL compares the batch type with; SQL NULL and null map to each other.
 */
public class ArticleBatchTypeUserType implements UserType {

	private static final int[] TYPES = { Types.VARCHAR };

	public int[] sqlTypes() {
		return TYPES;
	}

	public Class returnedClass() {
		return EnumArticleBatchType.class;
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
		return EnumArticleBatchType.valueForIdentity(identifiant);
	}

	public void nullSafeSet(final PreparedStatement st, final Object value, final int index) throws HibernateException, SQLException {
		if (null == value) {
			st.setNull(index, Types.VARCHAR);
		} else {
			st.setString(index, ((EnumArticleBatchType) value).getIdentity());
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
