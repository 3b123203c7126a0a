/*
 * Runs the admin's whole edit cycle on the settings page as one test. openSettingsPage builds a
 * Guice injector from the Gin modules of AdminPageGinjector and its super-interfaces, overridden
 * by mocks, FakeProperty widgets and the recording Server, then starts the module and the settings
 * activity. Each later step clicks a button captured from a section's toolbar and sets values on
 * FakeProperty instances. It presses apply through the handler captured on the newest dialog, then
 * answers the waiting request on Server. Helpers find a displayed value through the properties
 * list, which is ordered by the latest setCaption call.
 */
package ru.weldalix.livechat.admin.client;

import static net.bytebuddy.matcher.ElementMatchers.isNative;
import static net.bytebuddy.matcher.ElementMatchers.returns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.mockito.ArgumentCaptor;
import org.objenesis.ObjenesisStd;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.inject.client.GinModule;
import com.google.gwt.inject.client.GinModules;
import com.google.gwt.inject.client.assistedinject.FactoryModule;
import com.google.gwt.inject.client.binder.GinBinder;
import com.google.gwt.junit.GWTMockUtilities;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.dynamic.ClassFileLocator;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.pool.TypePool;
import net.customware.gwt.dispatch.client.DispatchAsync;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.Result;
import ru.weldalix.admin.client.settings.SettingsItem;
import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.adminpage.client.AdminPageGinjector;
import ru.weldalix.core.client.DisplayHolder;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.common.CommonMessages;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonPresenter;
import ru.weldalix.core.client.content.toolbar.display.buttons.ButtonToolBarDisplay;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.client.widgets.SimpleFileUpload;
import ru.weldalix.core.client.widgets.select2.IStringSelectList;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;
import ru.weldalix.core.shared.utils.ReadyState;
import ru.weldalix.livechat.admin.client.settings.LiveChatSettingsDisplay;
import ru.weldalix.livechat.admin.client.settings.LiveChatSettingsPlace;
import ru.weldalix.livechat.core.shared.dispatch.GetLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.livechat.core.shared.settings.LiveChatSettingsDto;
import ru.weldalix.metainfo.shared.dispatch2.GetSecurityGroupsCodesDtoListAction;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;
import ru.weldalix.metainfoadmin.client.attributes.InfoDisplay;

/**
 * The admin's work on the Online support page through the presenters and commands as the host's
 * admin page injector (LiveChatAdminGinjector and the page's Gin modules) joins them, run in
 * Guice: displays are mocks, property widgets are fakes, the server answers through a stand-in
 * DispatchAsync.
 */
