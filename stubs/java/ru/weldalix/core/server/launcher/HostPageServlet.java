package ru.weldalix.core.server.launcher;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in of the host platform: the host page of a compiled GWT client. It carries the HTTP
 * session id (meta "sessionId", read by the client's SessionHelper) and loads the client's
 * nocache script.
 */
public class HostPageServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    private final String module;

    public HostPageServlet(String module)
    {
        this.module = module;
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/html;charset=UTF-8");
        response.setHeader("Cache-Control", "no-store");
        response.getWriter().write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<meta name=\"sessionId\" content=\"" + request.getSession(true).getId() + "\">\n"
                + "<title></title>\n<script src=\"" + module + "/" + module + ".nocache.js\"></script>\n"
                + "</head>\n<body style=\"margin: 0\"></body>\n</html>\n");
    }
}
