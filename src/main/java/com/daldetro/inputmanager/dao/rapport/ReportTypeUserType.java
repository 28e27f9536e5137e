/*
 * Hibernate custom type that stores an EnumReportType as one VARCHAR column holding its
 * identifier. Reading turns the column string back into the enum through valueForIdentity, and
 * writing stores getIdentifiant or SQL NULL. The value is declared immutable, so deepCopy,
 * assemble and replace return the instance they receive.
 */
package com.daldetro.inputmanager.dao.rapport;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class ReportTypeUserType implements UserType
{

    /** Les types sur lesquels je travail */
    private static final int[] TYPES  = {Types.VARCHAR};

    public int[] sqlTypes()
    {
        return TYPES;
    }

    public Class returnedClass()
    {
        return EnumReportType.class;
    }

    /**
     * Two nulls are equal through the identity check; a null first argument against a non-null one
     * is unequal, and otherwise the enum's own equals decides.
     */
    public boolean equals(Object objectX, Object objectY)
    {
        if (objectX == objectY) return true;
        if (objectX == null) return false;
        return objectX.equals(objectY);
    }

    public Object deepCopy(Object value)
    {
        return value;
    }

    public boolean isMutable()
    {
        return false;
    }

    public int hashCode(Object value) throws HibernateException
    {
        return value.hashCode();
    }

    public Object nullSafeGet(ResultSet resultSet, String[] names, Object owner) throws HibernateException, SQLException
    {
        String identifiant = resultSet.getString(names[0]);
        EnumReportType result = null;
        // Checking wasNull keeps a NULL column as a null property instead of passing null to
        // valueForIdentity.
        if (!resultSet.wasNull())
        {
            result = EnumReportType.valueForIdentity(identifiant);
        }
        return result;
    }

    public void nullSafeSet(PreparedStatement statement, Object value, int index) throws HibernateException, SQLException
    {
        if (null == value)
        {
            statement.setNull(index, Types.VARCHAR);
        }
        else
        {
            // The cast requires the property value to be an EnumReportType.
            statement.setString(index, ((EnumReportType) value).getIdentifiant());
        }
    }

    public Serializable disassemble(Object value) throws HibernateException
    {
        // The cached form is the value itself, so the cast requires EnumReportType instances to be
        // Serializable.
        return (Serializable) value;
    }

    public Object assemble(Serializable cached, Object owner) throws HibernateException
    {
        return cached;
    }

    public Object replace(Object original, Object target, Object owner) throws HibernateException
    {
        return original;
    }

}
