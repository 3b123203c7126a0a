package ru.weldalix.core.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.MetaElement;
import com.google.gwt.dom.client.NodeList;
import com.google.inject.Singleton;

/**
 * Stand-in of the host platform: the signed-in user, whom the host page names in its meta tags
 * "userUUID" and "userLogin".
 */
@Singleton
public class SecurityHelper
{
    /**
     * The signed-in user
     */
    public static class CurrentUser
    {
        private final String uuid;
        private final String login;

        public CurrentUser(String uuid, String login)
        {
            this.uuid = uuid;
            this.login = login;
        }

        public String getLogin()
        {
            return login;
        }

        public String getUUID()
        {
            return uuid;
        }
    }

    public CurrentUser getCurrentUser()
    {
        return new CurrentUser(getMeta("userUUID"), getMeta("userLogin"));
    }

    private static String getMeta(String name)
    {
        NodeList<MetaElement> metas = Document.get().getElementsByTagName(MetaElement.TAG).cast();
        for (int i = 0; i < metas.getLength(); i++)
        {
            if (name.equals(metas.getItem(i).getName()))
            {
                return metas.getItem(i).getContent();
            }
        }
        return null;
    }
}
