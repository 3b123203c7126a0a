/*
 * Turns objects into JAXB XML and back, reusing one context per package name, built on first use
 * with this class's loader; JAXB errors become FxException.
 */
package ru.weldalix.commons.server.utils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;

/**
 * Stand-in of the host platform: JAXB reading and writing, a context per package.
 */
@Component
public class XmlUtils
{
    private final Map<String, JAXBContext> contexts = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T fromXml(String xml, String jaxbPackage)
    {
        try
        {
            return (T)context(jaxbPackage).createUnmarshaller().unmarshal(new StringReader(xml));
        }
        catch (JAXBException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    public String toXml(Object value, String jaxbPackage)
    {
        try
        {
            StringWriter writer = new StringWriter();
            context(jaxbPackage).createMarshaller().marshal(value, writer);
            return writer.toString();
        }
        catch (JAXBException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    private JAXBContext context(String jaxbPackage) throws JAXBException
    {
        JAXBContext context = contexts.get(jaxbPackage);
        if (context == null)
        {
            context = JAXBContext.newInstance(jaxbPackage, XmlUtils.class.getClassLoader());
            contexts.put(jaxbPackage, context);
        }
        return context;
    }
}
