package ru.weldalix.core.server.launcher;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in of the host platform: the host page of a compiled GWT client. It carries the HTTP
 * session id (meta "sessionId", read by the client's SessionHelper), the signed-in employee (metas
 * "userUUID" and "userLogin", read by SecurityHelper) and loads the client's nocache script.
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
        HttpSession session = request.getSession(true);
        String employeeMetas = session.getAttribute("employee") == null ? ""
                : "<meta name=\"userUUID\" content=\"" + session.getAttribute("employee") + "\">\n"
                        + "<meta name=\"userLogin\" content=\"" + session.getAttribute("login") + "\">\n";
        response.getWriter().write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n"
                + "<meta name=\"sessionId\" content=\"" + session.getId() + "\">\n" + employeeMetas
                + "<title></title>\n<script src=\"" + module + "/" + module + ".nocache.js\"></script>\n"
                + "</head>\n<body style=\"margin: 0\"></body>\n</html>\n");
    }
}
