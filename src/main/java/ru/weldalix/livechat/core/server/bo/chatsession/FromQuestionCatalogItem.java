/*
 * Hibernate entity for the items of the appeal source catalog, stored in tbl_chat_from_question
 * with a unique code column and an index on parent. It is cached with transactional concurrency
 * and built through FlexPojoEntityTuplizer. It is also declared as a hidden metaclass without
 * cases and as a catalog with Russian and English titles. CLASS_ID serves as the metaclass id, the
 * catalog code and the uuid prefix, while getMetaClass reports the shared FROM_QUESTION_CLASS_FQN
 * constant.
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

@Entity
@Table(name = "tbl_chat_from_question", uniqueConstraints = @UniqueConstraint(
        name = "tbl_chat_from_question_code_key", columnNames = "code"))
@org.hibernate.annotations.Table(appliesTo = "tbl_chat_from_question", indexes = @Index(
        name = "idx_chat_from_question_parent", columnNames = {
                "parent"
        }))
@Cacheable
@DiscriminatorValue("-")
@DiscriminatorFormula("'.'")
@Tuplizer(impl = FlexPojoEntityTuplizer.class)
@Cache(usage = CacheConcurrencyStrategy.TRANSACTIONAL)
@UUIDPrefix(value = FromQuestionCatalogItem.CLASS_ID)
@Metaclass(hidden = true, id = FromQuestionCatalogItem.CLASS_ID, title = {
        @LStr("Элемент справочника 'Источник обращения'"),
        @LStr(lang = "en", value = "'Appeal source' catalog item")
}, withCase = false)
@Catalog(code = FromQuestionCatalogItem.CLASS_ID, title = {
        @LStr("Источник обращения"),
        @LStr(lang = "en", value = "Appeal source")
}, description = {
        @LStr("Источник обращения: сайт или личный кабинет."),
        @LStr(lang = "en", value = "Appeal source: site or personal office.")
})
public class FromQuestionCatalogItem extends CatalogItem<FromQuestionCatalogItem>
{
    
    // One value is the metaclass id, catalog code and uuid prefix, so changing it changes all
    // three together.
    public static final String CLASS_ID = "fromQuestion";
    
    // Static form of the prefix; returns the same value as getPrefixLoaderUUIDPrefix.
    public static String getUUIDPrefix()
    {
        return CLASS_ID;
    }
    
    @Override
    public ClassFqn getMetaClass()
    {
        // FROM_QUESTION_CLASS_FQN is also on the list of livechat metaclasses that
        // LiveChatMetainfoServiceInitializer unhides.
        return Constants.ChatSession.FROM_QUESTION_CLASS_FQN;
    }
    
    public String getPrefixLoaderUUIDPrefix()
    {
        return CLASS_ID;
    }
    
}
