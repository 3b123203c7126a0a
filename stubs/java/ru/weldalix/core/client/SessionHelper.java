package ru.weldalix.core.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.MetaElement;
import com.google.gwt.dom.client.NodeList;
import com.google.inject.Singleton;

/**
 * Stand-in of the host platform: the id of the page's HTTP session, which the host page carries
 * in its meta tag "sessionId".
 */
@Singleton
public class SessionHelper
{
    public String getSessionId()
    {
        NodeList<MetaElement> metas = Document.get().getElementsByTagName(MetaElement.TAG).cast();
        for (int i = 0; i < metas.getLength(); i++)
        {
            if ("sessionId".equals(metas.getItem(i).getName()))
            {
                return metas.getItem(i).getContent();
            }
        }
        return null;
    }
}
