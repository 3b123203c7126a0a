package ru.weldalix.core.shared.dto;

import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Stand-in of the host platform: the plain TreeDtObject; the parent is its attribute "parent".
 */
public class SimpleTreeDtObject extends SimpleDtObject implements TreeDtObject
{
    public SimpleTreeDtObject()
    {
    }

    public SimpleTreeDtObject(String uuid, String title, ClassFqn metaClass, DtObject parent)
    {
        super(uuid, title);
        setProperty("metaClass", metaClass);
        setProperty("parent", parent);
    }

    /**
     * The object's metaclass
     */
    public ClassFqn getMetainfo()
    {
        return getMetaClass();
    }

    @Override
    public DtObject getParent()
    {
        return getProperty("parent");
    }
}
