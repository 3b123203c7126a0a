package ru.weldalix.core.server.bo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.SequenceGenerator;

import org.hibernate.annotations.Type;

import ru.weldalix.core.shared.utils.UuidHelper;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: the common part of business objects: id, case, title, creation
 * date and the removed flag. The UUID is the loader prefix and the id.
 */
@MappedSuperclass
public abstract class AbstractCasedBO implements ICasedCoreBO
{
    @Id
    @Column(name = "id")
    @Type(type = "ru.weldalix.core.server.hibernate.IdType")
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "BO_SEQ")
    @SequenceGenerator(name = "BO_SEQ", sequenceName = "objectid_sequence", allocationSize = 100)
    private Long id;

    @Column(name = "case_id")
    private String metaCaseId;

    @Column(name = "title", length = 4000)
    private String title;

    @Column(name = "creation_date")
    private Date creationDate;

    @Column(name = "removed")
    private boolean removed;

    public Date getCreationDate()
    {
        return creationDate;
    }

    public String getDisplayableTitle()
    {
        return title == null ? getUUID() : title;
    }

    public Long getId()
    {
        return id;
    }

    @Override
    public ClassFqn getMetaClass()
    {
        return ClassFqn.parse(getMetaClassId(), metaCaseId);
    }

    public String getMetaCaseId()
    {
        return metaCaseId;
    }

    public abstract String getPrefixLoaderUUIDPrefix();

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getUUID()
    {
        return id == null ? null : UuidHelper.toUuid(getPrefixLoaderUUIDPrefix(), id);
    }

    public boolean isRemoved()
    {
        return removed;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setMetaCaseId(String metaCaseId)
    {
        this.metaCaseId = metaCaseId;
    }

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    protected abstract String getMetaClassId();
}
