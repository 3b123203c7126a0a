package ru.weldalix.core.server.metastorage.impl.metainfo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Stand-in of the host platform: a stored metastorage value, by type and key.
 */
@Entity
@Table(name = "tbl_sys_metastorage")
@IdClass(MetaStorageValue.Key.class)
public class MetaStorageValue
{
    /**
     * Ключ значения
     */
    public static class Key implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private String type;
        private String key;

        @Override
        public boolean equals(Object obj)
        {
            return obj instanceof Key && type.equals(((Key)obj).type) && key.equals(((Key)obj).key);
        }

        @Override
        public int hashCode()
        {
            return type.hashCode() * 31 + key.hashCode();
        }
    }

    @Id
    @Column(name = "value_type")
    private String type;

    @Id
    @Column(name = "value_key")
    private String key;

    @Lob
    @Column(name = "stored_value")
    private String value;

    public MetaStorageValue()
    {
    }

    public MetaStorageValue(String type, String key, String value)
    {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
