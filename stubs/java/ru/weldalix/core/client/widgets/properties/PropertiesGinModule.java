package ru.weldalix.core.client.widgets.properties;

import java.util.Collection;

import com.google.gwt.inject.client.AbstractGinModule;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;

import ru.weldalix.core.client.widgets.HasProperties.Property;
import ru.weldalix.core.shared.dto.DtObject;

/**
 * Stand-in of the host platform: its property widgets by name, a new one for each injection.
 */
public class PropertiesGinModule extends AbstractGinModule
{
    @Override
    protected void configure()
    {
        bind(new TypeLiteral<Property<String>>() {}).annotatedWith(Names.named("text")).to(TextProperty.class);
        bind(new TypeLiteral<Property<String>>() {}).annotatedWith(Names.named("htmlText"))
                .to(HtmlTextProperty.class);
        bind(new TypeLiteral<Property<String>>() {}).annotatedWith(Names.named("textArea"))
                .to(TextAreaProperty.class);
        bind(new TypeLiteral<Property<Boolean>>() {}).annotatedWith(Names.named("booleanImage"))
                .to(BooleanImageProperty.class);
        bind(new TypeLiteral<Property<Collection<String>>>() {}).annotatedWith(Names.named("multiSelectBox"))
                .to(MultiSelectBoxProperty.class);
        bind(new TypeLiteral<Property<Collection<DtObject>>>() {}).annotatedWith(Names.named("fileUpload"))
                .to(FileUploadProperty.class);
    }
}
