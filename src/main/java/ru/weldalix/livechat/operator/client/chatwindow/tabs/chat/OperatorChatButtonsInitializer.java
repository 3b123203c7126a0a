package ru.weldalix.livechat.operator.client.chatwindow.tabs.chat;

import javax.inject.Inject;

import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactory;
import ru.weldalix.core.client.content.toolbar.display.factories.ButtonFactoryInitializer;
import ru.weldalix.core.client.css.ButtonsCss;
import ru.weldalix.core.client.widgets.WidgetResources;

/**
 * Инициализатор кнопок в панели комманд чата.
 * 
 */
public class OperatorChatButtonsInitializer
{
    /**
     * Инициализирует кнопки в панели команд чата.
     *
     * @param buttonFactory
     *            фабрика создания кнопок
     * @param widgetResources
     *            ресурсы виджета
     * @param initializer
     *            инициализатор
     */
    @Inject
    public void initButtons(ButtonFactory buttonFactory, WidgetResources widgetResources, ButtonFactoryInitializer initializer)
    {
        ButtonsCss btns = widgetResources.buttons();
        buttonFactory.register("closeChatSession", "button", btns.closeBtn());
        buttonFactory.register("closeChatTab", "button", btns.deleteBtn());
    }
}
