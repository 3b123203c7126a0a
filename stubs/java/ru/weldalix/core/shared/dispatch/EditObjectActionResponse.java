package ru.weldalix.core.shared.dispatch;

import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: the object as it is after the edit.
 */
public class EditObjectActionResponse extends GetDtObjectResponse
{
    protected EditObjectActionResponse()
    {
    }

    public EditObjectActionResponse(DtObject obj)
    {
        super(obj);
    }
}
