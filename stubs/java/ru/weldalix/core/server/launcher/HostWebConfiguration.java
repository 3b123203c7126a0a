package ru.weldalix.core.server.launcher;

import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.UrlPathHelper;

/**
 * Stand-in of the host platform: Spring MVC for the modules' REST controllers, which map the whole
 * path (such as /rest-livechat/...).
 */
@EnableWebMvc
public class HostWebConfiguration implements WebMvcConfigurer
{
    @Override
    public void configurePathMatch(PathMatchConfigurer configurer)
    {
        UrlPathHelper helper = new UrlPathHelper();
        helper.setAlwaysUseFullPath(true);
        configurer.setUrlPathHelper(helper);
    }
}
