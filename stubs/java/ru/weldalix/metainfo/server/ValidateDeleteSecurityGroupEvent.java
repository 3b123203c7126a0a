package ru.weldalix.metainfo.server;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationEvent;

import ru.weldalix.metainfo.shared.elements.sec.Group;

/**
 * Stand-in of the host platform: published when the deletion of a security group is checked; the
 * listeners add the warnings shown to the admin.
 */
public class ValidateDeleteSecurityGroupEvent extends ApplicationEvent
{
    private static final long serialVersionUID = 1L;

    private final List<String> messages = new ArrayList<>();

    public ValidateDeleteSecurityGroupEvent(Group group)
    {
        super(group);
    }

    public void addMessage(String message)
    {
        messages.add(message);
    }

    public List<String> getMessages()
    {
        return messages;
    }
}
