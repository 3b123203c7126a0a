package ru.weldalix.livechat.chat.client;

import com.google.gwt.user.client.ui.InsertPanel;

import javax.inject.Inject;

public class ChatModuleInitilizer
{
    @Inject
    private ChatPresenter chatPresenter;

    /**
     * Добавляет дисплей чата в переданную панель и привязывает презентер
     * 
     * @param slot
     *            - в какой {@link InsertPanel} вставляем модуль
     */
    public void go(InsertPanel.ForIsWidget slot)
    {
        // The display is attached before bind because bind starts loading data that is written
        // into it.
        slot.add(chatPresenter.getDisplay());
        chatPresenter.bind();
    }

    /**
     * Предварительная инициализация модуля; сейчас ничего не делает
     */
    public void init()
    {

    }
}
