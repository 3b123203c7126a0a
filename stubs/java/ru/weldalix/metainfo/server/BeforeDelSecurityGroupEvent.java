package ru.weldalix.metainfo.server;

import org.springframework.context.ApplicationEvent;

import ru.weldalix.metainfo.shared.elements.sec.Group;

/**
 * Stand-in of the host platform: published before a security group is deleted; the group is the
 * source.
 */
public class BeforeDelSecurityGroupEvent extends ApplicationEvent
{
    private static final long serialVersionUID = 1L;

    public BeforeDelSecurityGroupEvent(Group group)
    {
        super(group);
    }
}
