package ru.weldalix.core.client.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Label;

import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.core.shared.dto.SimpleDtObject;

/**
 * Stand-in of the host platform: a file field. A chosen file with a valid extension is posted to
 * the host's upload endpoint at once; its value is then the uploaded file, an object whose UUID is
 * the key that the endpoint answers.
 */
public class SimpleFileUpload extends Composite
{
    private final FormPanel form = new FormPanel();
    private final FileUpload upload = new FileUpload();
    private final Label file = new Label();
    private List<String> validExtensions = new ArrayList<String>();
    private Collection<DtObject> value = new ArrayList<DtObject>();

    public SimpleFileUpload()
    {
        form.setAction(GWT.getHostPageBaseURL() + "upload");
        form.setEncoding(FormPanel.ENCODING_MULTIPART);
        form.setMethod(FormPanel.METHOD_POST);
        upload.setName("file");
        form.setWidget(upload);
        upload.addChangeHandler(event -> onChosen());
        form.addSubmitCompleteHandler(event -> onUploaded(event.getResults()));
        file.setStyleName("uploadedFile");
        FlowPanel panel = new FlowPanel();
        panel.add(file);
        panel.add(form);
        initWidget(panel);
    }

    public Collection<DtObject> getValue()
    {
        return value;
    }

    public void setValidFileExtension(List<String> extensions)
    {
        this.validExtensions = extensions;
    }

    public void setValue(Collection<DtObject> value)
    {
        this.value = value;
        DtObject current = value == null || value.isEmpty() ? null : value.iterator().next();
        file.setText(current == null ? "" : current.getTitle());
    }

    private String fileName()
    {
        String path = upload.getFilename();
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    private void onChosen()
    {
        String name = fileName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (!validExtensions.isEmpty() && !validExtensions.contains(extension))
        {
            file.setText("Допустимы файлы: " + String.join(", ", validExtensions));
            return;
        }
        form.submit();
    }

    private void onUploaded(String results)
    {
        // the browser may show the endpoint's plain text answer wrapped in tags
        String key = results == null ? "" : results.replaceAll("<[^>]*>", "").trim();
        List<DtObject> uploaded = new ArrayList<DtObject>();
        uploaded.add(new SimpleDtObject(key, fileName()));
        setValue(uploaded);
    }
}
