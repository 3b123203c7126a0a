package ru.weldalix.sec.server;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ru.weldalix.core.server.filestorage.File;

/**
 * Stand-in of the host platform: the headers of a file download.
 */
public class DownloadHelper
{
    public void fillFileResponseHeaders(HttpServletRequest request, HttpServletResponse response, File file,
            boolean attachment)
    {
        response.setContentType(file.getMimeType());
        response.setContentLength(file.getContent().length);
        response.setHeader("Content-Disposition", (attachment ? "attachment" : "inline") + "; filename=\""
            + file.getFileName() + "\"");
    }
}
