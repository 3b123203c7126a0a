package ru.weldalix.core.client.forms;

import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

import javax.inject.Inject;

import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;

/**
 * Stand-in of the host platform: a modal dialog of property rows with apply and cancel buttons.
 */
public class PropertyDialogDisplayImpl implements PropertyDialogDisplay
{
    private final DialogBox dialog = new DialogBox(false, true);
    private final FlowPanel properties = new FlowPanel();
    private final Button apply;
    private final Button cancel;

    @Inject
    public PropertyDialogDisplayImpl(CommonMessages messages)
    {
        apply = new Button(messages.apply());
        cancel = new Button(messages.cancel());
        DebugIdBuilder.ensureDebugId(apply, "apply");
        DebugIdBuilder.ensureDebugId(cancel, "cancel");
        FlowPanel buttons = new FlowPanel();
        buttons.setStyleName("dialogButtons");
        buttons.add(apply);
        buttons.add(cancel);
        FlowPanel panel = new FlowPanel();
        panel.setStyleName("propertyDialog");
        properties.setStyleName("properties");
        panel.add(properties);
        panel.add(buttons);
        dialog.setWidget(panel);
        dialog.setGlassEnabled(true);
        DebugIdBuilder.ensureDebugId(dialog, "propertyDialog");
    }

    @Override
    public <T> PropertyRegistration<T> add(final Property<T> property)
    {
        properties.add(property);
        return new PropertyRegistration<T>()
        {
            @Override
            public Property<T> getProperty()
            {
                return property;
            }

            @Override
            public void unregister()
            {
                properties.remove(property);
            }
        };
    }

    @Override
    public Widget asWidget()
    {
        return dialog;
    }

    @Override
    public void destroy()
    {
        dialog.hide();
    }

    @Override
    public void display()
    {
        dialog.center();
    }

    @Override
    public HasClickHandlers getApplyButton()
    {
        return apply;
    }

    @Override
    public HasClickHandlers getCancelButton()
    {
        return cancel;
    }

    @Override
    public void setCaptionText(String caption)
    {
        dialog.setText(caption);
    }

    @Override
    public void startProcessing()
    {
        apply.setEnabled(false);
    }

    @Override
    public void stopProcessing()
    {
        apply.setEnabled(true);
    }
}
