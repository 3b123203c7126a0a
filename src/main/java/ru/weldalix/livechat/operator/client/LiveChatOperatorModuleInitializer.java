package ru.weldalix.livechat.operator.client;

import java.util.HashMap;

import javax.inject.Inject;

import com.google.inject.Provider;
import com.google.gwt.user.client.ui.InsertPanel;

import net.customware.gwt.dispatch.client.DispatchAsync;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.livechat.core.shared.dispatch.GetCurrentUserChatInfoAction;
import ru.weldalix.livechat.core.shared.settings.ChatPermissionsType;
import ru.weldalix.livechat.operator.client.chatwindow.ChatWindowPresenter;
import ru.weldalix.livechat.operator.client.user.client.UserChatWindowPresenter;

/**
 * Открывает окно чата, какое положено вошедшему сотруднику: оператору (SUPPORT) - окно с
 * обращениями, пользователю (USER) - чат с поддержкой, без прав (NONE) - никакого
 */
public class LiveChatOperatorModuleInitializer
{
    @Inject
    private DispatchAsync dispatch;
    @Inject
    private Provider<ChatWindowPresenter> chatWindowPresenter;
    @Inject
    private Provider<UserChatWindowPresenter> userChatWindowPresenter;

    /**
     * Узнаёт права сотрудника в чате и вставляет его окно чата в переданную панель
     */
    public void go(final InsertPanel.ForIsWidget slot)
    {
        dispatch.execute(new GetCurrentUserChatInfoAction(), new BasicCallback<SimpleResult<HashMap<String, Object>>>()
        {
            @Override
            protected void handleSuccess(SimpleResult<HashMap<String, Object>> result)
            {
                HashMap<String, Object> info = result.get();
                ChatPermissionsType permissions = (ChatPermissionsType)info
                        .get(GetCurrentUserChatInfoAction.CURRENT_USER_PERMISSIONS_PARAM);
                DtObject employee = (DtObject)info.get(GetCurrentUserChatInfoAction.CURRENT_EMPLOYEE_PARAM);
                if (permissions == ChatPermissionsType.SUPPORT)
                {
                    ChatWindowPresenter presenter = chatWindowPresenter.get();
                    presenter.setUserEmployee(employee);
                    slot.add(presenter.getDisplay());
                    presenter.bind();
                }
                else if (permissions == ChatPermissionsType.USER)
                {
                    UserChatWindowPresenter presenter = userChatWindowPresenter.get();
                    presenter.setUserEmployee(employee);
                    slot.add(presenter.getDisplay());
                    presenter.bind();
                }
            }
        });
    }

    /**
     * Предварительная инициализация модуля; сейчас ничего не делает
     */
    public void init()
    {
    }
}
