package ru.weldalix.livechat.operator.client.widgets;

import com.google.gwt.resources.client.ClientBundle;

/**
 * Ресурсы окна чата сотрудника
 */
public interface LiveChatOperatorResources extends ClientBundle
{
    @Source("ru/weldalix/livechat/operator/client/css/operator.css")
    LiveChatOperatorCss operatorCss();
}
