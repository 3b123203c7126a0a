/*
 * GIN module that installs two assisted-injection factories. One builds hover-styled
 * CellTableWithRowsId tables for DtObject rows behind the core CellTableWithRowsIdFactory. The
 * other builds MaintainCommand instances behind MaintainCommandFactory, which the presenter calls
 * with its event bus.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.inject.TypeLiteral;

import ru.weldalix.core.client.CellTableWithRowsId;
import ru.weldalix.core.client.CoreGinjector;
import ru.weldalix.core.client.styles.HoverCellTableResources;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands.MaintainCommand;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.commands.MaintainCommandFactory;

/**
 * Модуль для инъекций
 */
public class NewChatSessionsGinModule extends AbstractGinModule
{
    /**
     * Фабрика для создания источника данных для таблицы сессий.
     */
    public interface NewChatSessionsAsyncDataProviderFactory {
        /**
         * Factory contract that returns a fresh data provider for the sessions table on each call.
         */
        AsyncDataProvider<DtObject> create();
    }

    /**
     * @see com.google.gwt.inject.client.AbstractGinModule#configure()
     */
    @Override
    protected void configure()
    {
        // TypeLiteral keeps the generic type arguments, which are erased at runtime. The factory
        // implements the table type with itself.
        install(
                new GinFactoryModuleBuilder()
                        .implement(new TypeLiteral<CellTableWithRowsId<DtObject, HoverCellTableResources>>(){},
                                new TypeLiteral<CellTableWithRowsId<DtObject, HoverCellTableResources>>(){})
                        .build(new TypeLiteral<CoreGinjector.CellTableWithRowsIdFactory<DtObject, HoverCellTableResources>>() {}));

        // MaintainCommand is built by the factory from assisted arguments, such as the event bus
        // the presenter passes to create.
        install(new GinFactoryModuleBuilder()
                .implement(MaintainCommand.class, MaintainCommand.class)
                .build(MaintainCommandFactory.class));

    }
}
