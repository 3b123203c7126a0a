package ru.weldalix.livechat.operator.client.chatwindow.events;

import com.google.gwt.event.shared.GwtEvent;

import ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTabPresenter;

/**
 * У вкладки окна чата изменилось число непрочитанного (новых сессий или сообщений)
 */
public class NewUnreadChangesEvent extends GwtEvent<NewUnreadChangesEventHandler>
{
    private static final Type<NewUnreadChangesEventHandler> TYPE = new Type<NewUnreadChangesEventHandler>();

    public static Type<NewUnreadChangesEventHandler> getType()
    {
        return TYPE;
    }

    private final ChatTabPresenter tab;

    /**
     * @param tab - модель вкладки, у которой изменилось непрочитанное (null, если чат не на
     *            вкладке, как у сотрудника)
     */
    public NewUnreadChangesEvent(ChatTabPresenter tab)
    {
        this.tab = tab;
    }

    @Override
    public Type<NewUnreadChangesEventHandler> getAssociatedType()
    {
        return TYPE;
    }

    public ChatTabPresenter getTab()
    {
        return tab;
    }

    @Override
    protected void dispatch(NewUnreadChangesEventHandler handler)
    {
        handler.onNewUnreadChanges(this);
    }
}
