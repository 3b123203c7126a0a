package ru.weldalix.metainfo.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in of the host platform: the full name of a metaclass, a class id and an optional case id
 * written as "class$case".
 */
public class ClassFqn implements IsSerializable
{
    private String id;
    private String caseId;

    public static ClassFqn parse(String fqn)
    {
        int pos = fqn.indexOf('$');
        return pos < 0 ? new ClassFqn(fqn, null) : new ClassFqn(fqn.substring(0, pos), fqn.substring(pos + 1));
    }

    public static ClassFqn parse(String id, String caseId)
    {
        return new ClassFqn(id, caseId);
    }

    protected ClassFqn()
    {
    }

    private ClassFqn(String id, String caseId)
    {
        this.id = id;
        this.caseId = caseId;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ClassFqn && toString().equals(obj.toString());
    }

    /**
     * FQN класса, без варианта
     */
    public ClassFqn fqnOfClass()
    {
        return new ClassFqn(id, null);
    }

    public String getCase()
    {
        return caseId;
    }

    public String getId()
    {
        return id;
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }

    public boolean isCase()
    {
        return caseId != null;
    }

    /**
     * Является ли fqn этим классом или его вариантом
     */
    public boolean isSomeClass(ClassFqn fqn)
    {
        return fqn != null && id.equals(fqn.getId());
    }

    @Override
    public String toString()
    {
        return caseId == null ? id : id + "$" + caseId;
    }
}
