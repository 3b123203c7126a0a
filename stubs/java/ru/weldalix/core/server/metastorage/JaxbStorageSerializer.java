package ru.weldalix.core.server.metastorage;

import ru.weldalix.commons.server.utils.XmlUtils;

/**
 * Stand-in of the host platform: keeps values as XML through JAXB, with the context of one package.
 */
public class JaxbStorageSerializer<T> implements StorageSerializer<T>
{
    private String metaStorageType;
    private String jaxbPackage;
    private XmlUtils xmlUtils;

    @Override
    public T deserialize(String text)
    {
        return xmlUtils.fromXml(text, jaxbPackage);
    }

    @Override
    public String getMetaStorageType()
    {
        return metaStorageType;
    }

    @Override
    public String serialize(Object value)
    {
        return xmlUtils.toXml(value, jaxbPackage);
    }

    public void setJaxbPackage(String jaxbPackage)
    {
        this.jaxbPackage = jaxbPackage;
    }

    public void setMetaStorageType(String metaStorageType)
    {
        this.metaStorageType = metaStorageType;
    }

    public void setXmlUtils(XmlUtils xmlUtils)
    {
        this.xmlUtils = xmlUtils;
    }
}
