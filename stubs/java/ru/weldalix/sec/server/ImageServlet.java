package ru.weldalix.sec.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.support.WebApplicationContextUtils;

import ru.weldalix.core.server.filestorage.File;

/**
 * Stand-in of the host platform: serves a stored image file, or redirects to the default image
 * when there is none. Its fields are injected from the Spring context.
 */
public abstract class ImageServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    protected DownloadHelper downloadHelper = new DownloadHelper();

    private String defaultRedirectPath;

    @Override
    public void init() throws ServletException
    {
        WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getAutowireCapableBeanFactory().autowireBean(this);
    }

    protected abstract void fillResponseHeaders(HttpServletRequest request, HttpServletResponse response, File file);

    protected abstract File getFile(HttpServletRequest request);

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException
    {
        TransactionTemplate transaction = WebApplicationContextUtils
                .getRequiredWebApplicationContext(getServletContext()).getBean(TransactionTemplate.class);
        File file = transaction.execute(status -> getFile(request));
        try
        {
            if (file == null)
            {
                response.sendRedirect(defaultRedirectPath);
                return;
            }
            fillResponseHeaders(request, response, file);
            response.getOutputStream().write(file.getContent());
        }
        catch (IOException e)
        {
            throw new ServletException(e);
        }
    }

    protected void setDefaultRedirectPath(String path)
    {
        defaultRedirectPath = path;
    }
}
