package ru.weldalix.metainfo.shared.elements;

import com.google.gwt.user.client.rpc.IsSerializable;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: a metaclass, its fqn and whether it is hidden from the interface.
 */
public class MetaClass implements IsSerializable
{
    private ClassFqn fqn;
    private boolean hidden;

    protected MetaClass()
    {
    }

    public MetaClass(ClassFqn fqn, boolean hidden)
    {
        this.fqn = fqn;
        this.hidden = hidden;
    }

    public ClassFqn getFqn()
    {
        return fqn;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
}