@RunWith(LiveChatAdminTest.DomStubs.class)
public class LiveChatAdminTest
{
    /**
     * Runs the test in a class loader of its own whose GWT DOM classes have their void JSNI methods
     * stubbed to do nothing, and getStyle() to give an empty Style
     */
    public static class DomStubs extends BlockJUnit4ClassRunner
    {
        public DomStubs(Class<?> test) throws Exception
        {
            // The test class is loaded again through the custom loader, so the runner runs a copy
            // whose GWT, host and dispatch classes come from that loader and therefore see the
            // stubbed DOM classes.
            super(Class.forName(test.getName(), true, new ClassLoader(DomStubs.class.getClassLoader())
            {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
                {
                    // Classes outside these three prefixes come from the parent as usual, so
                    // JUnit, Mockito, Guice and the JDK stay the classes the runner itself uses.
                    if (!name.startsWith("com.google.gwt.") && !name.startsWith("ru.weldalix.")
                            && !name.startsWith("net.customware."))
                    {
                        return super.loadClass(name, resolve);
                    }
                    // The per-name lock and findLoadedClass make a class asked for twice get
                    // defined once; a second defineClass for the same name would throw
                    // LinkageError.
                    synchronized (getClassLoadingLock(name))
                    {
                        Class<?> loaded = findLoadedClass(name);
                        return loaded != null ? loaded : define(name);
                    }
                }

                private Class<?> define(String name) throws ClassNotFoundException
                {
                    // The bytes are read from the parent's resources, so the parent's classpath
                    // decides what gets defined here; a missing resource becomes
                    // ClassNotFoundException.
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class"))
                    {
                        if (in == null)
                        {
                            throw new ClassNotFoundException(name);
                        }
                        byte[] bytes = in.readAllBytes();
                        // Only classes in the GWT DOM client package are rewritten; every other
                        // class is defined from its bytes unchanged.
                        if (name.startsWith("com.google.gwt.dom.client."))
                        {
                            // The locator finds this class's own bytes first and falls back to the
                            // parent loader, so the type pool can resolve its supertypes and
                            // referenced types.
                            ClassFileLocator locator = new ClassFileLocator.Compound(
                                    ClassFileLocator.Simple.of(name, bytes), ClassFileLocator.ForClassLoader.of(getParent()));
                            // Native methods returning void or Style are redirected to NativeStub.
                            // Other native methods keep their native flag and still fail with
                            // UnsatisfiedLinkError if called.
                            bytes = new ByteBuddy().redefine(TypePool.Default.of(locator).describe(name).resolve(), locator)
                                    .method(isNative().and(returns(void.class).or(returns(Style.class))))
                                    .intercept(MethodDelegation.to(NativeStub.class)).make().getBytes();
                        }
                        // The class is defined by this loader even when unchanged, so its
                        // references to DOM classes resolve to the rewritten ones.
                        return defineClass(name, bytes, 0, bytes.length);
                    }
                    catch (IOException e)
                    {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }));
        }
    }

    public static class NativeStub
    {
        @RuntimeType
        public static Object stub(@Origin Method method)
        {
            // Void methods get null, which is discarded; getStyle gets a Style that Objenesis
            // creates without running a constructor.
            return method.getReturnType() == Style.class ? new ObjenesisStd().newInstance(Style.class) : null;
        }
    }

    /**
     * Сервер: запоминает запросы, на них отвечает тест
     */
    private static class Server implements DispatchAsync
    {
        /**
         * actions and callbacks are parallel lists: the callback at index i belongs to the action
         * at index i, which is why answer removes the same index from both.
         */
        private final List<Action<?>> actions = new ArrayList<>();
        private final List<AsyncCallback<?>> callbacks = new ArrayList<>();

        @Override
        public <A extends Action<R>, R extends Result> void execute(A action, AsyncCallback<R> callback)
        {
            actions.add(action);
            callbacks.add(callback);
        }

        /**
         * Отвечает на первый ждущий запрос этого типа и возвращает запрос
         */
        @SuppressWarnings("unchecked")
        <A> A answer(Class<A> type, Result result)
        {
            // Requests are searched in send order, so with two waiting GetDtObjectListAction
            // requests the older one is answered first.
            for (int i = 0; i < actions.size(); i++)
            {
                if (type.isInstance(actions.get(i)))
                {
                    A action = (A)actions.remove(i);
                    ((AsyncCallback<Result>)callbacks.remove(i)).onSuccess(result);
                    return action;
                }
            }
            // fail throws AssertionError, so the return below is never reached; the message lists
            // every request still waiting.
            fail("No " + type.getSimpleName() + " waits, only " + actions);
            return null;
        }
    }

    private final Server server = new Server();
    /**
     * Each FakeProperty joins this list when it is captioned and moves to its end on every later
     * setCaption.
     */
    private final List<FakeProperty<?>> properties = new ArrayList<>();
    /**
     * Every PropertyDialogDisplay the injector provides, oldest first; dialog() picks the newest.
     */
    private final List<PropertyDialogDisplay> dialogs = new ArrayList<>();
    /**
     * Created per test and bound as the DisplayHolder, so sections() sees only this test's
     * sections.
     */
    private DisplayHolder holder;

    @Before
    public void disarmGwt()
    {
        // GWT.create gives null outside the browser, so that widgets can be mocked
        GWTMockUtilities.disarm();
        holder = mock(DisplayHolder.class);
    }

    @After
    public void restoreGwt()
    {
        // Undoes disarm so other tests see GWT.create as it was.
        GWTMockUtilities.restore();
    }

    @Test
    public void adminEditsTheOnlineSupportSettings()
    {
        openSettingsPage();
        List<InfoDisplay> sections = sections();
        // These expectations all come from settings(false, true), which openSettingsPage answered:
        // teams team$1 and team$3 titled Первая линия and Продажи.
        assertEquals("Первая линия, Продажи", value("text", "onlineSupportTeams[]"));
        // Among properties captioned on[], the first is the site switch (false) and the second the
        // user switch (true).
        assertEquals(false, property("booleanImage", "on[]", 0).value);
        assertEquals("<img src='siteChatLogo?uuid=file$5' style=\"max-height:50px; max-width:270px;\" "
                + "title=\"Logotype\">", value("htmlText", "logotype[]"));
        assertEquals("Привет", value("text", "onlineWelcome[]"));
        assertEquals("Пока", value("text", "offlineClosingSpeech[]"));
        assertEquals(true, property("booleanImage", "on[]", 1).value);
        assertEquals("Администраторы, Инициаторы", value("text", "onlineInitiatorGroups[]"));
        // Sections 0 to 2 are the common, site and user sections; only the switch opposite to the
        // current state is visible.
        assertEquals("[edit[]]", offered(sections.get(0)));
        assertEquals("[edit[], switchOn[]]", offered(sections.get(1)));
        assertEquals("[edit[], switchOff[]]", offered(sections.get(2)));

        // teams: the dialog offers the server's teams, the stored ones chosen
        click(sections.get(0), "edit[]");
        // Opening the teams dialog asks the server for objects of class team; the answer lists
        // only team$1 and team$2.
        GetDtObjectListAction teams = server.answer(GetDtObjectListAction.class, new GetDtObjectListResponse(
                Arrays.asList(dto("team$1", "Первая линия"), dto("team$2", "Вторая линия"))));
        assertEquals("team", teams.getCriteria().getClassFqn().toString());
        assertEquals("[Первая линия=team$1, Вторая линия=team$2]", options("onlineSupportTeams[]"));
        // The stored choice still includes team$3 although the server did not offer it.
        assertEquals(Arrays.asList("team$1", "team$3"), value("multiSelectBox", "onlineSupportTeams[]"));
        verify(dialog()).display();
        choose("multiSelectBox", "onlineSupportTeams[]", Arrays.asList("team$1", "team$2"));
        // The save answer lists the DTO teams in reverse order, so the text checked below shows
        // the page follows the answer's DTO order.
        LiveChatSettingsDto saved = settings(false, true);
        saved.setOnlineSupportTeams(Arrays.asList("team$1", "team$2"));
        saved.setOnlineSupportDtoTeams(Arrays.asList(dto("team$2", "Вторая линия"), dto("team$1", "Первая линия")));
        // apply answers the save and returns the settings the page sent, here carrying the two
        // chosen codes.
        assertEquals(Arrays.asList("team$1", "team$2"), apply(saved).getOnlineSupportTeams());
        // dialogs.get(0) is the teams dialog, closed after a successful save.
        verify(dialogs.get(0)).destroy();
        assertEquals("Вторая линия, Первая линия", value("text", "onlineSupportTeams[]"));

        // site: the stored logo and texts in the dialog; an uploaded png and new texts saved; the
        // buttons then work on the stored settings, the logo's file in them
        click(sections.get(1), "edit[]");
        assertEquals("Привет", value("textArea", "onlineWelcome[]"));
        assertEquals("Пока", value("textArea", "offlineClosingSpeech[]"));
        // The fileUpload value is a collection of DtObject; its only item is the stored logo
        // file$5.
        assertEquals("file$5", ((DtObject)((Collection<?>)value("fileUpload", "logotype[]")).iterator().next()).getUUID());
        verify(dialog()).display();
        choose("fileUpload", "logotype[]", Arrays.asList(dto("upload-key", "logo.png")));
        // The welcome is padded with spaces to show that the page sends it trimmed, as asserted
        // below.
        choose("textArea", "onlineWelcome[]", "  Добрый день  ");
        choose("textArea", "offlineClosingSpeech[]", "До встречи");
        saved = settings(false, true);
        saved.setLogotypeFileUuid("file$9");
        saved.setOnlineWelcome("Добрый день");
        LiveChatSettings sent = apply(saved);
        // The page sends the uploaded item's UUID, upload-key; the logo shown afterwards uses
        // file$9 from the server's answer.
        assertEquals("upload-key", sent.getLogotypeFileUuid());
        assertEquals("Добрый день", sent.getOnlineWelcome());
        assertEquals("До встречи", sent.getOfflineClosingSpeech());
        assertTrue(((String)value("htmlText", "logotype[]")).startsWith("<img src='siteChatLogo?uuid=file$9'"));
        assertEquals("Добрый день", value("text", "onlineWelcome[]"));

        // groups: all groups offered by title, the stored ones chosen
        click(sections.get(2), "edit[]");
        // The server sends initiators before admins, while the options below list Администраторы
        // first.
        server.answer(GetSecurityGroupsCodesDtoListAction.class, new SimpleResult<>(new ArrayList<>(
                Arrays.asList(dto("initiators", "Инициаторы"), dto("admins", "Администраторы")))));
        assertEquals("[Администраторы=admins, Инициаторы=initiators]", options("onlineInitiatorGroups[]"));
        assertEquals(Arrays.asList("admins", "initiators"), value("multiSelectBox", "onlineInitiatorGroups[]"));
        choose("multiSelectBox", "onlineInitiatorGroups[]", Arrays.asList("initiators"));
        saved = settings(false, true);
        saved.setOnlineInitiatorGroups(Arrays.asList("initiators"));
        saved.setOnlineInitiatorDtoGroups(new ArrayList<>(Arrays.asList(dto("initiators", "Инициаторы"))));
        sent = apply(saved);
        assertEquals(Arrays.asList("initiators"), sent.getOnlineInitiatorGroups());
        // The logo is file$9 from the previous save's answer, so the page builds each request from
        // its latest stored settings, not from the first ones.
        assertEquals("file$9", sent.getLogotypeFileUuid());
        assertEquals("Инициаторы", value("text", "onlineInitiatorGroups[]"));

        // switches: only the fitting one is offered
        click(sections.get(1), "switchOn[]");
        // A switch sends a save at once without a dialog; save answers it with the settings given.
        assertTrue(save(settings(true, true)).isSiteSupportEnabled());
        assertEquals(true, property("booleanImage", "on[]", 0).value);
        assertEquals("[edit[], switchOff[]]", offered(sections.get(1)));
        click(sections.get(2), "switchOff[]");
        assertFalse(save(settings(true, false)).isUserSupportEnabled());
        assertEquals(false, property("booleanImage", "on[]", 1).value);
        assertEquals("[edit[], switchOn[]]", offered(sections.get(2)));
        click(sections.get(1), "switchOff[]");
        assertFalse(save(settings(false, false)).isSiteSupportEnabled());
        assertEquals("[edit[], switchOn[]]", offered(sections.get(1)));
    }

    /**
     * Страница администратора: модули её инжектора, старт модуля, пункт настроек и его место
     */
    private void openSettingsPage()
    {
        // Collects the modules of AdminPageGinjector and of every interface it extends.
        List<Module> modules = new ArrayList<>();
        addGinModules(AdminPageGinjector.class, modules);
        // Modules.override lets the bindings below replace any binding of the same key in the
        // collected modules.
        Injector injector = Guice.createInjector(Modules.override(modules).with(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                bind(DispatchAsync.class).toInstance(server);
                // Message interfaces answer with the method's name and its arguments; see
                // messages.
                bind(LiveChatAdminMessages.class).toInstance(messages(LiveChatAdminMessages.class));
                bind(CommonMessages.class).toInstance(messages(CommonMessages.class));
                bind(LiveChatSettingsDisplay.class).toInstance(mock(LiveChatSettingsDisplay.class));
                bind(DisplayHolder.class).toInstance(holder);
                // Each injection gives a new section mock, whose toolbar widget returns a mocked
                // element.
                bind(InfoDisplay.class).toProvider(() ->
                {
                    // the common section pads its toolbar's element (see DomStubs)
                    ButtonToolBarDisplay toolBar = mock(ButtonToolBarDisplay.class);
                    when(toolBar.asWidget()).thenReturn(mock(Widget.class));
                    when(toolBar.asWidget().getElement()).thenReturn(mock(Element.class));
                    InfoDisplay display = mock(InfoDisplay.class);
                    when(display.getToolBar()).thenReturn(toolBar);
                    return display;
                });
                bind(PropertyDialogDisplay.class).toProvider(() ->
                {
                    PropertyDialogDisplay dialog = mock(PropertyDialogDisplay.class);
                    // RETURNS_MOCKS makes addClickHandler return a mock rather than null for the
                    // presenter to keep.
                    when(dialog.getApplyButton()).thenReturn(mock(HasClickHandlers.class, RETURNS_MOCKS));
                    when(dialog.getCancelButton()).thenReturn(mock(HasClickHandlers.class, RETURNS_MOCKS));
                    dialogs.add(dialog);
                    return dialog;
                });
                property(new TypeLiteral<Property<String>>() {}, "text", null);
                property(new TypeLiteral<Property<String>>() {}, "htmlText", null);
                property(new TypeLiteral<Property<String>>() {}, "textArea", null);
                property(new TypeLiteral<Property<Boolean>>() {}, "booleanImage", null);
                // multiSelectBox properties get an Options widget that records offered items;
                // fileUpload properties get a mocked SimpleFileUpload; the text kinds get no
                // widget.
                property(new TypeLiteral<Property<Collection<String>>>() {}, "multiSelectBox", Options.class);
                property(new TypeLiteral<Property<Collection<DtObject>>>() {}, "fileUpload", SimpleFileUpload.class);
            }

            private <T> void property(TypeLiteral<Property<T>> type, String kind, Class<?> widget)
            {
                // Every injection of a named Property creates a new FakeProperty of that kind.
                bind(type).annotatedWith(Names.named(kind)).toProvider(() ->
                {
                    return new FakeProperty<T>(kind, widget == Options.class ? new Options()
                            : widget == null ? null : (IsWidget)mock(widget));
                });
            }
        }));

