package ru.weldalix.livechat.operator.client.chatwindow.tabs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.google.gwt.event.shared.EventBus;
import com.google.inject.Singleton;

import ru.weldalix.core.client.mvp.BasicPresenter;

/**
 * Вкладки окна чата оператора: новые обращения и по вкладке на каждую сопровождаемую сессию.
 * Модели вкладок привязаны, пока вкладка открыта.
 */
@Singleton
public class ChatWindowTabPresenter extends BasicPresenter<ChatWindowTabDisplay>
{
    private final List<ChatTabPresenter> tabs = new ArrayList<ChatTabPresenter>();

    @Inject
    public ChatWindowTabPresenter(ChatWindowTabDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    /**
     * Открывает вкладку (select - и выбирает её)
     */
    public void addTab(ChatTabPresenter tab, boolean select)
    {
        tabs.add(tab);
        getDisplay().addTab(tab.getDisplay(), tab.getTabTitle());
        tab.bind();
        if (select)
        {
            getDisplay().selectTab(tabs.size() - 1);
        }
    }

    /**
     * Закрывает вкладку
     */
    public void closeTab(ChatTabPresenter tab)
    {
        int index = tabs.indexOf(tab);
        if (index < 0)
        {
            return;
        }
        tabs.remove(index);
        getDisplay().removeTab(index);
        tab.unbind();
        tab.getDisplay().destroy();
    }

    /**
     * @return есть ли непрочитанное хоть на одной вкладке
     */
    public boolean hasUnreadChanges()
    {
        for (ChatTabPresenter tab : tabs)
        {
            if (tab.hasUnreadChanges())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isSelected(ChatTabPresenter tab)
    {
        int index = tabs.indexOf(tab);
        return index >= 0 && index == getDisplay().getSelectedIndex();
    }

    /**
     * Обновляет заголовок вкладки (число непрочитанного)
     */
    public void refreshTitle(ChatTabPresenter tab)
    {
        int index = tabs.indexOf(tab);
        if (index >= 0)
        {
            getDisplay().setTabTitle(index, tab.getTabTitle());
        }
    }

    /**
     * Выбранная вкладка на виду у оператора: она подгоняет размеры, её непрочитанное прочитано
     */
    public void showSelected()
    {
        int index = getDisplay().getSelectedIndex();
        if (index >= 0 && index < tabs.size())
        {
            ChatTabPresenter tab = tabs.get(index);
            tab.getDisplay().resize();
            tab.onShow();
            refreshTitle(tab);
        }
    }

    @Override
    protected void onBind()
    {
    }

    @Override
    protected void onUnbind()
    {
        for (ChatTabPresenter tab : tabs)
        {
            tab.unbind();
        }
    }
}
