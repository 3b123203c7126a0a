/*
 * Hibernate entity for entries of the session type catalog, stored in tbl_type_chat_session and
 * registered in the metainfo as a hidden metaclass and as a catalog. The descriptions name online
 * and offline as the types. The string CLASS_ID serves as the UUID prefix, the metaclass id and
 * the catalog code, so the three stay in step.
 */
package ru.weldalix.livechat.core.server.bo.chatsession;

import javax.persistence.Cacheable;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DiscriminatorFormula;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.Tuplizer;

import ru.weldalix.core.server.catalog.CatalogItem;
import ru.weldalix.core.server.flex.spi.FlexPojoEntityTuplizer;
import ru.weldalix.core.server.objectloader.UUIDPrefix;
import ru.weldalix.livechat.core.shared.Constants;
import ru.weldalix.metainfo.server.annotations.Catalog;
import ru.weldalix.metainfo.server.annotations.LStr;
import ru.weldalix.metainfo.server.annotations.Metaclass;
import ru.weldalix.metainfo.shared.ClassFqn;

/**
 * Catalog codes are unique within the table, and the parent column is indexed for lookups of child
 * entries; rows sit in a transactional second-level cache.
 */
@Entity
@org.hibernate.annotations.Table(appliesTo = "tbl_type_chat_session",
                indexes = {@Index(name = "idx_type_chat_session_parent", columnNames = {"parent"})})
@Table(name = "tbl_type_chat_session",
       uniqueConstraints = {@UniqueConstraint(columnNames = {"code"}, name = "tbl_type_chat_session_code_key")})
@Cacheable
@DiscriminatorValue("-")
@DiscriminatorFormula("'.'")
@Tuplizer(impl = FlexPojoEntityTuplizer.class)
@Cache(usage = CacheConcurrencyStrategy.TRANSACTIONAL)
@UUIDPrefix(TypeSessionCatalogItem.CLASS_ID)
@Metaclass(
    id = TypeSessionCatalogItem.CLASS_ID,
    title = {@LStr(value = "Элемент справочника 'Вид сессии'"),
             @LStr(lang = "en", value = "'Session type' catalog item")},
    hidden = true,
    withCase = false
)
@Catalog(
    code = TypeSessionCatalogItem.CLASS_ID,
    title = {@LStr(value = "Вид сессии"), @LStr(lang = "en", value = "Session type")},
    description = {@LStr(value = "Виды сессий: онлайн или офлайн."),
                   @LStr(lang = "en", value = "Session type: online or offline.")}
)
public class TypeSessionCatalogItem extends CatalogItem<TypeSessionCatalogItem>
{
    // Changing this value changes the UUID prefix, the metaclass id and the catalog code together.
    public static final String CLASS_ID = "typeOfSession";

    public static String getUUIDPrefix()
    {
        return CLASS_ID;
    }

    @Override
    public ClassFqn getMetaClass()
    {
        // The metaclass comes from a shared constant, not from CLASS_ID.
        return Constants.ChatSession.TYPE_SESSION_CLASS_FQN;
    }

    // Gives the same prefix as the static getUUIDPrefix.
    public String getPrefixLoaderUUIDPrefix()
    {
        return CLASS_ID;
    }
}
