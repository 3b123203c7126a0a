package ru.weldalix.core.server.hibernate;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

import ru.weldalix.core.shared.utils.UuidHelper;

/**
 * Stand-in of the host platform: the type of object ids. A bound value may be the number or the
 * object's UUID "prefix$id".
 */
public class IdType implements UserType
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
        return x == null ? y == null : x.equals(y);
    }

    @Override
    public int hashCode(Object x)
    {
        return x.hashCode();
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
        long value = rs.getLong(names[0]);
        return rs.wasNull() ? null : value;
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
            throws SQLException
    {
        if (value == null)
        {
            st.setNull(index, Types.BIGINT);
        }
        else
        {
            st.setLong(index, value instanceof String ? UuidHelper.toId((String)value) : ((Number)value).longValue());
        }
    }

    @Override
    public Object replace(Object original, Object target, Object owner)
    {
        return original;
    }

    @Override
    public Class<?> returnedClass()
    {
        return Long.class;
    }

    @Override
    public int[] sqlTypes()
    {
        return new int[] { Types.BIGINT };
    }
}
