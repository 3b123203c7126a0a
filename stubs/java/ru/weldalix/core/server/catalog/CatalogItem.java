package ru.weldalix.core.server.catalog;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import ru.weldalix.core.server.bo.AbstractCasedBO;
import ru.weldalix.core.shared.HasCode;

/**
 * Stand-in of the host platform: an item of a catalog, known by its code, with a parent item.
 */
@MappedSuperclass
public abstract class CatalogItem<T extends CatalogItem<T>> extends AbstractCasedBO implements HasCode
{
    @Column(name = "code")
    private String code;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent")
    private T parent;

    @Override
    public String getCode()
    {
        return code;
    }

    public T getParent()
    {
        return parent;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    @Override
    protected String getMetaClassId()
    {
        return getPrefixLoaderUUIDPrefix();
    }
}
