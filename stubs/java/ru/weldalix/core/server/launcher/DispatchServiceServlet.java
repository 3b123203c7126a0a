package ru.weldalix.core.server.launcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.support.WebApplicationContextUtils;

import net.customware.gwt.dispatch.server.Dispatch;
import net.customware.gwt.dispatch.server.standard.AbstractStandardDispatchServlet;
import net.customware.gwt.dispatch.shared.Action;
import net.customware.gwt.dispatch.shared.ActionException;
import net.customware.gwt.dispatch.shared.DispatchException;
import net.customware.gwt.dispatch.shared.Result;

/**
 * Stand-in of the host platform: the gwt-dispatch RPC endpoint of the clients, over the dispatch
 * bean. A failure reaches the client as an ActionException with its message.
 */
public class DispatchServiceServlet extends AbstractStandardDispatchServlet
{
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LoggerFactory.getLogger(DispatchServiceServlet.class);

    @Override
    public Result execute(Action<?> action) throws DispatchException
    {
        try
        {
            return getDispatch().execute(action);
        }
        catch (DispatchException e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            LOG.warn(e.getMessage(), e);
            throw new ActionException(e.getMessage());
        }
    }

    @Override
    protected Dispatch getDispatch()
    {
        return WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getBean("dispatch", Dispatch.class);
    }
}
