package ru.weldalix.core.server.launcher;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Properties;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

import ru.weldalix.core.server.modules.ModulesReloadEvent;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.livechat.core.server.servlet.SiteChatLogoServlet;

/**
 * Stand-in of the host platform: starts the host with the module on embedded Jetty at
 * localhost:${host.port} (a system property overrides host.properties).
 */
public class Start
{
    public static void main(String[] args) throws Exception
    {
        start().join();
    }

    /**
     * Запускает сервер и возвращает его
     */
    public static Server start() throws Exception
    {
        Properties settings = new Properties();
        try (InputStream in = Start.class.getResourceAsStream("/host.properties"))
        {
            settings.load(in);
        }
        int port = Integer.parseInt(System.getProperty("host.port", settings.getProperty("host.port")));

        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(HostConfiguration.class, HostWebConfiguration.class);

        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.setContextPath("/");
        handler.addEventListener(new ContextLoaderListener(context));
        SignInFilter signIn = new SignInFilter();
        handler.addEventListener(signIn);
        handler.addFilter(new FilterHolder(signIn), "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/rest-livechat/*");
        ServletHolder dispatch = new ServletHolder(new DispatchServiceServlet());
        handler.addServlet(dispatch, "/dispatch");
        // the GWT clients post to their module base; the RPC policy files come from the GWT output
        handler.addServlet(dispatch, "/chat/dispatch");
        handler.addServlet(dispatch, "/admin/dispatch");
        handler.addServlet(dispatch, "/operator/dispatch");
        handler.setResourceBase(System.getProperty("host.gwt.dir", settings.getProperty("host.gwt.dir")));
        handler.addServlet(new ServletHolder(new DefaultServlet()), "/");
        handler.addServlet(new ServletHolder(new HostPageServlet("chat")), "/sitechat");
        handler.addServlet(new ServletHolder(new HostPageServlet("admin")), "/admin");
        handler.addServlet(new ServletHolder(new HostPageServlet("operator")), "/operator");
        handler.addServlet(new ServletHolder(new SiteChatLogoServlet()), "/siteChatLogo");
        handler.addServlet(new ServletHolder(new UploadServlet()), "/upload");

        Server server = new Server(new InetSocketAddress("localhost", port));
        server.setHandler(handler);
        server.start();
        context.getBean(TransactionTemplate.class).executeWithoutResult(status -> context.publishEvent(
                new ModulesReloadEvent(context.getBean(ModulesService.class), Collections.<String> emptySet())));
        return server;
    }
}
