package ru.weldalix.livechat.operator.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.inject.client.AbstractGinModule;
import com.google.gwt.inject.client.assistedinject.GinFactoryModuleBuilder;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;

import net.customware.gwt.dispatch.client.gin.StandardDispatchModule;
import ru.weldalix.core.client.widgets.columns.ColumnsGinjector;
import ru.weldalix.core.client.widgets.properties.PropertiesGinModule;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.chat.OperatorChatGinModule;
import ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats.NewChatSessionsGinModule;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsync;
import ru.weldalix.livechat.operator.client.session.OperatorChatSessionServiceAsyncImpl;
import ru.weldalix.livechat.operator.client.user.client.UserChatGinModule;

/**
 * Привязки окна чата сотрудника: чаты оператора, новые обращения и чат пользователя, а к ним одна
 * шина событий на страницу, dispatch через RPC-точку модуля, сервис сессий чата оператора,
 * колонки с кнопкой команды и свойства по именам
 */
public class LiveChatOperatorGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        install(new StandardDispatchModule());
        install(new PropertiesGinModule());
        install(new OperatorChatGinModule());
        install(new NewChatSessionsGinModule());
        install(new UserChatGinModule());
        bind(EventBus.class).to(SimpleEventBus.class).in(Singleton.class);
        bind(OperatorChatSessionServiceAsync.class).to(OperatorChatSessionServiceAsyncImpl.class).in(Singleton.class);
        bind(LiveChatOperatorMessages.class).in(Singleton.class);
        install(new GinFactoryModuleBuilder()
                .build(new TypeLiteral<ColumnsGinjector.CommandButtonColumnFactory<DtObject>>() {}));
    }
}
