/*
 * Drives the livechat-info REST endpoint through a standalone MockMvc built over the injected
 * controller. It checks the status, the content type and the JSONP body written after the settings
 * are saved with both switches on.
 */
package ru.weldalix.livechat.core.server.rest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import javax.inject.Inject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import ru.weldalix.livechat.LiveChatTestSupport;

/**
 * livechat-info: модуль здесь не лицензирован, поэтому чат недоступен и при включенной поддержке
 */
public class LiveChatRestServiceTest extends LiveChatTestSupport
{
    @Inject
    private LiveChatRestService restService;

    @Test
    public void answersTheJsonpCallWithBothFlagsFalse() throws Exception
    {
        // Both switches are saved on, with the support team from the test support, so the false
        // flags below cannot come from settings that are turned off.
        saveSettings(true, true, SUPPORT_TEAM);

        // the test classpath has GWT's javax.validation 1.0, which Spring MVC's default validator can't use
        Validator none = new Validator()
        {
            @Override
            public boolean supports(Class<?> type)
            {
                // Refusing every type means MockMvc never applies this validator, so validate
                // below is never reached and can stay empty.
                return false;
            }

            @Override
            public void validate(Object target, Errors errors)
            {
            }
        };
        // standaloneSetup registers only this controller, and setValidator replaces the default
        // validator MockMvc would otherwise build.
        MockHttpServletResponse response = MockMvcBuilders.standaloneSetup(restService).setValidator(none).build()
                .perform(get("/rest-livechat/livechat-info").param("number", "12-a")).andReturn().getResponse();

        assertEquals(200, response.getStatus());
        assertEquals("application/json; charset=utf-8", response.getHeader("Content-Type"));
        // The callback name is the fixed prefix plus the number parameter without its dash: "12-a"
        // gives "onLiveChatInfoLoaded12a".
        assertEquals("onLiveChatInfoLoaded12a({\"hasOnlineUsers\":false,\"isLiveChatAvailable\":false});",
                response.getContentAsString(UTF_8));
    }
}
