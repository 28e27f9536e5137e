package com.daldetro.core.dao.template;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Stores an EnumModeAffichagePage as its identity string in one VARCHAR column; SQL NULL and null
 * map to each other both ways.
 */
public class ModeAffichagePageUserType implements UserType {

    private static final int[] TYPES = { java.sql.Types.VARCHAR };

    public int[] sqlTypes() {
        return TYPES;
    }

    @SuppressWarnings("unchecked")
    public Class returnedClass() {
        return EnumModeAffichagePage.class;
    }

    /**
     * Two nulls or the same reference are equal; a null x with a non-null y is not.
     */
    public boolean equals(Object x, Object y) {
        if (x == y) {
            return true;
        } else if (x == null) {
            return false;
        }
        return x.equals(y);
    }

    /**
     * isMutable is false, so the value itself serves as its own copy and its cached form.
     */
    public Object deepCopy(Object value) {
        return value;
    }

    public boolean isMutable() {
        return false;
    }

    public int hashCode(Object obj) throws HibernateException {
        return obj.hashCode();
    }

    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
        final String identity = rs.getString(names[0]);
        EnumModeAffichagePage result = null;

        // wasNull only works after getString, so a NULL column yields null without calling
        // valueForIdentity.
        if (!rs.wasNull()) {
            result = EnumModeAffichagePage.valueForIdentity(identity);
        }

        return result;
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (null == value) {
            st.setNull(index, java.sql.Types.VARCHAR);
        } else {
            final EnumModeAffichagePage et = (EnumModeAffichagePage) value;
            // Writes the identity that nullSafeGet hands back to valueForIdentity when reading.
            st.setString(index, et.getIdentity());
        }
    }

    public Serializable disassemble(Object value) throws HibernateException {
        // The cast fails if the value is not Serializable.
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return cached;
    }

    /**
     * This method is called from the <code>merge</code> method in order to
     * create a merged entity from a detached entity and a persisted entity.
     * The value is immutable, so the original is returned as is.
     * 
     * @param original
     *            the original value passed to the merge method
     * @param target
     *            the target entity in persistence context
     * @param owner
     *            the owning entity
     * 
     * @return the original value
     */
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }
}
