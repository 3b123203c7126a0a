/*
 * Serves a public GET endpoint that reports whether live chat can be offered and whether suitable
 * staff are online. The handler computes a LiveChatInfo inside its own new transaction and wraps
 * its JSON in a JavaScript function call, so the browser runs the response as a script callback.
 * The info is built in a fixed order: the module and settings are checked first, and the
 * online-user query runs only when chat is available.
 */
package ru.weldalix.livechat.core.server.rest;

import com.google.gson.Gson;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.core.server.rest.logging.RestLogStatistics;
import ru.weldalix.livechat.core.server.session.ChatUsersService;
import ru.weldalix.livechat.core.server.settings.LiveChatSettingsService;

@Controller
@RequestMapping("/rest-livechat")
public class LiveChatRestService
{
    @Inject
    private LiveChatSettingsService liveChatSettingsService;
    @Inject
    private ChatUsersService onlineUsers;
    @Inject
    private ModulesService modules;

    /**
     * Shared helper that forces a UTF-8 JSON content type on a response with the given body and
     * status.
     */
    public static ResponseEntity<String> responseWithJsonHeader(String content, HttpStatus status)
    {
        HttpHeaders responseHeaders = new HttpHeaders();
        responseHeaders.add("Content-Type", "application/json; charset=utf-8");
        return new ResponseEntity<>(content, responseHeaders, status);
    }

    @ResponseBody
    @RequestMapping(value = "/livechat-info", method = RequestMethod.GET)
    @RestLogStatistics
    public ResponseEntity<String> getLiveChatInfo(@RequestParam(defaultValue = "", value = "number") String id)
    {
        // The lookup runs before the callback name is built, so the id never affects the data
        // itself.
        LiveChatInfo info = getLiveChatInfoInTx(id);
        // The id becomes part of a JS function name, so only identifier characters are kept
        String callbackSuffix = id.replaceAll("[^\\w$]", "");
        // For example, id "12-a" gives "onLiveChatInfoLoaded12a({...});". The default empty id
        // gives "onLiveChatInfoLoaded({...});".
        return responseWithJsonHeader("onLiveChatInfoLoaded" + callbackSuffix + "(" + new Gson().toJson(info) + ");",
            HttpStatus.OK);
    }

    private LiveChatInfo getLiveChatInfoInTx(String id)
    {
        // A NEW transaction type makes the settings and user queries run in a separate transaction
        // from any transaction the request already has.
        return TransactionRunner.call(TransactionRunner.TransactionType.NEW, new Callable<LiveChatInfo>()
        {
            @Override
            public LiveChatInfo call()
                throws Exception
            {
                LiveChatInfo info = new LiveChatInfo();
                // The && short-circuit skips reading settings when the module is not installed.
                info.isLiveChatAvailable = modules.isInstalled("livechat")
                    && liveChatSettingsService.getSettings().isSiteSupportEnabled();
                // When chat is unavailable, hasOnlineUsers keeps its default false and the
                // costlier online-user query is skipped.
                if (info.isLiveChatAvailable)
                {
                    info.hasOnlineUsers = onlineUsers.hasOnlineUsers();
                }
                return info;
            }
        });
    }
}
