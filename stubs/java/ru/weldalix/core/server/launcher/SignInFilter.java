package ru.weldalix.core.server.launcher;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.hibernate.SessionFactory;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.sun.security.auth.UserPrincipal;

import ru.weldalix.core.server.CoreSecurityUtils;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.sec.server.SecHelper;

/**
 * Stand-in of the host platform's sign-in: a request with a "login" parameter signs that employee
 * in for the HTTP session. A request of a signed-in session runs as the employee (a principal named
 * by the employee's UUID), any other as an anonymous visitor whose principal is the HTTP session
 * id.
 */
public class SignInFilter implements Filter, HttpSessionListener
{
    @Override
    public void destroy()
    {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException
    {
        HttpServletRequest httpRequest = (HttpServletRequest)request;
        HttpSession session = httpRequest.getSession(true);
        String login = request.getParameter("login");
        if (login != null)
        {
            WebApplicationContext context = WebApplicationContextUtils
                    .getRequiredWebApplicationContext(session.getServletContext());
            session.setAttribute("employee", context.getBean(TransactionTemplate.class)
                    .execute(status -> context.getBean(SessionFactory.class).getCurrentSession()
                            .createQuery("from " + Employee.class.getName() + " where login = :login", Employee.class)
                            .setParameter("login", login).uniqueResult().getUUID()));
            session.setAttribute("login", login);
            secHelper(session).login(session.getId(), login);
        }
        String current = (String)session.getAttribute("employee");
        CoreSecurityUtils.setPrincipal(current == null ? session.getId() : new UserPrincipal(current));
        try
        {
            chain.doFilter(request, response);
        }
        finally
        {
            CoreSecurityUtils.setPrincipal(null);
        }
    }

    @Override
    public void init(FilterConfig config)
    {
    }

    @Override
    public void sessionCreated(HttpSessionEvent event)
    {
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event)
    {
        secHelper(event.getSession()).logout(event.getSession().getId());
    }

    private static SecHelper secHelper(HttpSession session)
    {
        return WebApplicationContextUtils.getRequiredWebApplicationContext(session.getServletContext())
                .getBean(SecHelper.class);
    }
}
