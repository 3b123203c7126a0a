package ru.weldalix.core.server.launcher;

import java.util.Properties;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionTemplate;

import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.ou.OU;
import ru.weldalix.core.server.bo.root.Root;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.catalog.FolderCatalogItem;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageValue;
import ru.weldalix.livechat.core.server.bo.chatsession.ChatMessage;
import ru.weldalix.livechat.core.server.bo.chatsession.FromQuestionCatalogItem;
import ru.weldalix.livechat.core.server.bo.chatsession.LastReadSession;
import ru.weldalix.livechat.core.server.bo.chatsession.TypeSessionCatalogItem;
import ru.weldalix.metainfo.server.SecurityGroup;

/**
 * Stand-in of the host platform: the host's Spring context with the module plugged in: every
 * component of the host stand-in and of the module, Hibernate on H2 with the seed data, the
 * settings of the host and of the module.
 */
@Configuration
@ComponentScan("ru.weldalix")
@EnableTransactionManagement
@PropertySource({ "classpath:host.properties", "classpath:ru/weldalix/livechat/livechat.properties" })
public class HostConfiguration
{
    @Bean
    public DataSource dataSource(@Value("${host.db.url}") String url)
    {
        return JdbcConnectionPool.create(url, "sa", "");
    }

    @Bean
    public LocalSessionFactoryBean sessionFactory(DataSource dataSource)
    {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setAnnotatedClasses(Root.class, OU.class, Team.class, Employee.class, SecurityGroup.class, File.class,
                FolderCatalogItem.class, MetaStorageValue.class, TypeSessionCatalogItem.class,
                FromQuestionCatalogItem.class, ChatMessage.class, LastReadSession.class);
        factory.setMappingResources("ru/weldalix/core/server/launcher/ChatSession.hbm.xml");
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        properties.setProperty("hibernate.hbm2ddl.auto", "create");
        properties.setProperty("hibernate.hbm2ddl.import_files", "/seed.sql");
        properties.setProperty("hibernate.query.validate_parameters", "false");
        factory.setHibernateProperties(properties);
        return factory;
    }

    @Bean
    public HibernateTransactionManager transactionManager(SessionFactory sessionFactory)
    {
        return new HibernateTransactionManager(sessionFactory);
    }

    @Bean
    public TransactionTemplate transactionTemplate(PlatformTransactionManager transactionManager)
    {
        return new TransactionTemplate(transactionManager);
    }
}
