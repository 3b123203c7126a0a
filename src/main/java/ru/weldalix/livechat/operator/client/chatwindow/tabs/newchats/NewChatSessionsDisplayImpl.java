/*
 * Singleton view for the waiting-sessions tab. It builds its layout from a UiBinder template, adds
 * the injected row-id table to the newChats panel and hands that same table to the presenter
 * through getTable. A browser-window resize handler defers a call to resize until the resize event
 * has finished. The tab lifecycle methods here have empty bodies.
 */
package ru.weldalix.livechat.operator.client.chatwindow.tabs.newchats;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.inject.Singleton;

import javax.inject.Inject;

import ru.weldalix.core.client.CellTableWithRowsId;
import ru.weldalix.core.client.styles.HoverCellTableResources;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Реализация представления вкладки сессий, ожидающих ответа.
 */
@Singleton
public class NewChatSessionsDisplayImpl extends Composite implements NewChatSessionsDisplay
{
	/**
	 * Binder whose root widget is a FlowPanel, and whose template must declare a newChats field
	 * for this class.
	 */
	interface NewChatSessionsDisplayUiBinder extends UiBinder<FlowPanel, NewChatSessionsDisplayImpl> {}
	/**
	 * GWT.create produces the binder implementation at compile time.
	 */
	private static final NewChatSessionsDisplayUiBinder uiBinder = GWT.create(NewChatSessionsDisplayUiBinder.class);

	/**
	 * The table comes from injection rather than from the template, and it is attached to the
	 * panel by hand.
	 */
	private CellTableWithRowsId<DtObject, HoverCellTableResources> table;
	/**
	 * Assigned by createAndBindUi, so it is null until the binder has run. It must not be private
	 * so that UiBinder can set it.
	 */
	@UiField protected FlowPanel newChats;
	
    @Inject
	public NewChatSessionsDisplayImpl(CellTableWithRowsId<DtObject, HoverCellTableResources> table)
	{
		// Must run before newChats is used, because binding is what assigns that field.
		initWidget(uiBinder.createAndBindUi(this));
		this.table = table;

		// The same table instance is later returned by getTable, so the presenter's columns and
		// rows appear inside this panel.
		newChats.add(table);

        // The handler is attached to the global browser window. Since the class is a singleton, it
        // is registered once per injector.
        Window.addResizeHandler(new ResizeHandler()
        {
            @Override
            public void onResize(ResizeEvent event)
            {
                // The deferred command runs after the current browser event finishes, so layout
                // sizes have settled before resize is called.
                Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
                {
                    @Override
                    public void execute()
                    {
                        NewChatSessionsDisplayImpl.this.resize();
                    }
                });
            }
        });
	}

    /**
     * @see ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab#destroy()
     */
    @Override
    public void destroy()
    {}


    /**
     * @see NewChatSessionsDisplay#getTable()
     */
    @Override
    public CellTable<DtObject> getTable()
    {
        return table;
    }


    /**
     * @see ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab#resize()
     */
    @Override
    public void resize()
    {
    }

    /**
     * @see ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab#startProcessing()
     */
    @Override
    public void startProcessing()
    {
    }


    /**
     * @see ru.weldalix.livechat.operator.client.chatwindow.tabs.ChatTab#stopProcessing()
     */
    @Override
    public void stopProcessing()
    {
    }

}
