/*
 * Maps a String property to one CLOB column through JDBC getString and setString; the value is
 * immutable, so copy, assemble, disassemble and replace return it unchanged.
 */
package ru.weldalix.common.server.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Stand-in of the host platform: long text kept in a CLOB column.
 */
public class TextUserType implements UserType
{
    @Override
    public Object assemble(Serializable cached, Object owner)
    {
        return cached;
    }

    @Override
    public Object deepCopy(Object value)
    {
        return value;
    }

    @Override
    public Serializable disassemble(Object value)
    {
        return (Serializable)value;
    }

    @Override
    public boolean equals(Object x, Object y)
    {
        return Objects.equals(x, y);
    }

    @Override
    public int hashCode(Object x)
    {
        return Objects.hashCode(x);
    }

    @Override
    public boolean isMutable()
    {
        return false;
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
            throws SQLException
    {
        return rs.getString(names[0]);
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException
    {
        st.setString(index, (String)value);
    }

    @Override
    public Object replace(Object original, Object target, Object owner)
    {
        return original;
    }

    @Override
    public Class<?> returnedClass()
    {
        return String.class;
    }

    @Override
    public int[] sqlTypes()
    {
        return new int[] { Types.CLOB };
    }
}
