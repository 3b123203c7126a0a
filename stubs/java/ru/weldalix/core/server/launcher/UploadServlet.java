package ru.weldalix.core.server.launcher;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.web.context.support.WebApplicationContextUtils;

import ru.weldalix.core.server.upload.UploadService;

/**
 * Stand-in of the host platform: the upload endpoint of the admin's file fields. A multipart POST
 * keeps its file in the UploadService and answers the key as plain text.
 */
public class UploadServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        if (!ServletFileUpload.isMultipartContent(request))
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "multipart/form-data expected");
            return;
        }
        try
        {
            for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request))
            {
                if (!item.isFormField())
                {
                    String key = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                            .getBean(UploadService.class).add(item);
                    response.setContentType("text/plain; charset=utf-8");
                    response.getWriter().write(key);
                    return;
                }
            }
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "no file");
        }
        catch (FileUploadException e)
        {
            throw new ServletException(e);
        }
    }
}
