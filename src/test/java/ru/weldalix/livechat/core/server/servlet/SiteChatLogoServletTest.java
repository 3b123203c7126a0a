/*
 * Follows a logo from upload to delivery. A hand-built multipart request goes through
 * UploadServlet, whose response body is a file key. Saving the live chat settings with that key
 * yields the logotype UUID, and SiteChatLogoServlet then serves the stored bytes with caching
 * headers. Without a usable UUID, the servlet redirects to the bundled default image under the
 * context path. Before each test, a web application context whose parent is the test's Spring
 * context is put into the shared mock servlet context, so both servlets reach the beans when they
 * are initialised against it.
 */
package ru.weldalix.livechat.core.server.servlet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.inject.Inject;
import javax.servlet.http.HttpServlet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.launcher.UploadServlet;
import ru.weldalix.livechat.LiveChatTestSupport;
import ru.weldalix.livechat.core.shared.dispatch.SaveLiveChatSettingsAction;
import ru.weldalix.metainfo.shared.livechat.LiveChatSettings;

/**
 * Логотип: загрузка файла администратором, сохранение настроек с ключом и выдача siteChatLogo
 */
public class SiteChatLogoServletTest extends LiveChatTestSupport
{
    @Inject
    private ApplicationContext context;

    /**
     * One servlet context is shared by the web context, every request and every servlet config, so
     * all of them find the same root web application context.
     */
    private final MockServletContext servletContext = new MockServletContext();

    @Before
    public void setWebContext()
    {
        AnnotationConfigWebApplicationContext web = new AnnotationConfigWebApplicationContext()
        {
            @Override
            public void publishEvent(ApplicationEvent event)
            {
                // the refresh of this web context over the test's context is no news to the host
            }
        };
        web.setServletContext(servletContext);
        // The parent gives the web context the test's beans. Both setters must run before refresh,
        // which builds the context.
        web.setParent(context);
        web.refresh();
        // Servlets look up the root context under this standard Spring attribute; without it they
        // would find no beans at init.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
    }

    @Test
    public void uploadedLogoIsSavedAndServedAsPng() throws Exception
    {
        byte[] png;
        // The real default logo is uploaded, so the content is a genuine PNG and the served bytes
        // can be compared with it exactly.
        try (InputStream in = getClass().getResourceAsStream("/ru/weldalix/livechat/chat/public/img/default-logo.png"))
        {
            png = in.readAllBytes();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The boundary "xyz" must match the one in the Content-Type set below. Parts are separated
        // by CRLF, a blank line ends the part headers, and "--xyz--" closes the body.
        body.write(("--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"logo.png\"\r\n"
            + "Content-Type: image/png\r\n\r\n").getBytes(UTF_8));
        body.write(png);
        body.write("\r\n--xyz--\r\n".getBytes(UTF_8));
        MockHttpServletRequest upload = new MockHttpServletRequest(servletContext, "POST", "/upload");
        upload.setContentType("multipart/form-data; boundary=xyz");
        upload.setContent(body.toByteArray());
        // The upload servlet answers with the key of the stored file, which becomes the settings'
        // logotype value.
        String key = call(new UploadServlet(), upload).getContentAsString();

        LiveChatSettings settings = saveSettings(true, false, SUPPORT_TEAM);
        settings.setLogotypeFileUuid(key);
        // The UUID that is served is read from the save result rather than reusing the upload key,
        // because saving may store a different value.
        String uuid = dispatch.execute(new SaveLiveChatSettingsAction(settings)).get().getLogotypeFileUuid();
        MockHttpServletResponse logo = call(new SiteChatLogoServlet(), logoRequest(uuid));

        assertEquals(200, logo.getStatus());
        assertEquals("image/png", logo.getContentType());
        assertEquals("max-age=360000,public", logo.getHeader("Cache-Control"));
        assertNotNull(logo.getHeader("Last-Modified"));
        // The servlet must return the uploaded bytes unchanged, byte for byte.
        assertArrayEquals(png, logo.getContentAsByteArray());
    }

    @Test
    public void withoutUuidRedirectsToTheDefaultLogo() throws Exception
    {
        // The context path is static state, so it is set here to check the redirect prefix and
        // reset in finally, where the other tests need it empty.
        SpringContext.setContextPath("/sd");
        try
        {
            // null leaves the parameter out. Empty, blank and the text "null" must all be treated
            // as no UUID and give the same redirect.
            for (String uuid : new String[] { null, "", "  ", "null" })
            {
                assertEquals("/sd/chat/img/default-logo.png",
                        call(new SiteChatLogoServlet(), logoRequest(uuid)).getRedirectedUrl());
            }
        }
        finally
        {
            SpringContext.setContextPath("");
        }
    }

    /**
     * Builds a GET for the logo on the shared servlet context. A null uuid sends no uuid parameter
     * at all, which differs from sending an empty one.
     */
    private MockHttpServletRequest logoRequest(String uuid)
    {
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/siteChatLogo");
        if (uuid != null)
        {
            request.setParameter("uuid", uuid);
        }
        return request;
    }

    private MockHttpServletResponse call(HttpServlet servlet, MockHttpServletRequest request) throws Exception
    {
        // Each servlet is initialised with a config over the shared servlet context before use, so
        // it can reach the web context set up in setWebContext.
        servlet.init(new MockServletConfig(servletContext));
        MockHttpServletResponse response = new MockHttpServletResponse();
        servlet.service(request, response);
        return response;
    }
}