        // Once the module has started, the registry's first system settings item must be this
        // page.
        injector.getInstance(LiveChatAdminModule.class).startModule(new ReadyState());
        List<SettingsItem> items = injector.getInstance(SettingsRegistry.class).getSystemSettings();
        assertEquals("onlineSupport[]", items.get(0).getTitle());
        assertEquals(new LiveChatSettingsPlace(), items.get(0).getPlace());
        AcceptsOneWidget content = mock(AcceptsOneWidget.class);
        // The activity for that item's place is started with a mocked content panel and the
        // injector's EventBus.
        injector.getInstance(ActivityFactory.class).getActivity(items.get(0).getPlace())
                .start(content, injector.getInstance(EventBus.class));
        LiveChatSettingsDisplay page = injector.getInstance(LiveChatSettingsDisplay.class);
        verify(content).setWidget(page);
        verify(page).setTitle("onlineSupport[]");
        verify(page).addTabDisplay("", holder, "siteChatSettings");

        // The page requests the settings on start; every later assertion rests on this
        // settings(false, true) answer.
        server.answer(GetLiveChatSettingsAction.class, new SimpleResult<>(settings(false, true)));
    }

    private static void addGinModules(Class<?> ginjector, List<Module> modules)
    {
        // Super-interfaces are visited first, depth-first, so their modules come before the
        // ginjector's own modules.
        for (Class<?> superInterface : ginjector.getInterfaces())
        {
            addGinModules(superInterface, modules);
        }
        if (ginjector.isAnnotationPresent(GinModules.class))
        {
            for (Class<? extends GinModule> gin : ginjector.getAnnotation(GinModules.class).value())
            {
                // Each GinModule is built by a plain Guice injector, so it needs a constructor
                // Guice can call.
                GinModule module = Guice.createInjector().getInstance(gin);
                // Each is wrapped as a Guice module whose configure goes through the local
                // configure method.
                modules.add(binder -> configure(module, binder));
            }
        }
    }

