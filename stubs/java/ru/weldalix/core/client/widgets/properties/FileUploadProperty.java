package ru.weldalix.core.client.widgets.properties;

import java.util.Collection;

import ru.weldalix.core.client.widgets.SimpleFileUpload;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: a property uploading a file ("fileUpload").
 */
public class FileUploadProperty extends PropertyBase<Collection<DtObject>, SimpleFileUpload>
{
    public FileUploadProperty()
    {
        super(new SimpleFileUpload());
    }

    @Override
    public Collection<DtObject> getValue()
    {
        return valueWidget.getValue();
    }

    @Override
    public void setValue(Collection<DtObject> value)
    {
        valueWidget.setValue(value);
    }
}
