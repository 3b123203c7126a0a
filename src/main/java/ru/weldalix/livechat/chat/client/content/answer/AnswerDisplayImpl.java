/*
 * Singleton answer view built from a UiBinder template, showing one HTML message inside the answer
 * panel. The constructor binds the template before any field is used. The panel's element serves
 * as the stretch element and the reported bottom height is zero. AnswerPresenter supplies the
 * message text.
 */
package ru.weldalix.livechat.chat.client.content.answer;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.weldalix.core.client.mvp.CompositeDisplayImpl;

@Singleton
public class AnswerDisplayImpl extends CompositeDisplayImpl implements AnswerDisplay
{

    @UiField
    protected HTML answerMessage;

    private static final AnswerDisplayUiBinder uiBinder = GWT.create(AnswerDisplayUiBinder.class);

    @UiField
    protected FlowPanel answerPanel;

    @Inject
    public AnswerDisplayImpl()
    {
        // Binding fills answerMessage and answerPanel, so this must run before any method below is
        // called.
        initWidget(uiBinder.createAndBindUi(this));
    }

    @Override
    public int getStickBottomHeight()
    {
        // Always zero, unlike the dialog view, which adds its controls' height.
        return 0;
    }

    @Override
    public Element getStretchElement()
    {
        return answerPanel.getElement();
    }

    @Override
    public void setMessage(String message)
    {
        // The string goes in as HTML; AnswerPresenter escapes it before calling.
        answerMessage.setHTML(message);
    }

    interface AnswerDisplayUiBinder extends UiBinder<FlowPanel, AnswerDisplayImpl>
    {
    }
}
