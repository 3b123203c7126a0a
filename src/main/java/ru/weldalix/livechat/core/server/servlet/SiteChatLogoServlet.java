/*
 * Serves a site chat logo image through the shared ImageServlet machinery. Each request first sets
 * the fallback redirect path to the bundled default logo, and then the parent class resolves the
 * file through getFile and writes headers through fillResponseHeaders. A missing, blank or literal
 * "null" uuid yields no file, so the parent handles the request with that default path already
 * set.
 */
package ru.weldalix.livechat.core.server.servlet;

import javax.inject.Inject;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.objectloader.IPrefixObjectLoaderService;
import ru.weldalix.sec.server.ImageServlet;

public class SiteChatLogoServlet extends ImageServlet
{
    private static final long serialVersionUID = 7381890626644789400L;
    @Inject
    private SpringContext springContext;
    @Inject
    private IPrefixObjectLoaderService loaderService;
    private static final String DEFAULT_LOGO = "/chat/img/default-logo.png";

    @Override
    protected void fillResponseHeaders(HttpServletRequest request, HttpServletResponse response, File file)
    {
        // The helper runs first, so the status, content type and cache headers set after it are
        // the values that take effect.
        downloadHelper.fillFileResponseHeaders(request, response, file, false);
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("image/png");
        // The time is truncated to whole seconds to match HTTP date precision, for example 1234567
        // ms becomes 1234000 ms.
        response.setDateHeader("Last-Modified", (System.currentTimeMillis() / 1000) * 1000);
        // 360000 seconds is 100 hours of public caching.
        response.setHeader("Cache-Control", "max-age=360000,public");
    }

    @Override
    protected File getFile(HttpServletRequest request)
    {
        String uuid = request.getParameter("uuid");
        // The literal string "null" is rejected as well as empty or whitespace-only values.
        if (!"null".equals(uuid) && !StringUtilities.isEmptyTrim(uuid))
            return loaderService.get(uuid);
        return null;
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException
    {
        // The path is rebuilt on every request from the current context path before delegation, so
        // the parent always has it in place.
        setDefaultRedirectPath(springContext.getContextPath() + DEFAULT_LOGO);
        super.service(request, response);
    }

}