    /**
     * Gin's bindings made in Guice: GIN's own adapter would leave out the assisted factories and
     * GWT.create the unbound classes, so the Gin binder is a proxy of Guice's
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void configure(GinModule module, Binder binder)
    {
        if (module instanceof FactoryModule)
        {
            // For an assisted factory module, each key and implementation pair is copied into a
            // FactoryModuleBuilder, and the built module is installed for the factory type.
            FactoryModuleBuilder factory = new FactoryModuleBuilder();
            ((FactoryModule<?>)module).getBindings().forEach((key, type) -> factory.implement((Key)key, type));
            binder.install(factory.build(((FactoryModule<?>)module).getFactoryType()));
            return;
        }
        // Any other module configures itself through a GinBinder proxy over Guice's binder.
        module.configure((GinBinder)adapt(binder, GinBinder.class));
    }

    private static Object adapt(Object guice, Class<?> ginType)
    {
        // The proxy implements the given Gin interface. install is routed back to configure, so
        // nested Gin modules get the same treatment.
        return Proxy.newProxyInstance(ginType.getClassLoader(), new Class<?>[] { ginType }, (proxy, method, args) ->
        {
            if (method.getName().equals("install"))
            {
                configure((GinModule)args[0], (Binder)guice);
                return null;
            }
            // Other calls look, across the Guice object's classes and their direct interfaces, for
            // a method of the same name and parameter types; the first found is invoked.
            for (Class<?> type = guice.getClass(); type != null; type = type.getSuperclass())
            {
                for (Class<?> guiceType : type.getInterfaces())
                {
                    try
                    {
                        Object result = guiceType.getMethod(method.getName(), method.getParameterTypes())
                                .invoke(guice, args);
                        // A non-null result is wrapped again as the Gin return type, so chained
                        // calls such as bind(...).to(...) keep reaching Guice.
                        return result == null ? null : adapt(result, method.getReturnType());
                    }
                    catch (NoSuchMethodException e)
                    {
                        // another of its interfaces has it
                    }
                }
            }
            // Reached only when no interface in the hierarchy has a matching method.
            throw new AssertionError("No Guice counterpart of " + method);
        });
    }

    private static <T> T messages(Class<T> type)
    {
        // For example, onlineSupport() answers "onlineSupport[]", and a call with argument x
        // answers "name[x]".
        return mock(type, inv -> inv.getMethod().getName() + Arrays.toString(inv.getArguments()));
    }

    /**
     * Разделы страницы в порядке показа: общий, сайт, клиенты
     */
    private List<InfoDisplay> sections()
    {
        // Sections are captured in the order they were added to the holder; exactly three are
        // expected.
        ArgumentCaptor<IsWidget> added = ArgumentCaptor.forClass(IsWidget.class);
        verify(holder, atLeastOnce()).add(added.capture());
        List<InfoDisplay> sections = new ArrayList<>();
        added.getAllValues().forEach(display -> sections.add((InfoDisplay)display));
        assertEquals(3, sections.size());
        return sections;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static List<ButtonPresenter<?>> buttons(InfoDisplay section)
    {
        // Buttons come in the order they were added to the section's toolbar.
        ArgumentCaptor<ButtonPresenter> buttons = ArgumentCaptor.forClass(ButtonPresenter.class);
        verify(section.getToolBar(), atLeastOnce()).addButton(buttons.capture());
        return (List)buttons.getAllValues();
    }

    private static String offered(InfoDisplay section)
    {
        List<String> titles = new ArrayList<>();
        // Hidden buttons are left out, which is how the switch checks see only the fitting switch.
        buttons(section).stream().filter(ButtonPresenter::isVisible).forEach(b -> titles.add(b.getTitle()));
        return titles.toString();
    }

    private static void click(InfoDisplay section, String title)
    {
        // A hidden button counts as not offered, so clicking it fails the test.
        buttons(section).stream().filter(b -> b.getTitle().equals(title) && b.isVisible()).findFirst()
                .orElseThrow(() -> new AssertionError(title + " not offered")).click();
    }

    private PropertyDialogDisplay dialog()
    {
        return dialogs.get(dialogs.size() - 1);
    }

    /**
     * Нажимает «сохранить» в открытом диалоге и отвечает на сохранение, возвращает отправленное
     */
    private LiveChatSettings apply(LiveChatSettingsDto saved)
    {
        ArgumentCaptor<ClickHandler> apply = ArgumentCaptor.forClass(ClickHandler.class);
        // The apply handler is taken from the newest dialog, which must be the one opened last.
        verify(dialog().getApplyButton()).addClickHandler(apply.capture());
        // The handler is called with a null event.
        apply.getValue().onClick(null);
        return save(saved);
    }

    private LiveChatSettings save(LiveChatSettingsDto saved)
    {
        // Returns the settings carried by the save request the page sent.
        return server.answer(SaveLiveChatSettingsAction.class, new SimpleResult<>(saved)).getSettings();
    }

    /**
     * Последнее подписанное свойство этого вида с этой подписью (index: номер среди них)
     */
    private FakeProperty<?> property(String kind, String caption, int index)
    {
        List<FakeProperty<?>> found = new ArrayList<>();
        properties.stream().filter(p -> p.kind.equals(kind) && caption.equals(p.caption)).forEach(found::add);
        // index -1 picks the most recently captioned match; otherwise matches are counted in
        // captioning order, so index 1 is the second match.
        return index < 0 ? found.get(found.size() - 1) : found.get(index);
    }

    private Object value(String kind, String caption)
    {
        return property(kind, caption, -1).value;
    }

    @SuppressWarnings("unchecked")
    private void choose(String kind, String caption, Object value)
    {
        ((FakeProperty<Object>)property(kind, caption, -1)).value = value;
    }

    private String options(String caption)
    {
        // Valid only for multiSelectBox properties, whose widget is an Options instance.
        return ((Options)property("multiSelectBox", caption, -1).valueWidget).items.toString();
    }

    /**
     * Настройки, как их хранит сервер
     */
    private static LiveChatSettingsDto settings(boolean site, boolean user)
    {
        // Every call builds the same stored data; only the two switches vary.
        LiveChatSettingsDto settings = new LiveChatSettingsDto();
        settings.setSiteSupportEnabled(site);
        settings.setUserSupportEnabled(user);
        settings.setOnlineSupportTeams(Arrays.asList("team$1", "team$3"));
        settings.setOnlineSupportDtoTeams(Arrays.asList(dto("team$1", "Первая линия"), dto("team$3", "Продажи")));
        settings.setOnlineInitiatorGroups(Arrays.asList("admins", "initiators"));
        settings.setOnlineInitiatorDtoGroups(new ArrayList<>(Arrays.asList(dto("initiators", "Инициаторы"),
                dto("admins", "Администраторы"))));
        settings.setLogotypeFileUuid("file$5");
        settings.setLogotypeFile(dto("file$5", "logo"));
        settings.setOnlineWelcome("Привет");
        settings.setOfflineClosingSpeech("Пока");
        return settings;
    }

    private static DtObject dto(String uuid, String title)
    {
        return new SimpleDtObject(uuid, title);
    }

    /**
     * Виджет свойства: хранит подпись и значение; свойства идут в порядке подписывания
     */
    private class FakeProperty<T> implements Property<T>
    {
        final String kind;
        final IsWidget valueWidget;
        String caption;
        T value;

        FakeProperty(String kind, IsWidget valueWidget)
        {
            this.kind = kind;
            this.valueWidget = valueWidget;
        }

        @Override
        public Widget asWidget()
        {
            return null;
        }

        @Override
        public T getValue()
        {
            return value;
        }

        @Override
        public IsWidget getValueWidget()
        {
            return valueWidget;
        }

        @Override
        public void setCaption(String caption)
        {
            // Re-captioning moves the property to the end of properties, so the latest captioned
            // widget for a caption wins in property(kind, caption, -1).
            this.caption = caption;
            properties.remove(this);
            properties.add(this);
        }

        @Override
        public void setValue(T value)
        {
            this.value = value;
        }
    }

    /**
     * Варианты списка выбора: «название=значение»
     */
    private static class Options implements IStringSelectList, IsWidget
    {
        final List<String> items = new ArrayList<>();

        @Override
        public void addItem(String title, String value)
        {
            // Each item is recorded as title=value, for example "Первая линия=team$1".
            items.add(title + "=" + value);
        }

        @Override
        public Widget asWidget()
        {
            return null;
        }
    }
}
